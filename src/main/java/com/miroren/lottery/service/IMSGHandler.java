/*
 * Defines a Binder callback interface through which the lottery service reports a status code or a
 * typed text message back to a caller. The caller passes one of these as the handler argument of
 * an ILotteryInfoFacade call. A stub subclass in the caller's process receives transactions in
 * onTransact and dispatches them to setStatus or showMessage, and a proxy in the service's process
 * parcels those two calls. Each call is sent with flags 0, so the calling thread waits for the
 * handler to return. A do-nothing implementation is provided for callers that want no callbacks.
 */
package com.miroren.lottery.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMSGHandler extends IInterface {
	/**
	 * Token written at the start of each call, checked in onTransact, and used by asInterface to
	 * find a same-process handler.
	 */
	String DESCRIPTOR = "com.miroren.lottery.service.IMSGHandler";

	public void setStatus(int status) throws RemoteException;
	public void showMessage(int type, String message) throws RemoteException;
	public abstract class MsgHandlerStub extends Binder implements IMSGHandler
    {
        /** Construct the stub at attach it to the interface. */
        public MsgHandlerStub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IMSGHandler interface,
         * generating a proxy if needed.
         */
        public static com.miroren.lottery.service.IMSGHandler asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // When the handler lives in the same process, it is returned directly and its methods
            // are called without parceling.
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.miroren.lottery.service.IMSGHandler))) {
                return ((com.miroren.lottery.service.IMSGHandler)iin);
            }
            return new com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.MsgHandlerProxy(obj);
        }
        
        @Override 
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException 
        { 
            // The token is verified only for user call codes, so system codes such as
            // INTERFACE_TRANSACTION work without one.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) 
            { 
                case INTERFACE_TRANSACTION: 
                { 
                    reply.writeString(DESCRIPTOR); 
                    return true; 
                } 
                case TRANSACTION_setStatus: 
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    this.setStatus(_arg0); 
                    reply.writeNoException(); 
                    return true; 
                } 
                // Reads the int type and then the string, in the order the proxy's showMessage
                // writes them.
                case TRANSACTION_showMessage:
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    String _arg1 = data.readString(); 
                    this.showMessage(_arg0, _arg1); 
                    reply.writeNoException(); 
                    return true; 
                } 
            } 
            return super.onTransact(code, data, reply, flags); 
        } 

        @Override
        public IBinder asBinder()
        {
            // When a local handler is passed through a facade proxy, writeStrongInterface sends
            // this binder, and the service side's asInterface wraps it in a proxy.
            return this;
        }
    
        private static class MsgHandlerProxy implements com.miroren.lottery.service.IMSGHandler
        {
           private android.os.IBinder remote;
           MsgHandlerProxy(android.os.IBinder remote)
           {
               this.remote = remote;
           }
           @Override
           public android.os.IBinder asBinder()
           {
               return remote;
           }
           public java.lang.String getDescriptor()
           {
               return DESCRIPTOR;
           }
           /**
            * 设置状态码
            * @throws android.os.RemoteException
            */
           @Override
           public void setStatus(int status) throws android.os.RemoteException
           {
               android.os.Parcel _data = android.os.Parcel.obtain();
               android.os.Parcel _reply = android.os.Parcel.obtain();
               try {
                   _data.writeInterfaceToken(DESCRIPTOR);
                   _data.writeInt(status);
                   // Blocks the caller until the handler's setStatus has run and replied.
                   remote.transact(MsgHandlerStub.TRANSACTION_setStatus, _data, _reply, 0);
                   _reply.readException();
               }
               finally {
                   _reply.recycle();
                   _data.recycle();
               }
           }

           @Override 
           public void showMessage(int type, String message) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(type); 

                   _data.writeString(message); 

                   remote.transact(MsgHandlerStub.TRANSACTION_showMessage, _data, _reply, 0); 
                   // Rethrows an exception raised by the handler's implementation on the other
                   // side.
                   _reply.readException(); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
           }
        } 
        /**
         * Shared by the proxy's transact calls and the stub's switch. Each offset must name one
         * method.
         */
        static final int TRANSACTION_setStatus = (IBinder.FIRST_CALL_TRANSACTION + 0); 
        static final int TRANSACTION_showMessage = (IBinder.FIRST_CALL_TRANSACTION + 1); 

    }
	
	/**
	 * Handler whose callbacks do nothing. Its asBinder returns null, so passing it through a
	 * facade proxy sends a null binder, and the service side receives a null handler.
	 */
	public class NullMsgHandler implements IMSGHandler{
		public void setStatus(int status){}
		public IBinder asBinder() {
			return null;
		}
		public void showMessage(int type, String message)
				throws RemoteException {
			
		} 
	}
}
