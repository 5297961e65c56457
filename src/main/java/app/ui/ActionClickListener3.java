package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.OtherActivity;

import java.util.Map;
import java.util.Objects;

import app.markdown.list.MarkDataAdapter;

import app.data.ActionDialogListener;
import app.data.ActivityDismissListener;
import app.data.SaveListener;

/**
 * Mode picks the handler. Modes 0 and 1 both open choosePage; any mode above 2 leaves selection
 * mode.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    public final int mode;

    public final MarkFragment owner;

    public ActionClickListener3(MarkFragment this$0, int mode) {
        this.mode = mode;
        this.owner = this$0;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                onCreate$lambda$0(owner, it);
                break;
            case 1:
                onCreate$lambda$1(owner, it);
                break;
            case 2:
                onCreate$lambda$2(owner, it);
                break;
            default:
                onCreate$lambda$3(owner, it);
                break;
        }
    }

    private final void onCreate$lambda$0(MarkFragment this$0, View v) {
        Objects.requireNonNull(this$0);
        Intent editIntent = new Intent(this$0.activity, OtherActivity.class);
        editIntent.putExtra("fragment", "choosePage");
        this$0.activity.startActivity(editIntent);
    }

    private final void onCreate$lambda$1(MarkFragment this$0, View v) {
        Objects.requireNonNull(this$0);
        Intent editIntent = new Intent(this$0.activity, OtherActivity.class);
        editIntent.putExtra("fragment", "choosePage");
        this$0.activity.startActivity(editIntent);
    }

    private final void onCreate$lambda$2(final MarkFragment this$0, View v) {
        Map selectedItems = this$0.adapter.selectedItems;
        AlertDialog.Builder builder = new AlertDialog.Builder(this$0.activity);
        // The count shown is the size of selectedItems at the moment the dialog opens.
        builder.setTitle(this$0.activity.getString(R.string.delete_confirm_title)).setMessage(this$0.activity.getString(R.string.delete_confirm_message) + "\n" + this$0.getString(R.string.selected_count) + selectedItems.size()).setPositiveButton(R.string.delete_confirm_ok, new SaveListener(this$0, selectedItems)).setOnDismissListener(new ActivityDismissListener(this$0)).setNegativeButton(this$0.activity.getString(R.string.cancel_choice), new ActionDialogListener(this$0)).create().show();
        // Both floating buttons are hidden as soon as the dialog is shown, whichever dialog button
        // is pressed later.
        this$0.fabPrimary.setVisibility(View.GONE);
        this$0.fabSecondary.setVisibility(View.GONE);
    }

    private final void onCreate$lambda$3(MarkFragment this$0, View it) {
        MarkDataAdapter markDataAdapter = this$0.adapter;
        markDataAdapter.selectionMode = false;
        // Rows already on screen are rebound only after this call, so they drop their selection
        // state.
        markDataAdapter.notifyDataSetChanged();
        this$0.fabPrimary.setVisibility(View.GONE);
        this$0.fabSecondary.setVisibility(View.GONE);
    }
}
