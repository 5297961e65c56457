package app.core;

import android.content.Context;

/**
 * The data model of the SQLite note store (tables mark, todo, book, chapter, bar), implemented by
 * model.SqliteDataModel. Each method's comment says what it does.
 * Query results go to the MarkDateListener given to the model: onSpecialQueryResult for the two special
 * queries (queryAll with code 444, queryWhere on "chapter" with code 1101), onQueryResult for every
 * other query, with the code passed in; inserts and updates that report go to onWriteResult.
 */
public interface Tracker {
    /** Opens the shared database once. */
    void init(Context context);

    /** UPDATE chapter SET column = value WHERE whereColumn = whereValue. */
    void updateChapter(String column, String value,
                 String whereColumn, String whereValue);

    /** UPDATE table SET column = value WHERE whereColumn = whereValue. */
    void updateData(String table, String column, String value,
                  String whereColumn, String whereValue);

    /** UPDATE book SET column = value, column2 = value2 WHERE whereColumn = whereValue. */
    void updateBookTwoColumns(String column, String value, String column2,
                  String value2, String whereColumn, String whereValue);

    /** UPDATE chapter SET column = value WHERE whereColumn = whereValue AND andColumn = andValue. */
    void updateChapterWhereBoth(String column, String value, String whereColumn,
                     String whereValue, String andColumn,String andValue);

    /** Inserts a chapter row. */
    void insertChapter(String tag, String content,
                     String chapter, String priority);

    /** Inserts a book row. */
    void insertBook(String tag, String content,
                  String pir);

    /** UPDATE table SET column = value WHERE whereColumn = whereValue AND andColumn = andValue. */
    void updateDataWhereBoth(String table, String column, String value,
                  String whereColumn, String whereValue,
                  String andColumn, String andValue);

    /** Queries a page of 15 rows WHERE column = value, newest first by time or by id. */
    void queryPage(String table, String column, String value,
                       int code, int offset, boolean orderByTime);

    /** Queries the rows WHERE column = value AND andColumn = andValue. */
    void queryWhereBoth(String table, String column,
                    String value, String andColumn, String andValue, int code);

    /** Queries the rows WHERE column = value. */
    void queryWhere(String table, String column,
                  String value, int code);

    /** DELETE FROM table WHERE column = value AND andColumn = andValue. */
    void deleteWhereBoth(String table, String column,
                   String value, String andColumn, String andValue);

    /** UPDATE book SET three columns WHERE whereColumn = whereValue. */
    void updateBookThreeColumns(String column, String value,String column2,String value2,
                  String column3,String value3,String whereColumn,String whereValue);

    /** UPDATE chapter SET column = value, column2 = value2 WHERE whereColumn = whereValue AND andColumn = andValue. */
    void updateChapterTwoColumnsWhereBoth(String column, String value,String column2,String value2, String whereColumn, String whereValue, String andColumn,String andValue);

    /** Deletes every row of table. */
    void clearTable(String table);

    /** Deletes the row of table with this id. */
    void deleteById(String table, int id);

    /** Queries every row of table. */
    void queryAll(String table, int code);
}
