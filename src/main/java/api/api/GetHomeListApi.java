package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsListEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 首页推荐列表, one page at a time (from 1)
 */
public class GetHomeListApi extends BaseApi {

    public GetHomeListApi(Context context) {
        super(context);
    }

    public void getHomeList(int page, HttpCallBack<List<NewsListEntity>> callBack) {
        get(Urls.GET_HOME_LIST, params("page", page), new TypeToken<List<NewsListEntity>>() {
        }.getType(), callBack);
    }
}
