package app.markdown.list;

import com.fenvilia.lingxi.bean.MarkCharacter;

import app.core.CloudCallback;
import app.event.EventHub;
import app.sync.MessageBundle;
import app.sync.PageRecord;

/**
 * Handles the delete/edit dialog for one chapter. The adapter argument is not kept.
 */
public class CharacterActionCallback implements CloudCallback {
    public final MarkCharacter character;

    public CharacterActionCallback(MarkCharacterAdapter adapter, MarkCharacter character) {
        this.character = character;
    }

    @Override
    public void onAction(String... s) {
        if (s[0].contentEquals("ok")) {
            // "ok" needs s[1], which is posted as the new value together with the current content
            // and key.
            EventHub.getDefault().post(new PageRecord("UPDATE", "chapter", s[1], character.getContent(), character.getChara()));
        } else if (s[0].contentEquals("delete")) {
            EventHub.getDefault().post(new MessageBundle("DELETE", character.getChara(), "chapter"));
        }
    }

    @Override
    public void onSecondaryAction(String... s) {

    }
}
