/*
 * Defines a Binder interface for asking a lottery information service for lists of number records
 * and newspaper messages, and for saving one record. Calls go either directly to an object in the
 * same process or through a proxy. The proxy writes the interface token and arguments into a
 * Parcel, sends them under a fixed transaction code, and reads back an exception header and then a
 * typed list. The stub's onTransact reads the same fields in the same order, calls the subclass's
 * implementation, and writes the reply. The order in which each proxy method writes its arguments
 * must match the order in which its onTransact case reads them, because Parcel fields carry no
 * names. A do-nothing implementation returns null for every lookup.
 */
package com.miroren.lottery.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.bean.PaperLotteryMsg;

import java.util.List;

/**
 * 目前已存在接口：
 * 最新记录
 * 按编号搜索
 * 按日期搜索
 * 按关键字搜索
 * @description 接口：彩票信息中心服务
 */
public interface ILotteryInfoFacade extends IInterface{

	/**
	 * Interface token. Every proxy call writes it first, onTransact verifies it,
	 * INTERFACE_TRANSACTION returns it, and asInterface uses it to find a local implementation.
	 */
	String DESCRIPTOR = "com.miroren.lottery.service.ILotteryInfoFacade";
	
	/**
	 * Writes a Parcelable that may be null as an int presence flag followed by the object's body
	 * when the flag is set.
	 */
	class ParcelHelper {

		private static <T> T readNullable(Parcel p, Parcelable.Creator<T> creator) {
			// A flag of 0 stops here and yields null without reading more. Any nonzero flag means
			// a body follows, and the creator reads it.
			boolean isPresent = p.readInt() != 0;
			return isPresent ? creator.createFromParcel(p) : null;
		}

		private static <T extends Parcelable> void writeNullable(Parcel p,
			T value, int flags) {
			boolean isPresent = value != null;
			// A null value writes only the single int 0, and a non-null value writes 1 followed by
			// its own writeToParcel output.
			p.writeInt(isPresent ? 1 : 0);
			if (isPresent) {
				value.writeToParcel(p, flags);
			}
		}

		/**
		 * Accepts a raw Creator so callers can pass a static CREATOR field directly, and the
		 * caller casts the Object result back to the concrete type.
		 */
		static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
			return readNullable(parcel, creator);
		}

