/*
 * Lists topics in the platform's one-line row layout and also serves as its own item-click
 * listener. setTopics replaces the rows with the topics parsed from a JSON response. getView wraps
 * each name in '#' marks. A tap starts TopicDetailActivity with the tapped Topic under the "topic"
 * extra.
 */
package com.umeng.comm.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.utils.JsonObjectUtils;
import com.umeng.comm.ui.activities.TopicDetailActivity;

import org.json.JSONObject;

/** A list of topic names; a tap opens the topic's feeds. */
public class TopicNameAdapter extends ArrayAdapter<Topic> implements AdapterView.OnItemClickListener {

    public TopicNameAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /** Shows the topics of a list answer ("items"). */
    public void setTopics(JsonResponse response) {
        // Clearing first makes each response replace the rows instead of appending to them.
        clear();
        for (JSONObject item : response.result) {
            add(JsonObjectUtils.jsonToTopic(item));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates simple_list_item_1, whose root is a TextView, so the cast holds.
        // The default text is then overwritten: a topic named "abc" shows as "#abc#".
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText("#" + getItem(position).name + "#");
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), TopicDetailActivity.class);
        // The Topic goes into the intent whole, keyed "topic". The detail activity must read it
        // back under that key.
        intent.putExtra("topic", getItem(position));
        getContext().startActivity(intent);
    }
}
