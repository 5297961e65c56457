/*
 * Hosts the note editor screen: a title field, a custom content field, a two-tab pager with an
 * editing panel and a settings panel, a floating button and a row of edit keys. initToolbar binds
 * the views and builds the helpers in the order later calls rely on, then calls loadContent.
 * loadContent fills the fields from a file, from a long-article file or from a database query
 * answered in onQueryResult, with both text watchers detached while it does so. Once the watchers
 * are attached again, they post word counts, titles and preview refreshes over EventBus and turn
 * edits into DataBaseAdd or DataBaseUpdate posts through notifyDataChange. Shared state lives in
 * the AppSettings object (current id, title, content, source flags, scroll rank) and in the
 * libvText preferences (keyboard height, styling, safe key). Incoming EventBus messages drive
 * saving, search highlights, text replacement, image insertion, sync flags and export dialogs,
 * while scroll and keyboard callbacks move the button and the panels.
 */
package app.ui

import app.markdown.list.ChildFragmentTabAdapter
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Environment
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.page.BaseToolbarFragment
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.MarkDate
import com.fenvilia.lingxi.view.TextSearchActivity
import com.fenvilia.lingxi.widget.MiaDEditView
import com.fenvilia.lingxi.widget.ObservableScrollView
import app.data.DialogHelper
import app.data.InputDialogListener
import app.data.NavigationBarHelper
import app.data.SimpleDialogListener
import editor.EditorManager
import app.event.EventTracker
import app.text.IndexFormatter
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import app.sync.ContentHolder
import app.sync.MessageBundle
import app.sync.SyncEntry
import app.notes.NoteSaver
import app.notes.TextReader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.helpers.ActionDispatcher
import app.core.DataStoreImpl
import model.SqliteDataModel
import model.ScrollViewListener
import me.zhanghai.android.fastscroll.FastScrollScrollView
import app.core.StringCrypto
import app.core.StringCryptoImpl
import app.core.Tracker
import settings.ActionHandler
import settings.InputTask
import app.util.RecordWriter
import styling.TextStyler
import app.animation.FileSaveTask
import app.animation.SharedPrefsEditor
import app.animation.SoftKeyBoardWatcher
import app.markdown.tools.AppSettings
import app.markdown.tools.AppSettings.scrollPosition
import app.markdown.tools.CancelClickListener
import app.markdown.tools.ClearTextClickListener
import app.markdown.tools.EditorHelper
import app.markdown.tools.TimeFormatUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.text.SimpleDateFormat

/**
 * Passes itself to SqliteDataModel and implements onQueryResult from MarkDateListener and
 * onScrollChanged from ScrollViewListener; the lateinit views are bound in initToolbar, so no
 * member that touches them may run before it.
 */
class EditorHost : BaseToolbarFragment(), MarkDateListener, ScrollViewListener {
    /**
     * Set to true when a textSearch message adds a gray highlight span to the content.
     */
    @JvmField var hasHighlight = false
    /**
     * Offset where the latest content edit starts, stored by beforeTextChanged; contentWatcher
     * calls notifyDataChange only for edits that start before offset 100.
     */
    var cursorStart: Int = 0
    /**
     * Net length change of the latest content edit, inserted minus removed characters, from
     * onTextChanged; typing 3 characters over a 1-character selection gives 3 - 1 = 2, which
     * afterTextChanged adds to the stored length preference.
     */
    var textDelta: Int = 0
    /**
     * Body of the last AddPicOk message acted on; an AddPicOk with the same body right after it is
     * ignored, so a repeated event inserts the image once.
     */
    var lastPicId = ""
    /**
     * True while a note without a database id still waits for its first change; notifyDataChange
     * then posts DataBaseAdd once and clears it.
     */
    @JvmField var pendingAdd = false
    lateinit var inputLayout: LinearLayout
    lateinit var editorSettingCard: CardView
    lateinit var markdownDir: String
    /**
     * Soft keyboard height in pixels, -1 while unknown; initToolbar loads it from the
     * keyboardHeight preference, and onKeyboardHidden replaces it when a different height is
     * measured.
     */
    var keyboardHeight = -1
    /**
     * True once handleClick opens the settings panel; while it is set, a showing keyboard leaves
     * the cards visible. onKeyboardHidden resets it.
     */
    @JvmField var settingsShown = false
    lateinit var otherOperateCard: CardView
    /**
     * Created in initToolbar and set to null in onDestroy; members use them with !!, so they throw
     * NullPointerException if they run outside that span.
     */
    var dataManager: Tracker? = null
    var settings: SharedPrefsEditor? = null
    var cipher: StringCrypto? = null

    /**
     * Wraps contentInput; the editing panel and the clear-all dialog both work through it.
     */
    var editorHelper: EditorHelper? = null
    lateinit var tabLayout: TabLayout
    lateinit var scrollView: ObservableScrollView
    lateinit var fab: FloatingActionButton
    lateinit var redoButton: ImageButton
    lateinit var undoButton: ImageButton
    lateinit var tabingButton: ImageButton
    lateinit var allButton: ImageButton
    lateinit var leftMoveButton: ImageButton
    lateinit var rightMoveButton: ImageButton
    lateinit var viewPager: ViewPager2

