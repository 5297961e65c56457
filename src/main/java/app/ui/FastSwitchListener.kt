/*
 * Decides whether a settings switch may take a new value. A logged-in user whose vip value equals
 * their objectId gets the switch set and the value saved under "fast". A logged-out user gets two
 * toasts and the switch forced off. Any other case may open a donate dialog. The three untyped
 * fields are filled by one of two constructors and read back only through casts to the first
 * constructor's types.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.animation.DonateDialog
import app.animation.VipManager
import app.data.DialogHelper
import app.markdown.list.HighlightAdapter
import app.markdown.tools.AppSettings
import app.ui.SettingsHostFragment.PrefsFragment
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.LibvUser
import com.fenvilia.lingxi.view.TextSearchActivity

class FastSwitchListener : HighlightAdapter.OnItemClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Declared as Any so either constructor can fill them; onPreferenceChange casts them to
     * PrefsFragment, LibvUser and SwitchPreference.
     */
    @JvmField val fragment: Any
    @JvmField val user: Any
    @JvmField val fastPref: Any

    constructor(owner: PrefsFragment, libvUser: LibvUser, input: SwitchPreference) {
        fragment = owner
        user = libvUser
        fastPref = input
    }

    constructor(startOffsets: List<Int>, endOffsets: List<Int>, activity: TextSearchActivity) {
        fragment = startOffsets
        user = endOffsets
        fastPref = activity
    }

    /**
     * The dialog is built before any branch runs, so requireContext and requireView must succeed
     * (fragment attached, view created) even when the dialog is never shown.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val dialog = DonateDialog(
            (fragment as PrefsFragment).requireContext() as AppCompatActivity,
            (fragment as PrefsFragment).requireView(),
            AppSettings.deepText
        )
        // All four conditions must hold, and newValue is cast to Boolean only once the first three
        // pass. The last condition skips the write when the value is unchanged, e.g. true arriving
        // for an already checked switch falls to the else branch.
        return if ((user as LibvUser).isLogin &&
            (user as LibvUser).vip != null && (user as LibvUser).vip!!
                .contentEquals((user as LibvUser).objectId) &&
            (fastPref as SwitchPreference).isChecked != newValue as Boolean
        ) {
            (fastPref as SwitchPreference).isChecked = newValue
            val sharedPref: SharedPreferences =
                (fragment as PrefsFragment).requireActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean("fast", newValue)
                // commit writes synchronously, so the value is stored before true is returned.
                commit()
                true
            }
        } else if (!(user as LibvUser).isLogin) {
            DialogHelper.showActivityToast(
                (fragment as PrefsFragment).activity, (fragment as PrefsFragment).getString(
                    R.string.login_first
                )
            )
            (fastPref as SwitchPreference).isChecked = false
            DialogHelper.showActivityToast(
                (fragment as PrefsFragment).activity,
                (fragment as PrefsFragment).getString(R.string.need_to_vip)
            )
            true
        } else {
            if (VipManager.isVip()) {
                dialog.show()
            }
            true
        }
    }
}
