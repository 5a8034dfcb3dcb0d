package com.miroren.bigchar2.uibase;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.util.SkinManager;

/**
 * An abstract activity providing basic structure of tabs. To use this class,
 * subclasses have to specify how many tabs this activity will have, the titles
 * of tabs and specific access information for each tab, e.g. intent.
 */
public abstract class BaseTabActivity extends TabActivity {

	private AnonimatioinTabHost tabHost;
	private TabWidget tabWidget;
	private LayoutInflater layoutInflater;

	private void addTabs() {
		int tabs = countTabs();
		for (int i = 0; i < tabs; i++) {
			View tabView = layoutInflater.inflate(R.layout.api_tab_item, null);

			TextView textView = (TextView) tabView
					.findViewById(R.id.tab_item_tv);

			bindTabView(textView, i);

			// The title is also the tab's tag, so two tabs with the same title share a tag.
			String lable = getTabTitle(i);
			TabHost.TabSpec tab = tabHost.newTabSpec(lable);

			tab.setIndicator(tabView);
			tab.setContent(getTabIntent(i));

			tabHost.addTab(tab);
		}
	}

	private void onPrepare() {
	}

	protected void focusTab(int index) {
		tabWidget.focusCurrentTab(index);
	}

	protected int getTabCount2() {
		return tabHost.getTabWidget().getTabCount();
	}

	/**
	 * Get an additional {@link android.view.View}.
	 * 
	 * @return the additional {@link android.view.View}, or null
	 */
	protected View getExtraView() {
		return null;
	}

	protected void onSetup() {

	}

	protected void selectTab(int index) {
		tabHost.setCurrentTab(index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the layout inflates
		// with the old theme.
		setTheme(new SkinManager(this).getCurrentThemeRes());
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; the platform throws if content is
		// already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainboard_tab_host);
		layoutInflater = getLayoutInflater();
		// The cast requires the tab host in mainboard_tab_host to be an AnonimatioinTabHost.
		tabHost = (AnonimatioinTabHost) getTabHost();
		tabWidget = getTabWidget();
		// onSetup runs before animations load and tabs are added, so subclasses can prepare
		// whatever countTabs, getTabTitle and getTabIntent read.
		onSetup();
		tabHost.loadAnimations();
		onPrepare();
		// put tabs into the tabHost widget
		addTabs();
		boolean mode = LingLingApplication.getInstance().getSharedPrefs()
				.getBoolean("no_actionbar_mode", false);
		// Only the tab bar is hidden; the tabs still exist and selectTab can still switch them.
		if (mode) {
			tabWidget.setVisibility(View.GONE);
		} else {
			tabWidget.setVisibility(View.VISIBLE);
		}

	}

	protected abstract int countTabs();

	protected abstract String getTabTitle(int position);

	protected abstract Intent getTabIntent(int position);

	protected abstract void bindTabView(TextView textView, int index);

}
