/*
 * Robolectric tests of Markdown styling, each run on both views that views() returns. The tests
 * change the text and then check spans of one kind, often through count(). type() inserts one
 * character at a time at the cursor, so each keystroke is a separate edit that the views react to,
 * as real typing would be.
 */
package com.fenvilia.lingxi.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestApp;
import app.widget.FixedLineHeightSpan;

/** The editor's Markdown styling, in the view the layout uses and in Libv's older copy. */
@RunWith(RobolectricTestRunner.class)
public class MiaDEditViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Both views as a layout makes them, in the modes the editor switches on, attached so they style edits. */
    private EditText[] views(String layoutText, boolean wysiwyg, boolean write) {
        // The text is given as an android:text attribute, so each view starts with it the way
        // inflation would, not through setText.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, layoutText).build();
        MiaDEditView view = new MiaDEditView(activity, attrs);
        view.setWYSIWYGMode(wysiwyg);
        view.setWriteMode(write);
        cn.lantatra.libv.widget.MiaDEditView old = new cn.lantatra.libv.widget.MiaDEditView(activity, attrs);
        old.setWYSIWYGMode(wysiwyg);
        old.setWriteMode(write);
        LinearLayout root = new LinearLayout(activity);
        root.addView(view);
        root.addView(old);
        activity.setContentView(root);
        return new EditText[]{view, old};
    }

    private static void type(EditText view, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting at the selection start moves the cursor past the new character, so
            // consecutive keys land in order.
            view.getText().insert(view.getSelectionStart(), String.valueOf(key));
        }
    }

    private static int count(EditText view, Class<?> kind) {
        return view.getText().getSpans(0, view.getText().length(), kind).length;
    }

    @Test
    public void firstEditStylesTheHeadingOnTheCursorLine() {
        for (EditText view : views("intro\n## Title", true, false)) {
            view.setSelection(view.length());
            type(view, "s");
            StyleSpan[] bold = view.getText().getSpans(0, view.length(), StyleSpan.class);
            assertEquals(1, bold.length);
            assertEquals(Typeface.BOLD, bold[0].getStyle());
            // After typing "s" the text is 15 characters long; the bold span ends there and starts
            // at 5, where "intro" ends.
            assertEquals(5, view.getText().getSpanStart(bold[0]));
            assertEquals(15, view.getText().getSpanEnd(bold[0]));
        }
    }

    @Test
    public void checkedToDoKeepsItsWordAndStrikeAndLinkGoWithTheirSyntax() {
        for (EditText view : views("", true, false)) {
            view.setText("note\n- [x] milk done\n~~gone~~ [site](x.org)");
            // The checked to-do is only struck through; no letter of "milk" is hidden.
            assertEquals(0, view.getText().getSpans(11, 15, ImageSpan.class).length);
            // Two strikethroughs, for the checked to-do and for ~~gone~~, and one underline for
            // the link.
            assertEquals(2, count(view, StrikethroughSpan.class));
            assertEquals(1, count(view, UnderlineSpan.class));

            // The user takes the syntax out of the last line and types on.
            view.setSelection(view.length());
            Editable text = view.getText();
            // Deletions run from the end backward so earlier offsets stay valid: first the closing
            // ")", then the "~~" at 27 to 29 and at 21 to 23 around "gone".
            text.delete(text.length() - 1, text.length());
            text.delete(27, 29);
            text.delete(21, 23);
            type(view, " now");
            assertEquals("note\n- [x] milk done\ngone [site](x.org now", text.toString());
            // With its tildes gone the last line has no strikethrough, and the link without ")"
            // has lost its underline.
            assertEquals(0, text.getSpans(21, text.length(), StrikethroughSpan.class).length);
            assertEquals(0, count(view, UnderlineSpan.class));
        }
    }

    @Test
    public void writeModeKeepsOneLineHeightSpanPerLine() {
        for (EditText view : views("", false, true)) {
            view.setText("first\nsecond");
            view.setSelection(view.length());
            type(view, "abc");
            // After typing on the last line the text still holds a single FixedLineHeightSpan, so
            // keystrokes do not pile up new spans.
            assertEquals(1, count(view, FixedLineHeightSpan.class));
        }
    }

    @Test
    public void enterContinuesANumberedListBeyondIntRange() {
        for (EditText view : views("", false, false)) {
            // 99999999999 is beyond int range, so its successor 100000000000 only comes out if the
            // prefix is parsed as a wider type; Enter at the line end continues the list with it
            // and ". ".
            view.setText("99999999999. milk");
            view.setSelection(view.length());
            view.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals("99999999999. milk\n100000000000. ", view.getText().toString());
        }
    }
}
