/*
 * Collects static UI helpers: fragment dialogs whose results are posted on EventBus as a
 * MessageBundle under the caller's key, an AlertDialog edit form, custom-layout toasts, keyboard
 * hiding, tinted vector icons and a web page in a bottom sheet. The two fragment dialogs are added
 * into the activity's R.id.continer view, so the calling activity's layout must contain it. The
 * shared application field has to be assigned before the toast helpers that use it are called.
 * Every toast inflates layout_toast_info and fills its UcropR.id.text view.
 */
package app.data

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvilia.lingxi.R
import com.fenvilia.lingxi.base.BaseActivity
import com.fenvilia.lingxi.widget.MarkWebView
import com.yalantis.ucrop.R as UcropR
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.greenrobot.eventbus.EventBus
import app.animation.DismissClickListener
import model.RequestCallback
import app.sync.MessageBundle
import app.ui.InputDialogFragment
import app.ui.OptionDialogFragment
object DialogHelper {

/**
 * Reads the platform dimen named "status_bar_height"; a null context throws through !!, and
 * getDimensionPixelSize throws Resources.NotFoundException if the identifier lookup returns 0.
 */
@JvmStatic fun getStatusBarHeight(context: Context?): Int {
    return context!!.resources.getDimensionPixelSize(context.resources.getIdentifier("status_bar_height","dimen","android"))
}
/**
 * Application context for showToastResource and showToastMessage; it must be set before either is
 * called, since both inflate and build the toast from it.
 */
@JvmField
var application: Application? = null
/**
 * The dialog answers with string varargs whose first value names the action: "ok" posts su[1]
 * under key, "mid" posts the localized R.string.normal text, and any other value posts nothing.
 * key must be non-null whenever a result is posted. Only mid == 1 shows the middle button labelled
 * R.string.version_ignore.
 */
@JvmStatic fun showChoiceDialog(context: AppCompatActivity, key: String?, title: String,
                     content: String, mid: Int) {
    val dialogFragment = InputDialogFragment(object: RequestCallback {
        override fun onSuccess(vararg su: String) {
            if (su[0].contentEquals("ok")) {
                EventBus.getDefault().post(MessageBundle(key!!, su[1]))
            } else if (su[0].contentEquals("mid")) {
                EventBus.getDefault().post(MessageBundle(key!!, context.getString(R.string.normal)))
            }
        }
        override fun onFailure(vararg s: String) {}
    })
    val arguments = Bundle()
    arguments.putString("title", title)       // 标题
    arguments.putString("content", content)   // 内容
    arguments.putString("ok", context.getString(R.string.ok)) // 确认
    arguments.putString("no", context.getString(R.string.cancel))             // 取消
    arguments.putBoolean("addMid", mid == 1)  // 中间选项
    arguments.putString("mid", context.getString(R.string.version_ignore))
    dialogFragment.arguments = arguments
    val fragmentTransaction: FragmentTransaction = context.supportFragmentManager.beginTransaction()
    // The order is enter, exit, popEnter, popExit; the back-stack entry lets the back button
    // remove the dialog fragment with the pop animations.
    fragmentTransaction.setCustomAnimations(
        R.anim.delay_short_show, R.anim.fadeout,
        R.anim.fadein, R.anim.delay_short_hide)
    fragmentTransaction.add(R.id.continer, dialogFragment)
    fragmentTransaction.addToBackStack(null)
    fragmentTransaction.commit()
}

/**
 * Prefills an edit form with size, icon, title and date; the date field is hidden but is still
 * handed to DismissListener together with the other fields and the callback. The neutral button
 * goes to ActionDialogListener, and the negative button uses SimpleDialogListener.CANCEL.
 */
@JvmStatic fun showEditDialog(context: AppCompatActivity, dialogTitle: String, icon: String, size: String,
                   title: String, date: String,  callback: RequestCallback) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(dialogTitle)
    val inflater = context.layoutInflater
    @SuppressLint("InflateParams")
    val layout = inflater.inflate(R.layout.layout_edit_view, null)
    val editTextSize = layout.findViewById<EditText>(R.id.size)
    editTextSize.setText(size)
    val editTextIcon = layout.findViewById<EditText>(UcropR.id.icon)
    editTextIcon.setText(icon)
    val editTextContent = layout.findViewById<EditText>(UcropR.id.content)
    editTextContent.setText(title)
    val editTextDate = layout.findViewById<EditText>(R.id.date)
    editTextDate.setText(date)
    editTextDate.visibility = View.GONE
    builder.setView(layout)
    builder.setNeutralButton(R.string.insert_from_clipboard, ActionDialogListener(callback))
    builder.setNegativeButton(R.string.cancel, SimpleDialogListener.CANCEL)
    builder.setPositiveButton(R.string.permission_allow_button, DismissListener(editTextContent, editTextSize, callback,
        editTextIcon, editTextDate))
    // Runs on every dismissal, whichever button closed the dialog.
    builder.setOnDismissListener(ActivityDismissListener(context, 1))
    builder.show()
}

/**
 * Text comes from a string resource resolved through the application field. The toast keeps its
 * default duration because none is set.
 */
@JvmStatic fun showToastResource(resource: Int) {
    val toastView: View = LayoutInflater.from(application).inflate(R.layout.layout_toast_info, null)
    val textView = toastView.findViewById<TextView>(UcropR.id.text)
    textView.text = application!!.getString(resource)
    val toast = Toast(application)
    toast.view = toastView
    toast.show()
}

/**
 * Same custom toast, built from the given context instead of the application field; a null context
 * throws through !!.
 */
