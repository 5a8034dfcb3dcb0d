/*
 * Rebuilds two rows for the target user each time show runs: a black-list toggle and a report row.
 * The toggle reads isBlacked once when the dialog is shown and calls the SDK's blackUser or
 * cancelBlackUser. When handleResponseComm does not reject the response, it flips the flag and
 * tells the listener which operation finished. setTargetUser must be called before show.
 */
package com.umeng.common.ui.dialogs;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

/** Actions on another user: put on or take off the black list, report. */
public class UserReportDialog extends ActionListDialog {

    /**
     * Told which black-list change completed; setting a listener is optional.
     */
    public interface AfterOperateListener {
        void blackUserComplete();

        void canceBlackUserComplete();
    }

    private CommUser mTargetUser;
    private AfterOperateListener mListener;

    public UserReportDialog(Context context) {
        super(context);
    }

    public void setTargetUser(CommUser user) {
        mTargetUser = user;
    }

    public void setListener(AfterOperateListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        clearActions();
        // Captured at show time, so the row label, the request sent and the callback chosen all
        // agree even if the user's flag changes while the dialog is open.
        final boolean blacked = mTargetUser.isBlacked;
        addAction(ResFinder.getString(blacked ? "umeng_comm_cancel_blacklist" : "umeng_comm_add_blacklist"), new Runnable() {
            @Override
            public void run() {
                Listeners.SimpleFetchListener<Response> done = new Listeners.SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        // A true result ends here and leaves both the flag and the listener
                        // untouched.
                        if (NetworkUtils.handleResponseComm(response)) {
                            return;
                        }
                        // Flips relative to the captured value: a user shown as not blacked
                        // becomes blacked once blackUser succeeds.
                        mTargetUser.isBlacked = !blacked;
                        if (mListener != null) {
                            if (blacked) {
                                mListener.canceBlackUserComplete();
                            } else {
                                mListener.blackUserComplete();
                            }
                        }
                    }
                };
                if (blacked) {
                    CommunityFactory.getCommSDK(getContext()).cancelBlackUser(mTargetUser, done);
                } else {
                    CommunityFactory.getCommSDK(getContext()).blackUser(mTargetUser, done);
                }
            }
        });
        addAction(ResFinder.getString("umeng_comm_report"), new Runnable() {
            @Override
            public void run() {
                // Only the user id is sent with a report.
                CommunityFactory.getCommSDK(getContext()).spamUser(mTargetUser.id,
                        new Listeners.SimpleFetchListener<SimpleResponse>() {
                            @Override
                            public void onComplete(SimpleResponse response) {
                                if (!NetworkUtils.handleResponseComm(response)) {
                                    ToastMsg.showShortMsgByResName("umeng_comm_report_success");
                                }
                            }
                        });
            }
        });
        super.show();
    }
}
