package app.ui;

import android.content.DialogInterface;

import com.fenvilia.lingxi.R;

import app.markdown.tools.AppSettings;

import app.data.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import app.event.EventTracker;

public class BookChangeDialogListener implements DialogInterface.OnClickListener {
    public final AppState host;
    public final String[] books;

    public BookChangeDialogListener(AppState host, String[] books) {
        this.host = host;
        this.books = books;
    }

    /**
     * pos must be within books. The chosen name goes into currentTag before the settings are
     * saved. The toast shows the resource text followed by the book name.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterf, int pos) {
        AppSettings.currentTag = this.books[pos];
        String body = this.host.activity.getResources().getString(R.string.pip_quit_confirm_title) + books[pos];
        host.settings.save(host.activity);
        DialogHelper.showActivityToast(host.activity, body);
        EventTracker.post("book_change", "", EventBus.getDefault());
    }
}
