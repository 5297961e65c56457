/*
 * Passes a database query result to a MarkFragment's list adapter, using the page index and a kind
 * code fixed when the callback is built. onResult sends kind 0, 1 and 2 to their own handlers and
 * any other value to showSearchPage. All four handlers have the same body. On code 200 each takes
 * the "data" list from the result map. It then clears the adapter for an empty first page, or
 * otherwise adds the rows in the order set by the fragment's isReverseOrder. A result with any
 * other code leaves the adapter as it was.
 */
package app.ui;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Objects;

import app.core.DataBaseCallback;

public final class BookListCallback implements DataBaseCallback {
    /**
     * Chooses the handler in onResult: 0, 1 and 2 each have their own handler, and every other
     * value, negative ones included, goes to showSearchPage.
     */
    public final int kind;

    public final MarkFragment owner;

    /**
     * The page index the query was made for. Only page 0 can clear the adapter.
     */
    public final int page;

    public BookListCallback(MarkFragment owner, int page, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onResult(DataBaseResult result) {
        switch (kind) {
            case 0:
                showAllMarksPage(owner, page, result);
                break;
            case 1:
                showBookPage(owner, page, result);
                break;
            case 2:
                showChapterPage(owner, page, result);
                break;
            default:
                showSearchPage(owner, page, result);
                break;
        }
    }

    private final void showAllMarksPage(MarkFragment fragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(fragment);
        // Any code other than 200 returns without changing the adapter, so rows already shown stay
        // in place.
        if (dataBaseResult.getCode() == 200) {
            // This is an unchecked cast of the "data" entry. If that key is absent, list is null
            // and the size() call below throws a NullPointerException.
            List list = (List) dataBaseResult.getData().get("data");
            // An empty page 0 clears the adapter. An empty page 3 goes to addItems instead, so
            // clearItems is not called and earlier pages are not wiped.
            if (list.size() == 0 && page == 0) {
                fragment.adapter.clearItems();
            } else {
                fragment.adapter.addItems(list, fragment.isReverseOrder);
            }
        }
    }

    private final void showBookPage(MarkFragment fragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(fragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                fragment.adapter.clearItems();
            } else {
                fragment.adapter.addItems(list, fragment.isReverseOrder);
            }
        }
    }

    private final void showChapterPage(MarkFragment fragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(fragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                fragment.adapter.clearItems();
            } else {
                fragment.adapter.addItems(list, fragment.isReverseOrder);
            }
        }
    }

    private final void showSearchPage(MarkFragment fragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(fragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                fragment.adapter.clearItems();
            } else {
                fragment.adapter.addItems(list, fragment.isReverseOrder);
            }
        }
    }
}
