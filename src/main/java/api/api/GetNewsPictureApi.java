package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.NewsPictureEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

/**
 * 图集详情
 */
public class GetNewsPictureApi extends BaseApi {

    public GetNewsPictureApi(Context context) {
        super(context);
    }

    public void getNewsPicture(String id, HttpCallBack<NewsPictureEntity> callBack) {
        get(Urls.GET_NEWS_PICTURE, params("id", id), new TypeToken<NewsPictureEntity>() {
        }.getType(), callBack);
    }
}
