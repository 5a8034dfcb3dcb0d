/*
 * Switches one fragment container between two fragments, received comments and likes, through two
 * tabs whose selected state follows the shown fragment. Each fragment is created the first time
 * its tab is shown and is reused afterwards. The container id is set before the first showFragment
 * call, and the comments tab is opened first.
 */
package com.umeng.comm.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.fragments.CommentReceivedFragment;
import com.umeng.common.ui.fragments.LikedMeFragment;

/** The user's new messages (extra "user"): the comments and the likes his feeds received. */
public class NewMsgActivity extends BaseFragmentActivity {

    /**
     * Created when first shown and then reused, so switching tabs keeps the same instance.
     */
    private CommentReceivedFragment mCommentFragment;
    private LikedMeFragment mLikedMeFragment;
    private View mCommentTab;
    private View mLikeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_new_msg_layout"));
        ((TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"))).setText(ResFinder.getString("umeng_comm_my_msg"));
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setFragmentContainerId(ResFinder.getId("umeng_comm_msg_container"));
        mCommentTab = findViewById(ResFinder.getId("umeng_comm_comment_tab"));
        mLikeTab = findViewById(ResFinder.getId("umeng_comm_like_tab"));
        mCommentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComments();
            }
        });
        mLikeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikedMeFragment == null) {
                    mLikedMeFragment = new LikedMeFragment();
                }
                // Exactly one tab is marked selected, matching the fragment about to be shown.
                mCommentTab.setSelected(false);
                mLikeTab.setSelected(true);
                showFragment(mLikedMeFragment);
            }
        });
        // The comments tab is the default view when the screen opens.
        showComments();
    }

    /**
     * Used both when the screen opens and by the comments tab click, so both paths set the same
     * tab state.
     */
    private void showComments() {
        if (mCommentFragment == null) {
            mCommentFragment = new CommentReceivedFragment();
        }
        mCommentTab.setSelected(true);
        mLikeTab.setSelected(false);
        showFragment(mCommentFragment);
    }
}
