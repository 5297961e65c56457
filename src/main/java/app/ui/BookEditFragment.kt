/*
 * Turns the marked dates of one tag into a plain-text book, shows the choices for it, and handles
 * clipboard, save and login events. `Event` ("saveBook2Local") sets the tag and book path and
 * starts a chapter query. `onSpecialQueryResult` then writes a catalog and one heading per section
 * into `bookContent`, writes that text to `bookPath` and opens a three-way dialog. `onQueryResult`
 * adds chapter text for code 777 and otherwise warns about some entries. `initToolbar` must run
 * first because it creates `cloudSync` and fills the pager and background.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.animation.FileSaveTask
import app.animation.FileUtils
import app.animation.SharedPrefsEditor
import app.animation.VipManager
import org.greenrobot.eventbus.EventBus
import app.core.DataStore
import app.core.DataStoreImpl
import model.SqliteDataModel
import app.core.Task
import app.core.Tracker
import app.data.DialogHelper
import app.data.NavigationBarHelper
import com.bumptech.glide.Glide
import app.markdown.list.FragmentTabAdapter
import app.markdown.list.TaskRunnable
import app.markdown.tools.AppSettings
import app.page.BaseImmersiveFragment
import app.util.RecordWriter
import app.sync.MessageBundle
import app.sync.SyncEntry
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity
import com.fenvilia.lingxi.bean.MarkCharacter
import com.fenvilia.lingxi.bean.MarkDate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/**
 * Builds a plain-text book from marked dates and writes it to bookPath. It reacts to EventBus
 * messages while created, and closes its activity when back is pressed.
 */
class BookEditFragment : BaseImmersiveFragment(), MarkDateListener, Task {

    private lateinit var viewPager: androidx.viewpager2.widget.ViewPager2
    private lateinit var backgroundImage: ImageView

    /**
     * Created in `onCreateView` over the "libvSettings" preferences; `getLayoutId`, `onResume` and
     * `saveClipboard` all read or write through it.
     */
    lateinit var prefs: SharedPrefsEditor
    private lateinit var cloudSync: Tracker

    /**
     * `fragments` and `tabTitles` are index-aligned lists given to `FragmentTabAdapter`;
     * `initToolbar` adds a single page and its title.
     */
    val fragments = mutableListOf<Fragment>()
    val tabTitles = mutableListOf<String>()
    lateinit var bookPath: String
    /**
     * `savedClip` is reloaded from the "oldClip" preference in `onResume`, and `saveClipboard`
     * stores `currentClip` back under that key.
     */
    var savedClip = ""
    var currentClip = ""
    /**
     * Opened in `initToolbar` and passed to `RecordWriter.insertMark` by `saveClipboard`.
     */
    var clipHelper :DataStore= DataStoreImpl()
    val characters: List<MarkCharacter> = mutableListOf()
    /**
     * `sectionTitles[i]` and `sectionKeys[i]` describe the same section; both are cleared and
     * rebuilt by each `onSpecialQueryResult`.
     */
    val sectionTitles = mutableListOf<String>()
    /**
     * Shared text buffer: filled by `onSpecialQueryResult` and `onQueryResult`, and read when the
     * "book" save event writes the file.
     */
    val bookContent=StringBuilder()
    val sectionKeys = mutableListOf<String>()
    /**
     * This fragment is the `Task` set as the activity's `backPressedCallback` in `onAttach`, so
     * this action finishes the whole activity, not only the fragment.
     */
    override fun run() {
        activity!!.finish()
    }

