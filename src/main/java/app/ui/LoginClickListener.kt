/*
 * Handles the clicks of the login screen with one listener class, choosing the behaviour by the
 * action code that LoginFragment passes in. Code 0 finishes the activity, and 1 adds a
 * RegisterFragment with animations and a back-stack entry. Code 2 opens the forgot-password web
 * page with ACTION_VIEW, and any other code (the fragment uses 3) checks both fields and calls
 * loginPresenter.login. Fields are read from the fragment at click time, so its initToolbar must
 * have run first.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.DialogHelper
import com.fenvilia.lingxi.R

class LoginClickListener(val fragment: LoginFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // fragment has a non-null type, so this block runs on every click.
        fragment?.let { f ->
            when (action) {
                0 -> {
                    f.attachedActivity.finish()
                }
                1 -> {
                    val activity = f.attachedActivity
                    val fm = activity.getSupportFragmentManager()
                    val transaction = fm.beginTransaction()
                    transaction.setCustomAnimations(
                        R.anim.activity_open_enter,
                        R.anim.activity_open_exit,
                        R.anim.activity_close_enter,
                        R.anim.activity_close_exit
                    )
                    // add keeps the login fragment underneath, and addToBackStack lets Back pop
                    // the register screen to return here.
                    transaction.add(R.id.fab, RegisterFragment())
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
                2 -> {
                    val uri = Uri.parse("https://notes-app.example/web/forgetPwd.html")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    f.startActivity(intent)
                }
                else -> {
                    val usernameText = f.usernameField!!.getText().toString()
                    // Only exactly empty text is rejected; whitespace-only values pass this check.
                    if (!usernameText.contentEquals("") && !f.passwordField!!.getText().toString().contentEquals("")) {
                        // Exceptions from login are only printed and no message is shown.
                        try {
                            f.loginPresenter!!.login(
                                f.attachedActivity,
                                f.usernameField!!.getText().toString(),
                                f.passwordField!!.getText().toString()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        DialogHelper.showActivityToast(f.attachedActivity, f.getResources().getString(R.string.input_not_null))
                    }
                }
            }
        }
    }
}
