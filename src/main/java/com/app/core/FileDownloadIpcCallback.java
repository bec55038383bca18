/*
 * Binder interface with a Stub whose asInterface returns the in-process implementation when the
 * binder has one registered under the descriptor string, and otherwise wraps the binder in a
 * Proxy. The Proxy only stores the remote binder and hands it back from asBinder.
 */
package com.app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface FileDownloadIpcCallback extends IInterface {
    abstract class Stub extends Binder implements FileDownloadIpcCallback {
        public static FileDownloadIpcCallback asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null rather than a Proxy.
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
            if (iInterface != null && iInterface instanceof FileDownloadIpcCallback) {
                return (FileDownloadIpcCallback) iInterface;
            }
            // Reached for a binder from another process, or a local one of another type.
            return new Proxy(obj);
        }

        private static class Proxy
                implements FileDownloadIpcCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
