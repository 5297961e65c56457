/*
 * Logs msg under tag, then returns a new SimpleDateFormat for the given pattern in the default
 * locale.
 */
package app.markdown.tools;

import app.util.Logger;

import java.text.SimpleDateFormat;

public final class DateFormatFactory {
    public static SimpleDateFormat createDateFormat(String msg, String tag, String format) {
        Logger.log(msg, tag);
        return new SimpleDateFormat(format);
    }
}
