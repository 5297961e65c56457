/*
 * Background check of the WebDAV settings. It lists the remote path with the given credentials and
 * reports the outcome to the settings fragment's handler: message 4 for a non-empty listing, 5 for
 * an empty one and 10 for any exception.
 */
package app.ui;

import app.remote.WebdavClient;

public class WebDavCheckThread extends Thread {
    public final WebDavSettingsFragment owner;
    public final String remotePath;
    public final String password;
    public final String user;

    public WebDavCheckThread(WebDavSettingsFragment owner, String user, String password, String remotePath) {
        this.owner = owner;
        this.user = user;
        this.password = password;
        this.remotePath = remotePath;
    }

    @Override
    public void run() {
        super.run();
        WebdavClient client = new WebdavClient();
        client.setCredentials(this.user, this.password);
        try {
            if (client.list(this.remotePath).size() > 0) {
                this.owner.messageHandler.sendEmptyMessage(4);
                // The page is closed on the main thread, through the owner's run().
                this.owner.messageHandler.post(this.owner::run);
                return;
            }
            this.owner.messageHandler.sendEmptyMessage(5);
        } catch (Exception e) {
            // A failed connection also switches the stored webdav flag off and commits it before
            // the failure message is sent.
            this.owner.settings.editor.putBoolean("webdav", false);
            this.owner.settings.editor.commit();
            this.owner.messageHandler.sendEmptyMessage(10);
            e.printStackTrace();
        }
    }
}
