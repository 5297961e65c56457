/*
 * Handles a positive click from one of two dialogs. In mode 0 it forwards the EditText's current
 * text to a RequestCallback and dismisses the dialog. In mode 1 it deletes every selected note row
 * of a MarkFragment: each row gets a DataBaseDelete SyncEntry posted on the default EventBus and
 * is removed from the adapter, and its row map decides the extra cleanup, which is a local file
 * delete, a WebDAV removal thread, nothing more, or a server call through PageApi. After the loop
 * it shows toasts, leaves selection mode and redraws the list.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import app.sync.SyncEntry;

import app.markdown.list.MarkDataAdapter;
import app.markdown.list.TitleCollectorCallback;

import app.animation.FileUtils;
import app.animation.MarkdownUrlThread;
import app.animation.PageApi;
import app.animation.SharedPrefsEditor;
import app.animation.VipManager;

import model.RequestCallback;

import app.ui.MarkFragment;

import app.remote.WebdavClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Click handler shared by two dialogs. It is chosen by type: 0 passes the typed text to a
 * RequestCallback, 1 deletes the selected notes of a MarkFragment.
 */
public final class SaveListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors, to 0 for the text dialog or 1 for the delete dialog; onClick
     * sends any value other than 0 to the delete branch.
     */
    public final int type;
    /**
     * A RequestCallback when type is 0 and a MarkFragment when type is 1; onClick casts it without
     * checking, so it must match type.
     */
    public final Object target;
    /**
     * An EditText for type 0; for type 1 a map from Integer adapter position to that row's field
     * map.
     */
    public final Object payload;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Logger.checkNotNullParameter((RequestCallback) target, "$result");
                Logger.checkNotNullParameter(dialog, "dialog");
                ((RequestCallback) target).onSuccess(((EditText) payload).getText().toString());
                // Dismisses only after the callback has returned.
                dialog.dismiss();
                return;
            default:
                MarkFragment markFragment = (MarkFragment) target;
                Map map = (Map) payload;
                Objects.requireNonNull(markFragment);
                // The keys are adapter positions of the selected rows, and the values are the row
                // maps. An empty selection returns at the end with no toast, and selection mode
                // stays on.
                // Ascending, so that pos = n - k below holds: a HashMap gives 17 before 2.
                Set<Integer> set = new TreeSet<Integer>(map.keySet());
                // Cleared before the loop and read after it; each entry left in names produces its
                // own toast at the end.
                markFragment.adapter.names.clear();
                if (!set.isEmpty()) {
                    // k counts the rows already removed, and every branch adds one to it. Example:
                    // selected {2, 5, 9} removes at 2, then 5-1=4, then 9-2=7, which are the
                    // original rows once the earlier gaps have closed.
                    int k = 0;
                    for (Object o : set) {
                        int n = (int) o;
                        Map<String, Object> objectMap = (Map<String, Object>) map.get(n);
                        MarkDataAdapter markDataAdapter = markFragment.adapter;
                        // shift the index by the items already removed
                        int pos = n - k;
                        Objects.requireNonNull(markDataAdapter);
                        String isOnline = String.valueOf(objectMap.get("isOnline"));
                        // For isOnline "-1" the code treats onlineId as a file path and deletes
                        // that file, then drops the row and bumps k itself, because continue skips
                        // the shared increment.
                        if (isOnline.equals("-1")) {
                            String onlineIdPath = String.valueOf(objectMap.get("onlineId"));
                            FileUtils.deleteFilePath(onlineIdPath);
                            // Integer.parseInt throws NumberFormatException for a non-numeric id,
                            // which ends the loop with the earlier rows already removed.
                            EventBus.getDefault().post(new SyncEntry("DataBaseDelete", -1, Integer.parseInt(String.valueOf(objectMap.get("id"))), "", "", "", "", "", 0, ""));
                            markDataAdapter.removeItem(pos);
                            k++;
                            continue;
                        }
                        // Built again for each row, so the webdav switch and the credentials are
                        // read fresh every time.
                        SharedPrefsEditor settings = new SharedPrefsEditor(markDataAdapter.activity, "libvSettings");
                        boolean dav = settings.preferences.getBoolean("webdav", false);
                        // Only rows with isOnline "1" go to WebDAV, and only while the switch is
                        // on; with it off, such a row falls through to the onlineId checks.
                        if (dav && isOnline.contentEquals("1")) {
                            WebdavClient webdavClient = new WebdavClient();
                            // A null stored name or password becomes an empty string.
                            webdavClient.setCredentials(settings.preferences.getString("web_name", "") != null ? settings.preferences.getString("web_name", "") : "", settings.preferences.getString("web_pass", "") != null ? settings.preferences.getString("web_pass", "") : "");
                            String id = String.valueOf(objectMap.get("id"));
                            EventBus.getDefault().post(new SyncEntry("DataBaseDelete", -1, Integer.parseInt(id), "", "", "", "", "", 0, ""));
                            markDataAdapter.removeItem(pos);
                            // The remote removal runs on a new thread after the row has already
                            // left the list, addressed by tag, chapter and title plus ".md".
                            new MarkdownUrlThread(webdavClient, settings, String.valueOf(objectMap.get("tag")), String.valueOf(objectMap.get("chapter")), objectMap.get("title") + ".md").start();
                        } else if (String.valueOf(objectMap.get("onlineId")).contentEquals("undefined") || String.valueOf(objectMap.get("onlineId")).contentEquals("no")) {
                            String id = String.valueOf(objectMap.get("id"));
                            EventBus.getDefault().post(new SyncEntry("DataBaseDelete", -1, Integer.parseInt(id), "", "", "", "", "", 0, ""));
                            markDataAdapter.removeItem(pos);
                        } else {
                            String id = String.valueOf(objectMap.get("id"));
                            EventBus.getDefault().post(new SyncEntry("DataBaseDelete", -1, Integer.parseInt(id), "", "", "", "", "", 0, ""));
                            markDataAdapter.removeItem(pos);
                            // Any other onlineId goes to PageApi.deletePage with the user name and
                            // saved code; the reply goes to a TitleCollectorCallback built on this
                            // adapter and row.
                            new PageApi().deletePage(new LibvUser().getUsername(), new VipManager().getSavedCode(markDataAdapter.activity), String.valueOf(objectMap.get("onlineId")), new TitleCollectorCallback(markDataAdapter, objectMap));
                        }
                        k++;
                    }
                    // Shown once for the whole batch, whichever branches ran.
                    DialogHelper.showToastMessage(markFragment.getString(R.string.operate_successfully_tips));
                    // Each entry in names becomes its own toast that joins the delete and
                    // last-sync texts; an empty names gives a single group-delete toast instead.
                    if (markFragment.adapter.names.size() > 0) {
                        Iterator<String> iterator = markFragment.adapter.names.iterator();
                        while (iterator.hasNext()) {
                            DialogHelper.showToastMessage(markFragment.getString(R.string.delete_file_successfully) + "，" + markFragment.getString(R.string.last_sync_times) + ":" + iterator.next());
                        }
                    } else {
                        DialogHelper.showActivityToast(markFragment.activity, markFragment.activity.getString(R.string.group_delete_successful));
                    }
                    // notifyDataSetChanged redraws every row, so no selection marks remain.
                    markFragment.adapter.selectionMode = false;
                    markFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    /**
     * Text mode; the input is read when the button is clicked, not here.
     */
    public SaveListener(RequestCallback result, EditText input) {
        this.type = 0;
        this.target = result;
        this.payload = input;
    }

    public SaveListener(MarkFragment markFragment, Map map) {
        this.type = 1;
        this.target = markFragment;
        this.payload = map;
    }
}
