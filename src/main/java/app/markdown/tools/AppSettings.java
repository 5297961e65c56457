package app.markdown.tools;

/**
 * Process-wide mutable state shared through statics. autoSave and showPreview start true and
 * readMode starts at 1; the rest start at zero, false or null.
 */
public class AppSettings {
    public static boolean editing;
    public static boolean autoSave = true;
    public static boolean showPreview = true;
    public static String currentTitle;
    public static String currentContent;
    public static String currentTag;
    public static String currentTime;
    public static String onlineId;
    public static String chapter;
    public static String savePath;
    public static int currentId;
    public static int readMode = 1;
    public static int rank;
    public static int isOnline;
    public static int fontSize;
    public static int lineSpacing;
    public static int themeIndex;
    public static int sortType;
}
