/*
 * Same list as FollowedUserFragment, but isFollowings returns false, and the presenter receives
 * that at creation.
 */
package com.umeng.common.ui.fragments;

/** The fans of a user. */
public class FansFragment extends FollowedUserFragment {

    public static FansFragment newFansFragment(String uid) {
        FansFragment fragment = new FansFragment();
        fragment.setArguments(uidArgs(uid));
        return fragment;
    }

    @Override
    protected boolean isFollowings() {
        return false;
    }
}
