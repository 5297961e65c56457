/*
 * Handles the book chapter list toolbar. The add item builds a MessageDialogFragment with create,
 * cancel and copy buttons and a FileUploadCallback tagged addBookOrChara. It then adds the dialog
 * to fragment_containerx on the back stack. finishActivity closes the host's activity.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.fenvilia.lingxi.R;

import app.data.FileUploadCallback;

public final class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
    public final BookChapterListFragment host;

    public void finishActivity() {
        this.host.activity.finish();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            String title = host.activity.getString(R.string.book_edit_hint_2);
            String content    = host.activity.getString(R.string.book_edit_hint_1);
            String ok = host.activity.getString(R.string.dialog_create);
            String no = host.activity.getString(R.string.cancel);
            String midText = host.activity.getString(R.string.dialog_copy);
            // Hint text over 500 characters is cut to its first 300 plus "...". For example, 600
            // characters become 303, and text of 500 or fewer is kept whole.
            if (content.length() > 500) {
                String subString = content.substring(0, 300);
                content = subString + "...";
            }
            MessageDialogFragment dialog = new MessageDialogFragment(new FileUploadCallback("addBookOrChara"));
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("content", content);
            args.putString("ok", ok);
            args.putString("no", no);
            args.putBoolean("addMid", true);
            args.putString("mid", midText);
            dialog.setArguments(args);

            FragmentManager fragmentManager = host.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.delay_short_show, R.anim.fadeout, R.anim.fadein, R.anim.delay_short_hide);
            transaction.add(R.id.fragment_containerx, dialog);
            // Adding the transaction to the back stack lets popBackStack remove the dialog again.
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // Returns false for every item, add included, so the click is never reported as consumed.
        return false;
    }

    public ToolbarMenuClickListener(BookChapterListFragment host, int kind) {
        this.host = host;
    }
}
