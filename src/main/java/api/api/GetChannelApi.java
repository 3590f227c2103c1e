package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.ChannelEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取栏目列表
 */
public class GetChannelApi extends BaseApi {

    public GetChannelApi(Context context) {
        super(context);
    }

    public void getChannel(HttpCallBack<List<ChannelEntity>> callBack) {
        get(Urls.GET_CHANNEL, null, new TypeToken<List<ChannelEntity>>() {
        }.getType(), callBack);
    }
}
