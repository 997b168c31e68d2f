package com.prinero.lifelib.lib.imagepicker;

import android.net.Uri;
import android.widget.ImageView;

import com.imnjh.imagepicker.ImageLoader;
import com.prinero.lifelib.lib.base.CCPGImageLoader;

/**
 * The image picker's loader: shows the picker's images through Fresco (CCPGImageLoader), which
 * must be initialized first.
 */
public class FrescoImageLoader implements ImageLoader {

    @Override
    public void bindImage(ImageView imageView, Uri uri, int width, int height) {
        CCPGImageLoader.displayImage(imageView, uri, width, height);
    }
}
