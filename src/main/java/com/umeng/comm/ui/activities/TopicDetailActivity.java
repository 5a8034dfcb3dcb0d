/*
 * Reads a Topic from the "topic" extra, shows its name in the title and adds a topic-kind
 * FeedsFragment whose arguments carry the topic id.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.FeedsFragment;
import com.umeng.common.ui.activities.BaseFragmentActivity;

/** The feeds of one topic (extra "topic"), under the topic's name. */
public class TopicDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_feeds_activity_layout"));
        // The topic extra is required: the next line dereferences it.
        Topic topic = getIntent().getParcelableExtra("topic");
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(topic.name);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle args = new Bundle();
        args.putString("kind", FeedsFragment.KIND_TOPIC);
        args.putString("topic_id", topic.id);
        addFragment(ResFinder.getId("umeng_comm_feeds_container"), FeedsFragment.newInstance(args));
    }
}
