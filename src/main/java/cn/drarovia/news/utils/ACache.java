/*
 * Stores strings and serialized objects as files, one file per key inside a named folder under the
 * app's cache directory. get returns one shared instance per folder path from a static map, under
 * a class-wide lock. Strings pass through write and read as UTF-8 bytes, objects through Java
 * serialization, and newFile URL-encodes every key into a file name. Read and write errors are
 * printed and turned into null results or no-ops.
 */
package cn.drarovia.news.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file store: one folder under the app's cache dir per name, one file per key.
 */
public class ACache {

    /**
     * Keyed by the folder's absolute path, so two calls with the same name share one instance.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        // getBytes is called on value, so a null value throws here.
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        // Overwrites any file already stored under the key, whether it held text or an object.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored text, or null when the key has none.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        // Decoded as UTF-8 to match how put(String, String) encoded the text.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The stored object, or null when the key has none or it cannot be read back.
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clear() {
        // listFiles returns null when the folder is missing or cannot be listed, hence the check;
        // only the files are deleted and the folder itself stays.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void write(String key, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            // One read call may return fewer bytes than asked for, so the loop continues until the
            // buffer is full.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    // If the stream ends before the buffer fills, the rest of the buffer stays
                    // zero and is returned as it is.
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File newFile(String key) {
        // The folder is made again if the cache dir was cleared meanwhile.
        cacheDir.mkdirs();
        try {
            // URL-encoding turns characters such as '/' and spaces into safe forms, so a key
            // becomes one flat file name in cacheDir; for example "a/b c" becomes "a%2Fb+c".
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