    /**
     * Sorts newest first by `v5` read as a long, e.g. `v5` values "20" and "5" give the order 20,
     * 5; a `v5` that is not a number throws `NumberFormatException`.
     */
    override fun onSpecialQueryResult(dates: List<MarkDate>, number: Int) {
        Collections.sort(dates,object :java.util.Comparator<MarkDate>{
            override fun compare(o1: MarkDate?, o2: MarkDate?): Int {
               return java.lang.Long.compare(java.lang.Long.parseLong(o2!!.v5),java.lang.Long.parseLong(o1!!.v5))
            }

        })

         // Clearing first lets a repeated result rebuild the book from scratch instead of
         // appending to the last one.
         sectionTitles.clear()
        sectionKeys.clear()
        bookContent.delete(0,bookContent.length)
        bookContent.append(activity!!.getString(R.string.bookCatalog)).append("\n\n")
        for(d in dates.indices){
            var title:String
            // A '#' after the first character splits off a prefix: "a#b" gives "b", while "#b" and
            // "ab" are kept whole.
            if(dates[d].v3.indexOf("#")>0){
                title=  dates[d].v3.substring(dates[d].v3.indexOf("#")+1)
            }else{
                title=   dates[d].v3
            }

            sectionTitles.add(title)
            bookContent.append("* ").append(title).append("\n")
            sectionKeys.add(dates[d].v7)
        }
        bookContent.append("\n")

        // Writes one chapterRange heading per section. The 777 passed to queryWhereBoth is the same
        // value onQueryResult checks before appending chapter text.
        for(t in sectionKeys.indices){
            val queryKey=     sectionKeys[t]
            val sectionText=  sectionTitles[t]
            bookContent.append(activity!!.getString(R.string.chapterRange)).append("\n\n")
                .append(sectionText).append("\n")
            cloudSync.queryWhereBoth("mark","tag",
                AppSettings.currentTag,
                "chapter",
                queryKey,
                777
            )

        }
        // Writes the text as built so far; chapter text that `onQueryResult` appends later is only
        // in `bookContent`, which the "book" save event writes.
        val targetFile= File(bookPath)
        FileUtils.writeText(targetFile,bookContent.toString())
        // Shown on the activity in front: the export is chosen in OtherActivity, which covers this one.
        AlertDialog.Builder(BaseActivity.resumed ?: activity!!)
            .setTitle(R.string.txt_small_brother)
            .setMessage(getString(R.string.about_to_feel))
            .setPositiveButton(R.string.read,
                BookProduceListener(this))
            .setNeutralButton(R.string.currency,
                AutoBookProduceListener(this))
            .setNegativeButton(R.string.back,
                DataClearListener(this))
            .create().show()
    }

    /**
     * Dispatches on the code given with the result: 777 appends chapter text, while any other code
     * apart from 110 may show a warning dialog.
     */
    override fun onQueryResult(dates: List<MarkDate>, remainingCount: Int) {
        if (remainingCount==777){
            for (d in dates.indices){
                // Each entry adds `v4`, then `v3`, then a blank line at the current end of
                // `bookContent`, after the most recent chapter heading.
                bookContent.append(dates[d].v4).append("\n").append(dates[d].v3).append("\n\n")
            }
        }else if (remainingCount == 110){
            throw  NullPointerException()
        }else{
            // An empty result shows nothing. Otherwise the dialog lists the `v3` of each entry
            // whose `vi2` is 0, and it still opens, with a blank message, if no entry has `vi2`
            // equal to 0.
            if (dates.isNotEmpty()){
                val text= StringBuilder()
                for (d in dates.indices){
                    if (dates[d].vi2==0){
                        text.append("* ").append( dates[d].v3).append("\n")
                    }
                }
                AlertDialog.Builder( activity!!)
                    .setTitle(R.string.warn_not_single)
                    .setMessage(text).setPositiveButton("Ok"
                    ) { dialogInterface, i -> }
                    .create().show()
            }

        }
    }

    override fun onWriteResult(
        selectionActive: Boolean,
        text: String,
        info: String,
        position: Int
    ) {

    }

