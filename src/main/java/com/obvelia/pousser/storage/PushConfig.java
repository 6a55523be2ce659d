/*
 * Holds push module settings. Four public static strings act as shared defaults that any code can
 * read and reassign. Each instance carries per-app, per-device and per-order fields that are set
 * through setters and read through getters. The sign, token and extra getters are private, as is
 * setToken, so token is set and read only inside this class, while sign and extra can be set from
 * outside but not read back.
 */
package com.obvelia.pousser.storage;

/**
 * 定义推送模块的一些配置
 */
public final class PushConfig {

    /**
     * 测试推送名称
     */
    public static String testPushName="TestPush";
    /**
     * 游戏标志
     */
    public static String gameCode="game_jsdx";
    /**
     * 渠道名称
     */
    public static String channelName="ruhua";
    /**
     * 用户性别
     */
    public static String userGender="girl";

    /**
     * 应用版本号
     */
    private String version;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 渠道id
     */
    private String channelId;
    /**
     * 设备唯一标示
     */
    private String deviceId;
    /**
     * 设备IMEI
     */
    private String imei;
    /**
     * 系统语言
     */
    private String language;
    /**
     * 手机IMSI号
     */
    private String imsi;
    /**
     * 用户手机型号
     */
    private String model;
    /**
     * 手机操作系统版本号
     */
    private String osVersion;
    /**
     * 应用签名
     */
    private String sign;
    /**
     * 游戏包名
     */
    private String packageName;
    /**
     * 应用名字（程序名称）
     */
    private String appName;
    /**
     * 服务器地址
     */
    private String serverUrl;
    /**
     * 令牌
     */
    private String token;
    /**
     * 用户标识
     */
    private String userId;
    /**
     * 商品ID
     */
    private String productId;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 扩展字段
     */
    private String extra;

    /**
     * Each getter returns the field as last set, or null before any setter call, since no instance
     * field has an initializer.
     */
    public final String getVersion() {
        return version;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getImei() {
        return imei;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getImsi() {
        return imsi;
    }

    public final String getModel() {
        return model;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    /**
     * Private, so the value passed to setSign can be read only from inside this class.
     */
    private String getSign() {
        return sign;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    /**
     * Static getters read the shared defaults. Since those fields are public and non-final, the
     * value returned is whatever was last assigned, not necessarily the initial one.
     */
    public static String getTestPushName() {
        return testPushName;
    }

    public static String getGameCode() {
        return gameCode;
    }

    /**
     * Private, as setToken is, so token never leaves the class.
     */
    private String getToken() {
        return token;
    }

    public static String getUserGender() {
        return userGender;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getProductId() {
        return productId;
    }

    public final String getOrderId() {
        return orderId;
    }

    private String getExtra() {
        return extra;
    }

    /**
     * Setters store the value as given, with no check for null or empty input. The class and its
     * accessors are final, so this behaviour cannot be overridden.
     */
    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    private void setToken(String token) {
        this.token = token;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
