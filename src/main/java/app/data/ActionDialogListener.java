/*
 * Dialog button listener whose behaviour is fixed by the constructor that built it. Each
 * constructor stores its argument in target with a matching kind, and onClick casts target back to
 * that type. A RequestCallback gets onSuccess("Neutral"), and a MarkDetailFragment starts a cloud
 * delete of its note, with the outcome left to YunDeleteCallback. A MarkFragment has its dialog
 * dismissed and multi-select ended, and a MarkdownFragment gets a newFile event posted.
 */
package app.data;

import app.util.Logger;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilia.lingxi.bean.LibvUser;

import app.sync.MessageBundle;

import app.animation.PageApi;
import app.animation.VipManager;

import app.core.MarkDetailPresenter;
import model.RequestCallback;
import app.core.YunDeleteCallback;

import app.markdown.list.MarkDataAdapter;

import app.ui.MarkDetailFragment;
import app.ui.MarkFragment;
import app.ui.MarkdownFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 按 kind 分发的有副作用的对话框按钮监听器。
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * The kind codes are private, so only the constructors pick one, and each code always matches
     * the runtime type of target.
     */
    private static final int MARK_NEUTRAL_YUN = 0;
    private static final int MARK_DETAIL_DELETE = 1;
    private static final int MARK_BOOK_DISMISS = 2;
    private static final int MARK_DOWN_DISMISS = 3;


    public final int kind;
    public final Object target;

    /** MarkFragment：dialog 消失 + 退出多选 */
    public ActionDialogListener(MarkFragment target) {
        this.kind = MARK_BOOK_DISMISS;
        this.target = target;
    }

    /** MarkDetailFragment：删除云端页面 */
    public ActionDialogListener(MarkDetailFragment target) {
        this.kind = MARK_DETAIL_DELETE;
        this.target = target;
    }

    /**
     * With a RequestCallback target, a click forwards to onSuccess.
     */
    public ActionDialogListener(RequestCallback target) {
        this.kind = MARK_NEUTRAL_YUN;
        this.target = target;
    }

    /** MarkdownFragment：发送新建 html 文件事件 */
    public ActionDialogListener(MarkdownFragment target) {
        this.kind = MARK_DOWN_DISMISS;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // kind and target are final and set together, so each case's cast matches the stored
        // object. The default branch shares the MarkdownFragment code, but no constructor produces
        // a kind outside the four constants.
        switch (kind) {
            case MARK_NEUTRAL_YUN: {
                RequestCallback result = (RequestCallback) target;
                Logger.checkNotNullParameter(result, "$result");
                result.onSuccess("Neutral");
                return;
            }
            case MARK_DETAIL_DELETE: {
                MarkDetailFragment fragment = (MarkDetailFragment) target;
                String noteId = fragment.noteId;
                AppCompatActivity activity = fragment.activity;
                MarkDetailPresenter presenter = (MarkDetailPresenter) fragment.presenter;
                ((MarkDetailFragment) presenter.view).messageHandler.sendEmptyMessage(2);
                new PageApi().deletePage(new LibvUser().getUsername(),
                        new VipManager().getSavedCode(activity), noteId, new YunDeleteCallback(presenter, activity));
                return;
            }
            case MARK_BOOK_DISMISS: {
                MarkFragment fragment = (MarkFragment) target;
                fragment.getClass();
                dialog.dismiss();
                MarkDataAdapter adapter = fragment.adapter;
                // notifyDataSetChanged makes the list redraw after the flag change; without it the
                // rows would keep their old state until the next rebind.
                adapter.selectionMode = false;
                adapter.notifyDataSetChanged();
                return;
            }
            case MARK_DOWN_DISMISS:
            default: {
                MarkdownFragment fragment = (MarkdownFragment) target;
                Logger.checkNotNullParameter(fragment, "this$0");
                EventBus eventBus = EventBus.getDefault();
                String path = MarkdownFragment.HtmlBridge.html;
                String title = fragment.fileTitle;
                Logger.checkNotNull(title);
                // Requests a new html file named by fileTitle, holding the HTML the page last rendered.
                eventBus.post(new MessageBundle("newFile", path, title, "html"));
                return;
            }
        }
    }
}
