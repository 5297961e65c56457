/*
 * Builds and shows a cancelable bottom sheet that displays a web page inside the app. show()
 * inflates the sheet layout and sets the toolbar title, close icon and title colour. It wires the
 * close button through DismissClickListener and sets up the embedded web view with a progress bar
 * that hides once loading finishes. It then hides the layout's selection area and shows the
 * dialog.
 */
package app.animation;

import app.util.Logger;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.widget.MarkWebView;

import app.data.DialogHelper;

public final class DonateDialog {
    public AppCompatActivity activity;
    public boolean darkMode;

    /**
     * The view argument is neither stored nor used; only the activity and the dark-mode flag are
     * kept for show().
     */
    public DonateDialog(AppCompatActivity compatActivity, View view, boolean darkMode) {
        Logger.log(compatActivity, "context");
        this.activity = compatActivity;
        this.darkMode = darkMode;
    }

    public final void show() {
        // Each call to show() creates and shows a new dialog instead of reusing an earlier one.
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.shop_bottom_sheet_dialog, null);
        // 工具栏
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // 设置标题
        toolbar.setTitle(activity.getResources().getString(R.string.donate));
        // 黑色模式下替换为纯黑
        if (darkMode)
            toolbar.setTitleTextColor(Color.BLACK);
        //  修改菜单按钮图标
        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(R.drawable.ic_close, activity, darkMode));
        // 设置返回按钮
        toolbar.setNavigationOnClickListener(new DismissClickListener(dialog, 0));
        MarkWebView webView = view.findViewById(R.id.donate_detail);
        WebSettings settings = webView.getSettings();
        Logger.checkNotNullExpressionValue(settings, "webView.settings");
        //  使用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // The progress bar goes to the chrome client, which hides it when loading reaches 100.
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        webView.setWebViewClient(new LocalWebViewClient());
        //  加载网络地址
        String url = "https://notes.example/active.html";
        webView.loadUrl(url);
        // 隐藏选择区域
        LinearLayout linearLayout = view.findViewById(R.id.choose);
        linearLayout.setVisibility(View.GONE);
        dialog.setContentView(view);
        //  点击外部可以取消
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
