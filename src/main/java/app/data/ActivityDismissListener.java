/*
 * Dismiss listener that either hides the soft keyboard for an activity or ends multi-select in a
 * MarkFragment's list. kind picks the branch, and the constructor used decides what context holds.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import app.markdown.list.MarkDataAdapter;

import app.ui.MarkFragment;

/**
 * 对话框关闭监听器
 * <p>
 * 模式：
 * - kind 0/1/2: hideKeyboard(activity)
 * - 其他 kind:  退出多选状态（dismiss + selectionMode=false + notifyDataSetChanged）
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object context;  // MarkFragment / AppCompatActivity

    /**
     * This constructor must be given kind 0, 1 or 2. Any other value reaches the default branch,
     * which casts context to MarkFragment and would throw ClassCastException.
     */
    public ActivityDismissListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.context = activity;
    }

    /**
     * Kind 3 lies outside 0–2, so this instance always takes the default branch.
     */
    public ActivityDismissListener(MarkFragment fragment) {
        this.kind = 3;
        this.context = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            // Kinds 0, 1 and 2 behave the same; the separate values only tell instances apart.
            case 0:
            case 1:
            case 2: {
                AppCompatActivity hostActivity = (AppCompatActivity) context;
                Logger.checkNotNullParameter(hostActivity, "$context");
                DialogHelper.hideKeyboard(hostActivity);
                return;
            }
            default: {
                MarkFragment fragment = (MarkFragment) context;
                Objects.requireNonNull(fragment);
                dialog.dismiss();
                MarkDataAdapter adapter = fragment.adapter;
                adapter.selectionMode = false;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
