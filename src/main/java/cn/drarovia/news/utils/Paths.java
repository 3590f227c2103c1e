/*
 * Builds a tree of directory path strings under the app's private files directory, with caches and
 * customs as the two top-level branches. The constants are set when Paths is first touched, so the
 * application instance must already exist then. The code only forms strings and makes no
 * directories.
 */
package cn.drarovia.news.utils;

import cn.drarovia.news.app.EcnsApplication;

public interface Paths {
    final static String SDCARD_ROOT = EcnsApplication.getInstance().getFilesDir().toString();
    final static String SDCARD_CACHES = SDCARD_ROOT + "/caches";

    final static String SDCARD_CACHES_APKS = SDCARD_CACHES + "/apks";
    final static String SDCARD_CACHES_AlbumOBJS = SDCARD_CACHES + "/albumobjs";
    final static String SDCARD_CACHES_CAPTURES  = SDCARD_CACHES + "/captures";
    final static String SDCARD_CACHES_COVERS    = SDCARD_CACHES + "/covers";
    final static String SDCARD_CACHES_IMAGES    = SDCARD_CACHES + "/images";
    final static String SDCARD_CACHES_SAVED     = SDCARD_CACHES + "/saved";
    final static String SDCARD_CUSTOMS          = SDCARD_ROOT  + "/customs";

    final static String SDCARD_WEB_CACHES          = SDCARD_CACHES  + "/webcaches";
}
