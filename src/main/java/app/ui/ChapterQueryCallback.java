/*
 * Turns a chapter response into the fragment's chapter list. onSuccess parses the first string as
 * JSON and takes the "Chapter" entry of its data map. It converts that entry to a string array and
 * sets it on both fragment.chapterNames and the chapter adapter.
 */
package app.ui;

import com.google.gson.Gson;
import com.fenvilia.lingxi.bean.CloudResult;

import java.util.Arrays;

import model.RequestCallback;

public class ChapterQueryCallback implements RequestCallback {
    public ChapterQueryCallback(BookBrowseFragment fragment) {
        this.fragment = fragment;
    }
    public final BookBrowseFragment fragment;
    @Override
    public void onSuccess(String... paths) {
        try {
            Gson gson = new Gson();
            CloudResult cloudResult = gson.fromJson(paths[0], CloudResult.class);
            // The data value is serialised and parsed again so it comes out as a String array.
            String json = gson.toJson(cloudResult.getData().get("Chapter"));
            String[] chapterNames = gson.fromJson(json, String[].class);
            fragment.chapterNames = Arrays.asList(chapterNames);
            fragment.chapterAdapter.items = fragment.chapterNames;
            fragment.chapterAdapter.notifyDataSetChanged();
        }
        catch (Exception e) {
            // Parse failures are only printed, and the chapter list keeps its earlier contents.
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(String... paths) {
    }
}
