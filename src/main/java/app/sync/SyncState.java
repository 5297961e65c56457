/*
 * Holds two process-wide flags, loading and backing up, in a lazily created shared instance. Each
 * setter stores the flag, logs the change and then calls every registered listener in list order
 * with the new value, even when the value did not change.
 */
package app.sync;

import app.util.Logger;

import java.util.ArrayList;

/**
 * 同步状态
 */
public class SyncState {
    //是否正在加载
    public boolean loading = false;

    /**
     * 是否正在备份
     */
    public boolean backingUp = false;
    public static SyncState instance;
    /**
     * 当前状态监听者
     */
    public final ArrayList<Object> listeners = new ArrayList<>();

    public static SyncState getInstance() {
        if (instance == null) {
            instance = new SyncState();
        }
        return instance;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if(!loading)
        {
            Logger.log("status：加载完成","s");
        } else {

            Logger.log("status：加载中","s");
        }
        // Every element of listeners must implement StateListener, since each is cast before the
        // call.
        for (int i = 0; i < listeners.size(); i++) {
            ((StateListener) listeners.get(i)).onLoadingChanged(this.loading);
        }
    }

    public void setBackingUp(boolean backingUp) {
        this.backingUp = backingUp;
        if(!backingUp)
        {
            Logger.log("status：备份完成","s");
        } else {

            Logger.log("status：备份中","s");
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((StateListener) listeners.get(i)).onBackupChanged(this.backingUp);
        }
    }

    public interface StateListener {
        void onLoadingChanged(boolean loading);

        void onBackupChanged(boolean backingUp);
    }
}
