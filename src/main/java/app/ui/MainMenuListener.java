/*
 * Serves a MarkFragment both as a database callback and as its toolbar menu handler. onResult adds
 * a non-empty page of results to the adapter and shows the pull-to-load-more view. onMenuItemClick
 * matches the item id against a fixed chain of ids. Those branches open a search dialog, open
 * pages in OtherActivity chosen by a "fragment" extra, start a feedback email, open the app's
 * store listing, or open a web page. Ids that match no branch do nothing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fenvilia.lingxi.OtherActivity;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.DataBaseResult;
import com.fenvilia.lingxi.bean.LibvUser;

import java.util.List;
import java.util.Objects;

import app.core.DataBaseCallback;

import app.data.DialogHelper;

public final class MainMenuListener implements DataBaseCallback, Toolbar.OnMenuItemClickListener {
    public final MarkFragment owner;

    @Override
    public boolean onMenuItemClick(MenuItem it) {
        handleMenuItem(this.owner, it);
        // The item is handled, but false is still returned to the toolbar, so the click is not
        // reported as consumed.
        return false;
    }

    @Override
    public void onResult(DataBaseResult it) {
        appendPage(this.owner, it);
    }

    public MainMenuListener(MarkFragment owner, int kind) {
        this.owner = owner;
    }

    private static void appendPage(MarkFragment fragment, DataBaseResult it) {
        Objects.requireNonNull(fragment);
        if (it.getCode() == 200) {
            List bookList = (List) it.getData().get("data");
            // An empty page leaves the load-more view as it is.
            if (bookList.size() != 0) {
                // Only a non-empty page changes visibility, and this code never hides the view.
                fragment.pullLoadMoreView.setVisibility(View.VISIBLE);
                fragment.adapter.addItems(bookList, fragment.isReverseOrder);
            }
        }
    }

    private static void handleMenuItem(MarkFragment fragment, MenuItem item) {
        Objects.requireNonNull(fragment);
        if (item.getItemId() == R.id.menu_search) {
            DialogHelper.showChoiceDialog(fragment.activity, "search_content", fragment.getString(R.string.search_title), fragment.getString(R.string.search_hint), 40);
        } else if (item.getItemId() == R.id.my_account) {
            Intent accountIntent = new Intent(fragment.activity, OtherActivity.class);
            // A new LibvUser is made on every click. Its isLogin result picks "loginPage" or
            // "userPage" as the page OtherActivity receives.
            LibvUser user = new LibvUser();
            if (!user.isLogin()) {
                accountIntent.putExtra("fragment", "loginPage");
            } else {
                accountIntent.putExtra("fragment", "userPage");
            }
            fragment.activity.startActivity(accountIntent);
        } else if (item.getItemId() == R.id.menu_settings) {
            Intent intent = new Intent(fragment.activity, OtherActivity.class);
            intent.putExtra("fragment", "settingPage");
            fragment.activity.startActivity(intent);
        } else if (item.getItemId() == R.id.menu_feedback) {
            try {
                // SENDTO with a mailto URI limits the handlers to mail apps. The subject comes
                // from a string resource.
                Intent mailIntent = new Intent("android.intent.action.SENDTO");
                mailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                mailIntent.putExtra("android.intent.extra.SUBJECT", fragment.activity.getString(R.string.feedback_subject));
                fragment.startActivity(mailIntent);
            } catch (Exception e) {
                DialogHelper.showActivityToast(fragment.activity, fragment.activity.getString(R.string.no_mail_app));
            }
        } else if (item.getItemId() == R.id.menu_rate) {
            try {
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                // When Build.MANUFACTURER matches this string, ignoring case, the view intent is
                // restricted to one store package. On any other device every app that handles
                // market links can answer.
                if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                    marketIntent.setPackage("com.huawei.appmarket");
                }
                marketIntent.setData(Uri.parse("market://details?id=" + fragment.activity.getPackageName()));
                // NEW_TASK makes the store app start in its own task.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(marketIntent);
            } catch (Exception e) {
                DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.no_market_app));
            }
        } else if (item.getItemId() == R.id.menu_default) {
            // This branch has no catch, unlike the mail and store branches, so an
            // ActivityNotFoundException from startActivity propagates to the caller.
            Uri uri = Uri.parse("https://homepage.example");
            Intent intentOpenBrowser = new Intent("android.intent.action.VIEW", uri);
            fragment.startActivity(intentOpenBrowser);
        } else if (item.getItemId() == R.id.menu_about) {
            Intent aboutIntent = new Intent(fragment.activity, OtherActivity.class);
            aboutIntent.putExtra("fragment", "aboutPage");
            fragment.activity.startActivity(aboutIntent);
        }
    }
}
