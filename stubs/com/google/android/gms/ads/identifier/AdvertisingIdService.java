/*
 * Stand-in for Google Play services' advertising-ID service, which is part of the device and no
 * registry here serves. It answers transaction 1 (getId) of the interface with an id it made, a
 * random UUID fixed for its life. Register it for the intent that AdidProvider binds, as a device
 * with Google Play services would answer it.
 */
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Other codes go to Binder.onTransact, which answers no interface call. This includes the
        // limit-ad-tracking query that the Google Play services interface also has and that the
        // real service answers.
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(id);
        return true;
    }
}
