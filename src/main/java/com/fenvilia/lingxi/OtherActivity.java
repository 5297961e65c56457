/*
 * Hosts one settings-style fragment, chosen by the "fragment" intent extra, and opens system
 * pickers and permission requests for it. On creation it may post a persistent notification,
 * starts StartupThread, checks the login state and puts the fragment into fragment_other.
 * MessageBundle events arriving on the main thread either launch document pickers, clear stored
 * font or stylesheet paths, or start permission requests, and onActivityResult matches each picker
 * result by its request code. The request-code fields and pendingFilePath link an event to its
 * later result, and the "ttf" and "css" entries of the "libvText" preferences name the files that
 * imported fonts and stylesheets are copied into. Every pause backs up the database, and a picked
 * backup file is restored through the same DatabaseBackup.
 */
package com.fenvilia.lingxi;

import app.util.Logger;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.fenvilia.lingxi.base.BaseActivity;
import com.fenvilia.lingxi.bean.LibvUser;
import com.fenvilia.lingxi.view.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import androidx.core.app.NotificationCompat;

import app.util.RecordWriter;

import app.sync.MessageBundle;

import app.markdown.tools.OtherActivityCallback;
import app.markdown.tools.PermissionActionHandler;
import app.markdown.tools.TimeFormatUtil;
import app.markdown.tools.StartupThread;
import app.markdown.tools.DateFormatFactory;

import app.page.BaseImmersiveFragment;

import app.animation.VipManager;
import app.animation.DatabaseBackup;
import app.animation.FileUtils;
import app.animation.MarkdownExporter;
import app.animation.EmptyMarkListener;
import app.animation.SharedPrefsEditor;

import model.SqliteDataModel;
import app.core.DataStoreImpl;

import app.sync.MarkDatabaseHelper;

import app.data.DialogHelper;

import app.ui.helpers.ActionDispatcher;

import app.ui.BookChapterListFragment;
import app.ui.LoginFragment;
import app.ui.AppSettingsFragment;
import app.ui.SettingsHostFragment;
import app.ui.AboutFragment;

import dialog.PermissionRequest;

import androidx.documentfile.provider.DocumentFile;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its fields carry state from an Event call that launches a picker to the later onActivityResult
 * call that receives that picker's result.
 */
public final class OtherActivity extends BaseActivity {

    // 文件选择/创建的请求码
    public final int ttfRequestCode = 43;
    /**
     * Request code for creating the export document; its result copies the file at pendingFilePath
     * into the chosen location.
     */
    public final int bookRequestCode = 45;
    /**
     * Request code for picking a stylesheet, which is copied into the file named by the "css"
     * preference.
     */
    public final int cssRequestCode  = 46;

    /**
     * Request code for picking a backup file for restoreDatabase; the folder picker uses the
     * literal 5433 instead of a field.
     */
    public final int backupRequestCode  = 51;


    /**
     * Path of the local file that a bookProduce event asked to export; it is read when the
     * bookRequestCode result arrives and deleted on success or cancel, so a second bookProduce
     * before that result overwrites it.
     */
    public String pendingFilePath;
    /**
     * Created at the end of onCreate; onPause and the backup-restore result both use it, so both
     * rely on onCreate having run to the end.
     */
    public DatabaseBackup databaseBackup;

    public static final int REQUEST_NONE = 0;

    /**
     * Body of the latest bookProduceAuto or fileAuto event, stored before the storage permission
     * request starts.
     */
    public String pendingOption;

    /**
     * Editor over the "libvText" preferences; its "ttf" and "css" keys hold the paths of the
     * imported font and stylesheet files, and each change here is committed at once.
     */
    public SharedPrefsEditor prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start of a timing of onCreate; the elapsed milliseconds are handed to Logger.stringPlus
        // at the end.
        long start = System.currentTimeMillis();

        setContentView(R.layout.activity_other);

        prefs = new SharedPrefsEditor(this, "libvText");

        // The record-notification switch is read once from the separate "libvSettings" store, so
        // changing it takes effect the next time this activity is created.
        SharedPreferences notificationPreferences = getSharedPreferences("libvSettings", MODE_PRIVATE);

