/*
 * Lets a caller apply a page style, react to resume and undo its registrations without knowing the
 * concrete config.
 */
package com.miroren.bigchar2.ui.oneclicklogin.config;

/**
 * 一键登录授权页配置接口
 */
public interface LoginPageConfig {

    void applyConfig();

    void onResume();

    void release();

}
