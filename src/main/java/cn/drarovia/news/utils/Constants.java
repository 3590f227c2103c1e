/*
 * String key constants plus two mutable static fields, the update message entity and the server
 * app version, which are shared process-wide through static access.
 */
package cn.drarovia.news.utils;

import api.entity.UpBosMsgEntity;

public class Constants {

    public final static String NEED_UPDATE="need_update";
    public final static String APP_INFO="app_info";


    public final static String DATA="DATA";
    public final static String CHANNEL="CHANNEL";
    public final static String NEWS_ID="news_id";
    public final static String NEWS_DATA="news_data";

    public static UpBosMsgEntity UPDATE_MESSAGE;
    public static int SERVER_APP_VERSION;


}
