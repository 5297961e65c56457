/*
 * Decides whether a software navigation bar is shown and returns its height in pixels. Detection
 * combines the system resource flag config_showNavigationBar, the qemu.hw.mainkeys property read
 * through reflection, and a comparison of the visible window frame with the real display size. The
 * cached variant stores its answer in navigationBarHeight and lets preferences in "libvSettings"
 * force a value. The margin helpers add that cached height to a view's bottom margin, and nothing
 * here resets the cache once it is set.
 */
package app.data

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
object NavigationBarHelper {

// Cached navigation bar height, -1 until it has been computed
@JvmField
var navigationBarHeight = -1

/**
 * Uncached; this returns the platform dimen only when both checks agree that a bar exists, and 0
 * otherwise.
 */
@JvmStatic fun getNavigationBarHeight(activity: AppCompatActivity): Int {
    var navigationBarHeight = 0
    if (hasNavigationBar(activity) && hasNavigationBarByScreen(activity)) {
        val navRes = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = activity.resources.getDimensionPixelSize(navRes)
    }
    return navigationBarHeight
}

/**
 * The order of checks is the cached value, then the forced preference, then detection, then 0. For
 * example, force_navigation true with use_navigation false caches 0 without running detection.
 */
@JvmStatic fun getCachedNavigationBarHeight(activity: AppCompatActivity): Int {
    if (navigationBarHeight != -1) {
        return navigationBarHeight
    }
    var isNavShow = false
    val sp = activity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
    val editor = sp.edit()
    if (sp.getBoolean("force_navigation", false)) {
        isNavShow = sp.getBoolean("use_navigation", false)
        return if (isNavShow) {
            val navRes = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            navigationBarHeight = activity.resources.getDimensionPixelSize(navRes)
            navigationBarHeight
        } else {
            navigationBarHeight = 0
            0
        }
    }
    if (hasNavigationBar(activity) && hasNavigationBarByScreen(activity)) {
        val navRes = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        navigationBarHeight = activity.resources.getDimensionPixelSize(navRes)
        return navigationBarHeight
    }
    navigationBarHeight = 0
    return 0
}

/**
 * A missing config_showNavigationBar resource yields an id of 0 and therefore false.
 */
@JvmStatic fun hasNavigationBar(context: Context): Boolean {
    var hasNavigationBar: Boolean
    //check navigation bar
    val rs = context.resources
    val id = rs.getIdentifier("config_showNavigationBar", "bool", "android")
    if (id > 0) {
        hasNavigationBar = rs.getBoolean(id)
    } else {
        hasNavigationBar = false
    }

    // qemu.hw.mainkeys overrides the resource flag
    try {
        val system = Class.forName("android.os.SystemProperties")
        val method = system.getMethod("get", String::class.java)
        val navBarOverride = method.invoke(system, "qemu.hw.mainkeys") as String
        // "1" means hardware keys, so there is no bar, and "0" forces a bar; any other value, or a
        // reflection failure, keeps the resource answer.
        if ("1" == navBarOverride) {
            hasNavigationBar = false
        } else if ("0" == navBarOverride) {
            hasNavigationBar = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return hasNavigationBar
}

/**
 * The view's parent must be a CoordinatorLayout, otherwise the cast throws ClassCastException; the
 * same rule holds for LinearLayout in the next helper.
 */
@JvmStatic fun applyBottomMarginForCoordinator(activity: AppCompatActivity,view: View, offset: Int){
    val params = view.layoutParams as CoordinatorLayout.LayoutParams
    params.bottomMargin = getCachedNavigationBarHeight(activity) + offset
    view.layoutParams = params
}

@JvmStatic fun applyBottomMarginForLinear(context: AppCompatActivity,view: View, offset: Int){
    val params = view.layoutParams as LinearLayout.LayoutParams
    params.bottomMargin = getCachedNavigationBarHeight(context) + offset
    view.layoutParams = params
}

/**
 * Checks whether the visible frame equals the real height minus the status bar and navigation bar
 * heights. With a real height of 2400, a status bar of 80 and a navigation bar of 130, only a
 * visible height of exactly 2190 returns true. A context that is not an AppCompatActivity returns
 * false.
 */
@JvmStatic fun hasNavigationBarByScreen(context: Context): Boolean {
    val rect = Rect()
    try {
        (context as AppCompatActivity).window.decorView.getWindowVisibleDisplayFrame(rect)
    } catch (e: ClassCastException) {
        e.printStackTrace()
        return false
    }
    val displayHeight = rect.height()
    val realSize = Point(0, 0)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealSize(realSize)
    val statusHeight = context.resources.getDimensionPixelSize(context.resources.getIdentifier("status_bar_height","dimen","android")) // 状态栏高度

    val realHeight = realSize.y - statusHeight // 实际窗口高度
    val navRes = context.resources.getIdentifier("navigation_bar_height","dimen","android")
    val bottomHeight = (if (navRes != 0) context.resources.getDimensionPixelSize(navRes) else 0)
    // The match must be exact, so anything else that shrinks the visible frame, such as an open
    // soft keyboard, makes the result false.
    return displayHeight == realHeight - bottomHeight
}
}
