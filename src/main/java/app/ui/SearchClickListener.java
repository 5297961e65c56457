/*
 * Finds every literal occurrence of the typed keyword and gives the highlight adapter one snippet
 * per hit, with up to ten characters of context on each side. For each hit, the five parallel
 * lists get an entry at the same index: the snippet, where the match starts inside it, its length,
 * and its absolute start and end in the text.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.Logger;

import app.markdown.list.HighlightAdapter;
import app.markdown.tools.AppSettings;

/**
 * Each click rebuilds the hit lists for the keyword over AppSettings.currentContent. The five lists
 * are shared with the caller and cleared in place.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final List findList;
    public final List idxStartList;
    /**
     * Offset of the match inside its snippet: 10, unless the snippet was cut at the start of the
     * text.
     */
    public final List findStartList;
    public final List idxEndList;
    public final List findSizeList;
    public final EditText tagNameEdit;
    /**
     * Snippet ends are clamped to this value, not to the current length of
     * AppSettings.currentContent.
     */
    public final int  fileLength;
    public final HighlightAdapter searchTextAdapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.log(findList, "$find");
        Logger.log(idxStartList, "$idxStart");
        Logger.log(idxEndList, "$idxEnd");
        Logger.log(findStartList, "$findStart");
        Logger.log(findSizeList, "$findSize");
        Logger.log(tagNameEdit, "$tagNameET");
        Logger.log(searchTextAdapter, "$searchTextAdapter");
        findList.clear();
        idxStartList.clear();
        idxEndList.clear();
        findStartList.clear();
        findSizeList.clear();
        String keyword = tagNameEdit.getText().toString();
        StringBuilder builder = new StringBuilder();
        int length = keyword.length();
        // Each keyword character becomes its own one-character class, so the keyword matches
        // literally. For example, "a.b" becomes "[a][\.][b]". An empty keyword gives an empty
        // pattern, which would match with zero length at every index, so it finds nothing.
        if (length > 0) {
            int i = 0;
            while (true) {
                int next = i + 1;
                builder.append("[");
                char c = keyword.charAt(i);
                // 非字母数字的字符需转义, 以免破坏正则
                if (!Character.isLetterOrDigit(c)) {
                    // Inside a class a backslash makes the next character literal, so "]" becomes
                    // "[\]]" and cannot close the class early.
                    builder.append("\\");
                }
                builder.append(c);
                builder.append("]");
                if (next >= length) {
                    break;
                }
                i = next;
            }
        }
        String pattern = builder.toString();
        Logger.checkNotNullExpressionValue(pattern, "stringBuilder.toString()");
        Matcher matcher = Pattern.compile(pattern).matcher(AppSettings.currentContent);
        while (length > 0 && matcher.find()) {
            // Worked example: a match at 25 to 28 gives startIndex 15, snippet offset 10 and
            // endIndex 38. A match at 4 gives startIndex -6, which is clamped to 0, with offset 4.
            int startIndex = matcher.start() - 10;
            if (startIndex <= 0) {
                findStartList.add(Integer.valueOf(matcher.start()));
                startIndex = 0;
            } else {
                findStartList.add(Integer.valueOf(10));
            }
            int endIndex = matcher.end() + 10;
            if (endIndex > fileLength) {
                endIndex = fileLength;
            }
            // Match length, used with the snippet offset to highlight the hit.
            findSizeList.add(Integer.valueOf(matcher.end() - matcher.start()));
            String fileContent = AppSettings.currentContent;
            Logger.checkNotNullExpressionValue(fileContent, "fileContent");
            String snippet = fileContent.substring(startIndex, endIndex);
            Logger.checkNotNullExpressionValue(snippet, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            findList.add(snippet);
            idxStartList.add(Integer.valueOf(matcher.start()));
            idxEndList.add(Integer.valueOf(matcher.end()));
        }
        // The adapter receives the same list objects, so its data changes with the next click's
        // clears. ends gets match lengths, not end offsets.
        searchTextAdapter.texts = findList;
        searchTextAdapter.starts = findStartList;
        searchTextAdapter.ends = findSizeList;
        searchTextAdapter.notifyDataSetChanged();
    }

    public SearchClickListener(List find, List idxStart, List idxEnd, List findStart, List findSize, EditText tagNameEdit, int fileLength, HighlightAdapter searchTextAdapter) {
        this.findList = find;
        this.idxStartList = idxStart;
        this.findStartList = findStart;
        this.idxEndList = idxEnd;
        this.findSizeList = findSize;
        this.tagNameEdit = tagNameEdit;
        this.fileLength = fileLength;
        this.searchTextAdapter = searchTextAdapter;
    }
}
