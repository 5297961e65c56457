/*
 * Base for fragments whose layout has a toolbar. A subclass supplies the layout id; the base
 * inflates it, records the host activity and wires the toolbar's navigation button to a kind-0
 * NavClickListener that pops the activity's back stack. The root view consumes every touch event
 * it receives.
 */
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
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.fenvilia.lingxi.R;

// 只包含工具栏的 Fragment 基类
// 统一处理工具栏和返回按钮
public abstract class BaseToolbarFragment extends Fragment
        implements View.OnTouchListener {

    public View rootView;
    public AppCompatActivity activity;
    /**
     * Must be set before the first onCreateView; after that, changing it has no effect.
     */
    public boolean showBackButton = true;

    public abstract int getLayoutId();

    public void initToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // A layout without R.id.toolbar is allowed; the navigation listener is then simply not
        // attached.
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
        // Inflation happens once; later onCreateView calls return the same view and skip both the
        // activity lookup and initToolbar.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Must be set before any navigation click, because the listener pops the back stack
            // through this field.
            activity = (AppCompatActivity) getContext();
            initToolbar();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // block touch-through
    }
}
