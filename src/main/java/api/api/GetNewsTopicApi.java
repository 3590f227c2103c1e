package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsTopicEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

/**
 * 专题详情: the topic's header and one page of its articles
 */
public class GetNewsTopicApi extends BaseApi {

    public GetNewsTopicApi(Context context) {
        super(context);
    }

    public void getNewsTopic(String id, int page, HttpCallBack<NewsTopicEntity> callBack) {
        get(Urls.GET_NEWS_TOPIC, params("id", id, "page", page), new TypeToken<NewsTopicEntity>() {
        }.getType(), callBack);
    }
}
