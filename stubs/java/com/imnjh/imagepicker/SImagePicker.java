// Stand-in for the SImagePicker library (com.imnjh.imagepicker), which is not served: it opens the
// stand-in's own small picker screen (PickerActivity) instead of the library's picker screen.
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
     * Options of one pick. Only maxCount reaches the picker screen (at most that many images may be
     * ticked); rows, mode and camera belong to the library's own screen.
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

        /**
         * Opens the picker screen; the chosen file paths come to the activity's onActivityResult
         * as the string list extra {@link PickerActivity#EXTRA_RESULT_SELECTION}.
         */
        public void forResult(int requestCode) {
            Intent intent = new Intent(activity, PickerActivity.class);
            intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
