/*
 * When run, passes an IOException with message "TIMEOUT" to taskSource.d, and logs "No response"
 * under tag Rpc only when that call returns true.
 */
package app.messaging2;

import android.util.Log;

import java.io.IOException;

public final class TimeoutTask implements Runnable {

    public final Ee.m_2 taskSource;

    public TimeoutTask(Ee.m_2 resultCallback) {
        taskSource = resultCallback;
    }

    @Override
    public final void run() {
        Ee.m_2 resultCallback = this.taskSource;
        IOException iOException = new IOException("TIMEOUT");
        if (resultCallback.d(iOException)) {
            Log.w("Rpc", "No response");
        }
    }
}
