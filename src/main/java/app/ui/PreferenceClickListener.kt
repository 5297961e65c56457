/*
 * Handles clicks on settings preferences, with the integer fixed at construction choosing which
 * action runs. Each branch uses the owning settings fragment for its activity, strings and stores,
 * and uses libvUser for identity data. The actions are: copy the user's objectId, show a
 * DonateDialog, ask for an invite code, post the username and stored code to a server, log out and
 * reset stored flags, or add a CoverChooseFragment for VIP users. The click is always reported as
 * handled.
 */
package app.ui

import config.ApiConfig
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import app.animation.DonateDialog
import app.animation.MessageRequestThread
import app.animation.VipManager
import app.markdown.tools.AppSettings
import app.data.ActivityDismissListener
import app.data.DialogHelper
import app.data.SaveListener
import app.data.SimpleDialogListener
import app.sync.ContentHolder
import app.ui.SettingsHostFragment.PrefsFragment as SettingsFragment
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.LibvUser
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Action values 0 to 4 select their own branch, and any other value falls to the last branch.
 */
internal class PreferenceClickListener(private val libvUser: LibvUser, private val owner: SettingsFragment, private val action: Int) : Preference.OnPreferenceClickListener {
    /**
     * Takes the fragment first and forwards to the primary constructor, so callers may pass the
     * two arguments in either order.
     */
    constructor(owner: SettingsFragment, libvUser: LibvUser, action: Int) : this(libvUser, owner, action)

    override
    fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> {
                val clipboard = owner.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The "" + prefix turns objectId into a string, so a null objectId is copied as
                // the text "null".
                val clip = ClipData.newPlainText("Label", "" + libvUser.objectId)
                clipboard.primaryClip = clip
                DialogHelper.showActivityToast(owner.hostActivity, owner.getString(R.string.save_clip_board))
            }
            1 -> run {
                val activity = owner.requireContext() as AppCompatActivity
                val donateDialog: DonateDialog
                donateDialog = DonateDialog(activity, owner.requireView(), AppSettings.deepText)
                val isVip = VipManager.isVip()
                // Non-VIP users always see the dialog, while VIP users see it only when time is
                // non-empty, so a VIP with an empty or null time sees nothing.
                if (!isVip) {
                    donateDialog.show()
                } else if (!TextUtils.isEmpty(libvUser.time)) {
                    donateDialog.show()
                }
            }
            2 -> {
                val activity = owner.requireContext() as AppCompatActivity
                val title = owner.getString(R.string.input_code)
                val message = owner.getString(R.string.share_tips)
                val inviteSender = InviteSender(libvUser, owner)
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                val factory = activity.layoutInflater
                val dialogView = factory.inflate(R.layout.invite_dialog, null)
                val inputField = dialogView.findViewById<EditText>(R.id.input_dialog_input)
                builder.setView(dialogView)
                builder.setNegativeButton(R.string.cancel, SimpleDialogListener.DISMISS)
                // The typed text reaches inviteSender through SaveListener only when Save is
                // pressed, and Cancel just dismisses.
                builder.setPositiveButton(R.string.save, SaveListener(inviteSender, inputField))
                builder.setOnDismissListener(ActivityDismissListener(activity, 0))
                builder.show()
            }
            3 -> run {
                val vipManager: VipManager
                vipManager = VipManager()
                val sharedUser = owner.hostActivity.getSharedPreferences("libvUser", Context.MODE_PRIVATE)
                // A missing or null stored code becomes an empty string, so the form is still
                // posted with an empty code field.
                val code = sharedUser.getString("code", "") ?: ""
                val username = libvUser.username
                val inviteCodeSaver = InviteCodeSaver(owner)
                // A new client is built on each click, with a 10 second connect timeout and a 20
                // second read timeout.
                val okHttpClient = OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build()
                val requestBody = FormBody.Builder()
                        .add("username", username)
                        .add("code", code)
                        .build()
                val request = Request.Builder().url(ApiConfig.url("https://api.service.example:8086/active/invitedCode?")).post(requestBody).build()
                val call = okHttpClient.newCall(request)
                // The call is not executed here; it is handed, with vipManager and
                // inviteCodeSaver, to MessageRequestThread, which is started.
                MessageRequestThread(vipManager, call, inviteCodeSaver).start()
            }
            4 -> {
                /**
                 * 退出登录，登录情况作废
                 */
                libvUser.logOut()
                // commit writes synchronously, so these flags are stored before the quit event is
                // posted and the activity finishes; a null settingsStore throws here.
                owner.settingsStore!!.editor.putBoolean("fast", false).commit();
                owner.settingsStore!!.editor.putBoolean("record_dialog", false).commit();
                owner.settingsStore!!.editor.putBoolean("auto_load", false).commit();

                //清空邀请码
                owner.userStore!!.editor.putString("iCode", "").commit();


                // Subscribers on the default EventBus receive the quit notice before this activity
                // finishes.
                EventBus.getDefault().post(ContentHolder("QuitSuccess"))
                owner.requireActivity().finish()
            }
            else -> {
                val activity = owner.requireActivity() as AppCompatActivity
                val donateDialog: DonateDialog
                donateDialog = DonateDialog(activity, owner.requireView(), AppSettings.deepText)
                // Users who are not logged in get a login toast, logged-in non-VIP users get the
                // dialog, and VIP users get the fragment.
                if (!libvUser.isLogin) DialogHelper.showActivityToast(owner.hostActivity, owner.getString(R.string.login))
                else {
                    if (!VipManager.isVip()) donateDialog.show()
                    else {
                        //会员：带动画添加页面并加入返回栈
                        val vipFragment = CoverChooseFragment()
                        val supportFragmentManager = owner.requireActivity().supportFragmentManager
                        val transaction = supportFragmentManager.beginTransaction()
                        // The four animations cover enter, exit, pop enter and pop exit, in that
                        // order.
                        transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit)
                        transaction.add(R.id.fragment_containerx, vipFragment)
                        // Putting the transaction on the back stack lets Back remove the added
                        // fragment.
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
            }
        }
        // Returning true marks the click as consumed.
        return true
    }
}
