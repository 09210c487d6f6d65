/*
 * Offers two payment channels to pick between, with no behaviour attached.
 */
package com.dorvelio.pepper.ext;

public enum PayMethod {
    METHOD_ALIPAY,  // 支付宝
    METHOD_WECHAT   // 微信
}
