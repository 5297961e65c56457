package com.fenvilia.lingxi.base;

import app.util.Logger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.fenvilia.lingxi.bean.LibvUser;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

import androidx.multidex.MultiDex;

import app.animation.FontManager;

import app.data.DialogHelper;

/**
 * Application entry point. It installs secondary dex files before anything else runs, then sets
 * the shared statics and applies the global typeface in onCreate.
 */
public final class Libv extends Application {

    @Override
    public void attachBaseContext(Context base) {
        Logger.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);

        // Installs the secondary dex files unless the VM loads them itself. Any install failure is
        // rethrown unchecked, which stops startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long l = System.currentTimeMillis();

        // This stays empty if the reflection below fails, so the check then fails and the process
        // exits.
        String s = "";
        try {
            PackageManager localPackageManager = getPackageManager();
            Logger.log("packagerName:",localPackageManager.getClass().getName());
            Field localField = localPackageManager.getClass().getDeclaredField("mPM");
            localField.setAccessible(true);
            Object localObject = localField.get(localPackageManager);
            s = localObject.getClass().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exit unless the package manager proxy and the application class are the expected ones
        boolean bool = false;
        if (!(!Logger.areEqual("android.content.pm.IPackageManager$Stub$Proxy", s) || !Logger.areEqual(
                "Libv",
                getApplicationContext().getClass().getSimpleName()))) {
            bool = true;
        }
        if (!bool) {
            System.exit(0);
            // Only reached if System.exit returns. Startup must not continue past a failed check.
            throw new RuntimeException(
                    "System.exit returned normally, while it was supposed to halt JVM."
            );
        }

        // These must be set before any LibvUser or DialogHelper use, because LibvUser builds its
        // preferences from this static.
        LibvUser.application = this;
        DialogHelper.application = this;

        SharedPreferences sd = getSharedPreferences("libvText", MODE_PRIVATE);
        sd.edit();
        String str = sd.getString("ttf", "");
        if (str == null) str = "";
        sd = getSharedPreferences("libvSettings", MODE_PRIVATE);
        sd.edit();
        // The custom font applies only when ttf_total is on and a font path is stored. Otherwise
        // the default typeface is applied.
        if (sd.getBoolean("ttf_total", false) && !str.contentEquals("")) {
            // Reuse the cached typeface for this file if it is still alive
            FontManager fontManager = FontManager.getInstance();
            SoftReference<Typeface> reference = fontManager.typefaceCache.get(str);
            Typeface typeface;
            // The cache holds soft references, so an entry that was collected is reloaded from the
            // file and cached again. A font file that was deleted, moved or cannot be read makes
            // createFromFile throw; the default typeface is applied then.
            if (reference == null || (typeface = reference.get()) == null) {
                try {
                    typeface = Typeface.createFromFile(str);
                    fontManager.typefaceCache.put(str, new SoftReference<>(typeface));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    typeface = FontManager.defaultTypeface;
                }
            }
            fontManager.applyTypeface(typeface);
        } else {
            FontManager.getInstance().applyTypeface(FontManager.defaultTypeface);
        }
        // Startup duration in milliseconds, logged with an empty tag.
        l = System.currentTimeMillis() - l;
        Logger.log("",l);
    }

}
