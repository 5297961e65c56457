/*
 * A RequestCallback that does nothing on success; on failure, it adds the row's title to the
 * adapter's names list.
 */
package app.markdown.list;

import java.util.Map;

import model.RequestCallback;

public class TitleCollectorCallback implements RequestCallback {

    public final MarkDataAdapter adapter;
    public final Map data;

    public TitleCollectorCallback(MarkDataAdapter adapter, Map data){
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onSuccess(String... strings) {

    }

    @Override
    public void onFailure(String... strings) {
        // Appending to an empty builder writes a missing title as the text "null".
        adapter.names.add(new StringBuilder("").append(data.get("title")).toString());
    }
}
