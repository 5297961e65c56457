/*
 * Holds the data and settings that pages share. The constructor opens the data store against the
 * given activity and takes the AppSettings singleton, so it needs a live activity.
 * DataResultHandler fills the four string lists in index-aligned pairs: tags with tagContents, and
 * chapterTitles with chapterContents.
 */
package app.ui;

import app.markdown.tools.AppSettings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.DataStore;
import app.core.DataStoreImpl;

/** 页面共享的数据与设置 */
public class AppState {
  public static AppState instance;

  public DataStore store = new DataStoreImpl();
  public List<String> tags = new ArrayList<>();
  public List<String> chapterTitles = new ArrayList<>();
  public List<String> chapterContents = new ArrayList<>();
  public List<String> tagContents = new ArrayList<>();

  // region 变量

  public AppCompatActivity activity;
  public AppSettings settings;

  // endregion

  // region 构造方法

  public AppState(AppCompatActivity activity) {
    this.activity = activity;
    // 数据
    store.open(activity);

    // 设置
    settings = AppSettings.getInstance();
    SharedPreferences preferences = activity.getSharedPreferences("libv", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
  }

  // endregion

}
