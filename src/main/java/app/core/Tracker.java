package app.core;

import android.content.Context;

/**
 * 统一追踪接口
 */
public interface Tracker {
    /** 初始化配置 */
    void init(Context context);

    /**
     * 页面访问统计
     * @param pageName 页面名称
     * @param referrer 来源页面
     * @param pathParams 路径参数
     * @param routeName 路由标识
     */
    void logPage(String pageName, String referrer,
                 String pathParams, String routeName);

    /**
     * 事件统计（UI交互事件）
     * @param eventName 事件名称（示例：<code>"click"</code>）
     * @param eventValue 事件值（示例：<code>"login_button"</code>）
     * @param eventData 附加数据
     * @param pageName 所属页面
     * @param pageNode 页面节点
     */
    void logEvent(String eventName, String eventValue, String eventData,
                  String pageName, String pageNode);

    /**
     * 点击事件统计
     * @param pageName 页面名称
     * @param pageNode 页面节点（元素标识）
     * @param targetPage 跳转目标页面
     * @param buttonText 按钮文本
     * @param posX 点击X坐标
     * @param posY 点击Y坐标
     */
    void logClick(String pageName, String pageNode, String targetPage,
                  String buttonText, String posX, String posY);

    /**
     * 曝光数据统计
     * @param pageName 页面名称
     * @param pageNode 页面节点（元素标识）
     * @param exposeType 曝光类型
     * @param posX 曝光X坐标
     * @param posY 曝光Y坐标
     */
    void logExposure(String pageName, String pageNode, String exposeType,
                     String posX, String posY,String extData);

    /** 注册事件 */
    void logRegister(String userId, String method,
                     String errorCode, String errorMsg);

    /** 登录事件 */
    void logLogin(String userId, String method,
                  String errorCode);

    /** 订单事件 */
    void logOrder(String orderId, String userId, String productId,
                  String price, String status,
                  String currency, String quantity);

    /**
     * 性能指标统计
     * @param pageName 页面名称
     * @param eventType 事件类型（示例：<code>"exposure"</code>）
     * @param appTag 应用标识
     * @param loadDuration 加载耗时
     * @param responseDuration 响应耗时
     * @param success 是否成功
     */
    void recordMetrics(String pageName, String eventType, String appTag,
                       int loadDuration, int responseDuration, boolean success);

    /** 关键行为事件 */
    void logPayment(String orderId, String payMethod,
                    String status, String amount, String currency, int duration);

    /** 关键分享事件 */
    void logShare(String channel, String contentId,
                  String userId, int success);

    /** 关键搜索事件 */
    void logSearch(String keyword, String resultCount,
                   String clickRank, String clickDuration, String userId);

    /** 记录非 Crash 的捕获异常信息 */
    void logError(String page, String eventType,String appTag,String errorId,
                  String errorCode,String error,String errorTraceInfo,String errorExtData);

    /**
     * 记录长尾片段信息
     * @param scope 用于标识长尾片段的范围，例如 fragment、dialog
     * @param pageName 用于标识页面级的名字
     * @param name 用于标识长尾片段的名字
     * @param error 用于标识长尾片段中的业务错误信息
     * @param loadTime 用于标识长尾片段加载时间
     * @param level 用于标记长尾片段流程的层级优先级
     * @param extraData 用于标识自由扩展信息
     */
    void reportDetail(String scope, String pageName,String name,String error, String loadTime, String level, String extraData,String clientTime);

    /**
     * 设置用户 id
     */
    void setUserId(String userId);

    /**
     * 用于记录用户的分数信息，如币、钻石、金额、任务完成数等
     * @param name 分数的名称
     * @param count 分数记录值
     */
    void setCount(String name, int count);

    /**
     * 用于记录用户的分数信息，如币、钻石、金额、任务完成数等
     * @param name 分数的名称
     * @param level 分数记录值
     */
    void setLevel(String name, int level);
}
