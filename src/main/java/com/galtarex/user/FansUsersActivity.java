/*
 * Shows the followers of the CommUser passed under "user" in the Intent extras. onCreate applies
 * the theme and inflates a no-title layout. It then adjusts the shared title bar: the setting
 * button is hidden, the back button calls finish, and the title is built from the user's name.
 * Last, it adds one FansFragment for that user's id through addFragment.
 */
package com.galtarex.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.fragments.FansFragment;
import com.umeng.common.ui.util.ViewFinder;

/**
 * 粉丝界面
 */

public class FansUsersActivity extends  BaseFragmentActivity {


	protected CommUser user;
	protected FragmentManager fragmentManager = null;

	private FansFragment fansFragment = null;

	@Override
	public void addFragment(int container, Fragment fragment) {
		// Relies on fragmentManager from onCreate; tags the fragment by its class name and commits
		// even if state was already saved.
		fragmentManager.beginTransaction()
		.add(container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundle = getIntent().getExtras();
		// Extras must exist and hold the user; user.name and user.id are read below without null
		// checks.
		user = bundle.getParcelable("user");

		fragmentManager = getSupportFragmentManager();
		// Must run before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("fans_users_layout"));

		ViewFinder finder = new ViewFinder(getWindow().getDecorView());
		ImageButton settingButton = (ImageButton)finder.findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
		settingButton.setVisibility(View.INVISIBLE);

		View backView = findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView textView = (TextView)findViewById(ResFinder.getId("umeng_comm_title_tv"));
		textView.setText(user.name + "的粉丝");

		fansFragment = FansFragment.newFansFragment(user.id);
		addFragment(ResFinder.getId("fans_users_fragment_container"), fansFragment);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
