package app.ui

import app.event.EventTracker
import app.animation.FileSaveTask
import app.animation.SharedPrefsEditor
import org.greenrobot.eventbus.EventBus
import model.SqliteDataModel
import model.ScrollViewListener
import me.zhanghai.android.fastscroll.FastScrollScrollView
import app.data.ActionDialogListener
import app.data.DialogHelper
import app.data.SimpleDialogListener
import app.markdown.tools.AppSettings
import app.markdown.tools.StoragePaths
import app.page.BaseToolbarFragment
import app.sync.MessageBundle
import app.ui.helpers.ActionDispatcher
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.TypedValue
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.bean.MarkDate
import com.fenvilia.lingxi.widget.MarkWebView
import com.fenvilia.lingxi.widget.ObservableScrollView
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the current note as rendered markdown in a WebView inside a scroll view, with a title
 * above it. It receives database results as a MarkDateListener and scroll moves as a
 * ScrollViewListener. It talks to the rest of the app through EventBus messages and the shared
 * AppSettings fields.
 */
class MarkdownFragment : BaseToolbarFragment(), MarkDateListener, ScrollViewListener {
    @JvmField var fileTitle: String? = null
    /**
     * Markdown text last handed to the page. It starts as a single space, so a render before any
     * note arrives still has a non-null string.
     */
    private var content: String? = " "
    /**
     * Set once the WebView reports 100% progress for the current page load. renderMarkdown does
     * nothing until then, and setupWebView clears it for each new load.
     */
    private var pageLoaded = false
    private val MSG_RENDER = 10
    private var markDateQuery: SqliteDataModel? = null
    private lateinit var titleView: TextView
    lateinit var mWebView: MarkWebView
    private lateinit var textPrefs: SharedPrefsEditor
    lateinit var settingsPrefs: SharedPrefsEditor
    lateinit var scrollView: ObservableScrollView


