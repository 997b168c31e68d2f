// Stand-in for the SImagePicker library (com.imnjh.imagepicker), which is not served: it opens the
// stand-in's own small picker screen (PickerActivity) instead of the library's picker screen.
package com.imnjh.imagepicker;

import android.app.Application;

/**
 * The picker's app-wide settings, given once to {@link SImagePicker#init(PickerConfig)}.
 */
public class PickerConfig {

    private final Application appContext;
    private final ImageLoader imageLoader;
    private final int toolbarColor;

    private PickerConfig(Builder builder) {
        appContext = builder.appContext;
        imageLoader = builder.imageLoader;
        toolbarColor = builder.toolbarColor;
    }

    public static class Builder {
        private Application appContext;
        private ImageLoader imageLoader;
        private int toolbarColor;

        public Builder() {
        }

        public Builder setAppContext(Application appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setToolbaseColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
