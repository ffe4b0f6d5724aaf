// Stand-in for Banner 1.x's Transformer: page-change animations for Banner.setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    /** The plain ViewPager slide. */
    public static final ViewPager.PageTransformer Default = (page, position) -> { };
}
