package cn.drarovia.news.utils;

import android.content.Context;
import android.os.AsyncTask;

import cn.drarovia.news.app.EcnsApplication;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Clears preferences and file caches on a background task, then notifies every waiting callback.
 */
public class CacheUtils {

    private static List<Callback> callbacks = new LinkedList<>();

    private static AsyncTask<Void, Void, Void> task;

    public interface Callback {
        void onPreClear();

        void onCachesCleared();
    }

    public static void removeCallback(Callback callback){
        callbacks.remove(callback);
    }

    public static void clearCaches(Context context, Callback callback) {
        callback.onPreClear();
        callbacks.add(callback);
        // Only one clear runs at a time. A caller arriving while the task runs is queued in
        // callbacks and notified by that task's onPostExecute.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Any failure is printed and the task still completes, so callbacks are
                    // notified even if clearing stopped partway.
                    try {
                        // 清除SharedPreferences
                        SharedUtil.clearData();
                        // 清除SDCard缓存
                        deleteFiles(new File(Paths.SDCARD_CACHES));
                        // 清除应用缓存
                        deleteFiles(new File(EcnsApplication.getInstance().getCacheDir() + "/news"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Drains the list so each callback gets onCachesCleared once and is not kept
                    // for the next clear. The list is only touched on the main thread, here and in
                    // clearCaches, which gives each caller its onPreClear.
                    while (callbacks.size() > 0) {
                        Callback c = callbacks.remove(0);
                        c.onCachesCleared();
                    }
                }

                // Deletes files recursively but leaves the directories in place.
                private void deleteFiles(File file) {
                    if (file == null) return;
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        // A folder that cannot be listed is skipped, and the other folders still cleared.
                        for (File f : files == null ? new File[0] : files) {
                            deleteFiles(f);
                        }
                    }
                }
            };
            task.execute();
        }
    }

}
