/*
 * Routes many callback interfaces to the screen objects behind them. Each constructor stores one
 * target together with a fixed type code. Each callback switches on that code and casts target to
 * the class its branch expects, so an instance must only be registered for callbacks whose branch
 * matches its constructor; otherwise the cast throws ClassCastException. onActivityResult and
 * onPreferenceClick do not switch and always cast to one class. The menu handler builds
 * confirmation dialogs and bottom sheets, writes a preference, queries the data presenter or
 * starts a share upload through the small factories in this package.
 */
package app.ui.helpers;

import config.ApiConfig;

import androidx.activity.result.ActivityResultCallback;

import app.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.viewpager2.widget.ViewPager2;

import cn.lantatra.libv.view.BackUpActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.DataBaseResult;
import com.fenvilia.lingxi.view.CoverChooseActivity;
import com.fenvilia.lingxi.view.MainActivity;

import dialog.RationaleScope;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.util.RecordWriter;

import app.markdown.tools.AppSettings;

import app.chapter.ImageChapterAdapter;

import app.animation.DismissClickListener;
import app.animation.EmptyMarkListener;
import app.animation.FileSaveTask;
import app.animation.PageApi;
import app.animation.PageShareThread;
import app.animation.SharedPrefsEditor;
import app.animation.VipManager;

import app.core.DataBaseCallback;

import app.data.ActionDialogListener;
import app.data.DialogHelper;
import app.data.SimpleDialogListener;

import app.ui.BarListFragment;
import app.ui.BookBrowseFragment;
import app.ui.BottomSheetClickListener;
import app.ui.CoverChooseFragment;
import app.ui.EditorHost;
import app.ui.ImagePickerListener;
import app.ui.MainClickListener;
import app.ui.MarkDetailFragment;
import app.ui.MarkdownFragment;
import app.ui.SettingsHostFragment;
import app.ui.ShareHandler;
import app.ui.AccountActivity;

