package app.page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvilia.lingxi.R;

import app.base.BasePage;

import app.markdown.tools.AppSettings;

import app.util.RecordWriter;

// 沉浸式页面 Fragment 基类
// 统一状态栏处理、导航栏处理、返回按钮
public abstract class BaseImmersiveFragment extends BasePage
        implements View.OnTouchListener {

    /**
     * rootView and activity are null until onCreateView runs.
     */
    public View rootView;
    public AppCompatActivity activity;
    public Toolbar toolbar;
    public String title;
    public boolean showBackButton = true;

    public abstract int getLayoutId();

    /**
     * The activity field under the name the Kotlin pages read (attachedActivity).
     */
    public AppCompatActivity getAttachedActivity() {
        return activity;
    }

    /**
     * deepText only adds dark status-bar text. titleBar(R.id.top_layout) applies in both
     * branches, so that view is offset under the transparent bars. init() must come last to apply
     * the settings.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        if(AppSettings.deepText ) {
            immersionBar.statusBarDarkFont(true).titleBar(R.id.top_layout);
        } else {
            immersionBar.titleBar(R.id.top_layout);
        }
        immersionBar.transparentBar();
        immersionBar.init();



    }

    /**
     * Needs rootView to be set. A layout without R.id.toolbar is allowed. title must be assigned
     * before onCreateView for it to appear.
     */
    public void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null && title != null) {
            this.toolbar.setTitle(title);
        }
        if (toolbar != null && showBackButton) {
            toolbar.setNavigationOnClickListener(new NavClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // theme value is read but not applied
        sharedPreferences.getString("theme", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated every time, unlike BaseToolbarFragment, so toolbar is looked up
        // again for each view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity = (AppCompatActivity) getContext();
        initToolbar();
        RecordWriter.applyToolbarStyle(toolbar, activity);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mask to block touch-through
        view.setOnTouchListener(this);
    }

    /**
     * Consuming every touch on the root keeps taps from reaching views under this overlaid page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // block touch-through
    }
}
