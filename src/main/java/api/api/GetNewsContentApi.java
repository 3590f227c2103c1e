package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsContentEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

/**
 * 文章详情 of an article (zw, sp, zb ...)
 */
public class GetNewsContentApi extends BaseApi {

    public GetNewsContentApi(Context context) {
        super(context);
    }

    public void getNewsContent(String classify, String id, HttpCallBack<NewsContentEntity> callBack) {
        get(Urls.GET_NEWS_CONTENT, params("classify", classify, "id", id), new TypeToken<NewsContentEntity>() {
        }.getType(), callBack);
    }
}
