package com.fenvilia.lingxi.desktop;

import app.util.Logger;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.Collections;
import java.util.List;

import app.markdown.list.MarkComparator;

import app.widget2.MarkRemoteViewsFactory;

import app.core.Tracker;
import model.SqliteDataModel;

import app.ui.MarkDateListener;

/**
 * Provides the list factory of the todo widget.
 */
public class TodoRemoteViewsService extends RemoteViewsService implements MarkDateListener {
    /**
     * Built from the first service instance that needs it and kept for later ones.
     */
    public static Tracker dataHelper;
    public static MarkRemoteViewsFactory factory;

    @Override
    public RemoteViewsFactory onGetViewFactory( final Intent intent) {
        Logger.log("组件","s");
        if(dataHelper == null){
            dataHelper = new SqliteDataModel(this);
            dataHelper.init(getApplicationContext());
        }
        factory = new MarkRemoteViewsFactory(getApplicationContext());
        dataHelper.queryAll("todo", 0);
        return factory;
    }

    @Override
    public void onSpecialQueryResult(List<MarkDate> dates, int index) {

    }

    @Override
    public void onQueryResult(List<MarkDate> dates, int index) {
        Collections.sort(dates, MarkComparator.BY_DATE);
        factory.setItems(dates);
    }

    @Override
    public void onWriteResult(boolean added, String orderFragment, String tag, int index) {

    }
}
