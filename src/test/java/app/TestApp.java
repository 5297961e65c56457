/*
 * Test helpers: start() resets shared statics and returns the Robolectric application, and
 * startApiServer launches the Python test server and points ApiConfig.base at it.
 */
package app;

import android.app.Application;

import com.fenvilia.lingxi.bean.LibvUser;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.core.DataStoreImpl;
import app.data.DialogHelper;
import config.ApiConfig;
import model.SqliteDataModel;

/** The start every test shares: what Libv sets after its check, and the server stand-in. */
public final class TestApp {

    /** Sets what Libv sets after its check (tests begin behind it) and drops the SQLite statics. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        LibvUser.application = app;
        DialogHelper.application = app;
        // The cached SQLite helpers and handles are nulled so the next open builds them for this
        // test's application instead of reusing one from an earlier test.
        DataStoreImpl.dbHelper = null;
        DataStoreImpl.database = null;
        SqliteDataModel.dbHelper = null;
        SqliteDataModel.db = null;
        return app;
    }

    /** Starts stubs/api_server.py on a free port and points ApiConfig at it. */
    public static Process startApiServer() throws IOException {
        // Port 0 is passed as an argument, and the script path resolves against the working
        // directory. The first line the script prints is taken as its port, and readLine blocks
        // until that line appears.
        Process server = new ProcessBuilder("python3", "stubs/api_server.py", "0").start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        ApiConfig.base = "http://127.0.0.1:" + port.trim();
        return server;
    }
}
