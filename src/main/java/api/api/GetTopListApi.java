package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsListEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页头部轮播列表; the result is always cached under Urls.GET_TOP_LIST
 */
public class GetTopListApi extends BaseApi {

    public GetTopListApi(Context context) {
        super(context);
        setCache(true);
    }

    public void getTopList(HttpCallBack<List<NewsListEntity>> callBack) {
        get(Urls.GET_TOP_LIST, null, new TypeToken<List<NewsListEntity>>() {
        }.getType(), callBack);
    }
}
