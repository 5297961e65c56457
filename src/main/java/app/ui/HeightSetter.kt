package app.ui

import android.widget.LinearLayout
import app.animation.SoftKeyBoardWatcher

/**
 * When the keyboard hides, sets the list's height to the given pixel value. Requires a
 * LinearLayout parent.
 */
internal class HeightSetter(private val fragment: BarListFragment) : SoftKeyBoardWatcher.SoftKeyBoardChangeListener {
    override fun onKeyboardShown(i: Int) {}
    override fun onKeyboardHidden(i: Int) {
        val vvss = fragment.recyclerView!!
        val lparam: LinearLayout.LayoutParams = vvss.layoutParams as LinearLayout.LayoutParams
        lparam.height = i
        fragment.recyclerView!!.layoutParams = lparam
    }
}
