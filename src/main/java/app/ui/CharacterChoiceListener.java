/*
 * Handles a choice from a name list dialog. The clicked name becomes AppSettings.chapter and is
 * saved through the owner's settings. It is also shown in a toast and announced as a
 * "chara_change" event on the default EventBus.
 */
package app.ui;

import android.content.DialogInterface;

import com.fenvilia.lingxi.R;

import app.markdown.tools.AppSettings;

import app.data.DialogHelper;

import app.event.EventTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * 角色切换
 */
public class CharacterChoiceListener implements DialogInterface.OnClickListener {
  public final AppState owner;
  public final String[] names;

  public CharacterChoiceListener(AppState owner, String[] names) {
    this.owner = owner;
    this.names = names;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which must be a valid index into names. An index out of range throws before anything is
    // saved.
    String name = names[which];
    AppSettings.chapter = name;
    owner.settings.save(owner.activity);
    DialogHelper.showActivityToast(owner.activity, owner.activity.getResources()
        .getString(R.string.chapter_switched) + name);
    EventTracker.post("chara_change", "", EventBus.getDefault());
  }
}
