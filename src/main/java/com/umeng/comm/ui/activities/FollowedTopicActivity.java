/*
 * Sets up a title bar, a list backed by TopicNameAdapter and a BaseView for the empty state. It
 * then sends one asynchronous request for the topics followed by the user id in the extras. The
 * response fills the adapter. The same adapter also handles item clicks.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.adapters.TopicNameAdapter;
import com.umeng.common.ui.widgets.BaseView;

/** The topics a user follows (extra "user_id", v2/user/topics). */
public class FollowedTopicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_topic_list_layout"));
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(ResFinder.getString("umeng_comm_followed_topics"));
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final BaseView baseView = (BaseView) findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_topic"));
        ListView listView = (ListView) findViewById(ResFinder.getId("umeng_comm_topic_listview"));
        final TopicNameAdapter adapter = new TopicNameAdapter(this);
        listView.setAdapter(adapter);
        // The adapter handles item clicks as well as supplying the rows.
        listView.setOnItemClickListener(adapter);
        Request<JsonResponse> request = new Request<JsonResponse>("v2/user/topics",
                new SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onComplete(JsonResponse response) {
                        // When handleResponseAll returns true, the response is not used and the
                        // list stays as it was.
                        if (NetworkUtils.handleResponseAll(response)) {
                            return;
                        }
                        adapter.setTopics(response);
                        // The empty view is shown only when a response was accepted and gave no
                        // topics.
                        if (adapter.isEmpty()) {
                            baseView.showEmptyView();
                        }
                    }
                });
        // The user id goes into the body as "fuid" exactly as it came in the extra, with no local
        // check.
        request.addBodyParams("fuid", getIntent().getStringExtra("user_id"));
        request.addBodyParams("count", Constants.COUNT);
        // One request of Constants.COUNT items is sent per onCreate; this screen has no paging or
        // reload.
        request.performAsync(JsonResponse.class);
    }
}
