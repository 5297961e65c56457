/*
 * Copies a switch preference's changes into the "libvSettings" shared preferences, with the
 * integer action choosing the key: 0 writes auto_load, 1 writes record_dialog, 2 writes
 * notification_record, and any other value writes ttf_total. Each branch updates the switch and
 * stores the value only when the new value differs from the switch's current state, and commits it
 * synchronously.
 */
package app.ui

import android.content.Context
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.ui.SettingsHostFragment.PrefsFragment as SettingsFragment

/**
 * The preference field is the switch that gets updated; the callback's own preference parameter
 * shadows it, hence this.preference below.
 */
internal class SettingsChangeListener(private val preference: SwitchPreference, private val fragment:  SettingsFragment, private val action: Int) : Preference.OnPreferenceChangeListener {
    override
    fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (action) {
            0 -> {
                // newValue must be a Boolean, and null or any other type throws here; if the value
                // equals the current state, nothing is written.
                if (this.preference.isChecked != newValue as Boolean) {
                    this.preference.setChecked((newValue as Boolean?)!!)
                    val editor = fragment.requireActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("auto_load", (newValue)).commit()
                }
            }
            1 -> {
                if (this.preference.isChecked != newValue as Boolean) {
                    this.preference.setChecked((newValue as Boolean?)!!)
                    val editor = fragment.requireActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("record_dialog", (newValue)).commit()
                }
            }
            2 -> {
                if (this.preference.isChecked != newValue as Boolean) {
                    this.preference.setChecked((newValue as Boolean?)!!)
                    val editor = fragment.requireActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("notification_record", (newValue)).commit()
                }
            }
            else -> {
                if (this.preference.isChecked != newValue as Boolean) {
                    this.preference.setChecked((newValue as Boolean?)!!)
                    val editor = fragment.requireActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                    editor.putBoolean("ttf_total", (newValue)).commit()
                }
            }
        }
        // Returning true lets the framework accept the change as well.
        return true
    }
}
