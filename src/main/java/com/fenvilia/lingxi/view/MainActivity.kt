/*
 * The main editing screen: a ViewPager2 that holds an editor page and, outside write mode, a
 * Markdown preview page, with a left drawer holding a BookEditFragment and a toolbar that slides
 * in and out. onCreate reads the "libvSettings" preferences, seeds the database on first runs,
 * decides the current page and book, restores the static AppSettings state from a saved bundle,
 * and then builds the pages. The EventBus handlers react to MessageBundle titles by updating
 * labels, starting the image picker or the create-document flow, or animating the toolbar.
 * onActivityResult finishes those flows by copying the picked image to imagePath or writing
 * exportText to the chosen document. Shared state lives in AppSettings; onSaveInstanceState copies
 * it into the bundle and finish resets it.
 */
package com.fenvilia.lingxi.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity
import com.fenvilia.lingxi.bean.MarkDate

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date

import app.util.RecordWriter

import app.ui.helpers.ActionDispatcher

import app.sync.LegacyBase
import app.sync.MessageBundle
import app.sync.SyncEntry

import app.markdown.tools.AppSettings
import app.listener.ModeChangeListener

import app.animation.FileUtils
import common.ShadowDrawable
import app.animation.SharedPrefsEditor

import app.core.DataStore
import app.core.DataStoreImpl
import model.SqliteDataModel
import app.core.Tracker

import app.data.DialogHelper
import app.data.NavigationBarHelper