@JvmStatic fun showToastInContext(context: Context?, msg: String) {
    val toastView: View = LayoutInflater.from(context!!).inflate(R.layout.layout_toast_info, null)
    val textView = toastView.findViewById<TextView>(UcropR.id.text)
    textView.text = msg
    val toast = Toast(context)
    toast.view = toastView
    toast.show()
}

/**
 * Uses the application field for both inflation and the toast, so it needs no caller context.
 */
@JvmStatic fun showToastMessage(msg: String) {
    val toastView: View = LayoutInflater.from(application).inflate(R.layout.layout_toast_info, null)
    val textView = toastView.findViewById<TextView>(UcropR.id.text)
    textView.text = msg
    val toast = Toast(application)
    toast.view = toastView
    toast.show()
}

/**
 * Same as showToastInContext: inflates from the given context, and a null context throws through
 * !!.
 */
@JvmStatic fun showActivityToast(activity: Context?, msg: String) {
    val toastView: View = LayoutInflater.from(activity!!).inflate(R.layout.layout_toast_info, null)
    val textView = toastView.findViewById<TextView>(UcropR.id.text)
    textView.text = msg
    val toast = Toast(activity)
    toast.view = toastView
    toast.show()
}

@JvmStatic fun showMessageDialog(context: AppCompatActivity, key: String?, title: String, content: String,
                      ok: String?, no: String?, addMid: Boolean, mid: String?) {
    // Content longer than 500 characters is cut to its first 300 plus "...", so 600 characters
    // become 303. Exactly 500 characters are kept whole.
    var content = content
    if (content.length > 500)
        content = content.substring(0, 300) + "..."
    // Whatever the dialog reports as su[0] is posted unchanged under key, which must be non-null
    // at that point.
    val optionDialog = OptionDialogFragment(object: RequestCallback {
        override fun onSuccess(vararg su: String) {
            EventBus.getDefault().post(MessageBundle(key!!, su[0]))
        }
        override fun onFailure(vararg s: String) {}
    })
    val arguments = Bundle()
    arguments.putString("title", title)
    arguments.putString("content", content)
    arguments.putString("ok", ok)
    arguments.putString("no", no)
    arguments.putBoolean("addMid", addMid)
    arguments.putString("mid", mid)
    optionDialog.arguments = arguments
    val fragmentTransaction: FragmentTransaction = context.supportFragmentManager.beginTransaction()
    fragmentTransaction.setCustomAnimations(
        R.anim.delay_short_show, R.anim.fadeout,
        R.anim.fadein, R.anim.delay_short_hide)
    fragmentTransaction.add(R.id.continer, optionDialog)
    fragmentTransaction.addToBackStack(null)
    fragmentTransaction.commit()
}

@JvmStatic fun hideKeyboard(context: Context?) {
    // Any failure, including a null or non-Activity context, is caught and only printed, so
    // callers never see an exception.
    try {
        // The input manager is only called while BaseActivity.keyboardHidden is unset. peekDecorView
        // returns null before the decor exists, leaving no window token.
        if (!BaseActivity.keyboardHidden) {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val v = (context as Activity).window.peekDecorView()
            if (null != v) {
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * VectorDrawableCompat.create returns null when the resource cannot be parsed, and !! turns that
 * into an exception. Light backgrounds get colorAccentDark and dark ones get colorAccent.
 */
@JvmStatic fun getTintedDrawable(resource: Int, context: Context, backgroundIsLight: Boolean): VectorDrawableCompat {
    val drawable = VectorDrawableCompat.create(context.resources, resource, null)!!
    drawable.setTint(if (backgroundIsLight)
        context.resources.getColor(R.color.colorAccentDark)
    else
        context.resources.getColor(R.color.colorAccent))
    return drawable
}
@SuppressLint("SetJavaScriptEnabled")
@Suppress("DEPRECATION")
@JvmStatic fun showWebBottomSheet(context: AppCompatActivity, backgroundIsLight: Boolean, title: String, link: String, callback: RequestCallback) {
    val bottomSheetDialog = BottomSheetDialog(context)
    val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_web_view, null)
    val toolbar = dialogView.findViewById<Toolbar>(R.id.toolbar)
    toolbar.title = title
    if (backgroundIsLight) {
        toolbar.setTitleTextColor(Color.BLACK)
    }
    toolbar.navigationIcon = getTintedDrawable(R.drawable.ic_arrow_left,
            context, backgroundIsLight)
    toolbar.setNavigationOnClickListener(DismissClickListener(bottomSheetDialog, 1))
    val donateDetail = dialogView.findViewById<MarkWebView>(R.id.donate_detail)
    val settings = donateDetail.settings
    settings.javaScriptEnabled = false
    settings.allowFileAccess = false
    val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
    val webChromeClient: WebChromeClient = object: WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The progress bar stays visible until the page reports 100, and then it is hidden for
            // good.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            }
        }
    }
    donateDetail.webChromeClient = webChromeClient
    val webViewClient: WebViewClient = object: WebViewClient() {
        // Returning false lets the WebView load followed links itself instead of handing them to
        // another app.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return false
        }
    }
    donateDetail.webViewClient = webViewClient
    donateDetail.loadUrl(link)
    bottomSheetDialog.setContentView(dialogView)
    // Back press and outside touches cannot close the sheet, so closing depends on the toolbar
    // listener and the agree and cancel listeners, which pass 0 and 1 respectively.
    bottomSheetDialog.setCancelable(false)
    val agree: TextView = dialogView.findViewById(R.id.agree)
    val cancel: TextView = dialogView.findViewById(R.id.cancel)
    bottomSheetDialog.setCanceledOnTouchOutside(false)
    agree.setOnClickListener(BottomSheetClickListener(bottomSheetDialog, callback, 0))
    cancel.setOnClickListener(BottomSheetClickListener(bottomSheetDialog, callback, 1))
    bottomSheetDialog.show()
}
}
