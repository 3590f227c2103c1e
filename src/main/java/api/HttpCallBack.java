package api;

import api.exception.ApiException;

/**
 * 网络请求回调, always called on the main thread.
 */
public interface HttpCallBack<T> {

    void onSuccess(T result);

    void onError(ApiException e);
}
