/*
 * Handles the confirm button of an editor dialog for an EditorHost. Depending on type, it either
 * asks for a new text or markdown file to be built from the host's inputs, or deletes the current
 * note. Deletion is steered by static AppSettings state: isOnline, fromFile and onlineId, together
 * with the "webdav" preference. These choose among a local file delete, a WebDAV removal on a
 * background thread, a remote deletePage call, or a database-only delete. Each branch that deletes
 * posts a "DataBaseDelete" SyncEntry built from noteListPosition and currentId.
 */
package app.ui;

import android.content.DialogInterface;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import app.animation.FileUtils;
import app.animation.MarkdownUrlThread;
import app.animation.PageApi;
import app.animation.SharedPrefsEditor;
import app.animation.VipManager;
import app.data.DialogHelper;
import app.markdown.tools.AppSettings;
import app.sync.MessageBundle;
import app.sync.SyncEntry;

import app.remote.WebdavClient;

import org.greenrobot.eventbus.EventBus;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final EditorHost owner;
    /**
     * Set once in the constructor, so a given listener instance performs the same action on every
     * click.
     */
    public final int type;

    public ConfirmDeleteListener(EditorHost owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 0 creates a text file, 1 a markdown file, anything else deletes the current entry
        switch (type) {
            case 0:
                // The bundle carries the content text first and the title second, and both are
                // read from the inputs at click time.
                EventBus.getDefault().post(new MessageBundle(
                        "newTxtFile",
                        String.valueOf(owner.contentInput.getText()),
                        String.valueOf(owner.titleInput.getText())));
                return;

            // Same shape as case 0. Only the "newMDFile" action name differs.
            case 1:
                EventBus.getDefault().post(new MessageBundle(
                        "newMDFile",
                        String.valueOf(owner.contentInput.getText()),
                        String.valueOf(owner.titleInput.getText())));
                return;

            // The default branch covers every type other than 0 and 1, for example 2 or -1.
            default:
                // A isOnline of -1 removes the file at onlineId locally and posts both
                // "delete" and a DataBaseDelete entry. The activity stays open.
                if (AppSettings.isOnline == -1) {
                    // onlineId is used as the file path here, not as a remote page id.
                    FileUtils.deleteFilePath(AppSettings.onlineId);
                    // The "delete" message is posted before the database entry.
                    EventBus.getDefault().post(new MessageBundle("delete", ""));
                    EventBus.getDefault()
                            .post(
                                    new SyncEntry(
                                            "DataBaseDelete",
                                            AppSettings.noteListPosition,
                                            AppSettings.currentId,
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            0,
                                            ""));
                } else {
                    // While fromFile is set, only a toast is shown and nothing is deleted.
                    if (AppSettings.fromFile) {
                        DialogHelper.showActivityToast(
                                owner.activity, owner.getString(R.string.cannot_delete_file_note));
                    } else {
                        // Preferences are read from the "libvSettings" file, and the same
                        // SharedPrefsEditor is handed to the thread below.
                        SharedPrefsEditor sharedPrefsEditor =
                                new SharedPrefsEditor(owner.activity, "libvSettings");
                        WebdavClient webDavClient;
                        // This branch needs both the "webdav" preference and a isOnline of
                        // exactly 1. Any other value falls through to the onlineId check.
                        if (sharedPrefsEditor.preferences.getBoolean("webdav", false)
                                && AppSettings.isOnline == 1) {
                            // A new client is built for each deletion, with credentials taken from
                            // web_name and web_pass.
                            webDavClient = new WebdavClient();
                            String webName = sharedPrefsEditor.preferences.getString("web_name", "");
                            String webPass = sharedPrefsEditor.preferences.getString("web_pass", "");
                            // Null preference values are replaced by empty strings before they are
                            // passed to setCredentials.
                            webDavClient.setCredentials(
                                    webName == null ? "" : webName,
                                    webPass != null ? webPass : "");
                            // The database delete is posted before the thread starts, so it does
                            // not wait on the remote removal.
                            EventBus.getDefault()
                                    .post(
                                            new SyncEntry(
                                                    "DataBaseDelete",
                                                    AppSettings.noteListPosition,
                                                    AppSettings.currentId,
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    0,
                                                    ""));
                            DialogHelper.showActivityToast(
                                    owner.activity,
                                    owner.activity.getString(R.string.note_deleted));
                            // The thread gets currentTitle plus ".md" as the file name, so "notes"
                            // becomes "notes.md". The activity finishes right after start()
                            // without waiting for the thread.
                            new MarkdownUrlThread(
                                            webDavClient,
                                            sharedPrefsEditor,
                                            AppSettings.currentTag,
                                            AppSettings.chapter,
                                            AppSettings.currentTitle + ".md")
                                    .start();
                            // Two toasts appear back to back: first the note-deleted message, then
                            // the message about the remote copy.
                            DialogHelper.showActivityToast(
                                    owner.activity,
                                    owner.activity.getString(R.string.deleting_remote_copy));
                            owner.activity.finish();
                        } else {
                            // "undefined" or "no" in onlineId means only the database entry is
                            // removed. Any other value is also passed to deletePage.
                            if (AppSettings.onlineId.contentEquals("undefined")
                                    || AppSettings.onlineId.contentEquals("no")) {
                                EventBus.getDefault()
                                        .post(
                                                new SyncEntry(
                                                        "DataBaseDelete",
                                                        AppSettings.noteListPosition,
                                                        AppSettings.currentId,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        0,
                                                        ""));
                                DialogHelper.showActivityToast(
                                        owner.activity,
                                        owner.activity.getString(R.string.note_deleted));
                                // This branch and the WebDAV branch finish the activity. The
                                // deletePage branch below and the isOnline -1 branch leave it
                                // open.
                                owner.activity.finish();
                            } else {
                                EventBus.getDefault()
                                        .post(
                                                new SyncEntry(
                                                        "DataBaseDelete",
                                                        AppSettings.noteListPosition,
                                                        AppSettings.currentId,
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        "",
                                                        0,
                                                        ""));
                                DialogHelper.showActivityToast(
                                        owner.activity,
                                        owner.activity.getString(R.string.note_deleted));
                                // The remote delete passes the username from a new LibvUser, the
                                // code saved by VipManager, and onlineId as the page id. The
                                // result goes to a new ResultCallback built with the owner.
                                new PageApi()
                                        .deletePage(
                                                new LibvUser().getUsername(),
                                                new VipManager()
                                                        .getSavedCode(owner.activity),
                                                AppSettings.onlineId,
                                                new ResultCallback(owner));
                            }
                        }
                    }
                }
                // Every path through the default branch ends here, including the fromFile case,
                // which only shows a toast.
                return;
        }
    }
}
