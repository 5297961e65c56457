package settings

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.profileinstaller.ProfileInstallerInitializer

import android.content.Context

import java.util.Random

/**
 * The constructor fixes kind, and run() casts first and second to the matching types.
 */
class InputTask private constructor(
    val kind: Int, val first: Any, val second: Any,
) : Runnable {

    constructor(activity: AppCompatActivity, edittext: EditText) : this(
        ACTIVITY, activity, edittext
    )

    constructor(profile: ProfileInstallerInitializer, context: Context) : this(
        PROFILE, profile, context
    )

    override fun run() {
        when (kind) {
            ACTIVITY -> {
                val activity = first as AppCompatActivity
                val edittext = second as EditText
                val im = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                im.showSoftInput(edittext, 0)
            }

            PROFILE -> {
                val purl = first as ProfileInstallerInitializer
                val pcontext = second as Context
                // On API 28 and above the handler comes from OooO00o; below that a plain Handler
                // is used. Both are built on the main looper.
                val mainHandler =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ProfileInstallerInitializer.OooO0O0_2.OooO00o(
                        Looper.getMainLooper()
                    ) else Handler(
                        Looper.getMainLooper()
                    )
                // run after a delay of 5 to 6 seconds
                mainHandler.postDelayed(
                    ContextRunnable(pcontext, 0),
                    (Random().nextInt(1000.coerceAtLeast(1)) + 5000).toLong()
                )
            }
        }
    }

    companion object {
        private const val ACTIVITY = 1
        private const val PROFILE = 0
    }
}