        SharedPreferences.Editor editor = notificationPreferences.edit();

        boolean recordNotification = notificationPreferences.getBoolean("notification_record",false);

        BaseImmersiveFragment finalFragment = null;

        // When enabled, a notification with id 1 is posted that opens MainActivity on tap;
        // setAutoCancel(false) keeps it after the tap, and posting again with the same id replaces
        // it instead of adding a second one.
        if(recordNotification){
            //指定intent，点击后启动MainActivity
            Intent intentNotification = new Intent(this, MainActivity.class);
            // 将要执行的操作（用 Intent 为载体）封装成一个 PendingIntent
            PendingIntent pendingIntentNotification =
                    PendingIntent.getActivity(this, 0, intentNotification, Intent.FLAG_ACTIVITY_NEW_TASK);


            //生成Notification和NotificationManager
            NotificationCompat.Builder builder;
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Android 8.0 and later need a channel before posting; creating the "miaodi" channel
            // again on each onCreate does not duplicate it, because the id is the same.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知栏
                NotificationChannel notificationChannel = new NotificationChannel("miaodi", getString(R.string.many_rabbit_record), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(this,"miaodi");
            } else {
                // Channels do not exist before 8.0, so the builder gets a null channel id.
                builder = new NotificationCompat.Builder(this, (String) null);
            }
            // 设置第一次弹出通知时的“提示音”，情况如下。注意，这个只针对版本小于8.0的通知
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setTicker(getString(R.string.many_rabbit_record));
            builder.setSmallIcon(R.drawable.multi_rabbit_round);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntentNotification);
            builder.setContentTitle(getString(R.string.mass));
            builder.setContentText(getString(R.string.record_notification_text));
            builder.setAutoCancel(false);
            Notification notification = builder.build();

