/*
 * Callers pick these styles by position, so reordering or inserting constants changes which page
 * each ordinal selects.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

/**
 * 一键登录授权页的样式，按位置取用：CUSTOM_XML (6) 为登录页，CUSTOM_XML1 (7) 为绑定手机页
 */
public class LoginTheme {

    public enum Theme {
        FULL_PORT, FULL_LAND, DIALOG_PORT, DIALOG_LAND, DIALOG_BOTTOM, CUSTOM_VIEW, CUSTOM_XML, CUSTOM_XML1
    }
}
