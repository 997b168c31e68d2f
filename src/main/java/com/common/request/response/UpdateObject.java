package com.common.request.response;

/**
 * Latest version record of the app (resultValue of the version query):
 * {"versionNo","packageUrl","caption","isForce"}.
 */
public class UpdateObject {
    private String versionNo;
    private String packageUrl;
    /**
     * Text shown in the update dialog.
     */
    private String caption;
    /**
     * A forced update: closing the dialog exits the app.
     */
    private boolean force;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
