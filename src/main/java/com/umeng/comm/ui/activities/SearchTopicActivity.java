/*
 * Topic search screen that supplies its own search fragment to the generic base activity and runs
 * the search when Enter is released.
 */
package com.umeng.comm.ui.activities;

import android.view.KeyEvent;

import com.umeng.comm.ui.fragments.SearchTopicFragment;
import com.umeng.common.ui.activities.SearchTopicBaseActivity;

/**
 * 搜索话题的Activity
 * 
 */
public class SearchTopicActivity extends SearchTopicBaseActivity<SearchTopicFragment>{

    @Override
    protected SearchTopicFragment createSearchTopicFragment() {
        SearchTopicFragment mSearchFragment = new SearchTopicFragment();
        return mSearchFragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Releasing Enter triggers the search and consumes the event; all other keys fall through
    	// to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_ENTER) {
            mSearchFragment.executeSearch();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
