/*
 * Hosts three tabs in a ViewPager: activity comments, news comments and the moments list from
 * DongtaiGoodListFragment. initView builds a BaseFragmentAdapter, adds each fragment with a title
 * from string resources, attaches the adapter to the pager and then links the TabLayout to the
 * pager.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welmenix.base.BaseFragmentAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.module.mine.more.good.DongtaiGoodListFragment;
import com.google.android.material.tabs.TabLayout;

public class CommentActivity extends MyActivity {
    @BindView(R.id.tl_home_tab)
    TabLayout mTabLayout;
    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);

        // The order of the addFragment calls sets the tab order: activities, news, moments.
        mPagerAdapter.addFragment(ActCommentFragment.newInstance(), getString(R.string.activities));
        mPagerAdapter.addFragment(NewsCommentFragment.newInstance(), getString(R.string.news));
        mPagerAdapter.addFragment(DongtaiGoodListFragment.newInstance(), getString(R.string.moments));
        mPagerAdapter.notifyDataSetChanged();

        // The pager gets its adapter before the tab layout is linked to it, so the tabs are built
        // from the three pages already added.
        mViewPager.setAdapter(mPagerAdapter);

        // 不使用图标
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
