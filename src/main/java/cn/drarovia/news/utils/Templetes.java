package cn.drarovia.news.utils;

import android.content.Context;
import android.text.Html;

/**
 * HTML pages for the detail screens' web views.
 */
public class Templetes {

    /**
     * The article's page: title, source, author and time in its head and the content as its body,
     * with pictures and videos fitted to the screen width. The screen shows the title line in its
     * own views, so the body holds the content alone.
     */
    public static String template(Context context, String title, String source, String author, String time,
                                  String content) {
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<title>" + escape(title) + "</title>"
                + "<meta name=\"author\" content=\"" + escape(author) + "\">"
                + "<meta name=\"source\" content=\"" + escape(source) + "\">"
                + "<meta name=\"date\" content=\"" + escape(time) + "\">"
                + "<style>body{margin:0;padding:0 12px;color:#333;line-height:1.6;word-wrap:break-word;}"
                + "img,video,iframe{max-width:100%;height:auto;}p{margin:0 0 1em;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : Html.escapeHtml(text);
    }
}
