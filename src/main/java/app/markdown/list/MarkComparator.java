/*
 * One Comparator whose ordering is picked by kind, with a shared instance for each kind. Kinds 0
 * and 3 sort MarkCharacter por and MarkDate v5 as numbers, largest first. Kind 1 sorts maps by
 * their "time" text, newest first, and kind 2 sorts maps by numeric "id", largest first. Kinds 4
 * and 5 sort MarkDate by an ascending key built from v5 and vi2, and kinds 6, 7 and every other
 * value sort RemoteEntry by date, newest first. Objects must be of the type their kind expects, or
 * the cast throws ClassCastException.
 */
package app.markdown.list;

import com.fenvilia.lingxi.bean.MarkCharacter;
import com.fenvilia.lingxi.bean.MarkDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import app.webdav.RemoteEntry;

public final class MarkComparator implements Comparator {
    /**
     * Picks the branch in compare and is fixed at construction.
     */
    public final int kind;
    public static final MarkComparator BY_ID = new MarkComparator(2);
    public static final MarkComparator BY_TIME = new MarkComparator(1);
    public static final MarkComparator BY_POR = new MarkComparator(0);
    public static final MarkComparator BY_V5 = new MarkComparator(3);
    public static final MarkComparator BY_DATE = new MarkComparator(4);
    public static final MarkComparator BY_WIDGET_DATE = new MarkComparator(5);
    public static final MarkComparator BY_BOOK_DATE = new MarkComparator(6);
    public static final MarkComparator BY_BOOK_DATE_DESC = new MarkComparator(7);
    /**
     * Kind 8 has no case of its own and goes to the default branch.
     */
    public static final MarkComparator BY_BOOK_DATE_FALLBACK = new MarkComparator(8);

    public MarkComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                MarkCharacter b1 = (MarkCharacter) o1;
                MarkCharacter b2 = (MarkCharacter) o2;
                // The arguments are swapped for descending order: with o1 at por "10" and o2 at
                // "2", this gives Long.compare(2, 10) = -1, so o1 sorts first. Non-numeric values
                // throw NumberFormatException.
                return Long.compare(
                        Long.parseLong(b2.getPor()),
                        Long.parseLong(b1.getPor())
                );
            }
            case 1: {
                Map a1 = (Map) o1;
                Map a2 = (Map) o2;
                // Starts as the current time, so a "time" that fails to parse sorts as now; the
                // parse error is only printed.
                Date date2 = new Date();
                String beforeFormat2 = String.valueOf(a2.get("time"));
                // A new formatter is made on each call. The pattern needs seconds, so a value
                // without them fails to parse.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date2 = simpleDateFormat2.parse(beforeFormat2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date1 = new Date();
                String beforeFormat1 = String.valueOf(a1.get("time"));
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date1 = simpleDateFormat1.parse(beforeFormat1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The newer time comes first, and equal times compare as 0.
                return Long.compare(
                        date2.getTime(),
                        date1.getTime()
                );
            }
            case 2: {
                Map a1 = (Map) o1;
                Map a2 = (Map) o2;
                // The int values are widened to long; a missing "id" becomes "null" and throws
                // NumberFormatException.
                return Long.compare(
                        Integer.parseInt(String.valueOf(a2.get("id"))),
                        Integer.parseInt(String.valueOf(a1.get("id")))
                );
            }
            case 3: {
                MarkDate b1 = (MarkDate) o1;
                MarkDate b2 = (MarkDate) o2;
                // Descending by v5 read as an integer; text that isn't a whole number throws
                // NumberFormatException.
                return Long.compare(
                        Integer.parseInt(b2.getV5()),
                        Integer.parseInt(b1.getV5())
                );
            }
            case 4: {
                MarkDate b1 = (MarkDate) o1;
                MarkDate b2 = (MarkDate) o2;
                String dateString1 = b1.getV5();
                // v5 must match "yyyy-MM-dd HH:mm"; if it doesn't, the current time is used
                // instead.
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = new Date();
                try {
                    date1 = simpleDateFormat1.parse(dateString1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // vi2 outweighs the date part of the key
                long key1 = date1.getTime() / 1000000L + b1.getVi2() * 1000000000;
                String dateString2 = b2.getV5();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date2 = new Date();
                try {
                    date2 = simpleDateFormat2.parse(dateString2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Dividing by 1000000 groups millisecond times into steps of about 16.7 minutes.
                // With equal vi2, times 3,000,000 ms apart differ by 3 in the key, and times
                // inside one step can tie. Unlike the other numeric kinds this is not reversed, so
                // the smaller key sorts first.
                return Long.compare(key1, date2.getTime() / 1000000L + b2.getVi2() * 1000000000);
            }
            // Same steps as kind 4.
            case 5: {
                MarkDate b1 = (MarkDate) o1;
                MarkDate b2 = (MarkDate) o2;
                String dateString1 = b1.getV5();
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = new Date();
                try {
                    date1 = simpleDateFormat1.parse(dateString1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // vi2 outweighs the date part of the key
                long key1 = date1.getTime() / 1000000L + b1.getVi2() * 1000000000;
                String dateString2 = b2.getV5();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date2 = new Date();
                try {
                    date2 = simpleDateFormat2.parse(dateString2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return Long.compare(key1, date2.getTime() / 1000000L + b2.getVi2() * 1000000000);
            }
            // Equal times fall back to names compared in reverse, so at the same date "b" sorts
            // before "a".
            case 6: {
                RemoteEntry a1 = (RemoteEntry) o1;
                RemoteEntry a2 = (RemoteEntry) o2;
                // newest first, equal dates ordered by name
                return a2.info.date.getTime() == a1.info.date.getTime() ?
                        a2.getName().compareTo(a1.getName()) :
                        Long.compare(
                                a2.info.date.getTime(),
                                a1.info.date.getTime()
                        );
            }
            // Same order as kind 6: newest date first, and equal dates fall back to comparing names
            // in reverse.
            case 7: {
                RemoteEntry a1 = (RemoteEntry) o1;
                RemoteEntry a2 = (RemoteEntry) o2;
                return a2.info.date.getTime() == a1.info.date.getTime() ?
                        a2.getName().compareTo(a1.getName()) :
                        Long.compare(
                                a2.info.date.getTime(),
                                a1.info.date.getTime()
                        );
            }
            // Handles kind 8 and any unlisted value with the kind 6 order.
            default: {
                RemoteEntry a1 = (RemoteEntry) o1;
                RemoteEntry a2 = (RemoteEntry) o2;
                return a2.info.date.getTime() == a1.info.date.getTime() ?
                        a2.getName().compareTo(a1.getName()) :
                        Long.compare(
                                a2.info.date.getTime(),
                                a1.info.date.getTime()
                        );
            }
        }
    }

}
