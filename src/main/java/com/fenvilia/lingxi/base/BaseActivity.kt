/*
 * Base activity that applies the stored language and theme when created, tracks soft-keyboard
 * visibility in a flag shared by every instance, and remembers which activity resumed last. It
 * registers itself on the default EventBus in onCreate and unregisters in onDestroy; while
 * registered, a "themeChange" message flips night mode and recreates the activity. The back key
 * can be routed to a callback by setting interceptBack, and backPressedCallback must then be set
 * as well.
 */
package com.fenvilia.lingxi.base


import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import app.animation.SharedPrefsEditor
import app.animation.SoftKeyBoardWatcher
import app.core.Task
import app.markdown.tools.AppSettings
import app.sync.ContentHolder

import com.gyf.immersionbar.ImmersionBar
import com.fenvilia.lingxi.R

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    lateinit var sharedPreferences: SharedPreferences
    lateinit var sharePreferenceUtils: SharedPrefsEditor
    /**
     * Runs in place of the default back-key handling whenever interceptBack is true; the !! in
     * onKeyDown throws if it is still null then.
     */
    @JvmField var backPressedCallback: Task? = null
    @JvmField var interceptBack = false

    companion object {
        /**
         * Shared by all instances and written by the keyboard watcher that every instance attaches
         * in onCreate, so it reflects whichever activity reported a change last.
         */
        @JvmField
        var keyboardHidden = false
        // The activity resumed last: a fragment whose own activity is covered shows its dialogs there.
        @JvmField
        var resumed: AppCompatActivity? = null
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so it always names the most recently resumed instance until that
        // one is destroyed.
        resumed = this
    }

    @Suppress("DEPRECATION")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: ContentHolder){
        // A null text throws here; any text other than "themeChange" is ignored.
        when (messageEvent.text!!) {
            "themeChange" -> {
                val uiMode = resources.configuration.uiMode
                // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED matches neither
                // branch below, so nothing changes in that case.
                val nightMode = uiMode and Configuration.UI_MODE_NIGHT_MASK
                // 切换到与当前相反的深色模式
                when(nightMode){
                    Configuration.UI_MODE_NIGHT_YES ->{
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        // Recreating rebuilds the activity so the new default night mode takes
                        // effect on it.
                        recreate()
                    }
                    Configuration.UI_MODE_NIGHT_NO ->{
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        recreate()
                    }
                }
            }
        }

    }

    fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        // deepText selects dark status-bar icons; both branches attach the bar to the status_bar
        // view.
        if (AppSettings.deepText) {
            immersionBar.statusBarDarkFont(true)
                .titleBar(R.id.status_bar)
        } else {
            immersionBar.titleBar(R.id.status_bar)
        }
        // Transparency and init are applied in both cases.
        immersionBar.transparentBar().init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 监听软键盘的显示与隐藏
        SoftKeyBoardWatcher.attach(this, object : SoftKeyBoardWatcher.SoftKeyBoardChangeListener {
            override fun onKeyboardShown(keyBoardHeight: Int) {
                keyboardHidden = false
            }

            override fun onKeyboardHidden(keyBoardHeight: Int) {
                keyboardHidden = true
            }
        })

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        // "auto" follows the system locale; it is also the value used before any language has
        // been stored, as in the settings list. A tag containing "_" is split into language and
        // country, e.g. "zh_CN" gives Locale("zh", "CN").
        val languageTag = preferences.getString("language", "auto")
        // 应用新的语言设置
        if (languageTag == "auto") {
            // 遵循系统语言
            configuration.setLocale(Locale.getDefault())
        } else {
            // 设置应用语言
            val locale = if (languageTag!!.contains("_")) {
                // Only the first two parts are used, so "a_b_c" gives Locale("a", "b").
                val localeData = languageTag.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                Locale(
                    localeData[0],
                    localeData[1]
                )
            } else
                Locale(languageTag)
            configuration.setLocale(locale)
        }

        // Pushes the chosen locale into this activity's resources, so later string lookups use it.
        resources.updateConfiguration(configuration, displayMetrics)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharePreferenceUtils = SharedPrefsEditor(this, "libvSettings")
        // A missing "theme" key reads as "", which selects the light theme.
        if (sharedPreferences.getString("theme", "") == "dark") {
            setTheme(R.style.Theme_Custom_Dark)
        } else {
            setTheme(R.style.Theme_Custom_Light)
        }

        // When "isFirst" is false or absent in the "libvSettings" store, deepText is forced to
        // true and written with a synchronous commit; otherwise the stored value is loaded,
        // defaulting to false.
        if (sharePreferenceUtils.preferences.getBoolean("isFirst", false)) {
            AppSettings.deepText = sharePreferenceUtils.preferences.getBoolean("deepText", false)
        } else {
            AppSettings.deepText = true
            sharePreferenceUtils.editor.putBoolean("deepText", AppSettings.deepText)
            sharePreferenceUtils.editor.commit()
        }

        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册事件总线
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
        // Cleared only if it still points here, so a later-resumed activity is not lost.
        if (resumed === this) resumed = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptBack) {
            // For the back key the callback replaces super.onKeyDown, so the default back handling
            // is not started from here.
            backPressedCallback!!.run()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
