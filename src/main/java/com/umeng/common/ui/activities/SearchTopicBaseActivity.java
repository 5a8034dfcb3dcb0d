/*
 * Hosts one topic-search fragment that the subclass creates, inside a container built in code.
 * onCreate gives the FrameLayout the R.id.container id so the fragment transaction can target it.
 * As the screen's first fragment, it replaces any fragment a recreated screen restored.
 */
package com.umeng.common.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.umeng.comm.common.ui.R;

/** Screen hosting a topic search fragment made by the subclass. */
public abstract class SearchTopicBaseActivity<F extends Fragment> extends BaseFragmentActivity {

    protected F mSearchFragment;

    protected abstract F createSearchTopicFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        mSearchFragment = createSearchTopicFragment();
        addFragment(container.getId(), mSearchFragment);
    }
}
