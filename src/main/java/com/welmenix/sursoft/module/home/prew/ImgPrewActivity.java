/*
 * Full-screen pager over the image URLs in the "imgs" extra. It opens at the "position" extra.
 * Each page is an ImageView loaded by Glide, and tapping it leaves as the back key does.
 */
package com.welmenix.sursoft.module.home.prew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.bumptech.glide.Glide;

/**
 * Pages through the pictures given in "imgs" from "position"; the pager is the shared element
 * "shareNames" of the thumbnail tapped. A tap on a picture closes the preview.
 */
public final class ImgPrewActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_prew;
    }

    @Override
    protected void initView() {
        String[] imgs = getIntent().getStringArrayExtra("imgs");
        ViewPager pager = findViewById(R.id.vp_img_prew);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives an empty pager rather than a crash.
                return imgs == null ? 0 : imgs.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so the identity check
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Views are created per page and dropped in destroyItem. None are cached, so a
                // page coming back is reloaded through Glide.
                ImageView view = new ImageView(container.getContext());
                view.setOnClickListener(v -> onBackPressed());
                Glide.with(view).load(imgs[position]).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // An index past the last page is clamped by ViewPager.
        pager.setCurrentItem(getInt("position"));
    }
}
