package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsListEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 搜索: the articles whose title holds the keyword, one page at a time (from 1)
 */
public class GetSearchNewsApi extends BaseApi {

    public GetSearchNewsApi(Context context) {
        super(context);
    }

    public void getSearchNewsList(int page, String keyword, HttpCallBack<List<NewsListEntity>> callBack) {
        get(Urls.GET_SEARCH_NEWS, params("page", page, "keyword", keyword), new TypeToken<List<NewsListEntity>>() {
        }.getType(), callBack);
    }
}
