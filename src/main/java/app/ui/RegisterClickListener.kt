/*
 * Handles clicks on the register screen of `RegisterFragment`. Both modes read the name and email
 * fields and act only when neither is empty. Mode 0 just asks the fragment's handler to show its
 * dialog. Any other mode also sends a form POST with the entered values. The request is handed,
 * together with a `PageApi` and a `PopCallback`, to a `RegisterThread`, so the reply is handled
 * through that callback and not in this method.
 */
package app.ui

import config.ApiConfig
import android.view.View
import app.animation.PageApi
import app.animation.RegisterThread
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class RegisterClickListener(val fragment: RegisterFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            // Only signals the fragment to show its dialog; nothing is sent.
            0 -> {
                val name = fragment.nameField!!.text.toString()
                if (!name.contentEquals("")) {
                    val email = fragment.emailField!!.text.toString()
                    if (!email.contentEquals("")) {
                        fragment.handler.sendEmptyMessage(fragment.showDialogMessage)
                    }
                }
            }
            else -> {
                val enteredName = fragment.nameField!!.text.toString()
                if (!enteredName.contentEquals("")) {
                    val enteredEmail = fragment.emailField!!.text.toString()
                    if (!enteredEmail.contentEquals("")) {
                        fragment.handler.sendEmptyMessage(fragment.showDialogMessage)
                        val name = fragment.nameField!!.text.toString()
                        val email = fragment.emailField!!.text.toString()
                        // The dialog message is sent before the request is built, so the dialog
                        // shows while the registration runs.
                        val pageApi = PageApi()
                        var callback = PopCallback(fragment)
                        val okHttpClient = OkHttpClient()
                        // The email field's text is sent as "code", and "appVersion" is always
                        // "1".
                        val body: FormBody = FormBody.Builder()
                            .add("username", name)
                            .add("code", email)
                            .add("appVersion", "1")
                            .build()
                        val request: Request = Request.Builder()
                            .url(ApiConfig.url("https://api.service.example:8086/user/register?"))
                            .post(body)
                            .build()
                        val call: Call = okHttpClient.newCall(request)
                        // `run` executes its block at once; the network call happens on the
                        // started `RegisterThread`, not on the click thread.
                        run {
                            RegisterThread(pageApi, call,callback).start()
                        }
                    }
                }
            }
        }
    }
}
