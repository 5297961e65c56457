/*
 * Single-method callback through which a DataBaseResult is delivered to its implementer.
 */
package app.core;

import com.fenvilia.lingxi.bean.DataBaseResult;

public interface DataBaseCallback {
    void onResult(DataBaseResult result);
}
