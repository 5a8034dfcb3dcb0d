/*
 * Wires a back button and five menu entries to one click handler, which picks the target screen by
 * comparing the clicked view's id with ids looked up by name. The user read from the "user" extra
 * goes to the user page, favourites and messages screens. Only the user page also receives
 * "type_class", the followed-topics screen receives just the user's id, and topic search receives
 * nothing.
 */
package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;

/**
 * The "find" page of a user (extras "user", "type_class"): his page, his favourites, his
 * messages, the topics he follows and the topic search.
 */
public class FindActivity extends Activity implements View.OnClickListener {

    private CommUser mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_find_layout"));
        // The followed-topics entry reads mUser.id, so that entry needs this extra to be present.
        mUser = getIntent().getParcelableExtra("user");
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(ResFinder.getString("umeng_comm_find"));
        // Each of these six views must exist in the layout, because the result of findViewById is
        // used without a null check.
        for (String name : new String[]{"umeng_comm_title_back_btn", "umeng_comm_my_page", "umeng_comm_my_favourites",
                "umeng_comm_my_msg", "umeng_comm_followed_topics", "umeng_comm_search_topics"}) {
            findViewById(ResFinder.getId(name)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        // Each comparison looks the id up by name again, on every click.
        if (id == ResFinder.getId("umeng_comm_my_page")) {
            intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("user", mUser);
            intent.putExtra("type_class", getIntent().getStringExtra("type_class"));
        } else if (id == ResFinder.getId("umeng_comm_my_favourites")) {
            intent = new Intent(this, MyFavoritesActivity.class);
            intent.putExtra("user", mUser);
        } else if (id == ResFinder.getId("umeng_comm_my_msg")) {
            intent = new Intent(this, NewMsgActivity.class);
            intent.putExtra("user", mUser);
        } else if (id == ResFinder.getId("umeng_comm_followed_topics")) {
            intent = new Intent(this, FollowedTopicActivity.class);
            intent.putExtra("user_id", mUser.id);
        } else if (id == ResFinder.getId("umeng_comm_search_topics")) {
            intent = new Intent(this, SearchTopicActivity.class);
        } else {
            finish();
            return;
        }
        // Every branch except the back button has assigned intent before this point.
        startActivity(intent);
    }
}
