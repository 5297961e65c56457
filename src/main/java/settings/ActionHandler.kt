package settings

import app.event.EventTracker

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.preference.Preference
import androidx.preference.SwitchPreference

import cn.lantatra.libv.view.BackUpActivity

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvilia.lingxi.R

import java.util.ArrayList
import java.util.concurrent.Executor

import app.backup.DatabaseBackup

import app.data.DialogHelper

import app.ui.EditorHost
import app.ui.SettingsHostFragment
import app.ui.AppSettingsFragment

import app.animation.DatabaseBackup as AnimationDatabaseBackup

import org.greenrobot.eventbus.EventBus

import com.permissionx.guolindev.callback.RequestCallback

/**
 * One object serves several callback interfaces. Each secondary constructor fixes type, target and
 * payload, and each callback casts them to that constructor's types. Using a callback that doesn't
 * match the constructor throws ClassCastException.
 */
class ActionHandler private constructor(
    val type: Int,
    val target: Any, val payload: Any,
) : RequestCallback, Preference.OnPreferenceChangeListener,
    TabLayoutMediator.TabConfigurationStrategy, Preference.OnPreferenceClickListener {

    /**
     * permission result of [BackUpActivity]
     */
    constructor(target: BackUpActivity, payload: DatabaseBackup) : this(
        BACKUP_ACTIVITY, target, payload
    )

    /**
     * permission result of [com.fenvilia.lingxi.view.BackUpActivity]
     */
    constructor(target: com.fenvilia.lingxi.view.BackUpActivity, payload: AnimationDatabaseBackup) : this(
        Flock_BACKUP_ACTIVITY, target, payload
    )

    /**
     * tabLayoutMediator
     */
    constructor(target: ArrayList<String>, payload: EditorHost) : this(
        TABLAYOUT_MEDIATOR, target, payload
    )

    /**
     * preferenceChangeListener
     */
    constructor(target: AppSettingsFragment.PreferencesFragment, payload: SwitchPreference) : this(
        PREFERENCE_CHANGE_LISTENER, target, payload
    )

    /**
     * onPreferenceClickListener
     */
    constructor(target: SettingsHostFragment.PrefsFragment, payload: String) : this(
        PREFERENCE_CLICK_LISTENER, target, payload
    )

    /**
     * Preference.OnPreferenceChangeListener
     *
     * @param preference The changed Preference.
     * @param newValue The new value of the Preference.
     * @return True to update the state of the Preference with the new value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = target as AppSettingsFragment.PreferencesFragment
        val switchPreference = payload as SwitchPreference
        // newValue must be a Boolean. Work happens only when it differs from the switch, and the
        // toast and analytics fire only on turning it off.
        if (switchPreference.isChecked != newValue as Boolean) {
            switchPreference.isChecked = newValue
            if (!newValue) {
                DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.SString56))
                EventTracker.post("css", "false", EventBus.getDefault())
            }
        }
        // Returning true lets the preference store newValue whether or not anything changed.
        return true
    }

    /**
     * tabLayoutMediator.configureTab
     *
     * @param tab The Tab which should be configured to represent the title of the item
     * at the given position in the data set.
     * @param position The position of the item in the adapter's data set.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val titles = target as ArrayList<String>
        // The title list needs an entry for every adapter position. The pager stays on the user's
        // page.
        tab.text = titles[position]
    }

    /**
     * Permission request result
     */
    override fun onResult(
        allGranted: Boolean, grantedList: List<String>, deniedList: List<String>,
    ) {
        // Only BACKUP_ACTIVITY is tested here; every other type falls through to the branch that
        // expects the AnimationDatabaseBackup constructor.
        when (type) {
            BACKUP_ACTIVITY -> {
                val activity = target as BackUpActivity
                val backup = payload as DatabaseBackup
                BackUpActivity.handlePermissionResult(
                    activity, backup, allGranted, grantedList, deniedList
                )
            }

            else -> {
                val activity = target as com.fenvilia.lingxi.view.BackUpActivity
                val backup = payload as AnimationDatabaseBackup
                // The backup runs only if every permission was granted, so a partial grant is
                // handled like a denial.
                if (allGranted) {
                    backup.backupDatabase(activity, false)
                    DialogHelper.showToastResource(R.string.SString59)
                } else {
                    DialogHelper.showToastResource(R.string.SString20)
                }
                activity.finish()
            }
        }
    }

    /**
     * onPreferenceClickListener
     *
     * @param preference The Preference that was clicked.
     * @return True if the click was handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SettingsHostFragment.PrefsFragment
        val text = payload as String
        val clipboard = fragment.requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The payload string is copied to the clipboard as plain text.
        val clip = ClipData.newPlainText("Label", "$text")
        clipboard.setPrimaryClip(clip)
        DialogHelper.showActivityToast(fragment.hostActivity, fragment.getString(R.string.SString19))
        return true
    }

    /**
     * The type codes only need to be distinct from one another.
     */
    companion object {
        private const val BACKUP_ACTIVITY = 1
        private const val Flock_BACKUP_ACTIVITY = 3
        private const val PREFERENCE_CHANGE_LISTENER = 2
        private const val PREFERENCE_CLICK_LISTENER = 5
        private const val TABLAYOUT_MEDIATOR = 4
        private const val PROFILE_INSTALLER = 0
    }
}
