package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsListEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 栏目新闻列表, one page at a time (from 1); by default cached under Urls.GET_NEWS_LIST + channel
 */
public class GetNewsListApi extends BaseApi {

    public GetNewsListApi(Context context) {
        super(context);
    }

    public void getNewsList(String channel, int page, HttpCallBack<List<NewsListEntity>> callBack) {
        get(Urls.GET_NEWS_LIST + channel, params("page", page), new TypeToken<List<NewsListEntity>>() {
        }.getType(), callBack);
    }
}
