/*
 * Wraps a platform MediaSessionManager.RemoteUserInfo, available from API 28, as a RemoteUserKey.
 * equals and hashCode both delegate to the wrapped object, so two keys agree exactly when their
 * infos are equal. It can be built from package name, pid and uid, or from an existing info.
 */
package com.app.core;

import android.media.session.MediaSessionManager;

final class RemoteUserInfoKey implements RemoteUserKey {
    final MediaSessionManager.RemoteUserInfo userInfo;

    RemoteUserInfoKey(String packageName, int pid, int uid) {
        this.userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RemoteUserInfoKey)) {
            return false;
        } else {
            return this.userInfo.equals(((RemoteUserInfoKey) obj).userInfo);
        }
    }

    @Override
    public int hashCode() {
        return androidx.core.util.ObjectsCompat.hash(this.userInfo);
    }

    RemoteUserInfoKey(MediaSessionManager.RemoteUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
