/*
 * Orders MarkBook objects by numeric priority, highest first: priorities "3" and "7" give
 * Long.compare(7, 3) = 1, so the "7" book sorts first. A non-numeric priority throws
 * NumberFormatException.
 */
package app.markdown.list;

import com.fenvilia.lingxi.bean.MarkBook;

import java.util.Comparator;

public class BookPriorityComparator implements Comparator {

    /**
     * The adapter argument is ignored.
     */
    public BookPriorityComparator(BookAdapter adapter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        MarkBook b1 = (MarkBook) o1;
        MarkBook b2 = (MarkBook) o2;
        return Long.compare(
                Long.parseLong(b2.getPriority()),
                Long.parseLong(b1.getPriority())
        );
    }

}
