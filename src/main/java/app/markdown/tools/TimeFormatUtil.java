package app.markdown.tools;

import common.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatUtil {
    /**
     * Formats the current time, logs it under tag and returns the same string.
     */
    public static String formatCurrentTime(SimpleDateFormat format, String tag) {
        String time = format.format(new Date());
        Logger.logResult(time, tag);
        return time;
    }
}
