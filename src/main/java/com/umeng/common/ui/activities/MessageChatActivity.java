/*
 * Shows a private conversation with one user and lets the logged-in user send text to them.
 * onCreate reads the partner's uid and name from the intent, wires the title bar, list and send
 * button, and only then loads the messages. Messages stay as raw JSON objects in mMessages, which
 * the inner adapter reads by position. Every successful send reloads the whole conversation, which
 * clears and refills that shared list before the adapter is notified.
 */
package com.umeng.common.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Private messages with one user (extras "uid", "userName"): the conversation and an input. */
public class MessageChatActivity extends BaseFragmentActivity {

    /**
     * Partner's user id from the "uid" extra; every fetch and every send is addressed with it.
     */
    private String mUid;
    /**
     * Conversation in display order, oldest first; filled only by loadMessages and read by
     * MessageAdapter.
     */
    private final List<JSONObject> mMessages = new ArrayList<JSONObject>();
    private BaseAdapter mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_message_chat_fragment"));
        mUid = getIntent().getStringExtra("uid");
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(getIntent().getStringExtra("userName"));
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        findViewById(ResFinder.getId("umeng_comm_title_setting_btn")).setVisibility(View.INVISIBLE);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new MessageAdapter();
        ((ListView) findViewById(ResFinder.getId("umeng_comm_message_chat_listview"))).setAdapter(mAdapter);
        mInput = (EditText) findViewById(ResFinder.getId("umeng_comm_message_chat_edittext"));
        findViewById(ResFinder.getId("umeng_comm_message_chat_send_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The first load runs after mAdapter is set, because its callback notifies the adapter.
        loadMessages();
    }

    private void loadMessages() {
        CommunityFactory.getCommSDK(this).fetchChatList(mUid, new Listeners.SimpleFetchListener<MessageChatListResponse>() {
            @Override
            public void onComplete(MessageChatListResponse response) {
                // When handleResponseComm returns true, the callback stops here and the list keeps
                // what it showed before.
                if (NetworkUtils.handleResponseComm(response)) {
                    return;
                }
                mMessages.clear();
                // Replacing rather than appending keeps a reload after a send from duplicating
                // earlier messages.
                mMessages.addAll(response.result);
                // The server lists the newest first; the conversation reads from the oldest.
                Collections.reverse(mMessages);
                // Example: a response listing c, b, a is shown as a, b, c, so the newest message
                // is the last row.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void send() {
        // Trimming makes input of only spaces count as empty, so nothing is sent.
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The keyboard is hidden before the request, so it goes away whether or not the send
        // succeeds.
        hideInputMethod(mInput);
        CommunityFactory.getCommSDK(this).sendChatMessage(mUid, text, new Listeners.SimpleFetchListener<MessageChatResponse>() {
            @Override
            public void onComplete(MessageChatResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    return;
                }
                // The input is cleared only after the server accepts the message, so a failed send
                // keeps the text for another try.
                mInput.setText("");
                // The sent message appears by refetching the whole conversation, not by adding it
                // locally.
                loadMessages();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled; the code below rewrites every field of a reused row, including
            // its gravity.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(ResFinder.getLayout("umeng_comm_message_chat_lv_item"), parent, false);
            }
            JSONObject message = getItem(position);
            // A message counts as mine when its "from" field equals the logged-in user's id.
            boolean mine = CommConfig.getConfig().loginedUser.id.equals(message.optString("from"));
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            // With a creator, the time line reads name, two spaces, then the creation time
            // (creator N and time T give "N  T"); without a creator it shows the time alone.
            JSONObject creator = message.optJSONObject("creator");
            ((TextView) convertView.findViewById(ResFinder.getId("umeng_comm_chat_user_msg_time")))
                    .setText((creator == null ? "" : creator.optString("name") + "  ") + message.optString("create_time"));
            ((TextView) convertView.findViewById(ResFinder.getId("umeng_comm_chat_user_msg")))
                    .setText(message.optString("content"));
            return convertView;
        }
    }
}
