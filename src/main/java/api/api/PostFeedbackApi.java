package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;

import cn.drarovia.news.utils.Urls;


import java.util.Map;

/**
 * 意见反馈; the callback gets whether the server took it
 */
public class PostFeedbackApi extends BaseApi {

    public PostFeedbackApi(Context context) {
        super(context);
    }

    public void postFeedback(Map<String, String> params, HttpCallBack<Boolean> callBack) {
        post(Urls.POST_FEEDBACK, params, Boolean.class, callBack);
    }
}