    /**
     * Defers the first render to a posted message, so it runs after onProgressChanged returns. It
     * renders whatever content holds when the message is handled, not when it was sent.
     */
    @SuppressLint("HandlerLeak")
    private val renderHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RENDER -> renderMarkdown(content)
            }
        }
    }

    /**
     * Main-thread EventBus subscriber that branches on the message title. event.title must be
     * non-null, and so must event.body for the save and title-size branches; other titles are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageBundle) {
        if (event.title!! == "PreView") {
            val s = AppSettings.currentContent
            if (s != null) {
                // Stores the text as well as rendering it, so a later page reload re-renders the
                // same content.
                content = s
                renderMarkdown(s)
            }
        } else if (event.title!! == "posChange") {
            scrollView.smoothScrollTo(0, AppSettings.scrollPosition)
        } else if (event.title!! == "Save_permission_ok") {
            // The HTML written here is what the page last passed back through HtmlBridge, so it
            // reflects the latest render. The file goes to markDownDir as title, ".", then body,
            // e.g. "notes.html" for the title "notes".
            val body = event.body!!
            if (body == "html") {
                val html = if (body == "html") {
                    HtmlBridge.html
                } else {
                    content
                }
                val title = fileTitle
                if (title == null) {
                    DialogHelper.showActivityToast(context, getString(R.string.connect_c))
                } else {
                    FileSaveTask(
                        context,
                        (StoragePaths.markDownDir + title + "." + body),
                        title,
                        html,
                        ActionDispatcher(this)
                    ).execute()
                }
            }
        } else if (event.title!! == "changeTitle") {
            fileTitle = event.body
            titleView.text = fileTitle
        } else if (event.title!! == "html_change") {
            // Reloads the page, e.g. after the HTML template preference changes. setupWebView
            // resets pageLoaded, so content renders again when loading ends.
            setupWebView()
        } else if (event.title!! == "html_title_change") {
            // body must parse as a float, e.g. "18" gives 18sp; any other text throws
            // NumberFormatException.
            titleView.textSize = event.body!!.toFloat()
        }
    }

    /**
     * Saves the vertical offset and hides or shows the toolbar by scroll direction. Moving down 10
     * px or more, e.g. oldY 100 to endY 115, posts ToolbarHide. Moving up 10 or more posts
     * ToolbarShow and hides the keyboard, and smaller moves post nothing.
     */
    override fun onScrollChanged(view: FastScrollScrollView?, endX: Int, endY: Int, oldX: Int, oldY: Int) {
        // The posChange event scrolls back to this stored offset.
        AppSettings.scrollPosition = endY
        // The endY != 0 check keeps the toolbar from hiding when the view is at the very top.
        if (endY - oldY >= 10 && endY != 0) {
            EventTracker.post("ToolbarHide", "", EventBus.getDefault())
        } else if (oldY - endY >= 10) {
            EventTracker.post("ToolbarShow", "", EventBus.getDefault())
            DialogHelper.hideKeyboard(context)
        }
    }

    override fun onSpecialQueryResult(dataList: MutableList<MarkDate>, code: Int) {
        TODO("Not yet implemented")
    }

    override fun onQueryResult(dataList: MutableList<MarkDate>, code: Int) {
        // 93 is the same value passed to queryPage in initToolbar. Results for any other code
        // are ignored.
        if (code == 93) {
            // Only the first row is read, with v4 taken as the title and v3 as the body.
            AppSettings.currentTitle = dataList[0].v4
            AppSettings.currentContent = dataList[0].v3
            fileTitle = AppSettings.currentTitle
            // Posted after the AppSettings fields are updated, so listeners reading them see the
            // new note.
            EventTracker.post("changeWordCount", "", EventBus.getDefault())
            content = AppSettings.currentContent
            renderMarkdown(content)
        }
    }

    override fun onWriteResult(success: Boolean, operation: String, table: String, code: Int) {
        TODO("not implemented")
    }

    override fun getLayoutId(): Int = R.layout.fragment_markdown

    /**
     * Installs the page-load and link handlers and the JS bridge, then loads the template page.
     * The render happens only from onProgressChanged, once loading reaches 100.
     */
    private fun setupWebView() {
        pageLoaded = false
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress can report 100 more than once per load, and the flag lets only the
                // first one post a render.
                if (!pageLoaded && newProgress == 100) {
                    pageLoaded = true
                    renderHandler.sendEmptyMessage(MSG_RENDER)
                }
            }
        }
        // Lets the page call window.android.getHtml(...) to hand back its rendered HTML.
        mWebView.addJavascriptInterface(HtmlBridge(), "android")
        // Links open in an external viewer; links to the bundled page go to the homepage instead
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url: Uri = request!!.getUrl()
                var uri : Uri = Uri.parse(request.getUrl().toString())
                if (request.getUrl().toString().contains("markdown.html")){
                    uri = Uri.parse("https://homepage.example")
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                // Returning true stops the WebView from navigating itself, so the preview page
                // stays loaded.
                return true
            }
        }
        val htmlPath=textPrefs.preferences.getString("mark","")?:""
        if (htmlPath.isNotEmpty()){
            mWebView.loadUrl("file:///"+htmlPath)
        }else{
            mWebView.loadUrl("file:///android_asset/markdown.html")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initToolbar() {
        // Builds the view in order. It opens the database model, sizes the status bar and preview
        // padding, finds the views and applies title preferences. It then starts a database read
        // if a note id is set and finally loads the page. textPrefs must be assigned before
        // setupWebView, which reads it.
        val repository = SqliteDataModel(this)
        markDateQuery = repository
        repository.init(activity)
        val statusBar= rootView.findViewById<View>(R.id.status)
        val params=statusBar.layoutParams
        params.height=  DialogHelper.getStatusBarHeight(activity)
        val previewArea = rootView.findViewById<LinearLayout>(R.id.preViewArea)
        // Top padding of 88dp for two 44dp bars, converted to pixels; at a density of 3.0 this is
        // 264 px.
        var px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 44.0f + 44.0f,
            activity.resources.displayMetrics
        )
        previewArea.setPadding(0, px.toInt(), 0, 0)
        mWebView = rootView.findViewById(R.id.markdown_content_old)
        scrollView = rootView.findViewById(R.id.scrollView)
        titleView = rootView.findViewById(R.id.pre_title)
        scrollView.setScrollViewListener(this)
        FastScrollerBuilder(scrollView).build()
        val webSettings = mWebView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Fully transparent, so the layout behind the WebView shows through.
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.setVerticalScrollBarEnabled(false)
        mWebView.setHorizontalScrollBarEnabled(false)
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        textPrefs = SharedPrefsEditor(context, "libvText")
        settingsPrefs = SharedPrefsEditor(context, "libvSettings")
        fileTitle = AppSettings.currentTitle
        setHasOptionsMenu(true)
        // Uses the cached text at once. If a note id is set, the query below replaces it when
        // onQueryResult arrives.
        val text = AppSettings.currentContent
        if (text != null) {
            content = text
        }
        // The open note is read only for a nonzero id.
        if (AppSettings.currentId != 0) {
            // Request code 93 ties the result back to onQueryResult.
            markDateQuery!!.queryPage("mark", "id", "" + AppSettings.currentId, 93, 0, true)
        }
        titleView.text = fileTitle
        if (textPrefs.preferences.getBoolean("WhiteEdit", false)) {
            titleView.setTextColor(Color.WHITE)
        }
        try {
            // The getInt default of -1 becomes -1.0f, so with no saved size the layout's own text
            // size stays.
            val size = textPrefs.preferences.getInt("TitleSize", -1).toFloat()
            if (size > 0) {
                titleView.textSize = size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ttf = textPrefs.preferences.getString("ttf", "") ?: ""
        if (ttf.isNotEmpty()) {
            try {
                // A missing or unreadable font file makes this throw a RuntimeException, which is
                // caught to show a toast instead.
                val tf = Typeface.createFromFile(ttf)
                titleView.typeface = tf
            } catch (e: RuntimeException) {
                e.printStackTrace()
                DialogHelper.showActivityToast(context, getString(R.string.set_ttf_e))
            }
        }
        setupWebView()
    }

    /**
     * Does nothing before the page has loaded, because the load-complete handler renders content
     * then. Once loaded, markdown must be non-null.
     */
    private fun renderMarkdown(markdown: String?) {
        if (pageLoaded) {
            // Escape the text as a JSON string literal for the page's parseMarkdown()
            val sb = StringBuilder(markdown!!.length + 128)
            for (element in markdown) {
                when (element) {
                    '"', '\\', '/' -> {
                        sb.append('\\')
                        sb.append(element)
                    }
                    '\t' -> sb.append("\\t")
                    '\b' -> sb.append("\\b")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    else -> if (element <= 0x1F.toChar()) {
                        sb.append(String.format("\\u%04x", element.code))
                    } else {
                        sb.append(element)
                    }
                }
            }
            val jsonContent = sb.toString()
            // The escaped text sits inside a double-quoted JS string literal passed to the page's
            // parseMarkdown. WebContentCallback receives the JS result together with the raw
            // markdown.
            mWebView.evaluateJavascript(
                "javascript:parseMarkdown(\"$jsonContent\");",
                WebContentCallback(this, markdown)
            )
        }
    }

    /**
     * JS interface object registered as "android". It keeps the page's HTML in one static field,
     * so the latest call wins, and the field is empty until the page calls.
     */
    class HtmlBridge {
        @JavascriptInterface
        fun getHtml(html: String) {
            Companion.html = html
        }

        companion object {
            @JvmField
            var html = ""
        }
    }

    /**
     * Handles toolbar action clicks by view id and returns true on every path, so each click
     * counts as consumed. Export to HTML and to PDF both need a file title and show a toast
     * without one.
     */
    fun handleActionClick(view: View): Boolean {
        when (view.id) {
            R.id.ok -> EventTracker.post("lock", "", EventBus.getDefault())
            R.id.toHtml -> {
                if (fileTitle != null) {
                    AlertDialog.Builder(activity).setTitle(R.string.dialog_list)
                        .setMessage(getString(R.string.connect_h4c))
                        .setPositiveButton(R.string.ret, ActionDialogListener(this))
                        .setNeutralButton(R.string.make_html, SimpleDialogListener.HTML_FILE)
                        .setNegativeButton(
                            R.string.cancel,
                            SimpleDialogListener.NOOP_10
                        ).create().show()
                } else {
                    DialogHelper.showActivityToast(context, getString(R.string.connect_c))
                    return true
                }
            }
            R.id.toPDF -> {
                val title = fileTitle
                if (title == null) {
                    DialogHelper.showActivityToast(context, getString(R.string.connect_c))
                } else {
                    // Prints the WebView's current rendering through the system print service, on
                    // A4 in color with no margins at 200x200 dpi.
                    val printManager = requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager
                    val printAdapter = mWebView.createPrintDocumentAdapter(title)
                    val mediaSize = PrintAttributes.MediaSize.ISO_A4
                    val jobName =
                        activity.getString(R.string.app_name) + " Document"
                    val printAttributes = PrintAttributes.Builder()
                        .setMediaSize(mediaSize)
                        .setResolution(PrintAttributes.Resolution("id", "print", 200, 200))
                        .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build()
                    printManager.print(jobName, printAdapter, printAttributes)
                    printAdapter.onFinish()
                }
            }
            else -> {}
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
