package cn.lantatra.libv.presenter;

import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.MarkDateView;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkDataPresenter implements MarkDataBasePresenter {
    private List<MarkDate> findUndoTodo;
    private List<MarkDate> findExpried;

    /**
     * The view argument is not kept; both lists start empty.
     */
    public DefaultMarkDataPresenter(MarkDateView view) {
        findUndoTodo = new ArrayList<>();
        findExpried = new ArrayList<>();
    }

}