    var editorManager: EditorManager? = null

    lateinit var titleInput: EditText
    lateinit var contentInput: MiaDEditView

    companion object {
        /**
         * Passed as the flag argument of the queryPage call in initSettings.
         */
        const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_page2

    /**
     * Binds every view and helper, then loads the note. The order counts: settings must exist
     * before applyEditorSettings, both text fields before that, editorHelper before the editing
     * panel receives it, and dataManager and editorManager before loadContent, which uses them
     * with !!.
     */
    override fun initToolbar() {
        super.initToolbar()
        // -1 in currentId means the note has no database id yet. The first change is then sent
        // as an add instead of an update (see notifyDataChange).
        if (AppSettings.currentId == -1) {
            pendingAdd = true
        }
        val statusBarView = rootView.findViewById<View>(R.id.status)
        // Sizes the status bar placeholder view to the system status bar height reported by
        // DialogHelper.
        statusBarView.layoutParams.apply {
            this.height = DialogHelper.getStatusBarHeight(activity)
        }
        undoButton = rootView.findViewById(R.id.undo)
        redoButton = rootView.findViewById(R.id.redo)
        tabingButton = rootView.findViewById(R.id.tabing)
        leftMoveButton = rootView.findViewById(R.id.leftMove)
        allButton = rootView.findViewById(R.id.all)
        val keyBoardLayout: LinearLayout = rootView.findViewById(R.id.keyBoard)
        rightMoveButton = rootView.findViewById(R.id.rightMove)
        inputLayout = rootView.findViewById(R.id.input_LinearLayout)
        // 88 dp of top padding, converted to pixels for the display density, so 264 px at a
        // density of 3.
        inputLayout.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88f, activity.resources.displayMetrics).toInt(), 0, 0)
        fab = rootView.findViewById(R.id.fab)
        NavigationBarHelper.applyBottomMarginForLinear(activity, fab, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics).toInt())
        // ActionClickListener takes this fragment and a code; each view wired to it here gets its
        // own code, from 0 to 6.
        fab.setOnClickListener(ActionClickListener(this, 0))
        viewPager = rootView.findViewById(R.id.edit_quick_view_pager)
        tabLayout = rootView.findViewById(R.id.tablayout_edit)
        contentInput = rootView.findViewById(R.id.content_input)
        titleInput = rootView.findViewById(R.id.title_input)
        titleInput.setOnClickListener(ActionClickListener(this, 1))
        contentInput.setOnClickListener(ActionClickListener(this, 2))
        // Opens the libvText preferences; applyEditorSettings, the keyboard-height code,
        // handleClick and contentWatcher all read through this object.
        settings = SharedPrefsEditor(activity, "libvText")
        applyEditorSettings()
        scrollView = rootView.findViewById(R.id.scrollView)
        otherOperateCard = rootView.findViewById(R.id.action_other_operate)
        editorSettingCard = rootView.findViewById(R.id.editor_setting)
        editorHelper = EditorHelper(activity, contentInput)
        // The export folder FileSaveTask makes, where the preview and the book export save too.
        markdownDir = Environment.getExternalStorageDirectory().toString() + "/MarkDownL/"
        // A missing tag or chapter name falls back to the default book name, so later posts such
        // as DataBaseAdd start from a name rather than null.
        if (AppSettings.currentTag == null) {
            AppSettings.currentTag = getString(R.string.default_book_name)
        }
        if (AppSettings.chapter == null) {
            AppSettings.chapter = getString(R.string.default_book_name)
        }
        FastScrollerBuilder(scrollView).build()
        // Two tabs: the editing panel at index 0, which receives editorHelper, and the settings
        // panel at index 1, which receives both text fields; handleClick switches to index 1 to
        // show settings.
        val tabNames = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        val editPanelFragment = BarListFragment()
        editPanelFragment.barOrder = editorHelper
        val editSettingsFragment = SettingsFragment()
        editSettingsFragment.editView = contentInput
        editSettingsFragment.titleEdit = titleInput

        fragments.add(editPanelFragment)
        fragments.add(editSettingsFragment)
        tabNames.add(getString(R.string.edit_category))
        tabNames.add(getString(R.string.edit_category_settings))

        // Keeps one page on each side alive, so with two pages both fragments stay created while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(1)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        val adapter = ChildFragmentTabAdapter(this, tabNames, fragments)
        viewPager.adapter = adapter
        // ActionHandler receives the tab names; TabLayoutMediator asks it to configure the tab for
        // each position.
        TabLayoutMediator(tabLayout, viewPager, ActionHandler(tabNames, this)).attach()
        viewPager.setCurrentItem(0)
        // The data model receives this fragment and reports query results back through
        // onQueryResult.
        dataManager = SqliteDataModel(this)
        dataManager!!.init(activity)
        cipher = StringCryptoImpl()
        editorManager = EditorManager.create()
        // NoteSaver works on the same fields, preferences and data model; onScrollChanged reaches
        // it through editorManager.noteSaver to save on each scroll callback.
        val noteSaver = NoteSaver(contentInput, settings, activity, dataManager, titleInput)
        editorManager!!.noteSaver = noteSaver
        loadContent()
        tabingButton.setOnClickListener(ActionClickListener(this, 3))

        // Each toolbar button gets its own mutable boolean box; the box outlives a single click,
        // so EditorToolbarListener can keep state between clicks of the same button.
        val pasteToggle = Ref.BooleanRef()
        val redoToggle = Ref.BooleanRef()
        val undoToggle = Ref.BooleanRef()
        allButton.setOnClickListener(EditorToolbarListener(pasteToggle, this, 0))
        leftMoveButton.setOnClickListener(ActionClickListener(this, 4))
        redoButton.setOnClickListener(EditorToolbarListener(redoToggle, this, 1))
        undoButton.setOnClickListener(EditorToolbarListener(undoToggle, this, 2))

        rightMoveButton.setOnClickListener(ActionClickListener(this, 5))
        // Keyboard visibility swaps the UI: while the keyboard shows, the action cards hide and
        // the floating button appears; when it hides, the cards come back and the button goes
        // away.
        SoftKeyBoardWatcher.attach(
            activity,
            object : SoftKeyBoardWatcher.SoftKeyBoardChangeListener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                    if (!settingsShown) {
                        otherOperateCard.visibility = View.GONE
                        editorSettingCard.visibility = View.GONE
                        fab.visibility = View.VISIBLE
                    }
                }

                override fun onKeyboardHidden(keyboardHeight: Int) {
                    val refHeight = if (this@EditorHost.keyboardHeight != keyboardHeight || this@EditorHost.keyboardHeight == -1) {
                        keyboardHeight
                    } else {
                        this@EditorHost.keyboardHeight
                    }
                    // The pager takes the measured keyboard height, so an 800 px keyboard gives an
                    // 800 px tall panel, with a bottom margin of the cached navigation bar height.
                    val params: FrameLayout.LayoutParams = viewPager.layoutParams as FrameLayout.LayoutParams
                    params.height = refHeight
                    params.bottomMargin = NavigationBarHelper.getCachedNavigationBarHeight(activity)
                    viewPager.setLayoutParams(params)
                    otherOperateCard.visibility = View.VISIBLE
                    editorSettingCard.visibility = View.VISIBLE
                    fab.visibility = View.GONE
                    // Remember a newly measured keyboard height
                    if (this@EditorHost.keyboardHeight != keyboardHeight || this@EditorHost.keyboardHeight == -1) {
                        settings!!.editor.putInt("keyboardHeight", keyboardHeight)
                        settings!!.editor.commit()
                        this@EditorHost.keyboardHeight = keyboardHeight
                    }
                    // Resets the tab button rotation that handleClick sets to 180 degrees when
                    // settings open.
                    ButtonRotator.rotate(tabingButton, 0f)
                    settingsShown = false
                }
            })
        inputLayout.setOnClickListener(ActionClickListener(this, 6))
        // A height stored in an earlier session sets the content's bottom margin before the
        // keyboard has been measured again.
        keyboardHeight = settings!!.preferences.getInt("keyboardHeight", -1)
        if (keyboardHeight != -1) {
            try {
                val layoutParams = contentInput.getLayoutParams() as LinearLayout.LayoutParams
                // Bottom margin is keyboard + card height + navigation bar + status bar, for
                // example 800 + 150 + 126 + 72 = 1148 px.
                layoutParams.setMargins(
                    0,
                    0,
                    0,
                    keyboardHeight +
                        otherOperateCard.layoutParams.height +
                        NavigationBarHelper.getCachedNavigationBarHeight(activity) +
                        DialogHelper.getStatusBarHeight(activity)
                )
                contentInput.setLayoutParams(layoutParams)
            } catch (exc: Exception) {
                // A layout failure, such as a parent whose params are not
                // LinearLayout.LayoutParams, shows as a toast prefixed with main: instead of being
                // thrown.
                DialogHelper.showToastMessage("main:" + exc.message)
            }
        }
        scrollView.setSmoothScrollingEnabled(true)
        // The saved offset in AppSettings.rank is restored by a runnable posted to the scroll
        // view, so it runs on the UI thread after initToolbar returns.
        scrollView.post(ScrollRunnable(this,AppSettings.rank))
    }

    /**
     * Called by loadContent with the watchers detached, and by onQueryResult for long notes; with
     * isOnline -1 it reads the file and makes no new query, so the call from onQueryResult does
     * not loop back.
     */
    private fun initSettings(){
        // Source of the text: fromFile means content opened from a file, isOnline == -1
        // means a long article kept in the file at onlineId, otherwise a database row when
        // currentId holds an id, or an empty editor.
        if (AppSettings.fromFile)
        {
            // Content opened from a file
            if (AppSettings.currentContent!= null)
            {
                // With fromFile set but no currentContent, neither field is set here.
                contentInput.setText(AppSettings.currentContent)
                titleInput.setText(AppSettings.currentTitle)
                EventTracker.post("PreView", "", EventBus.getDefault())
            }
        }
        else
        {
            if (AppSettings.isOnline == -1)
            {
                // Long article: the content is kept in a separate file
                titleInput.setText(AppSettings.currentTitle)
                val readFile = File(AppSettings.onlineId)
                val stringBuilder = StringBuilder()
                try {
                    // Reads line by line and appends a newline after each line, so the result ends
                    // with one even if the file does not; a file with lines a and b becomes a,
                    // newline, b, newline.
                    val bufferedReader = BufferedReader(FileReader(readFile))
                    while (true) {
                        val readLine = bufferedReader.readLine() ?: break
                        stringBuilder.append(readLine).append("\n")
                    }
                } catch (e: IOException) {
                    // A missing or unreadable file leaves whatever was read so far as the content,
                    // possibly an empty string.
                    e.printStackTrace()
                }
                // The loaded text is kept in currentContent. contentWatcher compares against it to
                // skip edits that leave the text unchanged.
                AppSettings.currentContent = stringBuilder.toString()
                contentInput.setText(AppSettings.currentContent)
                EventTracker.post("PreView", "", EventBus.getDefault())
            }
            else
            {
                if (AppSettings.currentId != -1)
                {
                    // Article stored in the database
                    dataManager!!.queryPage("mark", "id", "${AppSettings.currentId}", 93, DEFAULT_FLAG, true)
                }
                else
                {
                    // In loadContent this runs after applyEditorSettings, so for a note without an
                    // id it replaces any full-width spaces written there with empty text.
                    contentInput.setText("")
                }
            }
        }
    }

    /**
     * Reloads the editor from AppSettings. The watchers are detached first, so the setText calls
     * made while loading do not count as edits, refresh the manager or post DataBaseAdd or
     * DataBaseUpdate; they are attached again at the end, once per call.
     */
    fun loadContent() {
        setTitleWatcherEnabled(false)
        setContentWatcherEnabled(false)
        applyEditorSettings()
        titleInput.setText("")
        editorManager!!
        initSettings()
        // Posts the loaded content's wordStatistic, formatted by IndexFormatter with an empty
        // first argument.
        val wordCount = contentInput.wordStatistic
        EventBus.getDefault().post(MessageBundle("changeWordCount", IndexFormatter.format("", wordCount)))
        // Likewise the title, so the preview shows (and names its export after) the note loaded.
        EventBus.getDefault().post(MessageBundle("changeTitle", TextReader.readText(titleInput)))
        setTitleWatcherEnabled(true)
        setContentWatcherEnabled(true)
    }

    /**
     * Moves the cursor to position and focuses the field, then posts InputTask to the window's
     * decor view so it runs on a later UI pass, after focus is set.
     */
    fun showKeyboard(editText: EditText, position: Int) {
        editText.setSelection(position)
        editText.requestFocus()
        activity.window.decorView.post(InputTask(activity, editText))
    }

    /**
     * Shared click handler: each case pairs two ids that act the same way. Unmatched ids do
     * nothing, and the method returns true in every case.
     */
    fun handleClick(v: View): Boolean {
        when (v.id) {
            // Edit mode makes the content focusable by touch again; preview turns that off, so
            // taps no longer focus the field.
            R.id.action_preview, R.id.editor_edit -> {
                contentInput.setFocusableInTouchMode(true)
            }
            R.id.preview -> {
                contentInput.setFocusableInTouchMode(false)
            }
            // Opens the settings tab, index 1, with both cards shown; settingsShown keeps them
            // visible if the keyboard shows next, and the tab button turns 180 degrees.
            R.id.action_other_operate, R.id.edit_settings -> {
                otherOperateCard.visibility = View.VISIBLE
                editorSettingCard.visibility = View.VISIBLE
                viewPager.setCurrentItem(1)
                settingsShown = true
                ButtonRotator.rotate(tabingButton, 180.0f)
            }
            R.id.action_safe, R.id.encrypt -> {
                var encrypted = contentInput!!.toString()
                val safeKey = settings!!.preferences.getString("safe_key", "")
                // An empty or missing safe_key falls back to the key-less encrypt. If encryption
                // throws, encrypted keeps the note's text, so the editor is left as it was.
                if (!(safeKey ?: "").contentEquals("")) {
                    try {
                        val content = contentInput!!.toString()
                        encrypted = cipher!!.encryptWithKey(content, "" + (settings!!.preferences.getString("safe_key", "") ?: ""))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val content = contentInput!!.toString()
                        encrypted = cipher!!.encrypt(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                contentInput!!.setText(encrypted)
            }
            // Puts a plain-text clip on the system clipboard and confirms with a toast.
            R.id.action_fasong, R.id.copy -> {
                val text = contentInput!!.toString()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", text)
                clipboard.setPrimaryClip(clip)
                DialogHelper.showToastInContext(activity, activity.getString(R.string.text_copied_to_clipboard))
            }
            R.id.action_search, R.id.searchWord -> {
                val intent = Intent(activity, TextSearchActivity::class.java)
                startActivity(intent)
            }
            // Picks the key-less or keyed decrypt call the same way the encrypt case does, by
            // whether safe_key is empty.
            R.id.action_jiemi, R.id.decrypt -> {
                var content = contentInput!!.toString()
                val settings = settings!!
                val cipher = cipher!!
                val safeKey = settings.preferences.getString("safe_key", "")
                try {
                    // The cast to String throws if the cipher returns null or another type; the
                    // catch then keeps the text unchanged.
                    val decrypted = if ((safeKey ?: "").contentEquals("")) {
                        cipher.decrypt(content) as String
                    } else {
                        cipher.decryptWithKey(content, "" + (settings.preferences.getString("safe_key", "") ?: "")) as String
                    }
                    // An empty result keeps the original text
                    if (!decrypted.contentEquals("")) {
                        content = decrypted
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                contentInput!!.setText(content)
            }
            // Clearing asks first; with an empty field a toast says so and no dialog opens.
            // CancelClickListener and ClearTextClickListener both receive the helper.
            R.id.action_delete, R.id.clear_all -> {
                val helper = editorHelper!!
                if (helper.editText.text.toString() == "") {
                    Toast.makeText(helper.context, R.string.nothing_to_clear, Toast.LENGTH_SHORT).show()
                } else {
                    val builder = AlertDialog.Builder(helper.context)
                    builder.setMessage(R.string.clear_text_confirm)
                    builder.setNegativeButton(R.string.cancel_button, CancelClickListener(helper))
                    builder.setPositiveButton(R.string.dialog_ok, ClearTextClickListener(helper))
                    builder.show()
                }
            }
            // The delete runs in ConfirmDeleteListener with code 2, the same class the export
            // dialogs use with codes 0 and 1.
            R.id.action_delete_file -> {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.resources.getString(R.string.delete_note))
                    .setMessage(activity.resources.getString(R.string.delete_chapter_confirm))
                    .setPositiveButton(activity.resources.getString(R.string.action_delete), ConfirmDeleteListener(this, 2))
                    .setNegativeButton(activity.resources.getString(R.string.no_button), SimpleDialogListener.NOOP_8).show()
            }
            // Stores the current text as a new local record through a separately opened
            // DataStoreImpl, with the default book name twice, the string undefined, and two times
            // built from the patterns yyyy-MM-dd(HHmmss) and yyyy-MM-dd HH:mm:ss.
            R.id.action_offline -> {

                val manager = DataStoreImpl()
                manager.open(activity)
                val timestamp = TimeFormatUtil.formatCurrentTime(SimpleDateFormat("yyyy-MM-dd(HHmmss)"), "sDateFormat.format(java.util.Date())")
                val books = getString(R.string.default_book_name)
                val mark = contentInput!!.text.toString()
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val chapter = TimeFormatUtil.formatCurrentTime(date, "sDateFormat.format(java.util.Date())")
                RecordWriter.insertMark(manager,
                    null, timestamp, books, mark, chapter,
                    "undefined", 0, getString(R.string.default_book_name), 0, 0
                )
                val msg = getString(R.string.cached_locally)
                DialogHelper.showActivityToast(activity, msg)
            }
        }
        return true
    }


    /**
     * Applies the libvText styling preferences to both fields. Integer keys missing from the
     * preferences read as -1: letter and line spacing are then left alone, while the two sizes are
     * passed on as read. Runs twice during initToolbar, directly and through loadContent.
     */
    fun applyEditorSettings() {
        val editView = contentInput
        val textStyler = TextStyler()
        textStyler.editText = titleInput
        val settings: SharedPrefsEditor = settings!!
        val contentSize = settings.preferences.getInt("ContentSize", -1).toFloat()
        val titleSize = settings.preferences.getInt("TitleSize", -1).toFloat()
        val lineSpacing = settings.preferences.getInt("lineSpace", -1).toFloat()
        val letterSpacing = settings.preferences.getInt("letterSpace", -1).toFloat()
        val ttfPath = settings.preferences.getString("ttf", "") ?: ""
        if (!ttfPath.contentEquals("")) {
            // A missing or unreadable font file leaves the default typeface.
            val customTypeface = try {
                Typeface.createFromFile(ttfPath)
            } catch (e: Exception) {
                null
            }
            try {
                editView.setTypeface(customTypeface)
            } catch (e: Exception) {
            }
            try {
                titleInput.setTypeface(customTypeface)
            } catch (e: Exception) {
            }
        }
        // Modes are collected first and applied afterwards: 1 is type mode from TypeMode, 2 is
        // write mode when readMode is 0, and 3 is WYSIWYG mode from WYSIWYGMode, which is read
        // only when readMode is not 0. Modes left out of the list are not switched off here.
        val modes = ArrayList<Int>()
        if (settings.preferences.getBoolean("TypeMode", false)) {
            modes.add(1)
        }
        // When readMode is 0, write mode is turned on and an empty or null note starts with two
        // full-width spaces (U+3000).
        if (AppSettings.readMode == 0) {
            modes.add(2)
            if (AppSettings.currentContent == null) {
                contentInput!!.setText("\u3000\u3000")
            } else if (AppSettings.currentContent!!.contentEquals("")) {
                contentInput!!.setText("\u3000\u3000")
            }
        } else {
            if (settings.preferences.getBoolean("WYSIWYGMode", false)) {
                modes.add(3)
            }
        }
        modes.forEach {
            when (it) {
                1 -> editView.setTypeMode(true)
                2 -> editView.setWriteMode(true)
                3 -> editView.setWYSIWYGMode(true)
                else -> {
                    editView.setWYSIWYGMode(false)
                    editView.setWriteMode(false)
                    editView.setTypeMode(false)
                }
            }
        }

        try {
            editView.textSize = contentSize
        } catch (e: Exception) {
        }
        if (settings.preferences.getBoolean("WhiteEdit", false)) {
            editView.setTextColor(Color.WHITE)
            editView.setCursor(R.drawable.cursor_white)
        } else {
            editView.setCursor(R.drawable.cursor_black)
        }

        // A base extra line spacing of 12 px is set first; a lineSpace preference of 0 or more
        // replaces it below.
        try {
            editView.setLineSpacing(12.0f, 1.0f)
        } catch (e: Exception) {
        }

        // letterSpace is stored in hundredths of an em, so a value of 5 gives 0.05.
        if (letterSpacing >= 0.0f) {
            val spaceValue = letterSpacing * 0.01f
            try {
                editView.letterSpacing = spaceValue
            } catch (e: Exception) {
            }
        }

        // lineSpace is extra spacing in pixels with a multiplier of 1; a value of 20 adds 20 px
        // between lines.
        if (lineSpacing >= 0.0f) {
            try {
                editView.setLineSpacing(lineSpacing, 1.0f)
            } catch (e: Exception) {
            }
        }

        contentInput = editView
        try {
            titleInput.textSize = titleSize
        } catch (e: Exception) {
        }
        // Dark title text unless WhiteEdit is on, which matches the white content text and cursor
        // chosen above.
        textStyler.setDarkText(!settings.preferences.getBoolean("WhiteEdit", false))
        titleInput = textStyler.build()
        val sharedPreferences = activity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        sharedPreferences.edit()
        // With readMode 0 and the preFirst flag set in libvSettings, touch focus on the content is
        // turned off until an edit action in handleClick turns it back on.
        val firstStart = sharedPreferences.getBoolean("preFirst", false)
        if (AppSettings.readMode == 0 && firstStart) {
            contentInput.setFocusableInTouchMode(false)
        }
    }

    /**
     * beforeTextChanged and onTextChanged record where the edit starts and its net length change;
     * afterTextChanged uses both. Attached and detached through setContentWatcherEnabled.
     */
    val contentWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Above 50000 characters the raw character count is posted instead of wordStatistic,
            // and the preview is no longer refreshed on each edit; 60000 characters posts 60000.
            val wordCount = contentInput.text.length
            if (wordCount > 50000) {
                EventBus.getDefault().post(MessageBundle("changeWordCount", "" + wordCount))
            } else {
                val wordStatistic = contentInput.wordStatistic
                EventBus.getDefault().post(MessageBundle("changeWordCount", "" + wordStatistic))
            }
            // An edit that leaves the text equal to the loaded content (currentContent) returns
            // early: no refresh, no save notice, no length update.
            if (AppSettings.currentContent != null) {
                if (AppSettings.currentContent.contentEquals(editable.toString())) {
                    return
                }
            }
            // The refresh, preview and save notice below follow only when the text differs from
            // the loaded content.
            editorManager!!.refresh()
            if (wordCount < 50000) {
                EventTracker.post("PreView", "", EventBus.getDefault())
            }
            // An insert at offset 250 still refreshes the manager and updates length, but posts no
            // database event.
            if (cursorStart < 100) {
                notifyDataChange()
            }

            // length accumulates net edits: a stored 1000 plus an edit with textDelta -3 stores
            // 997. With no stored value the base is -1.
            val baseHeight = settings!!.preferences.getInt("length", -1)
            settings!!.editor.putInt("length", baseHeight + textDelta)
            settings!!.editor.commit()
        }

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
           cursorStart = start
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            textDelta = count - before
        }
    }

    /**
     * Every title change posts the new title as it is typed, then refreshes the manager and calls
     * notifyDataChange; unlike contentWatcher, it makes no comparison with a loaded value.
     */
    val titleWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Content over 600000 characters brings a content_limit toast on each title edit;
            // nothing is blocked.
            if (contentInput.text.length > 600000) {
                DialogHelper.showActivityToast(activity, this@EditorHost.getString(R.string.content_limit))
            }
            editorManager!!.refresh()
            notifyDataChange()
        }

        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            EventBus.getDefault().post(MessageBundle("changeTitle", TextReader.readText(titleInput)))
        }
    }

    /**
     * loadContent uses these in pairs: removing first and adding after keeps one registration per
     * watcher across reloads, since adding the same watcher twice would call it twice per change.
     */
    fun setTitleWatcherEnabled(enabled: Boolean) {
        if (enabled) {
            titleInput.addTextChangedListener(this.titleWatcher)
        } else {
            titleInput.removeTextChangedListener(this.titleWatcher)
        }
    }

    fun setContentWatcherEnabled(enabled: Boolean) {
        if (enabled) {
            contentInput!!.addTextChangedListener(this.contentWatcher)
        } else {
            contentInput!!.removeTextChangedListener(this.contentWatcher)
        }
    }

    fun notifyDataChange() {
        // File-backed notes also post FileUpdate, independent of the database events below.
        if (AppSettings.fromFile) {
            EventBus.getDefault().post(ContentHolder("FileUpdate"))
        }
        // The first change of a new note is posted once as DataBaseAdd and the flag is then
        // cleared. Later changes become DataBaseUpdate only while editing is set.
        if (this.pendingAdd) {
            // The add carries tag, online id, online flag and chapter from AppSettings; the update
            // carries only the id, with empty or zero fields.
            EventBus.getDefault().post(SyncEntry("DataBaseAdd", 0, AppSettings.currentId, "", "", "", AppSettings.currentTag, AppSettings.onlineId, AppSettings.isOnline, AppSettings.chapter))
            this.pendingAdd = false
        } else if (AppSettings.editing) {
            EventBus.getDefault().post(SyncEntry("DataBaseUpdate", 0, AppSettings.currentId, "", "", "", "", "", 0, ""))
        }
    }

    /**
     * Each scroll callback stores the offset as scrollPosition and AppSettings.rank and calls
     * saveNote, so the position initToolbar restores follows the last scroll.
     */
    override fun onScrollChanged(scrollView: FastScrollScrollView, scrollX: Int, y: Int, oldX: Int, oldY: Int) {
        scrollPosition = y
        run {
            val editorManager: EditorManager = editorManager!!
            AppSettings.rank = y
            (editorManager.noteSaver as NoteSaver).saveNote()
        }
        // Scrolling down 10 px or more, away from the top, hides the toolbar and slides the button
        // off by its height + navigation bar + 16 dp, for example 168 + 126 + 48 = 342 px at
        // density 3. Scrolling up 10 px or more shows both and drops content focus; smaller moves
        // change nothing.
        if (y - oldY >= 10 && y != 0) {
            EventTracker.post("ToolbarHide", "", EventBus.getDefault())
            val sy = (fab.height + NavigationBarHelper.getNavigationBarHeight(activity) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16.0f,
                activity.resources.displayMetrics
            )).toInt()
            fab.animate().translationY(sy.toFloat()).setInterpolator(AccelerateDecelerateInterpolator())
        } else if (oldY - y >= 10) {
            contentInput!!.clearFocus()
            EventTracker.post("ToolbarShow", "", EventBus.getDefault())
            fab.animate().translationY(0.0f).setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    /**
     * Answers the queryPage call in initSettings; other types are ignored. Column v4 fills the
     * title, v3 the content, v6 the online id and vi2 the online flag.
     */
    override fun onQueryResult(dataList: List<MarkDate>, type: Int) {
        if (type == 93) {
            try {
                AppSettings.currentTitle = dataList[0].v4
                titleInput!!.setText(AppSettings.currentTitle)
                AppSettings.currentContent = dataList[0].v3
                AppSettings.currentContent?.let {
                    contentInput!!.setText(AppSettings.currentContent)
                }
                // A long note (isOnline -1) keeps its text in the file at onlineId: load it as loadContent does.
                AppSettings.onlineId = dataList[0].v6
                AppSettings.isOnline = dataList[0].vi2
                if (AppSettings.isOnline == -1) initSettings()
            } catch (e: Exception) {
                // An empty list or a failing field marks the note as unsaved: the id goes back to
                // -1 and editing stops, so later edits post no DataBaseUpdate unless pendingAdd is
                // set.
                AppSettings.currentId = -1
                AppSettings.editing = false
            }
            // PreView is posted whether or not the load worked.
            EventTracker.post("PreView", "", EventBus.getDefault())
        }
    }

    /**
     * Special query results and write results are not handled here.
     */
    override fun onSpecialQueryResult(dataList: List<MarkDate>, type: Int) {
    }

    override fun onWriteResult(b: Boolean, type: String, table: String, code: Int) {
    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // These fields live as long as the subscription above and the view BaseToolbarFragment
        // keeps (initToolbar runs once per instance), so they are nulled here, not when the view
        // goes away. Callbacks that use them with !! must not run after this point.
        dataManager = null
        settings = null
        cipher = null
        editorManager = null
        // The adapter is detached only if initToolbar got as far as binding the pager.
        if (::viewPager.isInitialized) {
            viewPager.adapter = null
        }
    }

    /**
     * Checks isRegistered first because EventBus throws when the same subscriber registers twice;
     * unregistering happens in onDestroy, so the subscription lasts through every stop and
     * restart.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Reacts only to Sync operations for the open note, copying msg.onlineId into AppSettings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: SyncEntry) {
        if (!msg.operation!!.contentEquals("Sync")) return
        if (msg.markId == AppSettings.currentId) {
            AppSettings.onlineId = msg.onlineId
        }
    }

    /**
     * Dispatches on the message title on the main thread; a null title, or a null body or key
     * where one is read, throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(message: MessageBundle) {
        when (message.title!!) {
            "drawer_open_status" -> fab.visibility = View.GONE
            "drawer_close_status" -> fab.visibility = View.VISIBLE
            "Save_permission_ok" -> {
                when(message.body!!){
                    "pic" -> {}
                    "html" -> {}
                    "book" -> {}
                    else-> {
                        // The body holds the file extension, for example "md" gives
                        // "<dir>/<title>.md". "pic", "html" and "book" (BookEditFragment's) are not saved from here.
                        val fileName = markdownDir + AppSettings.currentTitle + "." + message.body
                        val noteTitle = TextReader.readText(titleInput)
                        val fileContent = contentInput!!
                            .text.toString()
                        val resultListener = ActionDispatcher(this@EditorHost)
                        val saveFileTask = FileSaveTask(activity, fileName, noteTitle, fileContent, resultListener)
                        saveFileTask.execute()
                    }
                }
            }
            "set_sync_yes" -> AppSettings.onlineId = "undefined"
            "set_sync_no" -> AppSettings.onlineId = "no"
            "posChange" -> scrollView.smoothScrollTo(0, scrollPosition)
            "AddPicOk" -> {
                if (lastPicId != message.body.toString()) {
                    editorHelper!!.insertImage("", message.body)
                    lastPicId = message.body.toString()
                }
            }
            "book_change" -> editorManager!!.refresh()
            "chara_change" -> editorManager!!.refresh()
            "OpenKeyBoard" -> showKeyboard(
                contentInput,
                contentInput.selectionStart
            )
            "textReplace" -> {
                val newContent = contentInput!!.text.toString()
                // Replaces every occurrence of body with key, so body a and key b turn abca into
                // bbcb; setText then runs contentWatcher like any other edit.
                val text = newContent.replace(message.body!!, message.key!!)
                contentInput!!.setText(text)
            }
            "textSearch" -> {
                // body and key hold the start and end offsets as decimal text; non-numbers throw
                // NumberFormatException, and offsets outside the text make setSelection throw.
                val startPos = message.body!!.toInt()
                val endPos = message.key!!.toInt()
                contentInput!!.setSelection(startPos, endPos)
                contentInput!!.requestFocus()
                val text = contentInput.editableText
                // Text typed at either edge stays outside the highlight.
                text.setSpan(BackgroundColorSpan(Color.GRAY), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.hasHighlight = true
            }
            "to_txt" -> {
                // export_file runs ConfirmDeleteListener with 0 here and with 1 in to_md;
                // export_all and cancel use SimpleDialogListener constants.
                AlertDialog.Builder(activity).setTitle(R.string.export_chapters)
                    .setMessage(getString(R.string.export_tip))
                    .setPositiveButton(R.string.export_file, ConfirmDeleteListener(this, 0))
                    .setNeutralButton(R.string.export_all, SimpleDialogListener.TXT_FILE)
                    .setNegativeButton(R.string.cancel_button, SimpleDialogListener.NOOP_5)
                    .create().show()
            }
            "to_md" -> {
                AlertDialog.Builder(activity).setTitle(R.string.export_chapters)
                    .setMessage(getString(R.string.export_tip))
                    .setPositiveButton(R.string.export_file, ConfirmDeleteListener(this, 1))
                    .setNeutralButton(R.string.export_all, SimpleDialogListener.MD_FILE)
                    .setNegativeButton(R.string.cancel_button, SimpleDialogListener.NOOP_7)
                    .create().show()
            }
            "set_sync" -> {
                // An onlineId of no opens a dialog tagged set_sync_yes and returns; any other
                // value, null included, opens one tagged set_sync_no.
                if (AppSettings.onlineId != null && AppSettings.onlineId!!.contentEquals("no")) {
                    DialogHelper.showMessageDialog(activity,
                        "set_sync_yes", getString(R.string.delete_note),
                        getString(R.string.sync_file_prefix) + getString(R.string.file_select),
                        getString(R.string.sync_off), getString(R.string.cancel_button), false, ""
                    )
                    return
                }
                DialogHelper.showMessageDialog(activity,
                    "set_sync_no", getString(R.string.delete_note),
                    getString(R.string.sync_file_prefix) + getString(R.string.not_set),
                    getString(R.string.sync_on), getString(R.string.cancel_button), false,
                    ""
                )
            }
        }
    }

    /**
     * Request code 1 with RESULT_OK expects a uri in data and shows its path in export_file_total,
     * with a name field in username_edit; InputDialogListener receives the name field, this
     * fragment and the uri. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data!!.data
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.export_dir_title)
                val factory = activity.layoutInflater
                val textEntryView: View = factory.inflate(R.layout.export_file_layout, null)
                val editText = textEntryView.findViewById<EditText>(R.id.username_edit)
                val fileNameView = textEntryView.findViewById<EditText>(R.id.export_file_total)
                fileNameView.setText(uri!!.path)
                builder.setView(textEntryView)
                builder.setNegativeButton(R.string.cancel_button, SimpleDialogListener.CREATE_TXT)
                builder.setPositiveButton(R.string.create_action,
                    InputDialogListener(editText, this, uri))
                builder.show()
            } else {
                Toast.makeText(activity, R.string.file_directory_invalid, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
