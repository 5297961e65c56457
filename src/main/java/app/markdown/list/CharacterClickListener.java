/*
 * Reacts to taps on a chapter row by type. Types 0, 1 and 2 share one path: ask the adapter's
 * callback, if there is one, to finish its activity, post a "chapter" event with the chapter's id
 * and content, then refresh all rows. Any other type stacks a delete confirmation dialog in the
 * R.id.dialog container, and its answer goes to CharacterActionCallback. That dialog needs the
 * adapter's activity to be set, both for its strings and for the transaction.
 */
package app.markdown.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import app.sync.MessageBundle;
import app.ui.ConfirmDialogFragment;
import app.ui.ToolbarMenuClickListener;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkCharacter;

import java.util.Objects;

public final class CharacterClickListener implements View.OnClickListener {
    // 0 to 2 open the chapter, any other value asks to delete it
    public final int type;
    public final MarkCharacterAdapter adapter;
    public final MarkCharacter character;

    public CharacterClickListener(MarkCharacterAdapter adapter, MarkCharacter character, int type) {
        this.type = type;
        this.adapter = adapter;
        this.character = character;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // The callback is optional; without one, only the event and the refresh happen.
                ToolbarMenuClickListener callback = adapter.callback;
                if (callback != null) {
                    // The finish is requested before the event is posted.
                    callback.finishActivity();
                }
                EventBus.getDefault().post(new MessageBundle("chapter", character.getChara(), character.getContent()));
                adapter.notifyDataSetChanged();
                break;
            }
            // Same steps as type 0.
            case 1: {
                ToolbarMenuClickListener callback = adapter.callback;
                if (callback != null) {
                    callback.finishActivity();
                }
                EventBus.getDefault().post(new MessageBundle("chapter", character.getChara(), character.getContent()));
                adapter.notifyDataSetChanged();
                break;
            }
            // Same steps as type 0.
            case 2: {
                ToolbarMenuClickListener callback = adapter.callback;
                if (callback != null) {
                    callback.finishActivity();
                }
                EventBus.getDefault().post(new MessageBundle("chapter", character.getChara(), character.getContent()));
                adapter.notifyDataSetChanged();
                break;
            }
            default: {
                Objects.requireNonNull(adapter);
                Fragment fragment = new ConfirmDialogFragment(new CharacterActionCallback(adapter, character));
                Bundle bundle = new Bundle();
                bundle.putString("title", adapter.activity.getString(R.string.delete));
                // The content is the chapter name, a space, then the characters string.
                bundle.putString("content", character.getContent() + " " + adapter.activity.getString(R.string.characters));
                bundle.putString("ok", adapter.activity.getString(R.string.confirm));
                bundle.putString("no", adapter.activity.getString(R.string.cancel));
                // No middle button, so the dialog offers only confirm and cancel.
                bundle.putBoolean("addMid", false);
                bundle.putString("mid", "");
                fragment.setArguments(bundle);
                FragmentTransaction transaction = adapter.activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                transaction.add(R.id.dialog, fragment);
                // Put on the back stack so Back closes the dialog.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
        }
    }
}