    /**
     * The "deepText" preference picks one of two layouts; `prefs` must already be set when this
     * runs.
     */
    override fun getLayoutId(): Int {
        return if (prefs.preferences.getBoolean("deepText", false)){
            R.layout.activity_item_list_student2
        } else R.layout.activity_item_list_student
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before the base call so that `prefs` exists before `getLayoutId` can read it.
        prefs = SharedPrefsEditor(getActivity(), "libvSettings")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Makes the activity route back presses to this fragment's `run`; `onDetach` undoes both
     * settings. The activity is force-cast, so the host must be a `BaseActivity`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as BaseActivity?)!!.backPressedCallback=this
        (getActivity() as BaseActivity?)!!.interceptBack=true
    }

    override fun onDetach() {
        super.onDetach()
        (activity as BaseActivity?)!!.backPressedCallback=null
        (activity as BaseActivity?)!!.interceptBack=false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregister in onDestroy. Events arrive also while
        // OtherActivity covers MainActivity (book export), and the fragment is never registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the UI and dialog calls below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageBundle) {
        if (event.title.contentEquals("saveBook2Local")){
            // currentTag becomes the book name used for both the created file and the saved
            // path.
            AppSettings.currentTag=event.key
            // The file path is kept in `bookPath`, which `onSpecialQueryResult` writes to later.
            bookPath= FileUtils.createExternalFile(activity,AppSettings.currentTag,"txt")
            // Starts the chapter lookup for the new tag; the "Writing" toast appears at once,
            // before any result arrives.
            cloudSync.queryWhere("chapter", "tag", AppSettings.currentTag, 1101)
            DialogHelper.showActivityToast(activity, "Writing")
        }else if (event.title.contentEquals("Save_permission_ok")) {
            if (event.body.contentEquals("book")){
                    // Saves the current `bookContent` as "<tag>.txt" in the "MarkDownL" folder of
                    // external storage; e.g. tag "Notes" gives ".../MarkDownL/Notes.txt".
                    val fileSaveTask= FileSaveTask(
                        activity,
                        "${Environment.getExternalStorageDirectory()}/" + "MarkDownL" + "/" + AppSettings.currentTag + ".txt",
                    AppSettings.currentTag,
                        bookContent.toString(),
                        ResultMessageCallback(this))
                    fileSaveTask.execute()

            }

        } else if (event.title.contentEquals("Clip")) {
            if (event.body.contentEquals("ok")) {
                saveClipboard()
            } else if (event.body.contentEquals("mid")) {
                // Sets the current clip again and then replaces it with an empty plain-text clip.
                // If there is no clip, `cd!!` throws, and the catch only prints the error.
                val cm: ClipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                try {
                   val cd = cm.primaryClip
                    cm.setPrimaryClip(cd!!)
                    val clipData = ClipData.newPlainText("", "")
                    cm.setPrimaryClip(clipData)
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
        }else if (event.title.contentEquals("Mylocal")&& event.body.contentEquals("Punch")) {
            // Runs only when both the "Mylocal" title and the "Punch" body match.
            VipManager().verifyLogin(activity)
        }
    }

    override fun onResume() {
        super.onResume()

        // With the "fast" preference on, the last stored clip is loaded into `savedClip` and
        // `TaskRunnable` is queued on the decor view, so it runs on the main thread after
        // `onResume` returns.
        if (prefs.preferences.getBoolean("fast",false)){
            savedClip=  prefs.preferences.getString("oldClip", "") ?: ""
        activity!!.window.decorView.post(
            TaskRunnable(
                this
            )
        )
        }
    }
    /**
     * Records `currentClip` as a new mark under the current tag and chapter, announces it with a
     * "DataBaseAdd" `SyncEntry`, then stores it as "oldClip".
     */
    fun saveClipboard(){
        val sDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val beginTime=  sDateFormat.format(Date())
        // The mark's name uses the "yyyy-MM-dd(HHmmss)" pattern, and `beginTime` uses the full
        // seconds format.
        RecordWriter.insertMark(clipHelper,
            null,
            SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(Date()),
            AppSettings.currentTag,currentClip,beginTime,
            "undefined",
            0,
            AppSettings.chapter,
            0,
            0)
        EventBus.getDefault().post(SyncEntry(
            "DataBaseAdd",
            0,
            0,
             SimpleDateFormat("yyyy-MM-dd(HHmmss)").format(Date()),
            currentClip,
            beginTime,
            AppSettings.currentTag,
            "undefined",
            0,
            AppSettings.chapter))
       // `commit` writes synchronously, so "oldClip" is already saved when `onResume` next reads
       // it.
       prefs.editor.putString(
            "oldClip",currentClip)
       prefs.editor.commit()
    }

    @SuppressLint("SetTextI18n")
    override fun initToolbar() {
        // Opened here because `saveClipboard` relies on `clipHelper` being open.
        clipHelper.open(activity!!)
        // Set before `super.initToolbar()` so the base setup sees it.
        showBackButton=false
        super.initToolbar()
        val mImmersionBar = rootView.findViewById<FrameLayout>(R.id.immersion_bar)
        backgroundImage=rootView.findViewById(R.id.customImage)

        // Both `chapter` and `currentTag` start as the "add book" string until a "saveBook2Local"
        // event replaces the tag.
        AppSettings.chapter=getString(R.string.add_book)
        AppSettings.currentTag=getString(R.string.add_book)

        viewPager = rootView.findViewById(R.id.viewPager)
        tabTitles.add(getString(R.string.markCharacter))
        fragments.add(MarkFragment())
        viewPager.offscreenPageLimit = 2
        viewPager.adapter =FragmentTabAdapter(activity!!, fragments,tabTitles)
        // There is only one page, and swiping is turned off.
        viewPager.isUserInputEnabled= false

        val animation = TranslateAnimation(0f, 0f, -100f, 0f)
        animation.duration = 350
        // 先移动到开始位置,以便动画开始
        animation.isFillEnabled = true
        // 动画完成后停留在结束位置
        animation.fillAfter = true
        animation.startNow()

        // Created here; onSpecialQueryResult and Event use cloudSync, so they rely on initToolbar having
        // run first.
        cloudSync = SqliteDataModel(this)
        cloudSync.init(activity!!)

        // Order of choice: a saved "editimg" path first, then the built-in "end" image if
        // "default_wall" is set, else no image.
        val imgPrefs = activity!!.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val editingImg= imgPrefs.getString("editimg", "")
        val default= imgPrefs.getBoolean("default_wall", false)
        val rectangle = Rect()
        activity!!.window.decorView.getWindowVisibleDisplayFrame(rectangle)
        if (!editingImg.contentEquals("")){
            Glide.with(activity!!).load(editingImg).placeholder(R.drawable.bg_toolbar2).into(backgroundImage)
            // Every branch sets the height to the visible frame height plus the navigation bar
            // height plus twice the status bar height, e.g. 2000 + 100 + 2×50 = 2200.
            val para = backgroundImage.layoutParams as LinearLayout.LayoutParams?
                para!!.height  = rectangle.bottom -rectangle.top+ NavigationBarHelper.getNavigationBarHeight(activity!!)+ DialogHelper.getStatusBarHeight(activity!!)*2
        }
        else if (default) {
            Glide.with(activity!!).load(R.drawable.end).placeholder(R.drawable.bg_toolbar2).into(backgroundImage)
            val para = backgroundImage.layoutParams as LinearLayout.LayoutParams?
            para!!.height  = rectangle.bottom -rectangle.top+ NavigationBarHelper.getNavigationBarHeight(activity!!)+ DialogHelper.getStatusBarHeight(activity!!)*2
        }
        else {
            val para = backgroundImage.layoutParams
            para.height  = rectangle.bottom -rectangle.top+ NavigationBarHelper.getNavigationBarHeight(activity!!)+ DialogHelper.getStatusBarHeight(activity!!)*2
            backgroundImage.layoutParams = para
        }
        viewPager.background= resources.getDrawable(R.drawable.round_blue,null )
        initImmersionBar()
    }

}
