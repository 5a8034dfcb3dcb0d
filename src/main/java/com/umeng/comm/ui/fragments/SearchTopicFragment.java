/*
 * Searches topics by keyword. onCreateView wires the topic adapter as both the list's adapter and
 * its item-click listener, and hooks the search button to executeSearch. executeSearch posts the
 * trimmed keyword to v2/topic/search. On a good reply, the adapter's rows are replaced and the
 * BaseView empty view is shown or hidden to match.
 */
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.adapters.TopicNameAdapter;
import com.umeng.common.ui.widgets.BaseView;

/** Searches topics by a keyword (v2/topic/search) and lists the ones found. */
public class SearchTopicFragment extends Fragment {

    private EditText mSearchEditText;
    private TopicNameAdapter mAdapter;
    private BaseView mBaseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResFinder.getLayout("umeng_comm_search_topic_layout"), container, false);
        mSearchEditText = (EditText) root.findViewById(ResFinder.getId("umeng_comm_topic_search_edit"));
        mBaseView = (BaseView) root.findViewById(ResFinder.getId("umeng_comm_baseview"));
        // The empty view's text is set once here; executeSearch only shows or hides the view.
        mBaseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_topic"));
        ListView listView = (ListView) root.findViewById(ResFinder.getId("umeng_comm_topic_listview"));
        mAdapter = new TopicNameAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mAdapter);
        root.findViewById(ResFinder.getId("umeng_comm_topic_search_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeSearch();
            }
        });
        return root;
    }

    /**
     * Public, but it reads mSearchEditText, so it works only after onCreateView has run.
     */
    public void executeSearch() {
        String keyword = mSearchEditText.getText().toString().trim();
        // A blank keyword sends no request and leaves the current results as they are.
        if (keyword.length() == 0) {
            return;
        }
        Request<JsonResponse> request = new Request<JsonResponse>("v2/topic/search",
                new SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onComplete(JsonResponse response) {
                        // A true result from handleResponseAll keeps the old rows and the old
                        // empty-view state.
                        if (NetworkUtils.handleResponseAll(response)) {
                            return;
                        }
                        mAdapter.setTopics(response);
                        // The empty view follows the new row count. A search that finds nothing
                        // shows the "no topic" text instead of an empty list.
                        if (mAdapter.isEmpty()) {
                            mBaseView.showEmptyView();
                        } else {
                            mBaseView.hideEmptyView();
                        }
                    }
                });
        // The keyword goes in the request body under "keyword".
        request.addBodyParams("keyword", keyword);
        request.performAsync(JsonResponse.class);
    }
}
