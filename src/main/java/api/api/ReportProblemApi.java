package api.api;

import android.content.Context;

import api.BaseApi;
import api.HttpCallBack;
import api.entity.ReportTypeEntity;

import cn.drarovia.news.utils.Urls;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 举报: the report types, and sending a report on an article
 */
public class ReportProblemApi extends BaseApi {

    public ReportProblemApi(Context context) {
        super(context);
    }

    public void getList(HttpCallBack<List<ReportTypeEntity>> callBack) {
        get(Urls.GET_REPORT_TYPE, null, new TypeToken<List<ReportTypeEntity>>() {
        }.getType(), callBack);
    }

    public void postReport(String classify, String newsId, String title, String reportTypeId, HttpCallBack<String> callBack) {
        post(Urls.POST_REPORT, params("classify", classify, "id", newsId, "title", title, "reportTypeId", reportTypeId),
                String.class, callBack);
    }
}
