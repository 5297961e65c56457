/*
 * Handles clicks that switch the mark list of `BarListFragment` between edit and normal display,
 * and clicks that send a find-and-replace request. Modes 0 and 1 set the adapter's `editMode`,
 * redraw the list and swap which of the two buttons is visible. Mode 2 posts a "textReplace"
 * `MessageBundle` carrying the find and replace text over `EventBus`, then closes
 * `TextSearchActivity`. Each constructor sets only the `lateinit` fields its own modes use.
 */
package app.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import app.sync.MessageBundle
import com.fenvilia.lingxi.view.TextSearchActivity

/**
 * The click action depends on mode. The first constructor toggles edit mode; the second always
 * uses mode 2, replace.
 */
class SwitchClickListener : View.OnClickListener {
    /**
     * 0:编辑；1：取消编辑；2：替换
     */
    private val mode : Int

    /**
     * Set only by the first constructor; used by modes 0 and 1.
     */
    lateinit var fragment: BarListFragment
    lateinit var finishButton: ImageView
    lateinit var editButton: ImageView
    lateinit var findEdit:EditText
    lateinit var replaceEdit:EditText
    lateinit var activity: TextSearchActivity

    constructor(fragment: BarListFragment, finishButton: ImageView, editButton: ImageView, mode: Int) {
        this.fragment = fragment
        this.finishButton = finishButton
        this.editButton = editButton
        this.mode = mode
    }

    /**
     * Leaves `fragment` and both buttons unset, so only the replace branch is safe for listeners
     * made this way.
     */
    constructor(findEdit: EditText, replaceEdit: EditText, activity: TextSearchActivity) {
        mode = 2
        this.findEdit = findEdit
        this.replaceEdit = replaceEdit
        this.activity = activity
    }

    override fun onClick(v: View) {

        //切换按钮代码。
        when (mode) {
            0 -> {
                // `notifyDataSetChanged` redraws every row so they all show the new `editMode`.
                fragment.markAdapter!!.editMode = true
                fragment.markAdapter!!.notifyDataSetChanged()
                finishButton.visibility = View.VISIBLE
                editButton.visibility = View.GONE
            }
            1 -> {
                fragment.markAdapter!!.editMode = false
                fragment.markAdapter!!.notifyDataSetChanged()
                finishButton.visibility = View.GONE
                editButton.visibility = View.VISIBLE
            }
            else -> {
                val findText= findEdit.text.toString()
                // An empty search text does nothing: no event is posted and the activity stays
                // open.
                if (!findText.contentEquals("")){
                    EventBus.getDefault().post(MessageBundle("textReplace",findEdit.text.toString(),replaceEdit.text.toString()))
                    activity.finish()
                }
            }
        }
    }
}
