/*
 * Turns a book-page response into the fragment's book list. onSuccess parses the first string as
 * JSON and reads the "Book" entry of its data map. It then installs that entry as a string array
 * on the fragment and its book adapter.
 */
package app.ui;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CloudResult;

import java.util.Arrays;

import model.RequestCallback;

public class BookQueryCallback implements RequestCallback {

    public BookQueryCallback(BookBrowseFragment fragment) {
        this.fragment = fragment;
    }

    public final BookBrowseFragment fragment;
    @Override
    public void onSuccess(String... paths) {
        try {
            Gson gson = new Gson();
            CloudResult cloudResult = gson.fromJson(paths[0], CloudResult.class);
            // The data value is written back to JSON and parsed again so it comes out as a String
            // array.
            String json = gson.toJson(cloudResult.getData().get("Book"));
            String[] bookNames = gson.fromJson(json, String[].class);
            fragment.bookNames = Arrays.asList(bookNames);
            fragment.bookAdapter.items = fragment.bookNames;
            fragment.bookAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {
            // A missing "Book" entry, bad JSON or no arguments all end here. The book list then
            // keeps its earlier contents.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String... paths) {
    }
}
