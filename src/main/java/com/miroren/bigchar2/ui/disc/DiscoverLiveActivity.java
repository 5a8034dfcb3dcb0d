/*
 * Activity that applies the community theme, gets the CommunitySDK instance and inflates a layout
 * located by resource name.
 */
package com.miroren.bigchar2.ui.disc;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;

import org.json.JSONObject;

public class DiscoverLiveActivity extends BaseFragmentActivity {

	protected CommunitySDK communitySdk;
	protected CommUser currentUser;
	private LinearLayout returnLayout;

	private JSONObject jsonConfig;

	private void initView(){
		returnLayout = (LinearLayout) findViewById(ResFinder.getId("button_return"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed theme lookup is printed, and the activity continues with its existing theme.
		try {
			// Applied before setContentView so the inflated views take this theme.
			setTheme(ResFinder.getStyle(Constants.theme));
		} catch (Exception e) {
			e.printStackTrace();
		}
		communitySdk = CommunityFactory.getCommSDK(getApplicationContext() );
		setContentView(ResFinder.getLayout("discover_gaolat_live"));
		// Must follow setContentView, or the findViewById lookup in initView finds nothing.
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
