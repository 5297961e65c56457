/*
 * Hosts the settings screen and, in initToolbar, adds a nested PrefsFragment child that builds the
 * preference list. The host picks a night or normal layout from AppSettings.deepText, sets up the
 * toolbar and fires a user-info request whose callback ignores the outcome. PrefsFragment inflates
 * preferences from XML and opens three SharedPrefsEditor stores. It then uses LibvUser login state
 * and VipManager.isVip() to fill in summaries, enable switches and restore switch states, before
 * attaching click and change listeners. As in the about screen, the fragment registers itself as
 * the host BaseActivity's back callback while attached; onDestroyView clears EventBus sticky
 * events and unregisters the host.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.animation.PageApi
import app.animation.SharedPrefsEditor
import app.animation.VipManager
import model.RequestCallback
import app.core.Task
import app.data.DialogHelper
import app.markdown.tools.AppSettings
import app.markdown.tools.PermissionActionHandler
import app.page.BaseImmersiveFragment
import app.page.NavClickListener
import app.ui.helpers.ActionDispatcher
import app.ui.helpers.CurrentUserName
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity
import com.fenvilia.lingxi.bean.LibvUser
import org.greenrobot.eventbus.EventBus
import settings.ActionHandler

class SettingsHostFragment : BaseImmersiveFragment(), Task {

    override fun run() {
        // run() is what BaseActivity holds as backPressedCallback after onAttach.
        requireActivity().finish()
    }

    override fun getLayoutId(): Int {
        // deepText picks the night layout here and also drives the toolbar title colour and
        // icon tint below.
        return if (AppSettings.deepText) {
            R.layout.fragment_settings_night
        } else {
            R.layout.fragment_settings
        }
    }

    override fun initToolbar() {
        title = getString(R.string.settings)
        super.initToolbar()
        if (AppSettings.deepText) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        toolbar.navigationIcon = DialogHelper.getTintedDrawable(
            R.drawable.project_return,
            requireActivity(),
            AppSettings.deepText
        )
        // NavClickListener gets this fragment to act on when the toolbar arrow is tapped.
        toolbar.setNavigationOnClickListener(NavClickListener(this))
        // The request uses the current username and the code saved by VipManager.
        // EmptyStringListener ignores both success and failure, so nothing on this screen depends
        // on the reply.
        PageApi().getUserInfo(
            CurrentUserName.getUsername(),
            VipManager().getSavedCode(requireActivity() as AppCompatActivity),
            EmptyStringListener()
        )
        // Added once as a child under the tag "preference": a recreated view shows the child
        // that is already there.
        if (childFragmentManager.findFragmentByTag("preference") == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.settings_container, PrefsFragment(), "preference")
                .commit()
        }
        // Turning on the options menu makes onCreateOptionsMenu run, and that method clears every
        // item.
        setHasOptionsMenu(true)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as BaseActivity).backPressedCallback = this
        (getActivity() as BaseActivity).interceptBack = true
    }

    class PrefsFragment : PreferenceFragmentCompat() {
        /**
         * All four lateinit fields are set at the start of onCreatePreferences; reading them
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var hostActivity: AppCompatActivity

        lateinit var settingsStore: SharedPrefsEditor
        lateinit var textStore: SharedPrefsEditor
        lateinit var userStore: SharedPrefsEditor

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // The XML must be inflated before the findPreference calls. Each !! throws
            // NullPointerException if a key is missing from the resource.
            setPreferencesFromResource(R.xml.settings_preferences, rootKey)
            hostActivity = context as AppCompatActivity
            settingsStore = SharedPrefsEditor(hostActivity, "libvSettings")
            textStore = SharedPrefsEditor(hostActivity, "libvText")
            userStore = SharedPrefsEditor(hostActivity, "libvUser")
            val autoLoad = findPreference<SwitchPreference>("AutoLoad")!!
            val fastRecord = findPreference<SwitchPreference>("fast_record")!!
            val fastRecordDialog = findPreference<SwitchPreference>("fast_record_dialog")!!
            val notificationRecord = findPreference<SwitchPreference>("notification_record")!!
            val customTtfTotal = findPreference<SwitchPreference>("custom_ttf_total")!!
            // Four switches start disabled; fastRecordDialog is not among them. They are enabled
            // again only for a logged-in VIP user.
            fastRecord.isEnabled = false
            autoLoad.isEnabled = false
            notificationRecord.isEnabled = false
            customTtfTotal.isEnabled = false
            // For a user who is not logged in, username stays null and time stays the
            // "havent_active" text, and these become the two summaries.
            var username: String? = null
            var time = getString(R.string.havent_active)
            val user = LibvUser()
            if (user.isLogin) {
                username = LibvUser().objectId
                // The switches are only enabled for VIP users
                if (VipManager.isVip()) {
                    // A time that is non-null, not empty and not the literal "null" is shown
                    // between two strings. For example, "30" gives the vip_card text, ", ", "30",
                    // then the vip_validity text. Any other value shows activate_forever.
                    time = if (user.time != null && !user.time?.contentEquals("")!! && !user.time?.contentEquals(
                            "null"
                        )!!
                    ) {
                        "${getString(R.string.vip_card)}, ${user.time}${getString(R.string.vip_validity)}"
                    } else {
                        getString(R.string.activate_forever)
                    }
                    autoLoad.isEnabled = true
                    fastRecord.isEnabled = true
                    notificationRecord.isEnabled = true
                    customTtfTotal.isEnabled = true
                }
                // Stored states are restored only when the user is logged in. Store keys differ
                // from preference keys: "fast", "record_dialog", "auto_load",
                // "notification_record" and "ttf_total", each defaulting to false.
                fastRecord.isChecked = settingsStore.preferences.getBoolean("fast", false)
                fastRecordDialog.isChecked =
                    settingsStore.preferences.getBoolean("record_dialog", false)
                autoLoad.isChecked = settingsStore.preferences.getBoolean("auto_load", false)
                notificationRecord.isChecked =
                    settingsStore.preferences.getBoolean("notification_record", false)
                customTtfTotal.isChecked = settingsStore.preferences.getBoolean("ttf_total", false)
            }
            // The -1 default shows as the "code" summary "-1" when no length is stored.
            val length = textStore.preferences.getInt("length", -1)
            val id = findPreference<Preference>("l-code")!!
            id.summary = username
            // Each PreferenceClickListener gets an index: 0 for l-code, 1 for activate, 2 for
            // invite and 5 for Yun. Indices 3 and 4 use the other argument order, with user first.
            id.onPreferenceClickListener = PreferenceClickListener(this, user, 0)
            val activate = findPreference<Preference>("activate")!!
            activate.summary = time
            activate.onPreferenceClickListener = PreferenceClickListener(this, user, 1)
            val loadBackupPage = findPreference<Preference>("loadBackupPage")!!
            val loadBackupTodo = findPreference<Preference>("loadBackupTodo")!!
            loadBackupPage.onPreferenceClickListener = PermissionActionHandler.LOAD_PAGE
            loadBackupTodo.onPreferenceClickListener = PermissionActionHandler.IMAGE_RESULT
            val invite = findPreference<Preference>("invite")!!
            invite.onPreferenceClickListener = PreferenceClickListener(this, user, 2)
            val inviteCode = findPreference<Preference>("invitedCode")!!
            // A null result becomes "". A non-empty saved iCode is shown as the summary and handed
            // to ActionHandler; an empty one routes to listener index 3.
            val savedInviteCode = userStore.preferences.getString("iCode", "") ?: ""
            if (!savedInviteCode.contentEquals("")) {
                inviteCode.summary = savedInviteCode
                inviteCode.onPreferenceClickListener =
                    ActionHandler(this, savedInviteCode)
            } else {
                inviteCode.onPreferenceClickListener = PreferenceClickListener(user, this, 3)
            }
            val exit = findPreference<Preference>("exit")!!
            exit.onPreferenceClickListener = PreferenceClickListener(user, this, 4)
            findPreference<Preference>("change")!!.onPreferenceClickListener =
                ActionDispatcher(this)
            findPreference<Preference>("code")!!.summary = "" + length
            findPreference<Preference>("Yun")!!.onPreferenceClickListener =
                PreferenceClickListener(this, user, 5)
            // SettingsChangeListener indices 0–3 map to autoLoad, fastRecordDialog,
            // notificationRecord and customTtfTotal. fastRecord instead uses FastSwitchListener,
            // which also gets the user.
            autoLoad.onPreferenceChangeListener = SettingsChangeListener(autoLoad, this, 0)
            fastRecord.onPreferenceChangeListener =
                FastSwitchListener(this, user, fastRecord)
            fastRecordDialog.onPreferenceChangeListener =
                SettingsChangeListener(fastRecordDialog, this, 1)
            notificationRecord.onPreferenceChangeListener =
                SettingsChangeListener(notificationRecord, this, 2)
            customTtfTotal.onPreferenceChangeListener =
                SettingsChangeListener(customTtfTotal, this, 3)
        }

        override fun onDestroy() {
            super.onDestroy()
            // The check makes unregistering happen only when this child was registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }

    }

    /**
     * Both callbacks are empty, so the user-info request in initToolbar has no visible effect
     * here.
     */
    class EmptyStringListener : RequestCallback {
        override fun onSuccess(vararg url: String) {}
        override fun onFailure(vararg string: String) {}
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items other menu owners added before this screen's menu is
        // built.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every sticky event on the default bus is removed here, not only ones this screen posted.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    companion object { const val defaultValue = 0 }


    override fun onDetach() {
        // Undoes onAttach, so the host stops intercepting back and no longer holds this fragment.
        super.onDetach()
        (activity as BaseActivity).backPressedCallback = null
        (activity as BaseActivity).interceptBack = false
    }
}
