/*
 * Loads a URL into a Fresco SimpleDraweeView and uses one drawable resource, center-cropped, as
 * the placeholder, progress and failure image.
 */
package com.ralrizo.jd2b.util;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class JD2BFrescoHelper {

    public static void displayImage(SimpleDraweeView imageView, String imageUrl,int defaultImg) {
        // This drops every image held in Fresco's memory caches, not only this view's, on each
        // call, so other views may have to reload their images.
        Fresco.getImagePipeline().clearMemoryCaches();
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(defaultImg, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(defaultImg, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setProgressBarImage(defaultImg, ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setHierarchy(hierarchy);

        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(imageUrl)
                        .setTapToRetryEnabled(false)
                        .setOldController(imageView.getController())
                        .build();
        imageView.setController(controller);
    }
}
