package com.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * App update: version comparison and the package download.
 */
public class DownAppUtil {

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing
     * part counts as 0.
     *
     * @return true when serverVersion is newer than localVersion
     */
    public static boolean updateApp(String localVersion, String serverVersion) {
        String[] local = localVersion.split("\\.");
        String[] server = serverVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            long l = i < local.length ? Long.parseLong(local[i].trim()) : 0;
            long s = i < server.length ? Long.parseLong(server[i].trim()) : 0;
            int diff = Long.compare(s, l);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    /**
     * Hands the package download to the system DownloadManager, which shows its progress as a
     * notification.
     */
    public static void downloadAPK(Context context, String url, String title, String description) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
