/*
 * Binder interface with one call, onRestrictionsRequested, plus an abstract stub that unpacks
 * incoming transactions and dispatches them to it. The stub registers itself under a fixed
 * descriptor string and answers interface queries with that string. It leaves all other codes to
 * Binder.
 */
package com.app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface {
    void onRestrictionsRequested(ViewProvider callback) throws RemoteException;

    abstract class  UnusedAppRestrictionsStub extends Binder
            implements UnusedAppRestrictionsService{
        public UnusedAppRestrictionsStub(){
            // attachInterface lets queryLocalInterface return this object directly to callers in
            // the same process.
            attachInterface(this,"androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if(code==INTERFACE_TRANSACTION){
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            }

            // Transaction code 1 must carry the descriptor first, because enforceInterface throws
            // SecurityException on a mismatch; the callback binder is then wrapped through
            // ViewProvider.Proxy.asInterface.
            if(code == 1){
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                onRestrictionsRequested(ViewProvider.Proxy.asInterface(data.readStrongBinder()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
