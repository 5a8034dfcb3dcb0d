package com.miroren.bigchar2.uibase;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the full-screen viewers that host support fragments straight in android.R.id.content,
 * without the app's action-bar frame (ImageDetailActivity2).
 */
public class BaseSupportActivity extends FragmentActivity {
}
