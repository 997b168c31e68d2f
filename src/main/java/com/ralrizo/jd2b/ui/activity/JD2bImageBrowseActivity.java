/*
 * Shows a list of image urls as a swipeable, zoomable gallery that opens at a chosen page.
 * initData builds one PhotoDraweeView per url up front, each with default placeholder, failure,
 * progress and retry images. Each view gets a Fresco controller that reports the loaded image size
 * back to the view, and a tap on any picture closes the screen. The prepared views go into a
 * simple PagerAdapter that attaches and detaches them as the ViewPager pages through them.
 */
package com.ralrizo.jd2b.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.base.fresco.OnViewTapListener;
import com.ralrizo.base.fresco.PhotoDraweeView;
import com.ralrizo.jd2b.R;
import com.common.util.ActivityUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JD2bImageBrowseActivity extends Activity {

    private ViewPager viewPager;
    /**
     * Holds the built page views in url order; the adapter reads this same list.
     */
    private List<View> lists = new ArrayList<View>();

    /**
     * 图片浏览
     *
     * @param ctx
     * @param urls
     * @param position
     */
    public static void startActivity(Context ctx, List<String> urls, int position) {
        // The cast requires a Serializable list such as ArrayList; any other List type fails here
        // with a ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", (Serializable) urls);
        bundle.putInt("position", position);
        ActivityUtil.startActivity(ctx, JD2bImageBrowseActivity.class, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd2b_activity_image_broswe);

        initView();
        initData(getIntent());
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.jd2b_ImageBrowse_ViewPager);
    }

    private void initData(Intent intent) {
        // The "urls" extra must be present, because the loop below iterates it directly;
        // "position" defaults to 0.
        List<String> urls = (List<String>) intent.getSerializableExtra("urls");
        int position = intent.getIntExtra("position", 0);
        for (String url : urls) {
            final PhotoDraweeView photoView = new PhotoDraweeView(this);
            GenericDraweeHierarchy hierarchy = photoView.getHierarchy();
            hierarchy.setPlaceholderImage(R.mipmap.jd2b_icon_good_default, ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setFailureImage(R.mipmap.jd2b_icon_good_default, ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setProgressBarImage(R.mipmap.jd2b_icon_good_default, ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setRetryImage(R.mipmap.jd2b_icon_good_default, ScalingUtils.ScaleType.CENTER_INSIDE);
            DraweeController controller = null;
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setUri(Uri.parse(url));
            // Passing the view's current controller lets Fresco reuse it where possible instead of
            // building a new one.
            builder.setOldController(photoView.getController());
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Runs once the final image is set; its width and height go to update, so the
                    // zoomable view can fit its scaling to the picture.
                    if (imageInfo == null || photoView == null) {
                        return;
                    }
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            controller = builder.build();
            photoView.setHierarchy(hierarchy);
            photoView.setController(controller);
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            lists.add(photoView);
        }

        // Pages appear in the order of urls, and setCurrentItem opens the page at position; for
        // example, position 2 opens the third url.
        viewPager.setAdapter(new DetailPagerAdapter(lists));
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves the pre-built views; each page's key object is the view itself, which
     * isViewFromObject checks by identity.
     */
    class DetailPagerAdapter extends PagerAdapter {

        List<View> viewLists;

        public DetailPagerAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must leave the container here, because a view can have only one parent and
            // instantiateItem adds the same instance again when the page comes back.
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view at index 0 of the container and returns it as the page key.
            container.addView(viewLists.get(position), 0);
            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
