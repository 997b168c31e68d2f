// Stand-in for the SImagePicker library (com.imnjh.imagepicker), which is not served: it opens the
// stand-in's own small picker screen (PickerActivity) instead of the library's picker screen.
package com.imnjh.imagepicker;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows the picker's images; set through {@link PickerConfig.Builder#setImageLoader}.
 */
public interface ImageLoader {

    /** Shows the image at uri in imageView, decoded for about width x height pixels. */
    void bindImage(ImageView imageView, Uri uri, int width, int height);
}
