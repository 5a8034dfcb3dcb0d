// Stand-in for the Umeng share SDK (not served by any registry): the WeChat callback screen. The stand-in
// never sends a request to WeChat, so no answer comes back: the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
