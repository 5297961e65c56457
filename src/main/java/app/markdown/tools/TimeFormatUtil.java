/*
 * Formats the current moment with the given format, logs the result under tag, and returns it.
 */
package app.markdown.tools;

import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatUtil {
    public static String formatCurrentTime(SimpleDateFormat format, String tag) {
        String time = format.format(new Date());
        Logger.log(time, tag);
        return time;
    }
}
