/*
 * Holds the Huawei app, payment-key and ad-unit settings as static values. At run time only the
 * ads server address and the entries of the interstitial array can change, and the tests change
 * both.
 */
package com.yy.yy;

/**
 * 应用在华为平台申请的参数。真实的 ID 与密钥由应用方填写。
 */
public class Config {
    public static final String HuaWei_APP_ID = "YOUR_APP_ID";
    public static final String HuaWei_CP_ID = "YOUR_CP_ID";
    // 支付签名私钥（base64 PKCS#8）与验签公钥（base64 X.509）
    public static final String HuaWei_Pri_Key = "YOUR_PAY_PRIVATE_KEY";
    public static final String HuaWei_Pub_Key = "YOUR_PAY_PUBLIC_KEY";

    public static final String[] NATIVE_INTERSTITIAL = {"YOUR_NATIVE_INTERSTITIAL_AD_ID"};
    public static final String REWARD_VIDEO = "YOUR_REWARD_VIDEO_AD_ID";

    // GetOpen 读取的广告服务器地址
    public static String ADS_SERVER = "https://ads-server.example:8091";
}
