package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;

import cn.drarovia.news.utils.Urls;

/**
 * 用户行为上报: json is the user info with its operations
 */
public class PostUserOperationApi extends BaseApi {

    public PostUserOperationApi(Context context) {
        super(context);
    }

    public void postUserOperation(String json, HttpCallBack<Boolean> callBack) {
        post(Urls.POST_USER_OPERATION, params("json", json), Boolean.class, callBack);
    }
}
