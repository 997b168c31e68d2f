package com.prinero.lifelib.lib.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.soloader.SoLoader;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images into plain ImageViews through Fresco's image pipeline. init must run before the
 * first display call.
 */
public class CCPGImageLoader {

    /** Corner radius of dispalyRoundImage, in dp. */
    private static final float ROUND_RADIUS_DP = 5f;

    /**
     * The url last asked for each view. A result that arrives after the view was given another
     * url (a recycled list item) is dropped.
     */
    private static final Map<ImageView, String> requestedUrls = new WeakHashMap<>();

    /**
     * Initializes Fresco once; later calls do nothing. Memory chunks are Java buffers and native
     * code is disabled, so fetching and decoding need none of Fresco's native libraries.
     */
    public static void init(Application app) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // An app installed by Android always has a nativeLibraryDir. Without one (on a plain JVM,
        // e.g. under Robolectric) SoLoader.init fails with a NullPointerException, so SoLoader is
        // put in test mode, where it loads no native libraries at all.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(app, config);
    }

    /**
     * Shows the image at url (http(s), file or res uri) in the view once it is loaded. An empty
     * url loads nothing and leaves the view as it is.
     */
    public static void dispalyImage(Context context, String url, ImageView imageView) {
        displayUrl(context, url, imageView, false);
    }

    /**
     * Like dispalyImage, with rounded corners.
     */
    public static void dispalyRoundImage(Context context, String url, ImageView imageView) {
        displayUrl(context, url, imageView, true);
    }

    /**
     * Shows the image at uri in the view, decoded down to about width x height pixels.
     */
    public static void displayImage(ImageView imageView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        display(imageView.getContext(), request, imageView, false);
    }

    private static void displayUrl(Context context, String url, ImageView imageView, boolean round) {
        if (TextUtils.isEmpty(url)) {
            requestedUrls.remove(imageView);
            return;
        }
        display(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), imageView, round);
    }

    private static void display(Context context, ImageRequest request, final ImageView imageView,
                                final boolean round) {
        final String url = request.getSourceUri().toString();
        requestedUrls.put(imageView, url);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || !url.equals(requestedUrls.get(imageView))) {
                    return;
                }
                requestedUrls.remove(imageView);
                // The pipeline reuses its bitmap once this call returns, so the view gets a copy.
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                if (round) {
                    RoundedBitmapDrawable drawable =
                            RoundedBitmapDrawableFactory.create(imageView.getResources(), copy);
                    drawable.setCornerRadius(ROUND_RADIUS_DP * imageView.getResources().getDisplayMetrics().density);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageBitmap(copy);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed load leaves the view as it is.
                if (url.equals(requestedUrls.get(imageView))) {
                    requestedUrls.remove(imageView);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
