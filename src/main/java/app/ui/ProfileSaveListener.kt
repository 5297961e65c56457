/*
 * Handles a click on the account screen by sending one of three form posts, chosen by action: 1
 * updates the email, 0 updates the username, and any other value submits a code change. Each
 * branch first posts SHOW_PROGRESS_WHAT to the owner's handler. It then builds a form from the
 * owner's edit fields and the user's stored values, and starts a thread that runs the OkHttp call
 * with a callback holding the owner. A blank edit field falls back to the user's current email or
 * username, while a blank code field stops the request with a toast.
 */
package app.ui

import config.ApiConfig
import android.view.View
import app.animation.LoginThread
import app.animation.PageApi
import app.animation.UsernameAvailabilityThread
import app.animation.UsernameCheckThread
import app.animation.VipManager
import app.data.DialogHelper
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.LibvUser
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.jvm.internal.Ref

class ProfileSaveListener (owner: AccountActivity, private val libvUser: LibvUser, private val action: Int) : View.OnClickListener {
    private val owner: AccountActivity

    init {
        this.owner = owner
    }

    override fun onClick(view: View) {
        if (action == 1) {
            owner.handler!!.sendEmptyMessage(owner.SHOW_PROGRESS_WHAT)
            // The same holder is passed to UpdateEmailCallback below, so the callback receives the
            // value left after the blank-field fallback.
            val emailRef = Ref.ObjectRef<String>()
            emailRef.element = owner.emailEdit!!.text
                .toString()
            // An empty field means keep the current email, e.g. blank input posts libvUser.email
            // unchanged.
            if (owner.emailEdit!!.text.toString().contentEquals("")) {
                emailRef.element = libvUser.email
            }
            val emailPageApi = PageApi()
            val savedCode = VipManager().getSavedCode(owner.activity)
            val emailCallback = UpdateEmailCallback(libvUser, emailRef, owner)
            val client = OkHttpClient()
            // The user is identified by the stored username and the code saved by VipManager, not
            // by any edited value.
            val body = FormBody.Builder().add("username", libvUser.username).add("code", savedCode)
                .add("email", emailRef.element).build()
            val call: Call = client.newCall(
                Request.Builder()
                    .url(ApiConfig.url("https://api.account-service.example:8086/user/updateEmail?")).post(body).build()
            )
            UsernameCheckThread(emailPageApi, call, emailCallback).start()
        } else if (action == 0) {
            owner.handler!!.sendEmptyMessage(owner.SHOW_PROGRESS_WHAT)
            // The same holder is shared with UpdateUsernameCallback, as in the email branch.
            val usernameRef = Ref.ObjectRef<String>()
            usernameRef.element = owner.usernameEdit!!.text
                .toString()
            if (owner.usernameEdit!!.text.toString().contentEquals("")) {
                usernameRef.element = libvUser.username
            }
            val pageApi = PageApi()
            val savedCode = VipManager().getSavedCode(owner.activity)
            val usernameCallback = UpdateUsernameCallback(libvUser, usernameRef, owner)
            val client = OkHttpClient()
            // username carries the current name and name the requested one, so a blank field sends
            // the same value in both.
            val body = FormBody.Builder().add("username", libvUser.username).add("code", savedCode)
                .add("name", usernameRef.element).build()
            val call: Call = client.newCall(
                Request.Builder()
                    .url(ApiConfig.url("https://api.account-service.example:8086/user/updateUser?")).post(body).build()
            )
            UsernameAvailabilityThread(pageApi, call, usernameCallback).start()
        } else {
            owner.handler!!.sendEmptyMessage(owner.SHOW_PROGRESS_WHAT)
            // Either blank field aborts with the null_code toast and message 3 to the handler, and
            // no request is made.
            if (owner.codeEdit!!.text.toString().contentEquals("")) {
                DialogHelper.showActivityToast(
                    owner.activity,
                    owner.resources.getString(R.string.null_code)
                )
                owner.handler!!.sendEmptyMessage(3)
            } else if (owner.serverEdit!!.text.toString().contentEquals("")) {
                DialogHelper.showActivityToast(
                    owner.activity,
                    owner.resources.getString(R.string.null_code)
                )
                owner.handler!!.sendEmptyMessage(3)
            } else {
                val requestPageApi = PageApi()
                val syncCallback = SyncCallback(owner)
                val client = OkHttpClient()
                // Here code and newCode come straight from the edit fields, unlike the other
                // branches, which send the code saved by VipManager.
                val body = FormBody.Builder().add("username", libvUser.username)
                    .add("code", owner.codeEdit!!.text
                        .toString())
                    .add("newCode", owner.serverEdit!!.text
                        .toString())
                    .add("appVersion", "1").build()
                val call: Call = client.newCall(
                    Request.Builder()
                        .url(ApiConfig.url("https://api.account-service.example:8086/user/newCode?")).post(body).build()
                )
                LoginThread(requestPageApi, call, syncCallback).start()
            }
        }
    }
}
