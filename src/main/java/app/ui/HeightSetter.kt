/*
 * Resizes `BarListFragment`'s list when the soft keyboard closes.
 */
package app.ui

import android.widget.LinearLayout
import app.animation.SoftKeyBoardWatcher

internal class HeightSetter(private val fragment: BarListFragment) : SoftKeyBoardWatcher.SoftKeyBoardChangeListener {
    override fun onKeyboardShown(keyboardHeight: Int) {}
    /**
     * Sets the list's height to the `keyboardHeight` value passed in; shown events change nothing.
     * `recyclerView` must be non-null and inside a `LinearLayout`.
     */
    override fun onKeyboardHidden(keyboardHeight: Int) {
        val lparam: LinearLayout.LayoutParams = fragment.recyclerView!!.layoutParams as LinearLayout.LayoutParams
        lparam.height = keyboardHeight
        fragment.recyclerView!!.layoutParams = lparam
    }
}
