/*
 * Declares the SDK's entry contract: opening login, payment and user-center pages, a keyed
 * registry of string listeners, logging, firing saved callbacks by id, teardown and game
 * reporting. The four string constants are the keys under which an implementation files its page
 * listeners, so registering and looking up must use the same constant.
 */
package com.velsania;

import com.velsania.entity.HDPaymentInfo;
import com.plugin.interfaces.SDKListener;

/**
 * 代理SDK的统一入口
 */
public interface DevSDK {

    /**
     * Listener key for the login result; the one-argument and two-argument hdLogin in InnerSDK
     * both store their wrapped listener here, and the two-argument form also stores its cancel
     * listener under LOGIN_CANCEL.
     */
    public final static String LOGIN = "login";
    public final static String LOGIN_CANCEL = "logincancel";
    public final static String CENTER_CANCEL = "centercancel";
    public final static String EPAY_CANCEL = "epaycancel";

    /** 打开登录页面 */
    public void hdLogin();
    /** 打开登录页面 */
    public void hdLogin(SDKListener listener);

    /** 打开登录页面 */
    public void hdLogin(SDKListener loginListener, SDKListener cancelListener);

    /** 打开充值界面 */
    public void hdPay(HDPaymentInfo paymentInfo);

    /** 跳到用户中心 */
    public void hdPersonalCenter();

    /** 跳到用户中心 */
    public void hdPersonalCenter(SDKListener listener);

    /** 添加一组监听器 */
    public void addListener(String id, SDKListener<String> listener);

    /** 删除key */
    public void removeListener(String id);
    /** 返回key */
    public SDKListener<String> getListener(String id);
    /** 是否有key */
    public Boolean hasListener(String id);

    /** 添加日志 */
    public void addLog(String content, boolean remote);

    /** 添加日志 */
    public void addLog(String logType, String content, boolean remote);

    /** 清除日志 */
    public void clear();

    /** 提交日志 */
    public void commit();

    /** 按id回调已保存的监听器 */
    public void jsCallback(String callBackUrl, String status);

    /** 销毁资源 */
    public void destory();

    /** 提交游戏报表 */
    public void gameReport(String userId, String userName);
}
