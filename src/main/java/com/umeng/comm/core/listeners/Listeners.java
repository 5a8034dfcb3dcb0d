package com.umeng.comm.core.listeners;

import android.content.Context;
import android.view.View;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.CommonUtils;

/** Callback types of the community SDK. */
public class Listeners {

    /** Result of a request: onStart before it is sent, onComplete with the parsed response. */
    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    /** A FetchListener that needs no onStart. */
    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }

    /** Listener of requests whose answer is a plain {@link Response}. */
    public static abstract class CommListener implements FetchListener<Response> {
        @Override
        public void onStart() {
        }
    }

    public interface OnResultListener {
        void onResult(int status);
    }

    public interface OnItemViewClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * Click listener that runs {@link #doAfterLogin(View)} for a logged-in user, and otherwise
     * logs the user in first and runs it when the login succeeds.
     */
    public static abstract class LoginOnViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            Context context = v.getContext();
            if (CommonUtils.isLogin(context)) {
                doAfterLogin(v);
                return;
            }
            CommunitySDKImpl.getInstance().login(context, new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int stCode, CommUser userInfo) {
                    if (stCode == 0) {
                        doAfterLogin(v);
                    }
                }
            });
        }

        protected abstract void doAfterLogin(View v);
    }
}