import app.ui.AppState
import app.ui.BookEditFragment
import editor.DrawerStateListener
import app.ui.EditorHost
import app.ui.MainClickListener
import app.ui.MarkDateListener
import app.ui.MarkdownFragment
import app.ui.PageScrollListener
import app.ui.PrivacyConsentCallback
import dialog.PermissionRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), ModeChangeListener {

    companion object {
        /**
         * Doubles as the "nothing chosen yet" value for AppSettings.currentId and the start value
         * of wordCount; DEFAULT_INT == 1 evaluates to false and serves as the default for
         * preFirst.
         */
        const val DEFAULT_INT = 0

        /**
         * Address of the agreement page shown in the bottom sheet while "isAgree" is unset.
         */
        private const val REGISTER_URL = "https://www.notes-app.example/user-agreement.html"
    }

    /**
     * Stored under "isUpdate" in the first-run block of onCreate.
     */
    val APK_VERSION_CODE = 172

    /**
     * Points to the process-wide AppState.instance, which onCreate creates when missing and
     * re-points at this activity.
     */
    @JvmField var appState: AppState? = null
    @JvmField var swipeLocked = false

    /**
     * Opened in onCreate before anything is written; receives the quick-insert rows and the intro
     * mark.
     */
    internal var database: DataStore = DataStoreImpl()
    /**
     * A SqliteDataModel built with TrackerCallback; init(this) must run before clearTable,
     * insertBook or insertChapter.
     */
    internal var dataModel: Tracker? = null

    /**
     * Wraps the "libvSettings" file: currentPage, first-run flags, deepText and the current book
     * and chapter.
     */
    internal lateinit var settings: SharedPrefsEditor
    /**
     * Wraps "libvText"; this class only writes WhiteEdit = false to it, in the first-run block.
     */
    internal lateinit var textSettings: SharedPrefsEditor
    /**
     * The order of this list is the pager's page order; onCreate fills it from readMode and
     * preFirst.
     */
    internal lateinit var pageFragments: ArrayList<Fragment>

    @JvmField var viewPager: ViewPager2? = null
    internal lateinit var toolbar: Toolbar
    private lateinit var mainImage: ImageView
    internal lateinit var drawerLayout: DrawerLayout

    /**
     * Path of the file created when "AddPic" arrives; onActivityResult copies the picked image
     * there. It is saved in the bundle so a recreate during picking still has the target.
     */
    private var imagePath: String? = null
    /**
     * Text of the last export request, written out when the CREATE_FILE result comes back.
     */
    private var exportText: String? = null
    private lateinit var drawerContainer: FrameLayout

    /**
     * Starts false and is then read from the "preFirst" preference; true puts the preview page
     * first.
     */
    @JvmField var preFirst = Companion.DEFAULT_INT == 1
    /**
     * The two request codes tell apart the picker and create-document results in onActivityResult.
     */
    private val PICK_IMAGE_REQUEST = 49
    private val CREATE_FILE = 44
    @JvmField var bookText: TextView? = null
    @JvmField var charaText: TextView? = null
    private var bookEditFragment: BookEditFragment? = null
    /**
     * Last value from a "changeWordCount" message; a body that does not parse leaves the old
     * value.
     */
    @JvmField var wordCount: Int = Companion.DEFAULT_INT
    @JvmField var editorFragment: EditorHost? = null
    @JvmField var previewFragment: MarkdownFragment? = null
    @JvmField var shownPage = -1
    // Current toolbar state, tracked by colour resource id
    private var toolbarState = R.color.toolbar_shown

    /**
     * Writes one row into table "bar".
     */
    fun insertRecord(dataStore: DataStore, title: String, tag: String, content: String, time: String) {
        // Columns are title, tag, content and time; the seed rows in onCreate pass descending
        // strings from "15" to "2" as time.
        val values = ContentValues()

        values.put("title", title)
        values.put("tag", tag)
        values.put("content", content)
        values.put("time", time)

        // The caller's dataStore must already be open; onCreate passes database after
        // database.open(this).
        dataStore.insert("bar", values)
    }


    /**
     * Dispatches on message.title; a title that matches no branch does nothing. The MAIN thread
     * mode matters because branches touch views and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(message: MessageBundle) {
        if (message.title.contentEquals("changeWordCount")) {
            try {
                // A body such as "12a" throws NumberFormatException, which is swallowed, so
                // wordCount keeps its previous value.
                wordCount = Integer.parseInt(message.body)
            } catch (e: Exception) {

            }

        } else if (message.title.contentEquals("book_change")) {
            // The labels are the edit sheet's (ActionDispatcher sets them when it opens); an
            // instance that has not shown the sheet has none to update.
            bookText?.setText(getString(R.string.lab_book) + AppSettings.currentTag)
        } else if (message.title.contentEquals("chara_change")) {
            charaText?.setText(getString(R.string.lab_chapter) + AppSettings.chapter)
        } else if (message.title.contentEquals("AddPic")) {
            val intent = Intent("android.intent.action.PICK", null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

            // Hyphens in the time part keep colons out of the file name, and removing the space
            // joins date and time into one token.
            var timeStamp = SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date())
            timeStamp = timeStamp.replace(" ", "")

            // The file is created before the picker starts, so its path is ready when the result
            // arrives.
            imagePath = FileUtils.createPictureFile(this, "MiaD" + timeStamp, "jpg").getAbsolutePath()
            startActivityForResult(intent, PICK_IMAGE_REQUEST)
        } else if (message.title.contentEquals("newMDFile")) {
            // The three export branches differ only in the suggested name: key "notes" gives
            // "notes.md" here and "notes.txt" below, while "newFile" with content "notes" and key
            // "csv" gives "notes.csv".
            exportText = message.body
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // The MIME type is a wildcard, so the extension comes only from EXTRA_TITLE.
            intent.setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, message.key+".md")
            startActivityForResult(intent, CREATE_FILE)
        } else if (message.title.contentEquals("newTxtFile")) {
            exportText = message.body
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, message.key+".txt")
            startActivityForResult(intent, CREATE_FILE)
        } else if (message.title.contentEquals("newFile")) {
            exportText = message.body
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, message.content+"."+message.key)
            startActivityForResult(intent, CREATE_FILE)
        } else if (message.title.contentEquals("fileAuto")) {
            // As in OtherActivity: the storage permission, then the body goes back as "Save_permission_ok".
            PermissionRequest(this, hashSetOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), false, HashSet())
                .request { granted, _, _ ->
                    if (granted) EventBus.getDefault().post(MessageBundle("Save_permission_ok", message.body))
                    else DialogHelper.showToastResource(R.string.storage_permission_required_warn)
                }
        } else if (message.title.contentEquals("ToolbarHide")) {
            // The toolbarState check makes a repeated ToolbarHide a no-op while the toolbar is
            // already up, and the next ToolbarShow is likewise a no-op while it is already down.
            // toolbarState only ever holds one of these two values.
            if (toolbarState != R.color.toolbar_hidden) {
                // Moves the toolbar up by its height plus 10 plus the status bar height; with
                // height 150 and a 60 px status bar it ends at -220, fully off screen.
                toolbar.animate().translationY(-((toolbar.height + 10).toFloat() + DialogHelper.getStatusBarHeight(this)))
                    .setInterpolator(AccelerateDecelerateInterpolator())
                toolbar.animate().setListener(ToolbarHideListener())
                toolbarState = R.color.toolbar_hidden
            }
        } else if (message.title.contentEquals("ToolbarShow")) {
            if (toolbarState != R.color.toolbar_shown) {
                // toolbarState is flipped before the animation starts, so a second ToolbarShow
                // arriving mid-animation is ignored.
                toolbarState = R.color.toolbar_shown
                toolbar.animate().translationY(0f).setInterpolator(AccelerateDecelerateInterpolator())
                toolbar.animate().setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The keyboard is hidden only once the show animation has run to its
                            // end.
                            DialogHelper.hideKeyboard(this@MainActivity)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    }
                )
            }
        }
    }

    /**
     * Every LegacyBase event, whatever its content, stores AppSettings.currentId as "currentPage",
     * reloads the editor and closes the left drawer; editorFragment must already be set by
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(message: LegacyBase) {
        settings.editor.putInt("currentPage", AppSettings.currentId)
        // commit writes synchronously, so the stored page matches currentId before the editor
        // reloads.
        settings.editor.commit()
        editorFragment!!.loadContent()
        drawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * AppSettings fields are static and live as long as the process does. They are reset here so
     * the next launch starts clean. currentId = 0 equals DEFAULT_INT, which makes onCreate
     * reload currentPage from prefs.
     */
    override fun finish() {
        try {
            // If onCreate stopped before the pager was built, the lateinit access throws and the
            // catch skips straight to the reset below.
            pageFragments!!.clear()
            viewPager!!.adapter = null
        } catch (e: Exception) {

        }

        AppSettings.editing = false
        AppSettings.fromFile = true
        AppSettings.currentTitle = null
        AppSettings.currentContent = null
        AppSettings.currentId = 0
        AppSettings.noteListPosition = 0
        AppSettings.onlineId = null
        AppSettings.isOnline = 0
        AppSettings.scrollPosition = 0
        AppSettings.rank = 0
        // 1 is the value under which onCreate builds the two-page layout.
        AppSettings.readMode = 1
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked image is copied into the file at imagePath, and then "AddPicOk" is posted with
        // that path.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            val uri = data?.getData()
            if (uri != null) {
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    inputStream = getContentResolver().openInputStream(uri)
                    try {
                        fos = FileOutputStream(File(imagePath))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                    FileUtils.copyStream(inputStream, fos)
                    // Posted only when the open and the copy finished without an IOException.
                    EventBus.getDefault().post(MessageBundle("AddPicOk", imagePath!!))
                } catch (e: IOException) {
                    // An IOException ends the flow silently; the finally block still runs and
                    // closes both streams.
                    return
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {

                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {

                    }
                }
            }
        } else if (requestCode == CREATE_FILE && resultCode == Activity.RESULT_OK) {
            // The document chosen for an export receives exportText as UTF-8 bytes.
            val uri = data?.getData()
            if (uri != null) {
                var outputStream: OutputStream? = null
                try {
                    outputStream = getContentResolver().openOutputStream(uri)
                    outputStream!!.write(exportText!!.toByteArray(StandardCharsets.UTF_8))
                } catch (e: IOException) {
                    return
                } finally {
                    try {
                        outputStream?.close()
                    } catch (e: IOException) {

                    }
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments in list order; the item count follows the list size, so
     * clearing the list in finish leaves zero pages.
     */
    inner class ListFragmentAdapter(activity: AppCompatActivity, var pageFragments: ArrayList<Fragment>) :
        FragmentStateAdapter(activity.getSupportFragmentManager(), activity.getLifecycle()) {

        override fun getItemCount(): Int {
            return pageFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return pageFragments.get(position)
        }
    }

    /**
     * Listener of the toolbar's hide animation. Setting it replaces the ToolbarShow listener, so
     * the keyboard is hidden only after a show animation, not after a hide.
     */
    class ToolbarHideListener : AnimatorListenerAdapter()

    /**
     * Receives the results of dataModel's seeding calls (clear "bar", default book and chapter),
     * which the activity does not need to read back.
     */
    class TrackerCallback : MarkDateListener {
        override fun onSpecialQueryResult(items: List<MarkDate>, position: Int) {}
        override fun onQueryResult(items: List<MarkDate>, position: Int) {}
        override fun onWriteResult(exists: Boolean, content: String, tag: String, position: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.setSharedElementsUseOverlay(false)

        super.onCreate(savedInstanceState)

        // Both preference wrappers are created before the first read below.
        settings = SharedPrefsEditor(this, "libvSettings")

        textSettings = SharedPrefsEditor(this, "libvText")

        // The model is built and initialised before the seeding steps call it.
        dataModel = SqliteDataModel(TrackerCallback())
        dataModel!!.init(this)

        database.open(this)

        // "deepText" picks the dark or light layout. It is also cached in AppSettings.deepText, which
        // later decides the icon, menu and agreement sheet styling.
        AppSettings.deepText = settings.preferences.getBoolean("deepText", false)

        if (settings.preferences.getBoolean("deepText", false)) {

            setContentView(R.layout.activity_main_dark)
        } else {
            setContentView(R.layout.activity_main)
        }
        // Seeding runs whenever the stored value differs from 236, including the -1 default on a
        // fresh install; clearing "bar" first keeps a rerun from duplicating rows.
        val initQuick = settings.preferences.getInt("InitQuick", -1)
        // Seed the quick-insert entries once
        if (initQuick != 236) {
            dataModel!!.clearTable("bar")
            // Each call gives title, tag, content and time; for example, the "H" row inserts "# "
            // as its content.
            insertRecord(database, "4", "->|", "    ", "15")
            insertRecord(database, "2", "H", "# ", "14")
            insertRecord(database, "2", "B", "****", "13")
            insertRecord(database, "1", "I", "**", "12")
            insertRecord(database, "2", ">", "> ", "11")
            insertRecord(database, "4", "\uD83C\uDF91", "![]()", "10")
            insertRecord(database, "3", "1.", "1. ", "9")
            insertRecord(database, "2", "*.", "* ", "8")
            insertRecord(database, "1", "\uD83C\uDF10", "[]()", "7")
            insertRecord(database, "3", "</>", "```\n\n```", "6")
            insertRecord(database, "6", "-[ ]", "- [ ] ", "5")
            insertRecord(database, "1", "``", "``", "4")
            insertRecord(database, "2", "~~", "~~~~", "3")
            insertRecord(database, "1", "\$", "\$\$", "2")
            insertRecord(database, "1", "+","??", "2")

            settings.editor.putInt("InitQuick", 236)
            settings.editor.commit()
        }

        // Runs once: it inserts the default chapter mark and posts a matching "DataBaseAdd"
        // SyncEntry.
        if (!settings.preferences.getBoolean("InitIntro", false)) {

            // One timestamp is shared by the database row and the SyncEntry, so both carry the
            // same time.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            RecordWriter.insertMark(
                database, null, getString(R.string.default_chapter_1), getString(R.string.normal),
                getString(R.string.default_book), currentTime, "undefined", 0, getString(R.string.normal), 1, 0
            )

            settings.editor.putBoolean("InitIntro", true)
            settings.editor.commit()
            EventBus.getDefault().post(SyncEntry(
                "DataBaseAdd",
                0,
                0,
                getString(R.string.default_chapter_1),
                getString(R.string.default_book),
                currentTime,
                getString(R.string.normal),
                "undefined",
                0,
                getString(R.string.normal)
            ))

        }
        // First-run block. Setting currentId to 1 here makes the check further down take its
        // else branch, so currentPage is stored as 1.
        if (!settings.preferences.getBoolean("isFirst", false)) {



            // The default book and chapter use R.string.normal, the same name used below as the
            // fallback book and chapter.
            dataModel!!.insertBook(getString(R.string.normal), getString(R.string.normal), "null")
            dataModel!!.insertChapter(getString(R.string.normal), getString(R.string.normal), getString(R.string.normal), "1000")


            settings.editor.putInt("isUpdate", APK_VERSION_CODE)
            settings.editor.commit()

            textSettings.editor.putBoolean("WhiteEdit", false)
            textSettings.editor.commit()
            settings.editor.putBoolean("isFirst", true)
            settings.editor.commit()
            settings.editor.putBoolean("default_wall", true)
            settings.editor.commit()

            AppSettings.currentId = 1
            AppSettings.fromFile = false
        }
        // The agreement sheet opens on every start until "isAgree" is true; PrivacyConsentCallback
        // receives the user's answer.
        if (!settings.preferences.getBoolean("isAgree", false)) {
            DialogHelper.showWebBottomSheet(
                this,
                AppSettings.deepText,
                getString(R.string.pref_title_agreement),
                Companion.REGISTER_URL,
                PrivacyConsentCallback(this)
            )
        }
        initImmersionBar()


        // A null or empty stored book or chapter falls back to R.string.normal in the checks
        // below.
        AppSettings.currentTag = settings.preferences.getString("currentBook", "") ?: ""
        AppSettings.chapter = settings.preferences.getString("currentChara", "") ?: ""
        if (AppSettings.currentTag.contentEquals("")) {
            AppSettings.currentTag = getString(R.string.normal)
        }
        if (AppSettings.chapter.contentEquals("")) {
            AppSettings.chapter = getString(R.string.normal)
        }
        // currentId == 0 means nothing in this process has chosen a page yet. In that case the
        // page comes from prefs, defaulting to -1.
        if (AppSettings.currentId == Companion.DEFAULT_INT) {

            // When "currentPage" was never stored, currentId becomes -1.
            AppSettings.currentId = settings.preferences.getInt("currentPage", -1)
            AppSettings.fromFile = false
            AppSettings.editing = true
        } else {
            // A page chosen earlier in this process, or set to 1 by the first-run block, is
            // persisted.
            settings!!.editor.putInt("currentPage", AppSettings.currentId)
            settings!!.editor.commit()
        }

        // A restored bundle overrides every AppSettings value chosen above; its keys match those
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            AppSettings.fromFile = savedInstanceState.getBoolean("fromFile")
            AppSettings.currentId = savedInstanceState.getInt("id")
            AppSettings.currentTag = savedInstanceState.getString("book")
            AppSettings.chapter = savedInstanceState.getString("chapter")
            AppSettings.currentTitle = savedInstanceState.getString("title")
            AppSettings.currentContent = savedInstanceState.getString("content")
            AppSettings.editing = savedInstanceState.getBoolean("saved")
            AppSettings.onlineId = savedInstanceState.getString("onlineId")
            AppSettings.isOnline = savedInstanceState.getInt("isOnline")
            AppSettings.readMode = savedInstanceState.getInt("mode")
            AppSettings.rank = savedInstanceState.getInt("rank")
            // A picker opened before the recreate answers to this instance.
            imagePath = savedInstanceState.getString("imagePath")
            exportText = savedInstanceState.getString("temp")
        }
        viewPager = findViewById(R.id.editor_viewpager)
        // Swiping starts enabled; onModeChanged later switches it by readMode.
        viewPager!!.setUserInputEnabled(true)
        toolbar = findViewById(R.id.toolbars)
        mainImage = findViewById(R.id.main_image)

        if (!AppSettings.deepText) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer_menu)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_dark)
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(MainClickListener(this, 0))
        }
        if (AppSettings.deepText) {
            toolbar.inflateMenu(R.menu.main_menu_dark)
        } else {
            toolbar.inflateMenu(R.menu.main_menu)
        }

        // New fragment instances are created on every onCreate and placed in the pager list below.
        editorFragment = EditorHost()

        previewFragment = MarkdownFragment()

        drawerLayout = findViewById(R.id.drawer_edit)
        drawerLayout.addDrawerListener(DrawerStateListener())

        // The drawer pane is widened to the full screen width before its fragment is attached.
        drawerContainer = findViewById(R.id.edit_pane)
        val drawerParams = drawerContainer.layoutParams
        drawerParams.width = RecordWriter.getScreenWidth(this)
        drawerContainer.layoutParams = drawerParams

        bookEditFragment = BookEditFragment()

        // The drawer's BookEditFragment is told FROM_FILE is false.
        val args = Bundle()
        args.putBoolean("FROM_FILE", false)
        bookEditFragment!!.setArguments(args)

        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in edit_pane instead of adding a second one.
        transaction.replace(R.id.edit_pane, bookEditFragment!!)
        transaction.commit()

        // One AppState per process; a later activity reuses it and takes over its activity
        // reference.
        if (AppState.instance == null) {

            AppState.instance = AppState(this)
        }
        appState = AppState.instance
        appState!!.activity = this
        val libvSettings = getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        libvSettings.edit()
        // Reads the same "libvSettings" file that settings wraps.
        preFirst = libvSettings.getBoolean("preFirst", Companion.DEFAULT_INT == 1)

        pageFragments = ArrayList()

        // readMode 0 gives [editor]; otherwise preFirst true gives [preview, editor] and false
        // gives [editor, preview].
        if (AppSettings.readMode == 0) {
            pageFragments!!.add(editorFragment!!)
        } else {
            if (preFirst == true) {
                pageFragments!!.add(previewFragment!!)

                pageFragments!!.add(editorFragment!!)
            } else {
                pageFragments!!.add(editorFragment!!)
                pageFragments!!.add(previewFragment!!)
            }
        }
        val adapter = ListFragmentAdapter(this, pageFragments!!)

        viewPager!!.setAdapter(adapter)
        // Lets mode changes call back into onModeChanged on this instance.
        AppSettings.modeListener = this



        // The page callback gets its own SharedPrefsEditor over "libvSettings".
        viewPager!!.registerOnPageChangeCallback(PageScrollListener(SharedPrefsEditor(this, "libvSettings"),this))


        val wallpaperSettings = getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        wallpaperSettings.edit()
        val wallpaperPath = wallpaperSettings.getString("editimg", "") ?: ""
        val useWallpaper = wallpaperSettings.getBoolean("EditTextBg", false)
        val defaultWall = wallpaperSettings.getBoolean("default_wall", false)
        // A custom wallpaper needs EditTextBg true and a non-empty editimg; otherwise the built-in
        // image is used when default_wall is set, which the first-run block does, and otherwise no
        // image is loaded.
        if (useWallpaper==true&&wallpaperPath.contentEquals("")==false){
            Glide.with(this@MainActivity).load(wallpaperPath).placeholder(R.color.transparent).into(mainImage)
            Glide.with(this@MainActivity).load(wallpaperPath).placeholder(R.color.transparent).into(mainImage)


        }else if(defaultWall){
            Glide.with(this@MainActivity).load(R.drawable.model2).placeholder(R.drawable.model2).into(mainImage)
            Glide.with(this@MainActivity).load(R.drawable.model2).placeholder(R.drawable.model2).into(mainImage)

        }

       findViewById<AppBarLayout>(R.id.main_append).setBackgroundResource(R.color.transparent)
        toolbar.setBackgroundResource(R.color.transparent)

        val rect = Rect()
        //获取屏幕的可视高度
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // The cast needs main_image's parent to be a LinearLayout, or it throws
        // ClassCastException.
        val layoutParams = mainImage.layoutParams as LinearLayout.LayoutParams

        // With a visible frame from 0 to 2000, a 120 px navigation bar and a 60 px status bar, the
        // image is 2000 + 120 + 120 = 2240 px tall.
        layoutParams.height =
            (rect.bottom-rect.top) + NavigationBarHelper.getNavigationBarHeight(this) +
                    DialogHelper.getStatusBarHeight(this)*2


        // Menu item clicks go to ActionDispatcher, which per the comment in event also sets the
        // book and chapter labels.
        toolbar.setOnMenuItemClickListener(ActionDispatcher(this))
        toolbar.setTitle(getString(R.string.app_fullName))
        // Only the light layout gets a white subtitle.
        if (!settings!!.preferences.getBoolean("deepText", false)) {
            toolbar!!.setSubtitleTextColor(Color.WHITE)

        }


        // The shared toolbar style is applied before the shadow drawable below replaces the
        // background.
        RecordWriter.applyToolbarStyle(toolbar, this)

        // A rounded shape with corner radius 30 and shadow radius 6, used as the toolbar
        // background.
        val shapeDrawable = ShadowDrawable()
        shapeDrawable.setShapeType(1)
        shapeDrawable.setCornerRadius(30)
        shapeDrawable.setShadowRadius(6)
        shapeDrawable.getPaint().setShadowLayer(6f, 0f, 0f, shapeDrawable.getShadowColor())
        shapeDrawable.setShadowColor(R.color.shadow_color)
        shapeDrawable.getPaint()
            .setShadowLayer(shapeDrawable.getShadowRadius().toFloat(), 0f, 0f, R.color.shadow_color)
        if (toolbar != null) {
            // A software layer: Paint.setShadowLayer on shapes does not render under hardware
            // acceleration on older platform versions.
            toolbar.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            toolbar.setBackground(shapeDrawable)
        }

    }

    /**
     * Write mode (readMode 0) keeps the pager on the editor; the next start builds it without the
     * preview page.
     */
    override fun onModeChanged() {
        // Any readMode other than 0 turns swiping between pages back on.
        viewPager!!.setUserInputEnabled(AppSettings.readMode != 0)
    }

    /**
     * Copies AppSettings and the two pending-flow fields into the bundle; "saved" carries editing
     * and "temp" carries exportText, so onCreate can restore them after a recreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("fromFile", AppSettings.fromFile)
        outState.putInt("id", AppSettings.currentId)
        outState.putString("book", AppSettings.currentTag)
        outState.putString("chapter", AppSettings.chapter)
        outState.putString("title", AppSettings.currentTitle)
        outState.putString("content", AppSettings.currentContent)
        outState.putBoolean("saved", AppSettings.editing)
        outState.putString("onlineId", AppSettings.onlineId)
        outState.putInt("isOnline", AppSettings.isOnline)
        outState.putInt("mode", AppSettings.readMode)
        outState.putInt("rank", AppSettings.rank)
        outState.putString("imagePath", imagePath)
        outState.putString("temp", exportText)
    }
}
