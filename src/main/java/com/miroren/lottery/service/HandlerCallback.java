/*
 * Forwards IMSGHandler callbacks to an Android Handler: setStatus posts an empty message whose
 * what is the status code, and showMessage posts a message with the number as what and the text as
 * obj.
 */
package com.miroren.lottery.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

public class HandlerCallback extends IMSGHandler.MsgHandlerStub {

    private Handler handler;

    public HandlerCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setStatus(int code) throws RemoteException {
        handler.sendEmptyMessage(code);
    }


    @Override
    public void showMessage(int msgnum, String msgcontent) throws RemoteException {
        Message msg = new Message();
        msg.obj = msgcontent;
        msg.what = msgnum;
        handler.sendMessage(msg);
    }

}
