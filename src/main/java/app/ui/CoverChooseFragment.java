/*
 * Shows the cover-changing screen: a toolbar with a find menu, a ViewPager holding a single
 * MarkListFragment, and a label for the current and total page. The label is refreshed from
 * EventBus messages; registration happens in onStart and removal in onDestroy. Between onAttach
 * and onDetach the fragment is the host activity's back-press callback, and its run method pops
 * the fragment back stack. AppSettings.deepText picks the layout and the title and icon colors.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.sync.MessageBundle;

import app.markdown.list.TabFragmentPagerAdapter;

import app.markdown.tools.AppSettings;

import app.page.BaseImmersiveFragment;

import app.data.DialogHelper;

import app.ui.helpers.ActionDispatcher;

import app.core.Task;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverChooseFragment extends BaseImmersiveFragment implements Task {
    public static final int PAGE_FIRST = 0;

    public ViewPager viewPager;
    public List<Fragment> fragments;
    public List<String> titles;
    public TextView pageInfoText;


    /**
     * Runs on the main thread, and only messages titled query_Page update the label. It reads the
     * static page counters at that moment, so 3 and 10 give the page text, 3, " > ", the total
     * text, then 10.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void Event(MessageBundle messageBundle) {
        if (messageBundle.title.contentEquals("query_Page")) {
            pageInfoText.setText(getString(R.string.page_num) + AppSettings.currentPage + " > " + getString(R.string.total) +  AppSettings.totalPages);
        }
    }



    @Override
    public void run() {
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain view_pager, info_page and btn_confirm_height, because
        // initToolbar looks these up by id.
        return AppSettings.deepText ? R.layout.dialog_animation_more_poetry_by_writer_white_white : R.layout.fragment_cover_choose;
    }

    @Override
    public void initToolbar() {
        title = getActivity().getResources().getString(R.string.modify_cover);
        super.initToolbar();

        if (AppSettings.deepText) toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_arrow_back_white_24dp, activity, AppSettings.deepText));
        // Navigation and the confirm button share NavClickListener and are told apart by the
        // integer 0 or 1.
        toolbar.setNavigationOnClickListener(new NavClickListener(this, 0));

        viewPager = rootView.findViewById(R.id.view_pager);
        pageInfoText = rootView.findViewById(R.id.info_page);
        pageInfoText.setText(getString(R.string.page_num) + getString(R.string.page_info_none));

        Button confirmHeightBtn = rootView.findViewById(R.id.btn_confirm_height);
        confirmHeightBtn.setOnClickListener(new NavClickListener(this, 1));
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(new MarkListFragment(activity));
        titles.add(getString(R.string.strategy_dir));
        viewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPager.setAdapter(new TabFragmentPagerAdapter(this.getChildFragmentManager(), getActivity(), fragments, titles));
        toolbar.inflateMenu(R.menu.find);
        toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));
    }

    /**
     * The host activity must be a BaseActivity or these casts throw; the callback and the
     * interceptBack flag are cleared again in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity) getActivity()).backPressedCallback = this;
        ((BaseActivity) getActivity()).interceptBack = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering an instance that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getActivity()).backPressedCallback = null;
        ((BaseActivity) getActivity()).interceptBack = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws if the same subscriber registers twice. Removal only happens in
        // onDestroy, so without this check a second onStart would register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
