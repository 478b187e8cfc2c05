/*
 * Holds Chinese and English string tables keyed by the KEY_STRING constants and picks one by the
 * device locale. checkCnEn confirms that both tables hold the same keys.
 */
package com.obnero.appapi.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class ResContent {
    public static final String KEY_STRING_DOWNLOAD = "download";
    public static final String KEY_STRING_DOWNLOADING = "downloading";
    public static final String KEY_STRING_INSTALL = "install";
    public static final String KEY_STRING_UPDATE = "update";

    public static HashMap<String, String> string_cn = new HashMap<String, String>();

    public static HashMap<String, String> string_en;

    static {

        string_cn.put(KEY_STRING_DOWNLOAD, "下载");
        string_cn.put(KEY_STRING_DOWNLOADING, "下载中...");
        string_cn.put(KEY_STRING_INSTALL, "安装");
        string_cn.put(KEY_STRING_UPDATE, "有可用更新");

        string_en = new HashMap<String, String>();
        string_en.put(KEY_STRING_DOWNLOAD, "download");
        string_en.put(KEY_STRING_DOWNLOADING, "download...");
        string_en.put(KEY_STRING_INSTALL, "install");
        string_en.put(KEY_STRING_UPDATE, "update");
    }

    public static String getString(Context context, String key) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only locales whose text is exactly zh_CN or zh_TW get Chinese; zh, zh_HK and every other
        // locale get English. A key missing from the chosen table yields null.
        if (!(locale.toString().equals("zh_CN") || locale.toString().equals("zh_TW"))) {
            return string_en.get(key);
        } else {
            return string_cn.get(key);
        }
    }

    public static void checkCnEn() throws Exception {
        // Equal sizes, plus a non-null English value for every Chinese key, mean that both key
        // sets are the same.
        if (string_cn.size() != string_en.size()) {
            throw new Exception("中文和英文字符串对应不上");
        } else {
            Set<String> keyset = string_cn.keySet();
            for (String s : keyset) {
                if (string_en.get(s) == null) {
                    throw new Exception("中文和英文字符串对应不上");
                }
            }
        }

    }
}
