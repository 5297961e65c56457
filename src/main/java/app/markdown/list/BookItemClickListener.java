/*
 * Reacts to taps on a book row according to the type it was built with. Type 0 stacks an options
 * dialog, wired to BookActionCallback, in the R.id.dialog container. Every other type posts a
 * "tag" event, then a "changeToolbar" event for the book, and refreshes all rows. The adapter's
 * activity must already be set, which onCreateViewHolder does before any row is bound.
 */
package app.markdown.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import app.sync.MessageBundle;
import app.ui.OptionDialogFragment;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkBook;

import java.util.Objects;

public final class BookItemClickListener implements View.OnClickListener {
    // 0 opens the book options dialog, any other value selects the book
    public final int type;
    public final BookAdapter adapter;
    public final MarkBook book;

    public BookItemClickListener(BookAdapter adapter, MarkBook book, int type) {
        this.type = type;
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Throws NullPointerException early when no adapter was given.
                Objects.requireNonNull(adapter);
                Fragment fragment = new OptionDialogFragment(new BookActionCallback(adapter, book));
                Bundle bundle = new Bundle();
                bundle.putString("title", "记录本操作");
                bundle.putString("content", "请选择你的操作");
                bundle.putString("ok", "导出书本");
                bundle.putString("no", "删除或改名");
                // addMid turns on a third button labelled from "mid"; BookActionCallback treats
                // any result other than "ok" or "no" as that button.
                bundle.putBoolean("addMid", true);
                bundle.putString("mid", "设置封面");
                fragment.setArguments(bundle);
                FragmentTransaction transaction = adapter.activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                transaction.add(R.id.dialog, fragment);
                // Put on the back stack so Back dismisses the dialog and so BookActionCallback can
                // close it with popBackStack.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 1: {
                Objects.requireNonNull(adapter);
                // Posts the selection event before the toolbar event. It then rebinds every row so
                // each checkbox re-reads AppSettings.currentTag.
                EventBus.getDefault().post(new MessageBundle("tag", book.getBook()));
                EventBus.getDefault().post(new MessageBundle("changeToolbar",
                        book.getContent(), book.getBook()));
                adapter.notifyDataSetChanged();
                break;
            }
            // Type 2 and any other value take the same path as type 1.
            default: {
                Objects.requireNonNull(adapter);
                EventBus.getDefault().post(new MessageBundle("tag", book.getBook()));
                EventBus.getDefault().post(new MessageBundle("changeToolbar",
                        book.getContent(), book.getBook()));
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
