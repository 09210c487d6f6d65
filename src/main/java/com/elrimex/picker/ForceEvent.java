package com.elrimex.picker;

/**
 * 强制退出所有页面的事件
 */
public class ForceEvent {
}
