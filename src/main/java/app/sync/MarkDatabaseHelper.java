package app.sync;

import app.util.Logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MarkDatabaseHelper extends SQLiteOpenHelper {

    public MarkDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 22 with the version stored in the database file named
        // here to choose between onCreate and onUpgrade. The null check comes after super()
        // because Java requires the superclass call first.
        super(context, "MarkdateBase", null, 22);
        Logger.checkNotNull(context, "context");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.checkNotNull(sqLiteDatabase, "db");
        // onUpgrade does not run for a new database, so these definitions alone set its layout.
        // That layout includes rank default 0 and mode default 1, which case 20 adds to older
        // databases.
        String sql = "create table mark (" + " id integer primary key," + "tag text," + "content text," + "title text," + "time text," + "onlineId text," + "isOnline text," + "rank INTEGER default 0," + "mode INTEGER default 1," + "chapter text)";
        String sql2 = "create table todo (" + " id integer primary key," + "content text," + "time text," + // todo系列数据库定义
                "isRepeat text," + "isOnline text," + "onlineId text," + "isFinish text)";

        // book already has pir and cover here, while older databases receive them in case 21.
        String sql3 = "create table book (" + " id integer primary key," + "content text," + "pir text," + "cover text default ''," + "tag text)";
        String sql4 = "create table chapter (" + " id integer primary key," + "content text," + "tag text," + "priority text," + "chapter text)";
        String sql5 = "create table bar (" + " id integer primary key," + "content text," + "title text," + "time text," + "tag text)";
        sqLiteDatabase.execSQL(sql);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        sqLiteDatabase.execSQL(sql4);
        sqLiteDatabase.execSQL(sql5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        Logger.checkNotNull(sqliteDatabase, "db");
        // When oldVersion is equal to or above newVersion, nothing runs.
        if (oldVersion < newVersion) {
            int version = oldVersion;
            // 逐个版本执行升级步骤，直到新版本
            do {
                // Each step is keyed by the version being left, so case n upgrades from n to n+1.
                // Versions with no case, such as 2 or 10, only log.
                int nextVersion = version + 1;
                switch (version) {
                    case 1:
                        // The case 1 statements and case 7 run outside any try, so an error there
                        // leaves onUpgrade with an exception instead of being printed.
                        String sql1 = "alter table mark ADD COLUMN title text";
                        sqliteDatabase.execSQL(sql1);

                        String sql2 = "alter table mark ADD COLUMN time text";
                        sqliteDatabase.execSQL(sql2);
                        try {
                            // Any exception from this insert, such as a missing markTemporary
                            // table, is printed and the step still ends normally.
                            String sql3 = "INSERT INTO markTemporary VALUES ('1', '', '', '','')";
                            sqliteDatabase.execSQL(sql3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // onlineId and isOnline share one try, so if onlineId cannot be added,
                    // isOnline is not tried.
                    case 5:
                        try {
                            String sql4 = "alter table mark ADD COLUMN onlineId text";
                            sqliteDatabase.execSQL(sql4);

                            String sql5 = "alter table mark ADD COLUMN isOnline text";
                            sqliteDatabase.execSQL(sql5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        String sql6 = "create table todo (" + " id integer primary key," + "content text," + "time text," + "isRepeat text," + "isOnline text," + "onlineId text," + "isFinish text)";
                        sqliteDatabase.execSQL(sql6);
                        break;
                    case 8:
                        try {
                            String sql7 = "alter table todo ADD COLUMN isFinish text";
                            sqliteDatabase.execSQL(sql7);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        try {
                            // Adds Chara to mark, which case 19 later copies into the new chapter
                            // column.
                            String sql8 = "alter table mark ADD COLUMN Chara text";
                            sqliteDatabase.execSQL(sql8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 11:
                        try {
                            // Repeats the case 9 statement, and whatever exception it throws is
                            // printed before the loop moves on.
                            String sql9 = "alter table mark ADD COLUMN Chara text";
                            sqliteDatabase.execSQL(sql9);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                        try {
                            // book and chapter share one try, so a failure creating book skips
                            // creating chapter.
                            String sql10 = "create table book (" + " id integer primary key," + "content text," + "pir text," + "cover text default ''," + "tag text)";
                            sqliteDatabase.execSQL(sql10);

                            String sql11 = "create table chapter (" + " id integer primary key," + "content text," + "tag text," + "priority text," + "chapter text)";
                            sqliteDatabase.execSQL(sql11);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 13:
                        // Drops markTemporary, the table case 1 inserted into, and creates bar in
                        // the same try.
                        String tempTableDrop = "DROP TABLE IF EXISTS markTemporary";
                        try {
                            sqliteDatabase.execSQL(tempTableDrop);

                            String sql12 = "create table bar (" + " id integer primary key," + "content text," + "title text," + "time text," + "tag text)";
                            sqliteDatabase.execSQL(sql12);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15:
                        try {
                            // Targets a table named Chara, which case 18 later renames to chapter.
                            String sql13 = "alter table Chara ADD COLUMN priority text";
                            sqliteDatabase.execSQL(sql13);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16:
                        try {
                            String sql14 = "alter table todo ADD COLUMN isRepeat text";
                            sqliteDatabase.execSQL(sql14);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 17:
                        try {
                            String sql15 = "alter table todo ADD COLUMN onlineId text";
                            sqliteDatabase.execSQL(sql15);

                            String sql16 = "alter table todo ADD COLUMN isOnline text";
                            sqliteDatabase.execSQL(sql16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 18:
                        try {
                            // The renames move existing rows to the names onCreate uses: QuickBar
                            // becomes bar and Chara becomes chapter. If the first rename fails,
                            // the second is skipped.
                            String sql17 = "ALTER TABLE QuickBar RENAME TO bar";
                            sqliteDatabase.execSQL(sql17);

                            String sql18 = "ALTER TABLE Chara RENAME TO chapter";
                            sqliteDatabase.execSQL(sql18);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 19:
                        try {
                            // Order matters here: each chapter column must exist before the UPDATE
                            // that copies Chara into it. A failure at any statement skips the rest
                            // of this step.
                            String sql19 = "alter table mark ADD COLUMN chapter text";
                            sqliteDatabase.execSQL(sql19);

                            String sql20 = "UPDATE mark set chapter = Chara";
                            sqliteDatabase.execSQL(sql20);

                            String sql21 = "alter table chapter ADD COLUMN chapter text";
                            sqliteDatabase.execSQL(sql21);

                            String sql22 = "UPDATE chapter set chapter = Chara";
                            sqliteDatabase.execSQL(sql22);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 20:
                        try {
                            // These columns are added with defaults, so existing mark rows read
                            // rank 0 and mode 1.
                            String sql23 = "alter table mark ADD COLUMN rank INTEGER default 0";
                            sqliteDatabase.execSQL(sql23);

                            String sql24 = "alter table mark ADD COLUMN mode INTEGER default 1";
                            sqliteDatabase.execSQL(sql24);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 21:
                        try {
                            // pir is added and filled from the Pic column before cover is added
                            // with an empty-string default.
                            String sql25 = "alter table book ADD COLUMN pir text";
                            sqliteDatabase.execSQL(sql25);

                            String sql26 = "UPDATE book set pir = Pic";
                            sqliteDatabase.execSQL(sql26);

                            String sql27 = "alter table book ADD COLUMN cover text default ''";
                            sqliteDatabase.execSQL(sql27);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Logs newVersion, the target, on every step rather than the version just applied.
                Logger.log("onUpgrade: 更新数据库，当前版本号：" + newVersion);
                // Example: upgrading from 19 to 22 runs case 19 (next 20), then case 20 (next 21),
                // then case 21. Its next value, 22, reaches newVersion and ends the loop.
                if (nextVersion >= newVersion) {
                    break;
                }
                version = nextVersion;
            } while (true);
        }
    }
}
