/*
 * Shows the login screen and receives the login progress and result through the ReaderCallback
 * methods. initToolbar wires the views and click listeners and creates a LoginHelper as the
 * presenter. onLoading and onLoadingEnd send messages 1 and 2 to a Handler that shows or dismisses
 * the progress dialog. On success the fragment posts a "LoginSuccess" event, saves the username
 * and code in the "libvUser" preferences and finishes the activity. While attached it registers
 * itself as the activity's backPressedCallback, and its run finishes the activity.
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
import app.core.ActivityNavigator
import app.core.LoginHelper
import app.core.Task
import app.data.DialogHelper
import org.greenrobot.eventbus.EventBus
import app.markdown.tools.AppSettings
import app.page.BaseImmersiveFragment
import app.sync.ContentHolder
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity

class LoginFragment : BaseImmersiveFragment(), ReaderCallback, Task {

    /**
     * usernameField and passwordField stay null until initToolbar assigns them.
     */
    var usernameField: EditText? = null
    /**
     * Holds the LoginHelper created in initToolbar with this fragment as its callback.
     */
    var loginPresenter: ActivityNavigator? = null
    var passwordField: EditText? = null
    var loginCard: CardView? = null
    /**
     * A new dialog is created for every show message; message 2 dismisses the latest one.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Message code for showing the dialog; code 2 dismisses it.
     */
    val showProgressMessage = 1

    // Shows or dismisses the progress dialog on the main thread
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        // Handler() with no Looper binds to the looper of the thread that builds the fragment, so
        // the loading callbacks can post here from any thread.
        override fun handleMessage(msg: Message) {
            if (msg.what == showProgressMessage) {
                this@LoginFragment.progressDialog = ProgressDialog(this@LoginFragment.attachedActivity)
                this@LoginFragment.progressDialog?.setTitle(this@LoginFragment.getString(R.string.waiting))
                this@LoginFragment.progressDialog?.setCancelable(false)
                this@LoginFragment.progressDialog?.setCanceledOnTouchOutside(false)
                this@LoginFragment.progressDialog?.show()
            } else if (msg.what == 2) {
                // Expects a prior show message so that progressDialog is set.
                this@LoginFragment.progressDialog!!.dismiss()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    /**
     * Task callback, reached through the backPressedCallback registration in onAttach.
     */
    override fun run() {
        attachedActivity.finish()
    }

    override fun onLoading() {
        handler.sendEmptyMessage(showProgressMessage)
    }

    override fun onMessage(message: String) {
        DialogHelper.showActivityToast(attachedActivity, "" + message)
    }

    override fun onLoadingEnd() {
        handler.sendEmptyMessage(2)
    }

    override fun onLoggedIn(code: String) {
        EventBus.getDefault().post(ContentHolder("LoginSuccess"))

        // The username is read from the field when login succeeds, not when it started; each
        // commit writes synchronously, first "un" and then "code".
        val sp = attachedActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit()
        sp.putString("un", usernameField!!.text.toString())
        sp.commit()
        sp.putString("code", code)
        sp.commit()

        attachedActivity.finish()
        DialogHelper.showActivityToast(attachedActivity, getString(R.string.tamperr))
    }

    override fun initToolbar() {
        title = getString(R.string.login)
        super.initToolbar()

        toolbar.setNavigationOnClickListener(LoginClickListener(this, 0))

        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(resources.getColor(R.color.titleColor))
        }

        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.arrow_left, attachedActivity, AppSettings.deepText))

        // Created here, so a login click before initToolbar would find no presenter.
        loginPresenter = LoginHelper(this)

        usernameField = rootView.findViewById(R.id.password_et)
        passwordField = rootView.findViewById(R.id.old_password_et)

        val signUpCard = rootView.findViewById(R.id.cv_sign_up) as CardView
        loginCard = rootView.findViewById(R.id.cv_login)
        val forgetPwd = rootView.findViewById(R.id.forget_pwd) as TextView

        // Codes 1, 2 and 3 select register, forgot-password and login in LoginClickListener; the
        // navigation icon uses 0 to finish.
        signUpCard.setOnClickListener(LoginClickListener(this, 1))
        forgetPwd.setOnClickListener(LoginClickListener(this, 2))
        loginCard!!.setOnClickListener(LoginClickListener(this, 3))
    }

    /**
     * Casts the host to BaseActivity, so any other host activity throws ClassCastException;
     * interceptBack makes it send Back presses to this callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as BaseActivity).backPressedCallback = this
        (getActivity() as BaseActivity).interceptBack = true
    }

    /**
     * Clears both settings so the activity stops routing Back presses to a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as BaseActivity).backPressedCallback = null
        (activity as BaseActivity).interceptBack = false
    }

    companion object {
        const val ownerId = 0
    }
}
