/*
 * Same pairing as FragmentTabAdapter, but for the older ViewPager: a fixed fragment list supplies
 * the pages, and titles supplies both the page count and each tab label.
 */
package app.markdown.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public TabFragmentPagerAdapter(@NonNull FragmentManager fm, @NonNull Context context, @NonNull List<Fragment> fragmentList, @NonNull List<String> titles) {
        super(fm);
        this.fragments = fragmentList;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // titles must not outnumber fragments, or getItem indexes past the end.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
