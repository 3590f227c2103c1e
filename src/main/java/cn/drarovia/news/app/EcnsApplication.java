package cn.drarovia.news.app;

import android.app.Application;
import android.content.Intent;

import api.HttpCallBack;
import api.api.GetAppInfoApi;
import api.entity.UpBosMsgEntity;
import api.exception.ApiException;

import cn.drarovia.news.utils.AcacheUtil;
import cn.drarovia.news.utils.Constants;
import cn.drarovia.news.utils.DeviceInfoUtil;
import cn.drarovia.news.utils.OperationUtil;

/**
 * The application. Its instance is set first thing in onCreate, because the utilities read it
 * when their classes load.
 */
public class EcnsApplication extends Application {

    private static EcnsApplication instance;

    public static EcnsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        reportInstall();
        getAppInfo();
    }

    /**
     * The install is reported once; the flag kept in the user cache stops later starts from
     * reporting it again.
     */
    private void reportInstall() {
        if (!AcacheUtil.getBoolean(AcacheUtil.IS_ECNS_INSTALL, false)) {
            OperationUtil.install();
            AcacheUtil.putBoolean(AcacheUtil.IS_ECNS_INSTALL, true);
        }
    }

    /**
     * Fetches the update message. A server version above the installed version code sends the
     * "need_update" broadcast, which MainActivity answers with the update dialog.
     */
    private void getAppInfo() {
        new GetAppInfoApi(this).getAppInfo(new HttpCallBack<UpBosMsgEntity>() {
            @Override
            public void onSuccess(UpBosMsgEntity result) {
                Constants.UPDATE_MESSAGE = result;
                Constants.SERVER_APP_VERSION = result.getVersion();
                if (Constants.SERVER_APP_VERSION > DeviceInfoUtil.getAppVersionCode()) {
                    Intent intent = new Intent(Constants.NEED_UPDATE);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Without the message there is nothing to offer; the app runs on as it is.
            }
        });
    }
}
