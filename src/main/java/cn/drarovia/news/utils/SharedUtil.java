/*
 * Finds each preferences file by listing the XML files under the app's shared_prefs directory,
 * then clears it through the SharedPreferences API, so the file and any copy already loaded both
 * empty.
 */
package cn.drarovia.news.utils;

import android.content.Context;

import cn.drarovia.news.app.EcnsApplication;

import java.io.File;

/**
 * The app's SharedPreferences.
 */
public class SharedUtil {

    /**
     * Empties every preferences file the app has written.
     */
    public static void clearData() {
        Context context = EcnsApplication.getInstance();
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        // listFiles gives null when the directory does not exist yet.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
    }
}
