/*
 * An entry activity with no code of its own; all of its behavior comes from the Umeng
 * WXCallbackActivity it extends.
 */
package com.miroren.bigchar2.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
