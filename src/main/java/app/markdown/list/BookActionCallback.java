/*
 * Handles the button chosen in a book's options dialog, keyed by the first string passed to
 * onSuccess. "ok" posts an event to save the book locally. "no" stacks a text-edit dialog whose
 * result goes to BookDialogCallback. Any other value opens the cover picker and pops the options
 * dialog.
 */
package app.markdown.list;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import model.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.sync.MessageBundle;
import app.ui.EditTextFragment;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkBook;
import com.fenvilia.lingxi.view.CoverChooseActivity;

import java.util.Objects;

/**
 * Holds the adapter and the book so each branch can reach the host activity and the book's fields.
 */
public class BookActionCallback implements RequestCallback {
    public final BookAdapter adapter;
    public final MarkBook book;

    public BookActionCallback(BookAdapter adapter, MarkBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onSuccess(String... s) {
        // s must hold at least one element, or an ArrayIndexOutOfBoundsException is thrown before
        // any branch runs. The match is exact and case-sensitive, so "OK" falls through to the
        // cover branch.
        if (s[0].contentEquals("ok")) {
            EventBus.getDefault().post(new MessageBundle("saveBook2Local", book.getContent(), book.getBook()));
        } else if (s[0].contentEquals("no")) {
            Objects.requireNonNull(adapter);
            // The edit dialog is prefilled from the bundle: text1 with the book's content and
            // text2 with its priority.
            Fragment fragment = new EditTextFragment(new BookDialogCallback(adapter, book));
            Bundle bundle = new Bundle();
            bundle.putString("title", adapter.activity.getString(R.string.change_dir_name));
            bundle.putString("text1", book.getContent());
            bundle.putString("text2", book.getPriority());
            fragment.setArguments(bundle);
            FragmentTransaction transaction = adapter.activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
            transaction.add(R.id.dialog, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // middle button: choose a cover, then close the dialog
            Intent intent = new Intent(adapter.activity, CoverChooseActivity.class);
            intent.putExtra("id", book.getId());
            adapter.activity.startActivity(intent);
            adapter.activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * A failure from the options dialog is ignored.
     */
    @Override
    public void onFailure(String... s) {

    }
}
