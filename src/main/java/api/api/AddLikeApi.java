package api.api;

import android.content.Context;

import api.BaseApi;

import cn.drarovia.news.utils.Urls;

/**
 * 点赞: adds count likes to an article; nobody waits for the answer
 */
public class AddLikeApi extends BaseApi {

    public AddLikeApi(Context context) {
        super(context);
    }

    public void addLike(String id, String classify, int count) {
        post(Urls.ADD_LIKE, params("id", id, "classify", classify, "count", count), Object.class, null);
    }
}
