package com.dorvelio.pepper.ext;

/**
 * UmengTracker maps each constant to an event label. A new constant needs a case there, or its
 * default branch throws.
 */
public enum MembershipProduct {
    JOIN,              // 缴纳保证金
    MEMBER_MONTH,      // 开通月度会员
    MEMBER_SEASON,     // 开通季度会员
    MEMBER_FOREVER     // 开通永久会员
}
