/*
 * Shows a sign-up form whose card and text link each get a RegisterClickListener. Registration
 * progress arrives through ReaderCallback and is shown as a modal progress dialog and as toasts.
 * The start and end of loading become handler messages 1 and 2. While attached, the fragment
 * registers itself as the host BaseActivity's back-press callback, and its run() pops the fragment
 * manager's back stack.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.Task
import app.data.DialogHelper
import app.markdown.tools.AppSettings
import app.page.BaseImmersiveFragment
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity

class RegisterFragment : BaseImmersiveFragment(), ReaderCallback, Task {
    private var signUpCard: CardView? = null
    val showDialogMessage = 1
    var nameField: EditText? = null
    var emailField: EditText? = null
    var progressDialog: ProgressDialog? = null

    /**
     * The no-argument Handler binds to the looper of the thread building the fragment, so
     * onLoading and onLoadingEnd can post from any thread and the dialog is still touched on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    @JvmField val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == showDialogMessage) {
                // Each message 1 creates a fresh dialog and replaces the reference, so message 2
                // dismisses only the latest one and throws if no message 1 came first.
                progressDialog = ProgressDialog(activity)
                progressDialog!!.setTitle(getString(R.string.loading))
                progressDialog!!.setCancelable(false)
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.show()
            } else if (msg.what == 2) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun run() {
        activity.supportFragmentManager.popBackStack()
    }


    override fun onLoading() {
        handler.sendEmptyMessage(showDialogMessage)
    }

    override fun onMessage(message: String) {
        DialogHelper.showActivityToast(activity, message)
    }

    override fun onLoggedIn(code: String) {

    }

    override fun onLoadingEnd() {
        handler.sendEmptyMessage(2)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun initToolbar() {
        // The title is assigned before super.initToolbar(), so the base setup runs with it already
        // set.
        title = getString(R.string.sign_up_title)
        super.initToolbar()
        // The title colour changes only when deepText is set; the navigation icon is tinted using
        // the same flag.
        if (AppSettings.deepText) toolbar.setTitleTextColor(resources.getColor(R.color.textMain))
        toolbar.navigationIcon =
            DialogHelper.getTintedDrawable(R.drawable.ic_baseline_arrow_back_24_prefs, activity, AppSettings.deepText)
        signUpCard = rootView.findViewById(R.id.card_view)
        // Action 1 on the card and action 0 on the normal sign-up text tell the shared listener
        // which registration path to take.
        signUpCard!!.setOnClickListener(RegisterClickListener(
            this, 1
        ))

        nameField = rootView.findViewById(R.id.input_name)
        emailField = rootView.findViewById(R.id.input_email)

        val normalSignUpText: TextView = rootView.findViewById(R.id.normal_signUp)
        normalSignUpText.setOnClickListener(RegisterClickListener(
            this, 0
        ))
    }

    /**
     * interceptBack together with this callback routes back presses to this fragment while it is
     * attached; onDetach clears both.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as BaseActivity).backPressedCallback = this
        (getActivity() as BaseActivity).interceptBack = true
    }


    override fun onDetach() {
        super.onDetach()
        (getActivity() as BaseActivity).backPressedCallback = null
        (getActivity() as BaseActivity).interceptBack = false
    }

    companion object {
        const val MSG_NONE = 0
    }
}
