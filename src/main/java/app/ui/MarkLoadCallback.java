/*
 * Turns one JSON page of MarkEntity objects into Mark objects and passes them to
 * MarkFragment.syncMarkTags with this callback's page number. An empty page, a parse error or a
 * request failure clears the SyncState loading flag, which is where a pull stops.
 */
package app.ui;

import app.util.Logger;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.Mark;
import com.fenvilia.lingxi.bean.MarkEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sync.SyncState;

import model.RequestCallback;

public class MarkLoadCallback implements RequestCallback {
    public final MarkFragment parent;
    public final int page;

    public MarkLoadCallback(MarkFragment fragment, int page) {
        this.parent = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(String... results) {
        Gson gson = new Gson();
        try {
            MarkEntity[] entities = gson.fromJson(results[0], MarkEntity[].class);
            List entityList = Arrays.asList(entities);
            ArrayList<Mark> markList = new ArrayList<>();
            // Walks the array from the end, so markList is reversed: entities [A, B, C] become
            // marks [C, B, A].
            for (int i = entityList.size() - 1; i >= 0; i--) {
                MarkEntity markEntity = (MarkEntity) entityList.get(i);
                Mark mark = new Mark();
                mark.setBook(markEntity.getBook());
                mark.setChara(markEntity.getChara());
                mark.setContent(markEntity.getContent());
                mark.setTitle(markEntity.getTitle());
                mark.setUser(markEntity.getUser());
                mark.setObjectId(markEntity.getId());
                mark.setUpdatedAt(markEntity.getUpdateTime());
                markList.add(mark);
            }
            Logger.log("拉取数据数量:" + entities.length, "s");
            if (entityList.size() > 0) {
                // marks is replaced before syncMarkTags is called on the same fragment.
                this.parent.marks = markList;
                MarkFragment.syncMarkTags(this.parent, this.page, this.parent.markDatabase);
                Logger.log("读取结束, 即将下一轮", "s");
                return;
            }
            SyncState.getInstance().setLoading(false);
        } catch (Exception e) {
            // A "null" JSON body makes fromJson return null, and Arrays.asList then throws
            // NullPointerException. That and any other failure end loading here.
            SyncState.getInstance().setLoading(false);
            Logger.log("" + e.getMessage(), "s");
        }
    }

    @Override
    public void onFailure(String... results) {
        SyncState.getInstance().setLoading(false);
    }
}
