package app.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import app.sync.MessageBundle
import com.fenvilia.lingxi.view.TextSearchActivity

/**
 * The click action depends on jump. The first constructor toggles edit mode; the second always
 * uses mode 2, replace.
 */
class SwitchClickListener : View.OnClickListener {
    /**
     * 0:编辑；1：取消编辑；2：替换
     */
    private val jump : Int

    /**
     * These lateinit fields are set only by their matching constructor. Modes 0 and 1 read the
     * fragment fields; mode 2 reads the text fields.
     */
    lateinit var fragment: BarListFragment
    lateinit var editX: ImageView
    lateinit var cancelX: ImageView
    lateinit var tagNameET:EditText
    lateinit var tagP:EditText
    lateinit var activity: TextSearchActivity

    constructor(fragment: BarListFragment, editX: ImageView, cancelX: ImageView, jump: Int) {
        this.fragment = fragment
        this.editX = editX
        this.cancelX = cancelX
        this.jump = jump
    }

    constructor(tagNameET: EditText, tagP: EditText, activity: TextSearchActivity) {
        jump = 2
        this.tagNameET = tagNameET
        this.tagP = tagP
        this.activity = activity
    }

    override fun onClick(v: View) {

        //切换按钮代码。
        when (jump) {
            0 -> {
                fragment.markAdapter!!.editMode = true
                fragment.markAdapter!!.notifyDataSetChanged()
                editX.visibility = View.VISIBLE
                cancelX.visibility = View.GONE
            }
            1 -> {
                fragment.markAdapter!!.editMode = false
                fragment.markAdapter!!.notifyDataSetChanged()
                editX.visibility = View.GONE
                cancelX.visibility = View.VISIBLE
            }
            else -> {
                val vvs= tagNameET.text.toString()
                // An empty search text does nothing. Otherwise it posts the search and replacement
                // texts, then closes the search screen.
                if (!vvs.contentEquals("")){
                    EventBus.getDefault().post(MessageBundle("textReplace",tagNameET.text.toString(),tagP.text.toString()))
                    activity.finish()
                }
            }
        }
    }
}
