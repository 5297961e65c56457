package cn.lantatra.libv.desktop;

import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.lantatra.libv.presenter.DefaultMarkDataPresenter;
import app.util.Logger;
import com.fenvilia.lingxi.bean.MarkDate;

import java.util.List;

import app.ui.MarkDateListener;
import model.SqliteDataModel;

public class TodoRemoteViewsService extends RemoteViewsService implements MarkDateListener {

    /**
     * Shared across the process. Once created, it keeps the service instance that created it as
     * its listener.
     */
    public static SqliteDataModel presenter;
    /**
     * Replaced on every bind, so it refers to the factory returned most recently.
     */
    public static ListRemoteViewsFactory factory;
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger.log("组件");

        if (presenter == null){
            presenter = new DefaultMarkDataPresenter(this);
            presenter.init(getApplicationContext());
        }
        factory = new ListRemoteViewsFactory(getApplicationContext());

        // Runs after the factory is created and before it is returned. The query's callbacks on
        // this service do nothing.
        presenter.queryAll("todo",0);
        return factory;
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> dates, int index) {}

    @Override
    public void onQueryResult(List<MarkDate> dates, int index) {}

    @Override
    public void onWriteResult(boolean added, String orderFragment, String tag, int index) {}
}
