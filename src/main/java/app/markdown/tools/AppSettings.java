package app.markdown.tools;

import android.content.Context;

import app.listener.ModeChangeListener;

/**
 * Process-wide mutable state shared through statics. autoSave and showPreview start true and
 * readMode starts at 1; the rest start at zero, false or null. The open note's fields are the ones
 * MainActivity keeps in its saved state (key in brackets).
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    /** The open note is stored in the database ("saved"). */
    public static boolean editing;
    public static boolean autoSave = true;
    public static boolean showPreview = true;
    /** Open note: title ("title"), text ("content"), book ("book"). */
    public static String currentTitle;
    public static String currentContent;
    public static String currentTag;
    public static String currentTime;
    /** Open note: online id, or the file path of a long note ("onlineId"). */
    public static String onlineId;
    /** Open note: chapter ("chapter"). */
    public static String chapter;
    public static String savePath;
    /** Open note: row id, -1 when not stored ("id"). */
    public static int currentId;
    /** Open note: mode, 0 = write mode ("mode"). */
    public static int readMode = 1;
    /** Open note: rank, the editor's scroll position ("rank"). */
    public static int rank;
    /** Open note: online state, -1 for a long note kept in a file ("isOnline"). */
    public static int isOnline;
    public static int fontSize;
    public static int lineSpacing;
    public static int themeIndex;
    public static int sortType;
    /** The open note came from a file ("fromFile"). */
    public static boolean fromFile;
    /** Dark text on a light background, the "deepText" preference. */
    public static boolean deepText;
    /** List position of the open note. */
    public static int noteListPosition;
    /** Scroll position of the preview. */
    public static int scrollPosition;
    /** Cloud book and chapter chosen in BookBrowseFragment. */
    public static String currentBook;
    public static String currentChapter;
    public static int currentPage;
    public static int totalPages;
    public static int firstListPosition;
    public static int secondListPosition;
    public static ModeChangeListener modeListener;

    public static AppSettings getInstance() {
        return instance;
    }

    /** Keeps the current book and chapter in "libvSettings", where the screens read them at start. */
    public void save(Context context) {
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                .putString("currentBook", currentTag).putString("currentChara", chapter).apply();
    }
}
