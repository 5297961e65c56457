package app.core;

import android.content.Context;

/**
 * The data model of the SQLite note store (tables mark, todo, book, chapter, bar), implemented by
 * model.SqliteDataModel. The method names are historical; each comment says what it does.
 * Query results go to the MarkDateListener given to the model: onDatesAdded for the two special
 * queries (setLevel with code 444, logShare on "chapter" with code 1101), onDatesRemoved for every
 * other query, with the code passed in; inserts and updates that report go to onMarkChanged.
 */
public interface Tracker {
    /** Opens the shared database once. */
    void init(Context context);

    /** UPDATE chapter SET column = value WHERE whereColumn = whereValue. */
    void logPage(String column, String value,
                 String whereColumn, String whereValue);

    /** UPDATE table SET column = value WHERE whereColumn = whereValue. */
    void logEvent(String table, String column, String value,
                  String whereColumn, String whereValue);

    /** UPDATE book SET column = value, column2 = value2 WHERE whereColumn = whereValue. */
    void logClick(String column, String value, String column2,
                  String value2, String whereColumn, String whereValue);

    /** UPDATE chapter SET column = value WHERE whereColumn = whereValue AND andColumn = andValue. */
    void logExposure(String column, String value, String whereColumn,
                     String whereValue, String andColumn,String andValue);

    /** Inserts a chapter row. */
    void logRegister(String tag, String content,
                     String chapter, String priority);

    /** Inserts a book row. */
    void logLogin(String tag, String content,
                  String pir);

    /** UPDATE table SET column = value WHERE whereColumn = whereValue AND andColumn = andValue. */
    void logOrder(String table, String column, String value,
                  String whereColumn, String whereValue,
                  String andColumn, String andValue);

    /** Queries a page of 15 rows WHERE column = value, newest first by time or by id. */
    void recordMetrics(String table, String column, String value,
                       int code, int offset, boolean orderByTime);

    /** Queries the rows WHERE column = value AND andColumn = andValue. */
    void logPayment(String table, String column,
                    String value, String andColumn, String andValue, int code);

    /** Queries the rows WHERE column = value. */
    void logShare(String table, String column,
                  String value, int code);

    /** DELETE FROM table WHERE column = value AND andColumn = andValue. */
    void logSearch(String table, String column,
                   String value, String andColumn, String andValue);

    /** UPDATE book SET three columns WHERE whereColumn = whereValue. */
    void logError(String column, String value,String column2,String value2,
                  String column3,String value3,String whereColumn,String whereValue);

    /** UPDATE chapter SET column = value, column2 = value2 WHERE whereColumn = whereValue AND andColumn = andValue. */
    void reportDetail(String column, String value,String column2,String value2, String whereColumn, String whereValue, String andColumn,String andValue);

    /** Deletes every row of table. */
    void setUserId(String table);

    /** Deletes the row of table with this id. */
    void setCount(String table, int id);

    /** Queries every row of table. */
    void setLevel(String table, int code);
}
