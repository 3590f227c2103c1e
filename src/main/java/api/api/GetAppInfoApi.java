package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.UpBosMsgEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

/**
 * 应用更新信息: the server's app version and its update message
 */
public class GetAppInfoApi extends BaseApi {

    public GetAppInfoApi(Context context) {
        super(context);
    }

    public void getAppInfo(HttpCallBack<UpBosMsgEntity> callBack) {
        get(Urls.GET_APP_INFO, null, new TypeToken<UpBosMsgEntity>() {
        }.getType(), callBack);
    }
}
