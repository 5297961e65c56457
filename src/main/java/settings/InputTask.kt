/*
 * Runnable that asks the input method to show the soft keyboard for an EditText, using the given
 * activity to reach the input method service.
 */
package settings

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import android.content.Context

import java.util.Random

class InputTask private constructor(
    val kind: Int, val first: Any, val second: Any,
) : Runnable {

    constructor(activity: AppCompatActivity, edittext: EditText) : this(
        ACTIVITY, activity, edittext
    )

    override fun run() {
        // Only the public constructor's ACTIVITY kind does anything; any other kind runs without
        // effect.
        when (kind) {
            ACTIVITY -> {
                val activity = first as AppCompatActivity
                val edittext = second as EditText
                val im = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                im.showSoftInput(edittext, 0)
            }
        }
    }

    companion object {
        private const val ACTIVITY = 1
        private const val PROFILE = 0
    }
}