            if (notificationManager != null && notification != null) {
                notificationManager.notify(1, notification);
            }


        }

        // The thread starts before the login check and fragment setup, so its work runs alongside
        // the rest of onCreate.
        StartupThread startupThread = new StartupThread(OtherActivity.this);
        startupThread.start();


        LibvUser currentUser = new LibvUser();

        // A user who reports being logged in but has a null or empty object id is logged out with
        // a toast; only a user with an id has the login checked through VipManager.
        if ((currentUser.getObjectId()) == null || (currentUser.getObjectId()).contentEquals("")) {
            if (currentUser.isLogin()) {
                currentUser.logOut();
                DialogHelper.showToastMessage(getResources().getString(R.string.logout_success));
            }

        } else {
            if (currentUser.isLogin()) {
                VipManager vipManager = new VipManager();
                vipManager.verifyLogin(OtherActivity.this);
            }
        }

        // Maps the "fragment" extra to the page to show; any other value, including a missing
        // extra, leaves finalFragment null when it reaches the check below.
        String whichFragment = getIntent().getStringExtra("fragment");

        if(Logger.areEqual("userPage",whichFragment)){
            finalFragment = new SettingsHostFragment();
        }else if(Logger.areEqual("settingPage",whichFragment)){
            finalFragment = new AppSettingsFragment();
        }else if(Logger.areEqual("aboutPage",whichFragment)){
            finalFragment = new AboutFragment();
        }else if(Logger.areEqual("loginPage",whichFragment)){
            finalFragment = new LoginFragment();
        }else if(Logger.areEqual("choosePage",whichFragment)){
            finalFragment = new BookChapterListFragment();
        }


        Logger.checkNotNull(finalFragment);




        // replace swaps whatever occupies fragment_other for the chosen page, and commit schedules
        // the transaction rather than running it immediately.
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_other, finalFragment);

        transaction.commit();

        // Created only after the fragment transaction is scheduled; onPause depends on this field
        // being set.
        databaseBackup= new DatabaseBackup();

        long end = System.currentTimeMillis();
        Logger.stringPlus("", (end - start));
    }

    /**
     * EventBus delivers each posted MessageBundle here on the main thread, so pickers can be
     * started directly; the title picks the action and the body or key carries its argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void Event(MessageBundle message) {

        Logger.checkNotNullParameter(message,"message");

        // This check stands apart from the chain below, but because the titles differ, at most one
        // branch acts on a given message.
        if (StringsKt.contentEquals(message.title, "choose_back_up")) {
            //打开选择框，可以选择所有文件
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, backupRequestCode);

        }


        // Opens the folder picker; its result, under code 5433, imports each file in the chosen
        // folder as a mark.
        if (StringsKt.contentEquals(message.title, "TREE")) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 5433);

        } else if (StringsKt.contentEquals(message.title, "ttf")) {
            // Body "true" means import a font; any other body removes the current one.
            if (StringsKt.contentEquals(message.body, "true")) {
                //打开选择框，可以选择所有文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, ttfRequestCode);
            } else {
                // The null check turns a null stored value into an empty path for File. After the
                // file is deleted the key is set to empty, so the next openCustomOutput("ttf")
                // creates a new file.
                String fontPath = prefs.preferences.getString("ttf", "");
                if(fontPath != null){

                } else{
                    fontPath = "";
                }
                FileUtils.deleteFile(new File(fontPath));


                prefs.editor.putString("ttf", "");
                prefs.editor.commit();

                // The changed preferences go through MarkdownExporter, as after every change to
                // the "ttf" and "css" keys.
                MarkdownExporter.exportMarkdown(OtherActivity.this, prefs);
            }
        } else if (StringsKt.contentEquals(message.title, "css")) {
            // Same handling as the font branch, for the stylesheet path under "css".
            if (StringsKt.contentEquals(message.body, "true")) {
                //打开选择框，可以选择所有文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, cssRequestCode);
            } else {
                String cssPath = prefs.preferences.getString("css", "");
                if(cssPath != null){

                } else{
                    cssPath = "";
                }
                FileUtils.deleteFile(new File(cssPath));


                prefs.editor.putString("css", "");
                prefs.editor.commit();

                MarkdownExporter.exportMarkdown(OtherActivity.this, prefs);

            }
        } else if (StringsKt.contentEquals(message.title, "bookProduce")) {
            //打开选择框，可以选择所有文件

            this.pendingFilePath = message.key;
            // The message key names the local file to export, and the suggested document name is
            // the body with ".txt" added through Logger.stringPlus.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");//设置文件类型
            intent.putExtra(Intent.EXTRA_TITLE, Logger.stringPlus(message.body, ".txt"));//设置默认的文件保存名称
            startActivityForResult(intent, bookRequestCode);

        }else if(StringsKt.contentEquals(message.title, "bookProduceAuto") || StringsKt.contentEquals(message.title, "fileAuto")){

            // The callbacks below receive this activity, which still holds this body while the
            // request runs.
            this.pendingOption = message.body;

            PermissionRequest permissionRequest = null;
            // Only the two storage permissions are requested; they go into a set so the
            // background-location handling below can remove an entry.
            List<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));

            HashSet<String> normalPermissions = new HashSet<String>(permissions);

            boolean requestBackgroundLocation = false;
            String backPerm = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

            HashSet<String> backgroundPermissions = new HashSet<String>();

            // When ACCESS_BACKGROUND_LOCATION is present, on Android 11+ with target 11+ it is
            // removed and only flagged through requestBackgroundLocation, below Android 10 it
            // moves to backgroundPermissions, and otherwise it stays in the normal set.
            if (normalPermissions.contains(backPerm)) {
                int sdkInt = Build.VERSION.SDK_INT;
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                if (sdkInt >= Build.VERSION_CODES.R
                        && targetSdkVersion >= Build.VERSION_CODES.R) {
                    normalPermissions.remove(backPerm);
                    requestBackgroundLocation = true;
                } else {
                    //移除ACCESS_BACKGROUND_LOCATION权限
                    if (sdkInt < android.os.Build.VERSION_CODES.Q) {
                        normalPermissions.remove(backPerm);
                        backgroundPermissions.add(backPerm);
                    }
                }
            }

            permissionRequest = new PermissionRequest(this,
                    normalPermissions, requestBackgroundLocation, backgroundPermissions);

            permissionRequest.explainReasonCallback = new OtherActivityCallback(this, 1);

            permissionRequest.request(new OtherActivityCallback(this,2));


        }
        else if(StringsKt.contentEquals(message.title, "CalendarPermission")){
            // Same permission preparation as above, for read and write calendar access.
            List<String> permissions = new ArrayList<>(Arrays.asList(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR));

            PermissionRequest permissionRequest = null;
            // 权限获取
            HashSet<String> normalPermissions = new HashSet<String>(permissions);

            boolean requestBackgroundLocation = false;
            String backPerm = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
            HashSet<String> backgroundPermissions = new HashSet<String>();

            if (normalPermissions.contains(backPerm)) {
                int sdkInt = Build.VERSION.SDK_INT;
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;
                if (sdkInt >= Build.VERSION_CODES.R
                        && targetSdkVersion >= Build.VERSION_CODES.R) {
                    normalPermissions.remove(backPerm);
                    requestBackgroundLocation = true;
                } else {
                    //移除ACCESS_BACKGROUND_LOCATION权限
                    if (sdkInt < android.os.Build.VERSION_CODES.Q) {
                        normalPermissions.remove(backPerm);
                        backgroundPermissions.add(backPerm);
                    }
                }
            }

            permissionRequest = new PermissionRequest(this,
                    normalPermissions, requestBackgroundLocation, backgroundPermissions);

            permissionRequest.explainReasonCallback = new OtherActivityCallback(this, 0);

            permissionRequest.request(PermissionActionHandler.TODO_DOWNLOAD);
        }
        else if(StringsKt.contentEquals(message.title, "Main")  && StringsKt.contentEquals(message.body, "ok")){
            VipManager vipManager = new VipManager();

            vipManager.verifyLogin(this);
        }


    }


    /**
     * Returns a stream that overwrites the file named by the settingKey preference, or null if the
     * file cannot be opened. When the stored path is empty, a new external file named from
     * "Miaodi_Custom_" and the key is created first, and its path is committed under the key, so
     * later calls reuse that file. FileOutputStream truncates an existing file, so each import
     * replaces the previous content.
     */
    public final OutputStream openCustomOutput(String settingKey) {
        String path = prefs.preferences.getString(settingKey, "");
        if(path  != null){

        } else{
            path  = "";
        }

        OutputStream outputStream = null;

        if(path.contentEquals("")){
            String fileName = FileUtils.createExternalFile(this, Logger.stringPlus("Miaodi_Custom_", settingKey), settingKey);

            File file = new File(fileName);

            prefs.editor.putString(settingKey, fileName);
            prefs.editor.commit();

            // The key has just changed, so it is exported like the other ttf and css updates.
            MarkdownExporter.exportMarkdown(OtherActivity.this, prefs);

            try {
                // On FileNotFoundException the trace is printed and the returned stream stays
                // null.
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            File file = new File(path);
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return outputStream;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // uri stays null when the result carries no Intent.
        Uri uri = null;
        if (resultData != null) {
            uri = resultData.getData();
        }
        // Folder import: lists only the direct children of the picked tree, reads each file as
        // text and inserts it as one mark.
        if (requestCode == 5433 && resultCode == Activity.RESULT_OK) {
            if (uri != null) {
                Uri treeUri = resultData.getData();

                DocumentFile rootItem = DocumentFile.fromTreeUri(OtherActivity.this, treeUri);
                List<Uri> childFiles = new ArrayList<Uri>();

                ContentResolver resolver = getContentResolver();
                // Children are listed through DocumentsContract with only the document_id column,
                // and each id is turned back into a document URI under the same tree permission.
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootItem.getUri(),
                        DocumentsContract.getDocumentId(rootItem.getUri()));
                Cursor cursor = null;
                try {
                    cursor = resolver.query(childrenUri, new String[] { "document_id" }, null, null, null);
                    while(cursor.moveToNext()) {
                        String documentId = cursor.getString(0);
                        childFiles.add(DocumentsContract.buildDocumentUriUsingTree(rootItem.getUri(), documentId));
                    }
                } catch(Exception e) {
                    e.toString();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }


                // Each child becomes an item of its own.
                Uri[] childUris = childFiles.toArray(new Uri[childFiles.size()]);
                DocumentFile[] items = new DocumentFile[childUris.length];

                // Each child URI is wrapped as a single document so isDirectory, getName and
                // getUri can be read per item.
                for(int index = 0; index < childUris.length; ++index) {
                    items[index] = DocumentFile.fromSingleUri(OtherActivity.this, childUris[index]);

                }

                EmptyMarkListener emptyMarkListener = new EmptyMarkListener();

                emptyMarkListener.activity = OtherActivity.this;

                List<String> pathNames = new ArrayList<>();
                List<Uri> pathUris = new ArrayList<>();


                // The shared SqliteDataModel database is opened lazily if either field is unset. If
                // getWritableDatabase throws, the trace is printed and db stays null.
                if (SqliteDataModel.dbHelper == null || SqliteDataModel.db == null) {
                    MarkDatabaseHelper dbHelper = new MarkDatabaseHelper(OtherActivity.this);
                    SqliteDataModel.dbHelper = dbHelper;

                    try {
                        SqliteDataModel.db = SqliteDataModel.dbHelper.getWritableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The listener's items drive the loop below, and its position goes up once per
                // inserted file; subdirectories are skipped before the increment, so position
                // counts files only.
                emptyMarkListener.items.addAll(Arrays.asList(items));

                // One DataStoreImpl is opened for the whole import and shared by every insert.
                DataStoreImpl dataStoreImpl = new DataStoreImpl();
                dataStoreImpl.open(OtherActivity.this);

                for (DocumentFile markItem : emptyMarkListener.items) {
                    StringBuilder stringBuilder = new StringBuilder();

                    if(markItem.isDirectory()){
                        continue;
                    }

                    try {
                        InputStream inputStream = OtherActivity.this.getContentResolver().openInputStream(markItem.getUri());
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                        String line;
                        // readLine drops line endings, so each line is joined again with "\n"; a
                        // file holding "a\r\nb" becomes "a\nb\n", with a trailing newline.
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }

                    } catch (IOException e) {
                        // On a read failure the trace is printed and whatever text was read so far
                        // is still inserted.
                        e.printStackTrace();
                    }

                    Logger.checkNotNullParameter(Logger.stringPlus(Logger.stringPlus(markItem.getName(), "/"), stringBuilder.toString()+  "/"), "s");



                    ActionDispatcher insertCallback = new ActionDispatcher(emptyMarkListener);
                    // Each file becomes one mark built from its file name, the unnamed label, its
                    // text, the current time as yyyy-MM-dd HH:mm:ss, "undefined" and fixed zero
                    // values; the ActionDispatcher is built around the listener.
                    RecordWriter.insertMark(
                            dataStoreImpl,
                            insertCallback,
                            markItem.getName(),
                            getString(R.string.unnamed),
                            stringBuilder.toString(),
                            TimeFormatUtil.formatCurrentTime(DateFormatFactory.createDateFormat("yyyy-MM-dd HH:mm:ss", "pattern", "yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())"),
                            "undefined",
                            0,
                            getString(R.string.unnamed),
                            0,
                            0);
                    emptyMarkListener.position++;

                }

                // Leaves after the import; a 5433 result with no URI skips this block and the
                // method ends without doing anything.
                return;

            }
        }  else if (requestCode == backupRequestCode && resultCode == Activity.RESULT_OK) {
            // The picked backup is streamed into restoreDatabase, and the input is closed in
            // finally whether or not the restore succeeds.
            if (uri != null) {
                InputStream bakInput = null;
                try {
                    bakInput = getContentResolver().openInputStream(uri);
                    databaseBackup.restoreDatabase(bakInput);
                } catch (IOException e) {
                    Logger.checkNotNullParameter("modify document fail", "s");
                } finally {
                    if(bakInput != null){
                        try {
                            bakInput.close();
                        } catch (IOException e) {
                            Logger.checkNotNullParameter("close fail", "s");
                        }
                    }
                }

            }
        } else if (requestCode == ttfRequestCode && resultCode == Activity.RESULT_OK) {
            // Copies the picked font over the file named by "ttf", creating that file on first
            // import, then shows the completion toast; both streams are closed in finally.
            if (uri != null) {
                InputStream ttfInput = null;
                OutputStream ttfOutput = null;
                try {
                    ttfInput = getContentResolver().openInputStream(uri);

                    ttfOutput = openCustomOutput("ttf");

                    FileUtils.copyStream(ttfInput, ttfOutput);

                    DialogHelper.showActivityToast(OtherActivity.this, getString(R.string.ai_complete));

                } catch (IOException e) {
                    Logger.checkNotNullParameter("modify document fail", "s");
                } finally {
                    if(ttfInput != null){
                        try {
                            ttfInput.close();
                        } catch (IOException e) {
                            Logger.checkNotNullParameter("close fail", "s");
                        }
                    }
                    if(ttfOutput != null){
                        try {
                            ttfOutput.close();
                        } catch (IOException e) {
                            Logger.checkNotNullParameter("close fail", "s");
                        }
                    }
                }

            }
        } else if (requestCode == cssRequestCode && resultCode == Activity.RESULT_OK) {
            if (uri != null) {
                InputStream cssInput = null;
                OutputStream cssOutput = null;
                try {
                    cssInput = getContentResolver().openInputStream(uri);

                    // This is the same flow as the font import, but for the "css" key.
                    cssOutput = openCustomOutput("css");

                    FileUtils.copyStream(cssInput, cssOutput);

                    DialogHelper.showActivityToast(OtherActivity.this, getString(R.string.ai_complete));

                } catch (IOException e) {
                    Logger.checkNotNullParameter("modify document fail", "s");
                } finally {
                    if(cssInput != null){
                        try {
                            cssInput.close();
                        } catch (IOException e) {
                            Logger.checkNotNullParameter("close fail", "s");
                        }
                    }
                    if(cssOutput != null){
                        try {
                            cssOutput.close();
                        } catch (IOException e) {
                            Logger.checkNotNullParameter("close fail", "s");
                        }
                    }
                }

            }
        }
        else if(requestCode == bookRequestCode) {
            // The export result is handled for any result code: OK copies and deletes, CANCELED
            // only deletes, and any other code leaves the pending file in place.
            if(resultCode == Activity.RESULT_OK){

                //写数据，通过uri拿到输出流OutputStream，把要保存的字符串写进去，写入完成后，记得关闭流
                if (uri != null) {
                    // Copies the pending local file into the created document; the source is
                    // deleted only after the copy and the toast, so a failed copy keeps it.
                    File sourceFile = new File(this.pendingFilePath);
                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        inputStream = new FileInputStream(sourceFile);
                        outputStream = getContentResolver().openOutputStream(uri);
                        FileUtils.copyStream(inputStream, outputStream);

                        DialogHelper.showActivityToast(OtherActivity.this, getString(R.string.export_completed));

                        FileUtils.deleteFilePath(this.pendingFilePath);

                    } catch (IOException e) {
                        Logger.checkNotNullParameter("modify document fail", "s");
                    } finally {
                        if(outputStream != null){
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Logger.checkNotNullParameter("close fail", "s");
                            }
                        }
                    }

                }

                // Runs for every OK export result, including one without a URI.
                Logger.checkNotNullParameter(Logger.stringPlus("uri: ", uri), "s");
            } else if(resultCode == Activity.RESULT_CANCELED){
                FileUtils.deleteFilePath(this.pendingFilePath);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only those this activity used, then
        // stops receiving events.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);


    }

    @Override
    public void onPause(){
        super.onPause();
        // Backs up the database on every pause, passing false as the second argument.
        databaseBackup.backupDatabase(this, false);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The toolbar Up arrow acts like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

}
