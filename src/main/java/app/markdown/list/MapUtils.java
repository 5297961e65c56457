/*
 * Reads a map value as an int through its string form; a missing key yields "null" and throws
 * NumberFormatException.
 */
package app.markdown.list;

import java.util.Map;

public final class MapUtils {
    public static int getInt(Map map, String key) {
        return Integer.parseInt(String.valueOf(map.get(key)));
    }

}
