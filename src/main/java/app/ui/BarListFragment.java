/*
 * Shows the saved bars as a five-column vertical grid and keeps it in step with the "bar" table.
 * onCreateView builds a SqliteDataModel with this fragment as barPresenter, opens markRepository
 * and starts the first queryAll("bar", 444). onSpecialQueryResult then refills markAdapter with
 * the rows, sorted by MarkComparator.BY_V5. Between onStart and onStop the fragment listens on the
 * default EventBus: MessageBundle events delete, retime or insert bars, and ItemRecord events
 * rewrite them through RecordWriter. updateBarState is the shared reload step, and swapPending
 * gates it.
 */
package app.ui;

import app.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilia.lingxi.R;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.Collections;
import java.util.List;

import app.animation.SoftKeyBoardWatcher;
import app.core.DataStore;
import app.core.DataStoreImpl;
import model.SqliteDataModel;
import app.core.Tracker;
import app.data.DialogHelper;
import app.markdown.list.MarkComparator;
import app.markdown.list.MarkDateAdapter;
import app.markdown.tools.EditorHelper;
import app.sync.ItemRecord;
import app.sync.MessageBundle;

import app.ui.helpers.ActionDispatcher;

import app.util.RecordWriter;

import app.widget.AnalyticsFactory;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BarListFragment extends Fragment implements MarkDateListener {

  /**
   * Set in onCreateView from getContext(), so it is null until the view exists. It is the context
   * for the keyboard watcher and both layout managers.
   */
  public AppCompatActivity activity;
  /**
   * The SqliteDataModel created in onCreateView. All queryAll, deleteById and updateData calls
   * here go through it, while inserts and RecordWriter updates go through markRepository.
   */
  public Tracker barPresenter;
  public RecyclerView recyclerView;
  /**
   * Created once in onCreateView. Query results are written into its dates list rather than
   * replacing the adapter.
   */
  public MarkDateAdapter markAdapter;
  public EditorHelper barOrder;
  public boolean swapPending;
  /**
   * Created with the fragment but opened only in onCreateView. The EventBus handlers that write
   * through it are registered in onStart, which comes later, so they run only after open has been
   * called.
   */
  public DataStore markRepository = new DataStoreImpl();
  public static final int INITIAL_POSITION = 0;

  /* EventBus: 快捷条事件 */

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void Event(MessageBundle message) {
    // Dispatches on title and body. "changebar" with body "Neutral" deletes the bar whose id is
    // the key and reloads. "changebar" with any other body writes that body into the time column
    // of the row whose id equals the key. "newBar" inserts a row, and any other title is ignored.
    Logger.log(message, "msgEven");
    String title = message.title;
    Logger.checkNotNull(title);
    if (title.contentEquals("changebar")) {
      String body = message.body;
      Logger.checkNotNull(body);
      if (body.contentEquals("Neutral")) {
        Tracker tracker = this.barPresenter;
        Logger.checkNotNull(tracker);
        String key = message.key;
        Logger.checkNotNull(key);
        // The key must be a decimal integer; Integer.parseInt throws NumberFormatException on
        // anything else, for example an empty key.
        tracker.deleteById("bar", Integer.parseInt(key));
        updateBarState(); // 重新加载数据
      } else {
        Tracker tracker = this.barPresenter;
        Logger.checkNotNull(tracker);
        String bodyValue = message.body;
        Logger.checkNotNull(bodyValue);
        String keyValue = message.key;
        Logger.checkNotNull(keyValue);
        // No reload follows this time update, so the grid keeps its current rows until another
        // refresh.
        tracker.updateData("bar", "time", bodyValue, "id", keyValue);
      }
    } else {
      String name = message.title;
      Logger.checkNotNull(name);
      if (name.contentEquals("newBar")) {
        // 新增快捷条
        DataStore store = this.markRepository;
        ActionDispatcher dispatcher = new ActionDispatcher(this); // 插入回调
        String oldTitle = message.content;
        Logger.checkNotNull(oldTitle);
        String tag = message.key;
        Logger.checkNotNull(tag);
        String content = message.body;
        Logger.checkNotNull(content);
        String time = message.extra;
        Logger.checkNotNull(time);
        // content is stored as "title" and extra as "time". These keys must match the "bar"
        // table columns.
        ContentValues values = new ContentValues();
        // The rest of the mapping: key becomes tag and body becomes content.
        values.put("title", oldTitle);
        values.put("tag", tag);
        values.put("content", content);
        values.put("time", time);
        // No updateBarState call follows the insert in this branch.
        store.insertWithCallback("bar", values, dispatcher);
      }
    }
  }

  /* EventBus: 快捷条记录事件 */

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void Event(final ItemRecord record) {
    // "changebar" writes the record and refreshes. "SwapBar" writes without refreshing (the grid
    // already shows the new order).
    Logger.log(record, "msgEven");
    String name = record.name;
    Logger.checkNotNull(name);
    if (name.contentEquals("changebar")) {
      final DataStore store = this.markRepository;
      Integer priority = record.priority;
      Logger.checkNotNull(priority);
      int intValue = priority.intValue();
      String current = record.current;
      Logger.checkNotNull(current);
      String content = record.content;
      Logger.checkNotNull(content);
      String description = record.description;
      Logger.checkNotNull(description);
      String sort = record.sort;
      Logger.checkNotNull(sort);
      RecordWriter.updateBar(store, null, intValue, current, content, description, sort);
      updateBarState();
    } else {
      if (name.contentEquals("SwapBar")) {
        // The write triggers no refresh, so swapPending is not set: it would skip the next real one.
        // 快捷条交换
        final DataStore store = this.markRepository;
        Integer priority = record.priority;
        Logger.checkNotNull(priority);
        int intValue = priority.intValue();
        String current = record.current;
        Logger.checkNotNull(current);
        String content = record.content;
        Logger.checkNotNull(content);
        String description = record.description;
        Logger.checkNotNull(description);
        String sort = record.sort;
        Logger.checkNotNull(sort);
        RecordWriter.updateBar(store, null, intValue, current, content, description, sort);
      }
    }
  }

  /* MarkDateListener implementation */

  @Override
  public void onSpecialQueryResult(List<MarkDate> dataList, int position) {
    // Replaces the grid contents with the returned rows. The adapter's dates list is cleared and
    // refilled, then given barOrder as its listener and the new row count. It is then sorted by
    // MarkComparator.BY_V5, so display order follows that comparator rather than the query order.
    Logger.log(dataList, "dataList");
    // An empty list (the last bar deleted) only clears the grid.
    if (!dataList.isEmpty()) {
      MarkDateAdapter adapter = this.markAdapter;
      Logger.checkNotNull(adapter);
      adapter.dates.clear();
      // This first notify reports the emptied list; the one after sorting reports the new rows.
      adapter.notifyDataSetChanged();

      EditorHelper barOrder = this.barOrder;
      int size = dataList.size();
      adapter.dates.addAll(dataList);
      adapter.listener = barOrder;
      adapter.itemCount = size;
      Collections.sort(adapter.dates, MarkComparator.BY_V5);
      adapter.notifyDataSetChanged();
    } else {
      this.markAdapter.dates.clear();
      this.markAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onQueryResult(List<MarkDate> dataList, int position) {
    // Plain query results and write results are only logged; the grid changes only through
    // onSpecialQueryResult.
    Logger.log(dataList, "dataList");
  }

  @Override
  public void onWriteResult(boolean flag, String type, String table, int position) {
    Logger.log(type, "type");
    Logger.log(table, "table");
  }

  /* 辅助方法: 更新快捷条状态 */

  public final void updateBarState() {
    // A set swapPending suppresses exactly one refresh and then re-arms. A refresh hides the
    // keyboard and reloads the bars at level 444.
    if (!swapPending) {
      // requireContext() is cast to AppCompatActivity, so the fragment must be attached to one.
      // Otherwise this throws IllegalStateException when detached, or ClassCastException under
      // another host.
      DialogHelper.hideKeyboard((AppCompatActivity) requireContext());
      Tracker tracker = this.barPresenter;
      Logger.checkNotNull(tracker);
      // Same table and level as the first load in onCreateView, so a refresh reruns the initial
      // load.
      tracker.queryAll("bar", 444);
    } else {
      swapPending = false;
    }
  }

  /* 生命周期: 创建视图 */

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Logger.log(inflater, "inflater");
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    View view = inflater.inflate(R.layout.fragment_bar_list, container, false);
    this.activity = (AppCompatActivity) getContext();
    Logger.checkNotNullExpressionValue(view, "view");

    SoftKeyBoardWatcher.attach(activity, new HeightSetter(this));
    this.recyclerView = view.findViewById(R.id.qucikbarView);

    // 创建 SqliteDataModel 作为 Tracker 实现
    SqliteDataModel repository = new SqliteDataModel(this);
    this.barPresenter = repository;
    Logger.checkNotNull(repository);
    // 从Fragment获取Context赋值给Presenter
    Context context = requireContext();
    Logger.checkNotNullExpressionValue(context, "requireContext()");
    // The repository must be initialised before queryAll below triggers the first load.
    repository.init(context);

    this.markAdapter = new MarkDateAdapter();

    // 设置 RecyclerViews 的数据和适配器代码
    MarkDateSwipeCallback markDateSwipeCallback = new MarkDateSwipeCallback(this);
    // The swipe helper needs recyclerView, so it is attached only after the findViewById above.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(markDateSwipeCallback);
    itemTouchHelper.attachToRecyclerView(this.recyclerView);

    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    // Five columns laid out vertically; this is the manager set on the list below.
    LinearLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
    RecyclerView recyclerView = this.recyclerView;
    Logger.checkNotNull(recyclerView);

    recyclerView.addItemDecoration(new AnalyticsFactory(50));
    gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

    recyclerView.setLayoutManager(gridLayoutManager);

    recyclerView.setAdapter(this.markAdapter);
    Tracker tracker = this.barPresenter;
    Logger.checkNotNull(tracker);
    // First load of the bars. The adapter is set just before, so the rows have a target when the
    // result arrives.
    tracker.queryAll("bar", 444);

    ImageView finished = view.findViewById(R.id.finished);
    Logger.checkNotNullExpressionValue(finished, "view.finished");
    ImageView edition = view.findViewById(R.id.edition);
    Logger.checkNotNullExpressionValue(edition, "view.edition");
    // Only the edit button shows at first. The last SwitchClickListener
    // argument tells the two buttons apart.
    finished.setVisibility(View.GONE);
    edition.setOnClickListener(new SwitchClickListener(this, finished, edition, 0));
    finished.setOnClickListener(new SwitchClickListener(this, finished, edition, 1));
    // 打开笔记数据库
    DataStore store = this.markRepository;
    Context storeContext = requireContext();
    Logger.checkNotNullExpressionValue(storeContext, "requireContext()");
    // markRepository is opened last, before onStart registers the handlers that write through it.
    store.open(storeContext);

    return view;
  }

  /* 生命周期: 启动时注册事件总线 */

  @Override
  public void onStart() {
    super.onStart();
    // Registered here and unregistered in onStop, so the handlers run only while the fragment is
    // started, after onCreateView has set barPresenter and markAdapter.
    EventBus.getDefault().register(this);
  }

  /* 生命周期: 停止时注销事件总线 */

  @Override
  public void onStop() {
    // Unregistered before super.onStop, so no event reaches the fragment once it begins stopping.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }
}
