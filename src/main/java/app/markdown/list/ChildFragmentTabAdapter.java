/*
 * Maps each pager position straight to the fragment at that index in the list. The page count is
 * the list's current size, and the fragments live in the host fragment's child manager under its
 * lifecycle.
 */
package app.markdown.list;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 adapter whose pages are exactly the fragments in the supplied list, hosted by the
 * given fragment's child manager.
 */
public class ChildFragmentTabAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public ChildFragmentTabAdapter(Fragment fragment, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        // Keeps the caller's list by reference, so later changes to it alter what the pager sees.
        this.fragments = fragments;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int i) {
        // Position i is used as a direct index, so it stays valid only while it is below the size
        // that getItemCount reports.
        return this.fragments.get(i);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public int getItemCount() {
        return this.fragments.size();
    }
}
