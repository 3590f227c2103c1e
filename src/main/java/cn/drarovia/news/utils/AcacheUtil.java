/*
 * Static key-value helpers over one ACache store named userData, which is created lazily. Every
 * read or write first creates the store if it is missing, either directly or through getList and
 * putList. Booleans, ints and longs are stored as their string forms and parsed on reading, and
 * the default is returned when the stored string is null or empty. String lists are saved as JSON
 * array text. Serializable objects go through ACache's own object methods.
 */
package cn.drarovia.news.utils;

import android.text.TextUtils;

import cn.drarovia.news.app.EcnsApplication;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AcacheUtil {
    /**
     * Created by whichever method runs first, then reused by all of them.
     */
    private static ACache aCache;

    private static final String spName = "userData";

    public static final String IS_ECNS_INSTALL="ecns_install";


    /**
     * Opens the store with the application instance as context; every caller passes the userData
     * name.
     */
    private static void init(String spName) {
        aCache = ACache.get(EcnsApplication.getInstance(), spName);
    }

    public static void putBoolean(String key, boolean value) {
        if (aCache == null) {
            init(spName);
        }
        aCache.put(key, String.valueOf(value));
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (aCache == null) {
            init(spName);
        }
        String s = aCache.getAsString(key);
        if (TextUtils.isEmpty(s)) {
            return defValue;
        } else {
            // Boolean.valueOf returns true only for "true" in any letter case, so a stored "yes"
            // reads as false, not as defValue.
            return  Boolean.valueOf(s);
        }

    }


    public static void putInt(String key, int value) {
        if (aCache == null) {
            init(spName);
        }
        aCache.put(key, String.valueOf(value));
    }

    public static int getInt(String key, int defValue) {
        if (aCache == null) {
            init(spName);
        }
        String s = aCache.getAsString(key);
        if (TextUtils.isEmpty(s)) {
            return defValue;
        } else {
            // A non-numeric value throws NumberFormatException, and so does one written by putLong
            // beyond int range, such as "3000000000".
            return  Integer.valueOf(s);
        }

    }

    public static void putLong(String key, long value) {
        if (aCache == null) {
            init(spName);
        }
        aCache.put(key, String.valueOf(value));
    }

    public static long getLong(String key, long defValue) {
        if (aCache == null) {
            init(spName);
        }
        String s = aCache.getAsString(key);
        if (TextUtils.isEmpty(s)) {
            return defValue;
        } else {
            return  Long.valueOf(s);
        }

    }

    public static void putString(String key, String value) {
        if (aCache == null) {
            init(spName);
        }
        aCache.put(key, value);
    }

    public static  String getString(String key, String defValue) {
        if (aCache == null) {
            init(spName);
        }
        String s = aCache.getAsString(key);
        // An empty stored string also yields defValue, so putString(key, "") followed by getString
        // returns the default.
        if (TextUtils.isEmpty(s)) {
            return defValue;
        } else {
            return  s;
        }

    }


    /**
     * 保存List
     *
     * @param key  key
     * @param list list
     */
    public static void putList(String key, List<String> list) {
        if (aCache == null) {
            init(spName);
        }
        JSONArray json = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            json.put(list.get(i));
        }
        // The list is kept as one JSON array string under the key, with elements in list order.
        aCache.put(key, NBSJSONArrayInstrumentation.toString(json));
    }

    /**
     * 取出List
     */
    public static List<String> getList(String key) {

        List<String> tempList = new ArrayList<>();
        String temp;
        if (aCache == null) {
            init(spName);
        }
        JSONArray jsonArray;
        try {
            temp = aCache.getAsString(key);
            if (TextUtils.isEmpty(temp)) {
                return tempList;
            } else {
                jsonArray = new JSONArray(temp);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Non-string entries are skipped, so stored text ["a",1,"b"] reads back as [a,
                    // b].
                    if (jsonArray.get(i) instanceof String) {
                        tempList.add((String) jsonArray.get(i));
                    }
                }
                return tempList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both branches of the try return, so this line runs only after a JSONException;
        // unparsable stored text reads as an empty list.
        return tempList;
    }

    /**
     * 在List尾部添加数据
     *
     * @param key  key
     * @param data data
     */
    public static void addListData(String key, String data) {
        // Read-modify-write of the whole list: stored ["a"] plus "b" is written back as ["a","b"].
        List<String> list = getList(key);
        if (list != null) {
            list.add(data);
        }
        putList(key, list);
    }

    public static void clearAll() {
        if (aCache == null) {
            init(spName);
        }
        // Removes every entry in the userData store, not just one key.
        aCache.clear();

    }


    public static void clearAllSP(String sp_name) {
        if (aCache == null) {
            init(spName);
        }
        aCache.clear();
    }


    public static void putSerializable(String key, Serializable serializable) {
        if (aCache == null) {
            init(spName);
        }
        aCache.put(key, serializable);
    }


    public static Object getSerializable(String key) {
        if (aCache == null) {
            init(spName);
        }
        // Returns a plain Object that callers must cast to the type they stored with
        // putSerializable.
        return aCache.getAsObject(key);
    }
}
