/*
 * Starts MainActivity under Robolectric and prints a readable text dump of what it shows. print
 * walks the view tree depth first, skips hidden subtrees, and writes toolbar titles, non-empty
 * texts and hints; printFragments lists visible fragments with their nested children indented
 * below them. Any dialogs still showing are dumped after the main screen, followed by the folders
 * that hold the database, preferences and files.
 */
package com.fenvilia.lingxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.DialogHelper;

/**
 * The start command (see README): launches MainActivity as the launcher does, behind Libv's check
 * (sets what Libv sets after it), and prints what the screen shows and where the data is kept. It
 * is not a test (surefire's normal run leaves it out by its name); run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Both static application fields are set before the activity is built, since its setup can
        // reach code that reads them.
        LibvUser.application = app;
        DialogHelper.application = app;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Main screen");
        print(activity.getWindow().getDecorView(), "  ");
        printFragments(activity.getSupportFragmentManager(), "  ");
        // getShownDialogs also returns dialogs already dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Sheet shown over it");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        System.out.println("== Data");
        // The database folder is found as the parent of any database path; "x" only serves to
        // build that path.
        System.out.println("  database: " + app.getDatabasePath("x").getParent());
        System.out.println("  preferences: " + app.getDataDir() + "/shared_prefs (libvSettings, libvText)");
        System.out.println("  files: " + app.getExternalFilesDir(null));
    }

    private static void print(View view, String indent) {
        // An invisible view hides all of its children too, so the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Toolbar is checked first so its title is printed once, labelled "toolbar"; a TextView
        // with no text falls back to its hint.
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println(indent + "toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(indent + "hint: " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            // Only visible fragments are listed, each followed by its own child fragments indented
            // two more spaces.
            if (fragment.isVisible()) {
                System.out.println(indent + "page: " + fragment.getClass().getSimpleName());
                printFragments(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }
}
