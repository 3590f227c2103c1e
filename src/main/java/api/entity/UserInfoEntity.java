/*
 * Each new instance records device model, device ID, app version, OS release, network provider
 * name and screen size from its field initializers, the size as width*height, e.g. "1080*1920".
 * setOperations is the only setter and attaches the OperationsEntity records.
 */
package api.entity;

import android.os.Build;

import cn.drarovia.news.utils.DeviceInfoUtil;
import cn.drarovia.news.utils.NetworkUtils;
import cn.drarovia.news.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 用户信息上传
 */

public class UserInfoEntity {

    private ArrayList<OperationsEntity> operations;

    private String userId = "";

    // 设备型号
    private String clientInfo = Build.MODEL;

    // 设备ID
    private String deviceId = DeviceInfoUtil.getDeviceId();

    // 客户端当前渠道
    private String channel = "";

    // 应用当前版本号
    private String version = DeviceInfoUtil.getAppVersionName();

    // 系统版本
    private String sysVersion = Build.VERSION.RELEASE;

    // 设备分辨率
    private String deviceScreen = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();

    // 设备网络类型
    private String netType = NetworkUtils.getProvidersName();

    // 平台信息
    private String platform = "android";

    // Apple notification唯一身份识别码
    private String deviceToken = "";

    // app来源（如ecns。。。）
    private String appSouce = "ecns";

    /**
     * Stores the caller's list itself, so later additions to that list appear in this object.
     */
    public void setOperations(ArrayList<OperationsEntity> operations) {
        this.operations = operations;
    }

}
