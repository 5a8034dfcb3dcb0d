package com.umeng.common.ui.activities;

import androidx.fragment.app.FragmentActivity;

/** Base of the community's plain screens. */
public class BaseActivity extends FragmentActivity {
}
