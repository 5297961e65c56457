package app.ui;

import com.fenvilia.lingxi.bean.DataBaseResult;

import java.util.List;
import java.util.Objects;

import app.core.DataBaseCallback;

/**
 * Applies one page of query results to the owner's adapter. Kind only picks a handler, and all
 * four handlers run the same steps.
 */
public final class BookListCallback implements DataBaseCallback {
    public final int kind;

    public final MarkFragment owner;

    public final int page;

    public BookListCallback(MarkFragment owner, int page, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onResult(DataBaseResult it) {
        switch (kind) {
            case 0:
                onResult$lambda$1(owner, page, it);
                break;
            case 1:
                onResult$lambda$3(owner, page, it);
                break;
            case 2:
                onResult$lambda$6(owner, page, it);
                break;
            default:
                onResult$lambda$8(owner, page, it);
                break;
        }
    }

    private final void onResult$lambda$1(MarkFragment mainFragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(mainFragment);
        // Results with any code other than 200 are ignored, and the adapter keeps its current
        // items.
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            // Only an empty first page clears the adapter. A non-empty page 0 is appended to the
            // existing items rather than replacing them, and an empty later page is passed to
            // addItems.
            if (list.size() == 0 && page == 0) {
                mainFragment.adapter.clearItems();
            } else {
                mainFragment.adapter.addItems(list, mainFragment.isReverseOrder);
            }
        }
    }

    private final void onResult$lambda$3(MarkFragment mainFragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(mainFragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                mainFragment.adapter.clearItems();
            } else {
                mainFragment.adapter.addItems(list, mainFragment.isReverseOrder);
            }
        }
    }

    private final void onResult$lambda$6(MarkFragment mainFragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(mainFragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                mainFragment.adapter.clearItems();
            } else {
                mainFragment.adapter.addItems(list, mainFragment.isReverseOrder);
            }
        }
    }

    private final void onResult$lambda$8(MarkFragment mainFragment, int page, DataBaseResult dataBaseResult) {
        Objects.requireNonNull(mainFragment);
        if (dataBaseResult.getCode() == 200) {
            List list = (List) dataBaseResult.getData().get("data");
            if (list.size() == 0 && page == 0) {
                mainFragment.adapter.clearItems();
            } else {
                mainFragment.adapter.addItems(list, mainFragment.isReverseOrder);
            }
        }
    }
}
