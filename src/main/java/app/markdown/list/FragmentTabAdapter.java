/*
 * Feeds a ViewPager2 with pages from a prebuilt fragment list, tied to the host activity's
 * fragment manager and lifecycle.
 */
package app.markdown.list;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class FragmentTabAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public FragmentTabAdapter(@NonNull AppCompatActivity context, @NonNull List<Fragment> fragmentList, @NonNull List<String> titles) {
        super(context.getSupportFragmentManager(), context.getLifecycle());
        this.fragments = fragmentList;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The page count comes from titles, so titles must not be longer than fragments, or
        // createFragment indexes past the end.
        return titles.size();
    }
}
