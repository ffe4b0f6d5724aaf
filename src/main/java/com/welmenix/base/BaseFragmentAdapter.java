/*
 * Feeds a ViewPager with fragments and titles kept in two parallel lists. addFragment appends to
 * both, so position i in getItem and getPageTitle always names the same page. The adapter is built
 * on either the activity's support fragment manager or a fragment's child manager.
 */
package com.welmenix.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器，页面按 addFragment 的顺序排列
 */
public class BaseFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Kept index-aligned with mTitles, since addFragment is the only writer, so both lists always
     * have the same size.
     */
    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();

    public BaseFragmentAdapter(FragmentActivity activity) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves the pages that are not current in STARTED,
        // not RESUMED.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BaseFragmentAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
