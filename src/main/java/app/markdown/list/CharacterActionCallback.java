/*
 * Turns the answer from the chapter dialog into events. "ok" posts an UPDATE record carrying s[1]
 * with the chapter's content and id, and "delete" posts a DELETE message. Any other answer does
 * nothing.
 */
package app.markdown.list;

import com.fenvilia.lingxi.bean.MarkCharacter;

import model.RequestCallback;
import org.greenrobot.eventbus.EventBus;
import app.sync.MessageBundle;
import app.sync.PageRecord;

public class CharacterActionCallback implements RequestCallback {
    public final MarkCharacter character;

    /**
     * The adapter is not kept.
     */
    public CharacterActionCallback(MarkCharacterAdapter adapter, MarkCharacter character) {
        this.character = character;
    }

    @Override
    public void onSuccess(String... s) {
        if (s[0].contentEquals("ok")) {
            // s needs a second element here, or an ArrayIndexOutOfBoundsException is thrown.
            EventBus.getDefault().post(new PageRecord("UPDATE", "chapter", s[1], character.getContent(), character.getChara()));
        } else if (s[0].contentEquals("delete")) {
            EventBus.getDefault().post(new MessageBundle("DELETE", character.getChara(), "chapter"));
        }
    }

    @Override
    public void onFailure(String... s) {

    }
}
