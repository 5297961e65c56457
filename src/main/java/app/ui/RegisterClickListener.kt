package app.ui

import config.ApiConfig
import android.view.View
import app.animation.PageApi
import app.animation.RegisterThread
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Both modes act only when the name and email fields are non-empty. Mode 0 only shows the dialog;
 * any other value also sends the registration.
 */
class RegisterClickListener(val fragment: RegisterFragment, private val jump: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (jump) {
            0 -> {
                val names_ = fragment.nameField!!.text.toString()
                if (!names_.contentEquals("")) {
                    val passwords_ = fragment.emailField!!.text.toString()
                    if (!passwords_.contentEquals("")) {
                        fragment.handler.sendEmptyMessage(fragment.showDialogMessage)
                    }
                }
            }
            else -> {
                val names = fragment.nameField!!.text.toString()
                if (!names.contentEquals("")) {
                    val passwords = fragment.emailField!!.text.toString()
                    if (!passwords.contentEquals("")) {
                        fragment.handler.sendEmptyMessage(fragment.showDialogMessage)
                        val name = fragment.nameField!!.text.toString()
                        val pwd = fragment.emailField!!.text.toString()
                        val cllient = PageApi()
                        var callback = PopCallback(fragment)
                        val okHttpClient = OkHttpClient()
                        // The form sends the email field's text as "code", plus a fixed appVersion
                        // of "1".
                        val body: FormBody = FormBody.Builder()
                            .add("username", name)
                            .add("code", pwd)
                            .add("appVersion", "1")
                            .build()
                        val request: Request = Request.Builder()
                            .url(ApiConfig.url("https://api.service.example:8086/user/register?"))
                            .post(body)
                            .build()
                        val call: Call = okHttpClient.newCall(request)
                        run {
                            // The call runs on RegisterThread, not the click thread; PopCallback
                            // receives the result.
                            RegisterThread(cllient, call,callback).start()
                        }
                    }
                }
            }
        }
    }
}
