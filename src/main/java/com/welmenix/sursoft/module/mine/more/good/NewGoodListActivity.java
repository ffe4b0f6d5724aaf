/*
 * Builds a screen of three swipeable liked-content lists, activities, news and moments, each a
 * fragment with its own titled tab. The TabLayout and ViewPager come from the layout through view
 * binding. initView fills the fragment adapter and then links the tabs to the pager, while
 * initData is left empty.
 */
package com.welmenix.sursoft.module.mine.more.good;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welmenix.base.BaseFragmentAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 新的点赞分类列表
 */
public class NewGoodListActivity extends MyActivity {
    @BindView(R.id.tl_home_tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    /**
     * Typed to MyFragment, so every page added must be one.
     */
    private  BaseFragmentAdapter<MyFragment> mPagerAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_good_list;
    }

    @Override
    protected void initView() {
        // Tabs appear in addFragment order, activities, news, then moments. setupWithViewPager
        // reads titles from the adapter, so the adapter is set first.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(ActGoodListFragment.newInstance(),getString(R.string.activities));
        mPagerAdapter.addFragment(NewsGoodListFragment.newInstance(), getString(R.string.news));
        mPagerAdapter.addFragment(DongtaiGoodListFragment.newInstance(),getString(R.string.moments));
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    protected void initData() {

    }



}
