/*
 * Guards a shared lock object that syncLock waits on; the no-argument constructor also builds a
 * main-looper Handler bound to a HandlerCallback holding this instance.
 */
package app.display;

import android.os.Handler;
import android.os.Looper;

import callback.HandlerCallback;

public final class MainThreadHelper {
    
    public static MainThreadHelper instance;
    
    public  Object            lock;
    
    public MainThreadHelper() {
        lock = new Object();
        new Handler(Looper.getMainLooper(), new HandlerCallback(this, 2));
    }
    
    // Blocks until any current holder of the lock releases it.
    public void syncLock() {
        synchronized (lock) {
        }
    }
    
    /**
     * Leaves lock null, so syncLock on this instance throws NullPointerException.
     */
    public MainThreadHelper(int i) {
    }
}
