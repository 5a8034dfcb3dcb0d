/*
 * Shows the blacklist of the CommUser passed under "user" in the Intent extras: onCreate applies
 * the theme, inflates a no-title layout and adds one BlacklistUserFragment built from that user's
 * id.
 */
package com.galtarex.user;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.BlacklistUserFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;

public class BlackUsersActivity extends BaseFragmentActivity {


	protected CommUser user;
	protected FragmentManager fragmentManager = null;

	private BlacklistUserFragment blacklistFragment = null;

	@Override
	public void addFragment(int container, Fragment fragment) {
		// Relies on fragmentManager, which onCreate sets first. The fragment is tagged by its
		// class name, and the commit goes through even after state has been saved, though the add
		// may then not be restored.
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
		user = bundle.getParcelable("user");

		fragmentManager = getSupportFragmentManager();
		// Must come before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResFinder.getLayout("black_users_layout"));
		blacklistFragment = BlacklistUserFragment.newInstance(user.id);
		addFragment(ResFinder.getId("black_users_fragment_container"), blacklistFragment);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
