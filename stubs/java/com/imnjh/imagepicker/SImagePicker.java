// Stand-in for the SImagePicker library (com.imnjh.imagepicker), which is not served: it opens the
// device's own image picker instead of the library's picker screen.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks images for an activity: {@code SImagePicker.from(activity)...forResult(code)}.
 */
public class SImagePicker {

    private static PickerConfig pickerConfig;

    private SImagePicker() {
    }

    public static void init(PickerConfig config) {
        pickerConfig = config;
    }

    public static PickerLauncher from(Activity activity) {
        return new PickerLauncher(activity);
    }

    /**
     * Options of one pick. Only maxCount reaches the device picker (several images may be picked
     * when it is above 1); rows, mode and camera belong to the library's own screen.
     */
    public static class PickerLauncher {
        private final Activity activity;
        private int maxCount = 1;

        PickerLauncher(Activity activity) {
            this.activity = activity;
        }

        public PickerLauncher maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public PickerLauncher rowCount(int rowCount) {
            return this;
        }

        public PickerLauncher pickMode(int pickMode) {
            return this;
        }

        public PickerLauncher showCamera(boolean showCamera) {
            return this;
        }

        /** Opens the device's image picker; its answer comes to the activity's onActivityResult. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
