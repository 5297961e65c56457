/*
 * Turns drawer open and close callbacks into EventBus posts of a MessageBundle with an empty
 * second value; sliding and state changes post nothing, because the SimpleDrawerListener defaults
 * are kept.
 */
package editor;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.greenrobot.eventbus.EventBus;

import app.sync.MessageBundle;

/**
 * Tells the editor when the book drawer opens or closes: EditorHost hides its fab while the drawer
 * is open ("drawer_open_status") and shows it again when it closes ("drawer_close_status").
 */
public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

    @Override
    public void onDrawerOpened(View drawerView) {
        EventBus.getDefault().post(new MessageBundle("drawer_open_status", ""));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        EventBus.getDefault().post(new MessageBundle("drawer_close_status", ""));
    }
}
