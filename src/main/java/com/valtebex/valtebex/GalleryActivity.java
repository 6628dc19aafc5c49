/*
 * Shows a full-screen, swipeable pager of image URLs taken from the "images" string-list extra.
 * onCreate reads the list into images and then sets the inner adapter. The adapter reads that same
 * field for its page count and for each page's URL. Each page shows a spinner, which Glide's
 * listener hides once the load succeeds or fails.
 */
package com.valtebex.valtebex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Full-screen gallery of the product images: the "images" extra is a flat list of image URLs,
 * one swipeable page each.
 */
public class GalleryActivity extends Base_Activity {

    private ViewPager mPager;
    /**
     * Starts empty, so a missing extra gives a pager with zero pages instead of a null list.
     */
    ArrayList<String> images = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_activity);

        if (getIntent().getStringArrayListExtra("images") != null)
            images = getIntent().getStringArrayListExtra("images");

        mPager = (ViewPager) findViewById(R.id.pager_gallery);
        mPager.setAdapter(new Gallery_Adapter());
    }

    class Gallery_Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, so the page can be added below and returned as the
            // pager's key object.
            View imageLayout = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.gallery_item, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.img_gallery);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progress_gallery);
            progressBar.setVisibility(View.VISIBLE);
            // Both callbacks hide the spinner and return false, so Glide still handles the result
            // itself: it sets the image on success and applies its own failure handling on error.
            Glide.with(GalleryActivity.this).load(images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, because the page view doubles
            // as the key object.
            container.removeView((View) object);
        }
    }
}
