package cn.drarovia.news.utils;

/**
 * 接口地址. The server's base address comes from the system property "news.server" (e.g.
 * -Dnews.server=http://127.0.0.1:8080/), read when this class loads. GET_HOME_LIST, GET_TOP_LIST,
 * GET_NEWS_LIST + channel and GET_TOPIC_LIST are also the keys of the cached results.
 */
public class Urls {

    public static final String BASE_URL = withSlash(System.getProperty("news.server", "https://news.drarovia.invalid/"));

    public static final String GET_CHANNEL = BASE_URL + "channel";
    public static final String GET_HOME_LIST = BASE_URL + "home/list";
    public static final String GET_TOP_LIST = BASE_URL + "home/top";
    /** Followed by the channel's cname. */
    public static final String GET_NEWS_LIST = BASE_URL + "news/list?channel=";
    public static final String GET_TOPIC_LIST = BASE_URL + "topic/list";
    public static final String GET_NEWS_TOPIC = BASE_URL + "topic";
    public static final String GET_NEWS_CONTENT = BASE_URL + "news/content";
    public static final String GET_NEWS_PICTURE = BASE_URL + "news/picture";
    public static final String GET_SEARCH_NEWS = BASE_URL + "news/search";
    public static final String ADD_LIKE = BASE_URL + "like";
    public static final String POST_FEEDBACK = BASE_URL + "feedback";
    public static final String POST_USER_OPERATION = BASE_URL + "operation";
    public static final String GET_REPORT_TYPE = BASE_URL + "report/types";
    public static final String POST_REPORT = BASE_URL + "report";
    public static final String GET_APP_INFO = BASE_URL + "appinfo";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
