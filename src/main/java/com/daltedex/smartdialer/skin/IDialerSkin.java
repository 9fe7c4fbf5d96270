package com.daltedex.smartdialer.skin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a skin package sets the dialer's skin (AIDL form).
 */
public interface IDialerSkin extends IInterface {

    void setSkin(String packageName, String skinType) throws RemoteException;

    abstract class Stub extends Binder implements IDialerSkin {

        private static final String DESCRIPTOR = "com.daltedex.smartdialer.skin.IDialerSkin";
        static final int TRANSACTION_setSkin = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setSkin:
                    data.enforceInterface(DESCRIPTOR);
                    setSkin(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
