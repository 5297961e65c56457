/*
 * Click handler for the mark list screen, whose action is fixed per instance by mode. Modes 0 and
 * 1 open OtherActivity showing the choosePage fragment. Mode 2 asks before deleting the selected
 * items, and higher modes leave selection mode. Every path reads state from the owning
 * MarkFragment: its activity, its adapter's selection and its two floating buttons.
 */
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
public final class MarkClickListener implements View.OnClickListener {
    public final int mode;

    public final MarkFragment owner;

    /**
     * mode is fixed per instance and read on each click. For example, mode 5 goes to
     * leaveSelectionMode.
     */
    public MarkClickListener(MarkFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                openChoosePageFromIcon(owner, view);
                break;
            case 1:
                openChoosePageFromToolbar(owner, view);
                break;
            case 2:
                confirmDeleteSelected(owner, view);
                break;
            default:
                leaveSelectionMode(owner, view);
                break;
        }
    }

    private final void openChoosePageFromIcon(MarkFragment fragment, View view) {
        Objects.requireNonNull(fragment);
        // The "fragment" extra tells OtherActivity which screen to open. A null owner fails at
        // requireNonNull before any intent is built.
        Intent editIntent = new Intent(fragment.activity, OtherActivity.class);
        editIntent.putExtra("fragment", "choosePage");
        fragment.activity.startActivity(editIntent);
    }

    private final void openChoosePageFromToolbar(MarkFragment fragment, View view) {
        Objects.requireNonNull(fragment);
        Intent editIntent = new Intent(fragment.activity, OtherActivity.class);
        editIntent.putExtra("fragment", "choosePage");
        fragment.activity.startActivity(editIntent);
    }

    private final void confirmDeleteSelected(final MarkFragment fragment, View view) {
        Map selectedItems = fragment.adapter.selectedItems;
        // The positive button hands the fragment and this map to SaveListener, and cancel goes to
        // ActionDialogListener. Any dismissal, including one that follows either button, runs
        // ActivityDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        // The count shown is the size of selectedItems at the moment the dialog opens.
        builder.setTitle(fragment.activity.getString(R.string.delete_confirm_title)).setMessage(fragment.activity.getString(R.string.delete_confirm_message) + "\n" + fragment.getString(R.string.selected_count) + selectedItems.size()).setPositiveButton(R.string.delete_confirm_ok, new SaveListener(fragment, selectedItems)).setOnDismissListener(new ActivityDismissListener(fragment)).setNegativeButton(fragment.activity.getString(R.string.cancel_choice), new ActionDialogListener(fragment)).create().show();
        // Both floating buttons are hidden as soon as the dialog is shown, whichever dialog button
        // is pressed later.
        fragment.fabPrimary.setVisibility(View.GONE);
        fragment.fabSecondary.setVisibility(View.GONE);
    }

    private final void leaveSelectionMode(MarkFragment fragment, View view) {
        MarkDataAdapter markDataAdapter = fragment.adapter;
        markDataAdapter.selectionMode = false;
        // Rows already on screen are rebound only after this call, so they drop their selection
        // state.
        markDataAdapter.notifyDataSetChanged();
        // Hides both floating buttons, matching what confirmDeleteSelected does after its dialog
        // opens.
        fragment.fabPrimary.setVisibility(View.GONE);
        fragment.fabSecondary.setVisibility(View.GONE);
    }
}
