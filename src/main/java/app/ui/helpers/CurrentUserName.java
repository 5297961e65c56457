/*
 * Reads the username from a newly constructed LibvUser on each call.
 */
package app.ui.helpers;

import com.fenvilia.lingxi.bean.LibvUser;

public final class CurrentUserName {
    public static String getUsername() {
        return new LibvUser().getUsername();
    }
}
