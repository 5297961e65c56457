/*
 * Starts a form body builder with two key/value pairs and returns it unbuilt, so callers can add
 * more fields.
 */
package app.ui.helpers;

import okhttp3.FormBody;

public final class FormBodyFactory {
    public static FormBody.Builder buildFormBody(String key1, String value1, String key2, String value2) {
        return new FormBody.Builder()
            .add(key1, value1)
            .add(key2, value2);
    }
}
