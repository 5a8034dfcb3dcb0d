package com.miroren.bigchar2.uibase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the full-screen viewers that host support fragments straight in android.R.id.content,
 * without the app's action-bar frame (ImageDetailActivity2). Their fragments ask for permissions
 * through the activity, so the answers are passed on to them.
 */
public class BaseSupportActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
