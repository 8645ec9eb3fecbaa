/*
 * Binds to the Google Play services advertising-ID service, sends it one raw binder transaction,
 * reads back the ID string and unbinds again. One process-wide instance holds the application
 * context. Each getAdid call does the whole bind, transact and unbind round trip, taking the
 * binder from its AdidServiceConnection once the connection is delivered.
 */
package com.wellevia.framework.base.ad.adid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads the advertising ID from Google Play services' identifier service. Blocks, so it must run
 * off the main thread, where the service connection is delivered.
 */
public class AdidProvider {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * Passed to transact as the call code; the request body is only the interface token written
     * from DESCRIPTOR.
     */
    private static final int TRANSACTION_GET_ID = 1;

    private static AdidProvider instance;
    private final Context context;

    private AdidProvider(Context context) {
        this.context = context;
    }

    public static synchronized AdidProvider getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton never holds an Activity; later calls
            // ignore their context argument.
            instance = new AdidProvider(context.getApplicationContext());
        }
        return instance;
    }

    public String getAdid() throws RemoteException {
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        AdidServiceConnection connection = new AdidServiceConnection();
        // A false result means no component answered the intent and nothing was bound, so it
        // throws before the finally block, which would otherwise unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not available");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = connection.takeBinder();
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply before the
            // string is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
            // Unbinds on every path, including a failed transact, so no call leaves a connection
            // open.
            context.unbindService(connection);
        }
    }
}
