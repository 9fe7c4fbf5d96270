package com.daltedex.smartdialer.oem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between an OEM dialer and this app's free-call account (AIDL form).
 */
public interface IOemVoipBridgeInterface extends IInterface {

    boolean inviteCall(String fromUserNumber, String toUserNumber) throws RemoteException;

    String getLoginNumber() throws RemoteException;

    void launchLogin(String fromUserNumber) throws RemoteException;

    long getRemainSecond() throws RemoteException;

    void setLoginOEMNumber(String oemNumber) throws RemoteException;

    int getVoipEnableState(String fromPackage, String toPackage) throws RemoteException;

    abstract class Stub extends Binder implements IOemVoipBridgeInterface {

        private static final String DESCRIPTOR = "com.daltedex.smartdialer.oem.IOemVoipBridgeInterface";
        static final int TRANSACTION_inviteCall = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getLoginNumber = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_launchLogin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getRemainSecond = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setLoginOEMNumber = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getVoipEnableState = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_inviteCall || code > TRANSACTION_getVoipEnableState) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_inviteCall: {
                    boolean result = inviteCall(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLoginNumber: {
                    String result = getLoginNumber();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_launchLogin:
                    launchLogin(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRemainSecond: {
                    long result = getRemainSecond();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_setLoginOEMNumber:
                    setLoginOEMNumber(data.readString());
                    reply.writeNoException();
                    return true;
                default: {
                    int result = getVoipEnableState(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
        }
    }
}
