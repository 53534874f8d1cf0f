package cn.zenlato.dygy.module.sharesdk.vo;

/**
 * 授权平台
 */

public enum AuthorizationPlatform {
    /**
     * Platforms an authorization can go through; one constant for each supported platform.
     */
    WeChat, // 微信授权
    QQ // QQ授权
}
