package cn.drarovia.news.utils;

import java.nio.charset.StandardCharsets;

/**
 * 汉字转为utf-8: every character outside ASCII becomes its UTF-8 bytes written as %XX, so the
 * operation JSON travels as plain ASCII.
 */
public class GBK_utf8 {

    public static String hanZiUtf8(String str) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int codePoint = str.codePointAt(i);
            int length = Character.charCount(codePoint);
            if (codePoint < 0x80) {
                sb.append((char) codePoint);
            } else {
                for (byte b : str.substring(i, i + length).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
            i += length;
        }
        return sb.toString();
    }
}
