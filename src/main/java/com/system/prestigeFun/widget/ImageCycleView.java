/*
 * Builds one pager page per picture URL and a row of dots over the bottom of the pager, and every
 * call to show rebuilds both. setImageResources turns the ads into their photo URLs, in the same
 * order, and hands them to show. show replaces the dots and installs a new adapter whose pages
 * load their picture through ImageLoader. The page-change listener set in the constructor stays
 * across adapters and recolours the dots through markDot, so the red dot follows the page shown.
 */
package com.system.prestigeFun.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.system.prestigeFun.R;
import com.system.prestigeFun.model.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播: pages through pictures, one a page, loaded by ImageLoader, with a dot for each that marks the
 * page shown. A page whose picture can't load shows the app's placeholder. A tap on a picture calls onImageClick
 * with its position.
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * Shared by all instances; the same placeholder serves while loading, for an empty URI and on
     * failure.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.prestigefunlogload)
            .showImageForEmptyUri(R.drawable.prestigefunlogload)
            .showImageOnFail(R.drawable.prestigefunlogload).build();

    private final ViewPager pager;
    private final LinearLayout dots;

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        dots = new LinearLayout(context);
        addView(pager);
        // Added after the pager, so the FrameLayout draws the dots on top of the pictures.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Registered once here, it keeps working after show swaps in a new adapter.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** The ads' photos; type is 2 at every caller (pictures from the server). */
    public void setImageResources(ArrayList<Ad> ads, ImageCycleViewListener listener, int type) {
        List<String> urls = new ArrayList<>();
        for (Ad ad : ads) {
            urls.add(ad.getAd_photo());
        }
        show(urls, listener);
    }

    void show(final List<String> urls, final ImageCycleViewListener listener) {
        // Eight dp in pixels: at density 2 each dot is 16 px square, with 8 px left and right
        // margins and 16 px above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // Clears the previous call's dots, so the dot count always equals urls.size().
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(new View(getContext()), params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(urls.get(position), image, OPTIONS);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index in urls, so it is also the index of the ad or
                        // image passed in; listener must be non-null for a tap.
                        listener.onImageClick(position, v);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the first dot for the fresh adapter; with an empty list there are no dots and
        // nothing changes.
        markDot(0);
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A position outside the dots leaves every dot grey.
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.RED : Color.GRAY);
        }
    }
}
