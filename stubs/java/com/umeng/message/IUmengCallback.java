// Stand-in for the Umeng push SDK (not served by any registry): result of PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
