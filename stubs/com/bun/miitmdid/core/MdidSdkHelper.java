/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid). It plays a device that supports the IDs: its
 * OAID, VAID and AAID are random UUIDs made once and kept for the life of the process, as a device
 * keeps its own. Like the device's service it answers later, on the main looper, not inside
 * InitSdk. Before JLibrary.InitEntry it throws, as a missing native library would.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();

    private static final IdSupplier SUPPLIER = new IdSupplier() {
        public String getOAID() {
            return OAID;
        }

        public String getVAID() {
            return VAID;
        }

        public String getAAID() {
            return AAID;
        }

        public void shutDown() {
        }
    };

    /**
     * The context and isLogOn are ignored here, and once the flag is set the call always returns
     * 0. The real SDK uses the context to reach the vendor's ID service.
     */
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        if (!JLibrary.loaded) {
            throw new UnsatisfiedLinkError("JLibrary.InitEntry has not run");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.OnSupport(true, SUPPLIER);
            }
        });
        return 0;
    }
}
