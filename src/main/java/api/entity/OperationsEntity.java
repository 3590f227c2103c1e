/*
 * Records one logged operation: the operator ID, the content type and content ID, plus an extra
 * word. The time (current milliseconds as a string) and the value of DeviceInfoUtil.getIp() are
 * captured when the object is created, since field initializers run before the constructor body.
 */
package api.entity;

import cn.drarovia.news.utils.DeviceInfoUtil;

/**
 * 浏览日志
 */

public class OperationsEntity {

    // 操作时间
    private String time = String.valueOf(System.currentTimeMillis());

    //IP地址
    private String ip = DeviceInfoUtil.getIp();

    // 操作者ID
    private String operateId;

    // 操作内容类型
    private String contentType;

    // 操作内容ID
    private String contentId;

    // 扩展
    private String msgword;

    public OperationsEntity(String operateId, String contentType, String contentId, String msgword) {
        this.operateId = operateId;
        this.contentType = contentType;
        this.contentId = contentId;
        this.msgword = msgword;
    }
}
