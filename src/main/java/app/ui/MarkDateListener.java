package app.ui;

import com.fenvilia.lingxi.bean.MarkDate;

import java.util.List;

/**
 * Receives the data model's results: the rows of the two special queries, the rows of every other
 * query, each with its request code, and the result of inserts and updates.
 */
public interface MarkDateListener {

    void onSpecialQueryResult(List<MarkDate> items, int code);

    void onQueryResult(List<MarkDate> items, int code);

    void onWriteResult(boolean success, String operation, String table, int code);
}
