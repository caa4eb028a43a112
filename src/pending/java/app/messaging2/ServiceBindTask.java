/*
 * Runs with an IBinder under the client's lock. A null binder fails the client with code 0 and
 * "Null service connection". Otherwise the binder is wrapped in a RemoteMessenger and stored,
 * state becomes 2 and a drain is scheduled. A RemoteException from the wrapper also fails the
 * client with code 0.
 */
package app.messaging2;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceBindTask implements Runnable {

    public final MessengerIpcClient client;
    public final IBinder binder;

    public ServiceBindTask(MessengerIpcClient messengerIpcClient, IBinder iBinder) {
        this.client = messengerIpcClient;
        this.binder = iBinder;
    }


    @Override
    public final void run() {
        MessengerIpcClient companion = this.client;
        IBinder iBinder = this.binder;
        synchronized (companion) {
            if (iBinder == null) {
                companion.fail(0, "Null service connection");
                return;
            }
            try {
                RemoteMessenger manager = new RemoteMessenger(iBinder);
                companion.remote = manager;
                // State 2 is what QueueDrainTask requires to keep sending, so it is set before
                // scheduleDrain.
                companion.state = 2;
                companion.scheduleDrain();
            } catch (RemoteException e) {
                companion.fail(0, e.getMessage());
            }
        }
    }
}
