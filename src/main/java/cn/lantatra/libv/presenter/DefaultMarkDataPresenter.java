/*
 * Subclass of SqliteDataModel that passes its listener up to the parent and adds two private
 * MarkDate lists, both empty at construction. Nothing in this class reads or changes those lists
 * afterwards.
 */
package cn.lantatra.libv.presenter;

import com.fenvilia.lingxi.bean.MarkDate;

import app.ui.MarkDateListener;
import model.SqliteDataModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultMarkDataPresenter extends SqliteDataModel {
    private List<MarkDate> findUndoTodo;
    private List<MarkDate> findExpired;

    /**
     * The view receives the query results; both lists start empty.
     */
    public DefaultMarkDataPresenter(MarkDateListener view) {
        super(view);
        findUndoTodo = new ArrayList<>();
        findExpired = new ArrayList<>();
    }

}