import permission.PermissionRationaleCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class ActionDispatcher implements PermissionRationaleCallback, DataBaseCallback, ImageChapterAdapter.ImageChapterListener, ActivityResultCallback, Toolbar.OnMenuItemClickListener, FileSaveTask.SaveResultListener, Preference.OnPreferenceClickListener {
    /**
     * Picks the branch inside each callback's switch. Only 0, 1, 5, 6 and 7 are tested explicitly;
     * every other code falls to that switch's default branch.
     */
    public final int type;
    /**
     * The object the matching branch casts and acts on. It is set once per constructor and never
     * replaced.
     */
    public final Object target;

    /**
     * Type codes are not ordered by meaning. Each constructor just pairs its parameter class with
     * one code in the range 0 to 12.
     */
    public ActionDispatcher(BackUpActivity activity) {
        this.type = 0;
        this.target = activity;
    }

    /**
     * This class shares its simple name with the BackUpActivity above. The distinct type 2 lets
     * onPermissionRationale choose the matching strings.
     */
    public ActionDispatcher(com.fenvilia.lingxi.view.BackUpActivity activity) {
        this.type = 2;
        this.target = activity;
    }

    public ActionDispatcher(MainActivity activity) {
        this.type = 8;
        this.target = activity;
    }

    public ActionDispatcher(CoverChooseActivity activity) {
        this.type = 4;
        this.target = activity;
    }

    public ActionDispatcher(me.zhanghai.android.fastscroll.FastScroller fastScroller) {
        this.type = 12;
        this.target = fastScroller;
    }

    public ActionDispatcher(EmptyMarkListener listener) {
        this.type = 1;
        this.target = listener;
    }

    public ActionDispatcher(BookBrowseFragment fragment) {
        this.type = 3;
        this.target = fragment;
    }

    public ActionDispatcher(MarkDetailFragment fragment) {
        this.type = 5;
        this.target = fragment;
    }

    public ActionDispatcher(CoverChooseFragment fragment) {
        this.type = 6;
        this.target = fragment;
    }

    public ActionDispatcher(BarListFragment fragment) {
        this.type = 10;
        this.target = fragment;
    }

    public ActionDispatcher(MarkdownFragment fragment) {
        this.type = 9;
        this.target = fragment;
    }

    public ActionDispatcher(SettingsHostFragment.PrefsFragment fragment) {
        this.type = 11;
        this.target = fragment;
    }

    public ActionDispatcher(EditorHost host) {
        this.type = 7;
        this.target = host;
    }

    @Override
    public void onActivityResult(Object result) {
        // This method ignores type. It is only usable on an instance built from a
        // CoverChooseActivity, with the picked Uri as result.
        CoverChooseActivity activity = (CoverChooseActivity) target;
        Uri uri = (Uri) result;
        Logger.checkNotNullParameter(activity, "this$0");
        // Both buttons get an ImagePickerListener with the same activity and uri, differing only
        // in mode 0 or 1. The choice between them is left to the user.
        new AlertDialog.Builder(activity).setTitle(R.string.crop_choose_title).setMessage(R.string.crop_choose_message)
                .setPositiveButton(R.string.crop_option_one, new ImagePickerListener(activity, uri, 0))
                .setNeutralButton(R.string.crop_option_two, new ImagePickerListener(activity, uri, 1)).create().show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // This method also ignores type, so it needs an instance built from a PrefsFragment.
        Fragment fragment = (SettingsHostFragment.PrefsFragment) target;
        Logger.checkNotNullParameter(fragment, "this$0");
        FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit. The close pair plays when
        // the back stack is popped.
        transaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
        // add, not replace, keeps the current fragment in the container underneath the new
        // AccountActivity fragment.
        transaction.add(R.id.fragment_containerx, new AccountActivity());
        // Recording the transaction lets the back button remove the added fragment again.
        transaction.addToBackStack(null);
        transaction.commit();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onPermissionRationale(RationaleScope dialog, List paths) {
        // Type 0 is the library BackUpActivity; any other code is treated as the app's own
        // BackUpActivity.
        switch (type) {
            case 0: {
                Activity activity = (BackUpActivity) target;
                // The reason text comes from a Material library string resource, unlike the
                // default branch, which uses the app's own backup string.
                dialog.showReasonDialog(paths, 
                    activity.getString(com.google.android.material.R.string.path_password_strike_through),
                    activity.getString(R.string.rationale_allow), 
                    activity.getString(R.string.rationale_deny));
                break;
            }
            default: {
                Activity activity = (com.fenvilia.lingxi.view.BackUpActivity) target;
                dialog.showReasonDialog(paths, 
                    activity.getString(R.string.backup_permission_reason), 
                    activity.getString(R.string.dialog_ok), 
                    activity.getString(R.string.cancel_action));
                break;
            }
        }
    }

    @Override
    public void onResult(Boolean result) {
        // Type 7 is an EditorHost. Any other code must be a MarkdownFragment, and both branches
        // show the same success or failure toast.
        switch (type) {
            default: {
                MarkdownFragment fragment = (MarkdownFragment) target;
                Logger.checkNotNullParameter(fragment, "this$0");
                Logger.checkNotNullParameter(result, "result");
                // Unboxing result throws NullPointerException if it is null.
                if (result) {
                    DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.save_succeeded));
                } else {
                    DialogHelper.showActivityToast(fragment.activity, fragment.getString(R.string.save_failed));
                }
                break;
            }
            case 7: {
                EditorHost host = (EditorHost) target;
                Logger.checkNotNullParameter(host, "this$0");
                Logger.checkNotNullParameter(result, "result");
                if (result) {
                    DialogHelper.showActivityToast(host.activity, host.getString(R.string.save_succeeded));
                } else {
                    DialogHelper.showActivityToast(host.activity, host.getString(R.string.save_failed));
                }
                break;
            }
        }
    }

    @Override
    public void onResult(DataBaseResult result) {
        // Type 1 reports import progress. Any other code must be a BarListFragment, which
        // refreshes its bar state on every result regardless of its code.
        switch (type) {
            case 1: {
                EmptyMarkListener listener = (EmptyMarkListener) target;
                // The toast appears only for the last item and only when its code is 200. With 5
                // items, position 4 and code 200 show the progress text followed by "/All:5";
                // earlier positions or other codes show nothing.
                if (listener.position == listener.items.size() - 1 && result.getCode() == 200) {
                    DialogHelper.showActivityToast(listener.activity,
                        listener.activity.getString(R.string.import_progress) + "/All:" + (listener.position + 1));
                }
                break;
            }
            default: {
                BarListFragment fragment = (BarListFragment) target;
                Logger.checkNotNullParameter(fragment, "this$0");
                fragment.updateBarState();
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Type 5 is MarkDetailFragment and type 6 is CoverChooseFragment; every other code is
        // handled as MainActivity.
        switch (type) {
            case 5: {
                MarkDetailFragment fragment = (MarkDetailFragment) target;
                switch (item.getItemId()) {
                    case R.id.mark_delete: {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.hostActivity);
                        dialog.setTitle(fragment.getString(R.string.delete_confirm_title));
                        dialog.setMessage(fragment.getString(R.string.delete_confirm_message));
                        // Only the positive button carries an ActionDialogListener bound to the
                        // fragment; the negative button uses a shared listener.
                        dialog.setPositiveButton(fragment.getString(R.string.delete_confirm_ok), new ActionDialogListener(fragment));
                        dialog.setNegativeButton(fragment.getString(R.string.cancel_action), SimpleDialogListener.CANCEL_ALT);
                        dialog.show();
                        break;
                    }
                    case R.id.mark_download:
                        // Looks the note up by onlineId; MarkDetailFragment.onQueryResult keeps a
                        // local copy if none is stored.
                        fragment.dataPresenter.queryWhere("mark", "onlineId", fragment.noteId, 0);
                        break;
                    case R.id.share_int: {
                        // The toast is shown before the id check, so it appears even when no
                        // request is sent.
                        DialogHelper.showToastMessage(fragment.getString(R.string.share_started));
                        // find() matches "new" anywhere in noteId. "new42" and "a-new" send the
                        // request, while "abc" or "New" only get the toast.
                        if (Pattern.compile("[n][e][w]").matcher(fragment.noteId).find()) {
                            PageApi api = new PageApi();
                            String username = CurrentUserName.getUsername();
                            String code = new VipManager().getSavedCode(fragment.hostActivity);
                            String id = fragment.noteId;
                            ShareHandler handler = new ShareHandler(fragment);
                            // A fresh client is built for each share, with a 10 second connect
                            // timeout and a 20 second read timeout.
                            OkHttpClient client = new OkHttpClient.Builder()
                                                    .connectTimeout(10L, TimeUnit.SECONDS)
                                                    .readTimeout(20L, TimeUnit.SECONDS)
                                                    .build();
                            // The form carries three fields: username, the saved code and the note
                            // id.
                            Call call = PostRequestFactory.createPostCall(ApiConfig.url("https://api.service.example:8086/page/share?"),
                                FormBodyFactory.buildFormBody("username", username, "code", code).add("id", id).build(),
                                client);
                            // The call is not executed here. It is handed, with the ShareHandler,
                            // to a PageShareThread that is started at once.
                            new PageShareThread(api, call, handler).start();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the click unconsumed for all three ids and for unknown
                // ones.
                return false;
            }
            case 6: {
                CoverChooseFragment fragment = (CoverChooseFragment) target;
                // Any item other than Qdelete does nothing.
                if (item.getItemId() == R.id.Qdelete) {
                    SharedPreferences.Editor editor = fragment.getActivity()
                        .getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
                        .edit();
                    editor.putBoolean("YunQuickDelete", false);
                    // commit() writes the flag synchronously before returning, unlike apply().
                    editor.commit();
                }
                return false;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                Logger.checkNotNullParameter(activity, "this$0");
                if (item.getItemId() == R.id.more) {
                    // true means the preview sheet is shown, false the editor sheet.
                    boolean viewAsEditor = false;
                    // When readMode is 0, the second sheet is always shown. Otherwise, with
                    // preFirst set, only page 0 picks the first sheet; without it, every page
                    // except 0 does.
                    if (AppSettings.readMode != 0) {
                        SharedPrefsEditor store = activity.settings;
                        Logger.checkNotNull(store);
                        if (store.preferences.getBoolean("preFirst", false)) {
                            ViewPager2 pager = activity.viewPager;
                            Logger.checkNotNull(pager);
                            viewAsEditor = pager.getCurrentItem() == 0;
                        } else {
                            ViewPager2 pager = activity.viewPager;
                            Logger.checkNotNull(pager);
                            viewAsEditor = pager.getCurrentItem() != 0;
                        }
                    }

                    // The preview sheet offers edit, lock, HTML and PDF actions. The action codes
                    // for dialog-bound and activity-bound cards form separate sets.
                    if (viewAsEditor) {
                        BottomSheetDialog dialog = new BottomSheetDialog(activity);
                        View view = LayoutInflater.from(activity).inflate(R.layout.sheet_preview_more, null);
                        Toolbar toolbar = view.findViewById(R.id.toolbar);
                        toolbar.setTitle("预览设置");

                        if (AppSettings.deepText) {
                            toolbar.setTitleTextColor(Color.BLACK);
                        }

                        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(
                            R.drawable.ic_arrow_back_black_24dp, activity, AppSettings.deepText));

                        // Code 2 here and code 3 on the editor sheet select different
                        // DismissClickListener behaviour for the back arrow.
                        toolbar.setNavigationOnClickListener(new DismissClickListener(dialog, 2));

                        DialogClickBinder.bindDialogClick(activity, dialog, 4, view.findViewById(R.id.edit));
                        DialogClickBinder.bindDialogClick(activity, dialog, 5, view.findViewById(R.id.lock));
                        ActivityClickBinder.bindActivityClick(activity, 4, view.findViewById(R.id.toHtml));
                        ((CardView) view.findViewById(R.id.toPDF)).setOnClickListener(new MainClickListener(activity, 5));

                        dialog.setContentView(view);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        BottomSheetDialog dialog = new BottomSheetDialog(activity);
                        View view = LayoutInflater.from(activity).inflate(R.layout.sheet_editor_more, null);
                        Toolbar toolbar = view.findViewById(R.id.toolbar);
                        toolbar.setTitle("编辑设置");

                        if (AppSettings.deepText) {
                            toolbar.setTitleTextColor(Color.BLACK);
                        }

                        toolbar.setNavigationIcon(DialogHelper.getTintedDrawable(
                            R.drawable.ic_arrow_back_black_24dp, activity, AppSettings.deepText));

                        // applyToolbarStyle runs both here and again before the sheet is shown.
                        RecordWriter.applyToolbarStyle(toolbar, activity);

                        ((TextView) view.findViewById(R.id.page_statistic_tv))
                            .setText(activity.getString(R.string.word_count_label) + ": " +
                                    activity.wordCount + " " +
                                    activity.getString(R.string.word_count_unit));

                        ((TextView) view.findViewById(R.id.book_name)).setText(AppSettings.currentTag);
                        // These two views are stored on the activity rather than used locally, so
                        // they stay reachable from the activity after the sheet is built.
                        activity.bookText = view.findViewById(R.id.book_name_tv);
                        Logger.checkNotNull(activity.bookText);
                        activity.bookText.setText(Logger.stringPlus(
                            activity.getString(R.string.sheet_book_prefix), AppSettings.currentTag));

                        activity.charaText = view.findViewById(R.id.chara_name_tv);
                        Logger.checkNotNull(activity.charaText);
                        activity.charaText.setText(Logger.stringPlus(
                            activity.getString(R.string.sheet_chapter_prefix), AppSettings.chapter));

                        ((TextView) view.findViewById(R.id.page_name_tv))
                            .setText(Logger.stringPlus(
                                activity.getString(R.string.sheet_page_prefix), AppSettings.currentTitle));

                        DialogClickBinder.bindDialogClick(activity, dialog, 6, view.findViewById(R.id.edit_settings));

                        CardView viewerView = view.findViewById(R.id.preview);
                        CardView editorView = view.findViewById(R.id.editor_edit);

                        if (AppSettings.readMode == 0) {
                            // A shownPage of -1 is filled in lazily: preFirst true gives 1,
                            // showing only the editor card, and false gives 0, showing only the
                            // viewer card.
                            if (activity.shownPage == -1) {
                                activity.shownPage = activity.preFirst ? 1 : 0;
                            }
                            // Exactly one of the two cards is visible when readMode is 0.
                            if (activity.shownPage == 0) {
                                viewerView.setVisibility(View.VISIBLE);
                                editorView.setVisibility(View.GONE);
                            } else {
                                viewerView.setVisibility(View.GONE);
                                editorView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With readMode set, only the editor card is hidden. The viewer
                            // card keeps the layout's own visibility.
                            editorView.setVisibility(View.GONE);
                        }

                        // The viewer card is wired even when readMode is 0 and it is hidden.
                        viewerView.setOnClickListener(new BottomSheetClickListener(activity, dialog, 7));

                        DialogClickBinder.bindDialogClick(activity, dialog, 8, editorView);
                        ActivityClickBinder.bindActivityClick(activity, 6, view.findViewById(R.id.decrypt));
                        DialogClickBinder.bindDialogClick(activity, dialog, 9, view.findViewById(R.id.searchWord));
                        ActivityClickBinder.bindActivityClick(activity, 1, view.findViewById(R.id.encrypt));
                        DialogClickBinder.bindDialogClick(activity, dialog, 0, view.findViewById(R.id.copy));
                        DialogClickBinder.bindDialogClick(activity, dialog, 1, view.findViewById(R.id.clear_all));
                        ActivityClickBinder.bindActivityClick(activity, 2, view.findViewById(R.id.setBook));
                        ActivityClickBinder.bindActivityClick(activity, 3, view.findViewById(R.id.setChara));
                        DialogClickBinder.bindDialogClick(activity, dialog, 2, view.findViewById(R.id.toMd));
                        DialogClickBinder.bindDialogClick(activity, dialog, 0, view.findViewById(R.id.action_offline));
                        DialogClickBinder.bindDialogClick(activity, dialog, 0, view.findViewById(R.id.action_delete_file));

                        CardView toTxtView = view.findViewById(R.id.toTxt);
                        // Only the toTxt and preview cards get a BottomSheetClickListener
                        // directly; the other cards go through the two binder helpers.
                        toTxtView.setOnClickListener(new BottomSheetClickListener(activity, dialog, 3));

                        toolbar.setNavigationOnClickListener(new DismissClickListener(dialog, 3));
                        RecordWriter.applyToolbarStyle(toolbar, activity);

                        dialog.setContentView(view);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                // Every item on MainActivity's menu is reported as consumed, including ids other
                // than more.
                return true;
            }
        }
    }
}
