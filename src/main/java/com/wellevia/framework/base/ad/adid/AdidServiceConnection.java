/*
 * Hands a bound service's binder from the connection callback to a single waiting caller.
 * onServiceConnected puts the binder into a one-slot queue, and takeBinder blocks until it is
 * there; a second takeBinder call throws IllegalStateException.
 */
package com.wellevia.framework.base.ad.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class AdidServiceConnection implements ServiceConnection {
    boolean bindCalled = false;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public AdidServiceConnection() {
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException e) {
            return;
        }
    }

    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder takeBinder() {
        if (this.bindCalled) {
            throw new IllegalStateException();
        } else {
            this.bindCalled = true;
            try {
                return this.binderQueue.take();
            } catch (InterruptedException e) {
                // The flag stays set after an interrupt, so this connection cannot be waited on
                // again; the InterruptedException is thrown unchecked, with T inferred as
                // RuntimeException.
                throw AdidServiceConnection.<RuntimeException>sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
