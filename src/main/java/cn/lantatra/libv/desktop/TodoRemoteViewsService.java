package cn.lantatra.libv.desktop;

import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.lantatra.libv.presenter.DefaultMarkDataPresenter;
import cn.lantatra.libv.presenter.MarkDataBasePresenter;
import cn.lantatra.libv.utils.LogUtil;
import cn.lantatra.libv.view.MarkDateView;

public class TodoRemoteViewsService extends RemoteViewsService implements MarkDateView {

    /**
     * Shared across calls; the presenter is made once, with the application context.
     */
    public static MarkDataBasePresenter presenter;
    public static ListRemoteViewsFactory factory;
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LogUtil.INSTANCE.log("组件");

        if (presenter == null){
            presenter = new DefaultMarkDataPresenter(this);
            presenter.set(getApplicationContext());
        }
        // A new factory replaces the previous one on every call, so the static field always holds
        // the latest.
        factory = new ListRemoteViewsFactory(getApplicationContext());

        presenter.queryDate("todo",0);
        return factory;
    }

}