		/**
		 * The third argument is handed on unchanged as the flags for writeToParcel.
		 */
		static void writeParcelable(Parcel parcel, Parcelable input, int desrcibleContents) {
			writeNullable(parcel, input, desrcibleContents);
		}	
	}
	/**
	 * @description 按条件获取数据
	 * @param numbertype
	 * @param handler
	 */
	public List<Lotterynumbers> fetchNumbers(int numbertype,IMSGHandler handler) throws RemoteException;
	
	/**
	 * @description 按编号条件获取内容
	 * @param id
	 */
	public List<Lotterynumbers> fetchNumbersById(int id)throws RemoteException;
	
	/**
	 * @description 按期数范围获取
	 * @param start
	 * @param end
	 */
	public List<Lotterynumbers> fetchNumbersInRange(int start,int end)throws RemoteException;
	
	/**
	 * @description 按日期获取
	 * @param type
	 * @param date
	 */
	public List<Lotterynumbers> fetchNumbersByName(int type, String date)throws RemoteException;
	
	/**
	 * @description 按关键字获取 
	 * @param numbertype
	 * @param handler
	 * @param key
	 */
	public List<Lotterynumbers> fetchNumbersByKey(int numbertype, IMSGHandler handler,
			String key) throws RemoteException;
	
	/**
	 * @description 获取报纸消息
	 * @param handler
	 * @param count
	 * @param date 日期
	 */
	public List<PaperLotteryMsg> fetchPaperMsgs(IMSGHandler handler, int count,
			String date) throws RemoteException; 
	

	/**
	 * @description 按关键字获取报纸消息
	 * @param handler
	 * @param date 日期
	 * @param count
	 * @param key
	 */
	public List<PaperLotteryMsg> fetchPaperMsgsByKey(IMSGHandler handler,
			String date, int count, String key) throws RemoteException;

	/**
	 * @description 获取报纸消息
	 * @param handler
	 * @param type 报纸类型
	 * @param count
	 * @param date 日期
	 */
	public List<PaperLotteryMsg> fetchPapers(IMSGHandler handler, String type,
			int count, String date) throws RemoteException;

	/**
	 * The record goes through ParcelHelper's presence flag, so null can be sent and arrives as
	 * null, and the reply carries only the exception header.
	 */
	public void saveNumber(Lotterynumbers numbers) throws RemoteException;

	/**
	 * Server-side base: a service subclasses this, implements the interface methods, and returns
	 * it from its binder. Incoming transactions are unpacked in onTransact and dispatched to those
	 * methods.
	 */
	public abstract class LotteryInfoFacadeStub extends Binder implements ILotteryInfoFacade
    {
        /** Construct the stub at attach it to the interface. */
        public LotteryInfoFacadeStub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process hands back this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an ILotteryInfoFacade interface,
         * generating a proxy if needed.
         */
        public static com.miroren.lottery.service.ILotteryInfoFacade asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A binder from the same process returns the implementation itself, so calls skip
            // parceling and run directly on the caller's thread.
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.miroren.lottery.service.ILotteryInfoFacade))) {
                return ((com.miroren.lottery.service.ILotteryInfoFacade)iin);
            }
            // For a binder from another process, each call is wrapped in a proxy that parcels the
            // arguments and transacts.
            return new com.miroren.lottery.service.ILotteryInfoFacade.LotteryInfoFacadeStub.LotteryInfoFacadeProxy(obj);
        }
        
        @Override 
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException 
        { 
            // Only user call codes carry the interface token, so the check is skipped for system
            // codes such as INTERFACE_TRANSACTION.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) 
            { 
                case INTERFACE_TRANSACTION: 
                { 
                    // Lets a client ask the binder which interface it implements.
                    reply.writeString(DESCRIPTOR); 
                    return true; 
                } 
                case TRANSACTION_fetchNumbers: 
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    com.miroren.lottery.service.IMSGHandler _arg1; 
                    // A null binder from the proxy becomes a null handler, because asInterface
                    // returns null for null.
                    _arg1 = com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.asInterface(data.readStrongBinder()); 
                    java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result = this.fetchNumbers(_arg0, _arg1); 
                    // The exception header is written before the list so that the proxy's
                    // readException and then createTypedArrayList read fields in the same order. A
                    // null result list is written as a -1 count and comes back as null.
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                case TRANSACTION_fetchNumbersById: 
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
           
                    java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result = this.fetchNumbersById(_arg0);  
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                case TRANSACTION_fetchNumbersInRange: 
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    int _arg1;
                    _arg1 = data.readInt(); 
                    java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result = this.fetchNumbersInRange(_arg0, _arg1); 
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                case TRANSACTION_fetchNumbersByName:
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    // The second field is the string the interface calls date, read after the int
                    // to mirror the proxy.
                    String _arg1 = data.readString(); 
                    java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result = this.fetchNumbersByName(_arg0, _arg1); 
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                case TRANSACTION_fetchNumbersByKey:
                { 
                    int _arg0; 
                    _arg0 = data.readInt(); 
                    com.miroren.lottery.service.IMSGHandler _arg1; 
                    _arg1 = com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.asInterface(data.readStrongBinder()); 
                    String _arg2 = data.readString(); 
                    java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result = this.fetchNumbersByKey(_arg0, _arg1, _arg2); 
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                // The wire order is handler binder, then int count, then string, matching the
                // proxy's writes.
                case TRANSACTION_fetchPaperMsgs:
                { 
                    com.miroren.lottery.service.IMSGHandler _arg0; 
                    _arg0 = com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.asInterface(data.readStrongBinder()); 
                    int _arg1; 
                    _arg1 = data.readInt(); 
                    String _arg2 = data.readString(); 
                    java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> _result = this.fetchPaperMsgs(_arg0, _arg1, _arg2);  
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                    
                }
                // The wire order is handler, then type string, then count, then date string.
                case TRANSACTION_fetchPapers:
                { 
                    com.miroren.lottery.service.IMSGHandler _arg0; 
                    _arg0 = com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.asInterface(data.readStrongBinder()); 
                    String _arg1 = data.readString(); 
                    int _arg2; 
                    _arg2 = data.readInt(); 
                    String _arg3 = data.readString(); 
                    List<PaperLotteryMsg> _result = this.fetchPapers(_arg0, _arg1, _arg2,_arg3);  
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                    
                }
                // Reads handler, string, int, string and passes them positionally. Whatever the
                // proxy wrote second becomes the interface's second argument, and so on, whatever
                // the parameter names say.
                case TRANSACTION_fetchPaperMsgsByKey:
                { 
                    com.miroren.lottery.service.IMSGHandler _arg0; 
                    _arg0 = com.miroren.lottery.service.IMSGHandler.MsgHandlerStub.asInterface(data.readStrongBinder()); 
                    String _arg1 = data.readString(); 
                    int _arg2; 
                    _arg2 = data.readInt(); 
                    String _arg3 = data.readString(); 

                    java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> _result = this.fetchPaperMsgsByKey(_arg0, _arg1, _arg2, _arg3); 
                    reply.writeNoException(); 
                    reply.writeTypedList(_result); 
                    return true; 
                } 
                case TRANSACTION_saveNumber: 
                { 
                	// Reads the presence flag and, if it is set, the body through
                	// Lotterynumbers.CREATOR, so a null sent by the proxy arrives here as null.
                	Lotterynumbers numbers = (Lotterynumbers) ParcelHelper.readParcelable(data, Lotterynumbers.CREATOR);
                	this.saveNumber(numbers);
                	reply.writeNoException();
                	return true;
                }
            } 
            // Codes not handled above, including other system transactions, fall through to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags); 
        } 

        @Override
        public IBinder asBinder()
        {
            // Returning the stub itself lets a Parcel write this object as a binder, which the
            // other process receives as a proxy.
            return this;
        }
    
    
        private static class LotteryInfoFacadeProxy implements com.miroren.lottery.service.ILotteryInfoFacade
        {
           private android.os.IBinder remote;
           LotteryInfoFacadeProxy(android.os.IBinder remote)
           {
               this.remote = remote;
           }
           @Override
           public android.os.IBinder asBinder()
           {
               return remote;
           }
           /**
            * Not part of the interface, and nothing here calls it.
            */
           public java.lang.String getDescriptor()
           {
               return DESCRIPTOR;
           }

           @Override 
           public java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> fetchNumbers(int numbertype, com.miroren.lottery.service.IMSGHandler handler) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result; 
               try { 
                   // The token must be the first field, because the stub's enforceInterface reads
                   // it before any argument.
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(numbertype); 
                   // Sends the handler's binder so the service can call back into the caller while
                   // the request is handled. A null handler is sent as a null binder.
                   _data.writeStrongInterface(handler); 
                   // Flags 0 makes this a two-way call, so the thread blocks until the remote
                   // onTransact has written its reply.
                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchNumbers, _data, _reply, 0); 
                   // Rethrows an exception the remote side wrote into the reply. It has to run
                   // before the list is read, because the header precedes it.
                   _reply.readException(); 
                   // Builds a new list from the count and elements in the reply, or returns null
                   // when the stub wrote a null list.
                   _result = _reply.createTypedArrayList(Lotterynumbers.CREATOR);
               } 
               finally { 
                   // Recycling in finally returns both parcels to the pool even when transact or
                   // readException throws, and the result is already built by then.
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           } 
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> fetchNumbersById(int id) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(id); 

                   // Only the token and the id are sent.
                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchNumbersById, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(Lotterynumbers.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           } 
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> fetchNumbersInRange(int start, int end) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(start); 
                   // start and end go in this order, and the stub reads them as its first and
                   // second ints.
                   _data.writeInt(end); 
                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchNumbersInRange, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(Lotterynumbers.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           } 
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> fetchNumbersByName( 
        		   int numbertype,String date) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(numbertype); 

                   // writeString accepts null, which the stub reads back as null.
                   _data.writeString(date); 

                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchNumbersByName, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(Lotterynumbers.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           } 
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> fetchNumbersByKey( 
        		   int numbertype, com.miroren.lottery.service.IMSGHandler handler, String key) throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.Lotterynumbers> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   _data.writeInt(numbertype); 

                   // The handler goes between the int and the key, matching the stub's read order
                   // of int, binder, string.
                   _data.writeStrongInterface(handler); 
                   _data.writeString(key); 

                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchNumbersByKey, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(Lotterynumbers.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           } 
           
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> fetchPaperMsgs(
        		   com.miroren.lottery.service.IMSGHandler handler, int count,String date)
        		   throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR);

                   // The order handler, count, date matches the stub's fetchPaperMsgs case.
                   _data.writeStrongInterface(handler); 
                   _data.writeInt(count);
                   _data.writeString(date); 

                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchPaperMsgs, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(PaperLotteryMsg.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           }
           @Override 
           public java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> fetchPaperMsgsByKey(
        		   com.miroren.lottery.service.IMSGHandler handler, String key, int count, String date)
        		   throws android.os.RemoteException 
           { 
               android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               java.util.List<com.miroren.lottery.common.bean.PaperLotteryMsg> _result; 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR);

                   _data.writeStrongInterface(handler); 
                   // key is written in the second slot and date in the fourth, and the stub passes
                   // these slots to the interface's second and fourth parameters.
                   _data.writeString(key);
                   _data.writeInt(count);
                   _data.writeString(date); 

                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchPaperMsgsByKey, _data, _reply, 0); 
                   _reply.readException(); 
                   _result = _reply.createTypedArrayList(PaperLotteryMsg.CREATOR); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
               return _result; 
           }
           @Override
           public List<PaperLotteryMsg> fetchPapers(
        		   com.miroren.lottery.service.IMSGHandler handler,
        		   String type, 
        		   int count,
        		   String date)throws android.os.RemoteException{
        	     android.os.Parcel _data = android.os.Parcel.obtain(); 
	             android.os.Parcel _reply = android.os.Parcel.obtain(); 
	             List<PaperLotteryMsg> _result; 
	             try { 
	                 _data.writeInterfaceToken(DESCRIPTOR);
	
	                 // Written as handler, type, count, date, which is the order the stub's
	                 // fetchPapers case reads them.
	                 _data.writeStrongInterface(handler); 
	                 _data.writeString(type);
	                 _data.writeInt(count);
	                 _data.writeString(date); 
	
	                 remote.transact(LotteryInfoFacadeStub.TRANSACTION_fetchPapers, _data, _reply, 0); 
	                 _reply.readException(); 
	                 _result = _reply.createTypedArrayList(PaperLotteryMsg.CREATOR); 
	             } 
	             finally { 
	                 _reply.recycle(); 
	                 _data.recycle(); 
	             } 
	             return _result; 
        	   }
           
           @Override
           public void saveNumber(Lotterynumbers numbers) throws android.os.RemoteException
           {
        	   android.os.Parcel _data = android.os.Parcel.obtain(); 
               android.os.Parcel _reply = android.os.Parcel.obtain(); 
               try { 
                   _data.writeInterfaceToken(DESCRIPTOR); 
                   // A null record is sent as just the 0 flag, and 0 is also the flags value given
                   // to writeToParcel.
                   ParcelHelper.writeParcelable(_data, numbers, 0);
                   remote.transact(LotteryInfoFacadeStub.TRANSACTION_saveNumber, _data, _reply, 0); 
                   // Still needed for a void call: it surfaces a remote exception instead of
                   // returning silently.
                   _reply.readException(); 
               } 
               finally { 
                   _reply.recycle(); 
                   _data.recycle(); 
               } 
           }
        } 
        /**
         * Both the proxy's transact calls and onTransact's switch use these constants, so each
         * offset identifies exactly one method. No two may be equal, and each must stay within
         * LAST_CALL_TRANSACTION so the token check applies.
         */
        static final int TRANSACTION_fetchNumbers = (IBinder.FIRST_CALL_TRANSACTION + 0); 
        static final int TRANSACTION_fetchNumbersById = (IBinder.FIRST_CALL_TRANSACTION + 1); 
        static final int TRANSACTION_fetchNumbersInRange = (IBinder.FIRST_CALL_TRANSACTION + 2); 
        static final int TRANSACTION_fetchNumbersByName = (IBinder.FIRST_CALL_TRANSACTION + 3); 
        static final int TRANSACTION_fetchNumbersByKey = (IBinder.FIRST_CALL_TRANSACTION + 4); 
        static final int TRANSACTION_fetchPaperMsgs = (IBinder.FIRST_CALL_TRANSACTION + 5); 
        static final int TRANSACTION_fetchPapers = (IBinder.FIRST_CALL_TRANSACTION + 6); 
        static final int TRANSACTION_fetchPaperMsgsByKey = (IBinder.FIRST_CALL_TRANSACTION + 7); 
        static final int TRANSACTION_saveNumber = (IBinder.FIRST_CALL_TRANSACTION + 8); 

    }
	
	public class NullLotteryInfoFacade implements ILotteryInfoFacade{
		
		public IBinder asBinder() {return null;}
		
		public List<Lotterynumbers> fetchNumbers(int numbertype, IMSGHandler handler)
				throws RemoteException {return null;}
		
		public List<Lotterynumbers> fetchNumbersById(int id)
				throws RemoteException {return null;}
		
		public List<Lotterynumbers> fetchNumbersInRange(int start, int end)
				throws RemoteException {return null;}
		
		public List<Lotterynumbers> fetchNumbersByName(int numbertype,
				String date) throws RemoteException {return null;}
		
		public List<Lotterynumbers> fetchNumbersByKey(int numbertype, IMSGHandler handler,
				String key) throws RemoteException {return null;}
		
		public List<PaperLotteryMsg> fetchPaperMsgs(IMSGHandler handler, int count,
				String date) throws RemoteException {return null;}
		
		public List<PaperLotteryMsg> fetchPaperMsgsByKey(IMSGHandler handler,
				String key, int count, String date) throws RemoteException {return null;}
		public List<PaperLotteryMsg> fetchPapers(IMSGHandler handler, String key,
				int count, String date) throws RemoteException {return null;}

		public void saveNumber(Lotterynumbers numbers) throws RemoteException{}
	}
}
