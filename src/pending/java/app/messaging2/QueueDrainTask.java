/*
 * Sends the client's queued IpcRequests until the queue is empty or the client leaves state 2.
 * Each pass does its checks and bookkeeping under the client's lock. It polls one request, records
 * it in pending by id, and schedules a RequestTimeoutTask for 30 seconds. It then builds and sends
 * a Message outside the lock. ServiceBindTask sets state 2 under the same lock before it schedules
 * a drain.
 */
package app.messaging2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class QueueDrainTask implements Runnable {

    public final MessengerIpcClient client;

    public QueueDrainTask(MessengerIpcClient messengerIpcClient) {
        this.client = messengerIpcClient;
    }

    @Override
    public final void run() {
        while (true) {
            MessengerIpcClient ipcClient = this.client;
            IpcRequest request;
            synchronized (ipcClient) {
                // Any state other than 2 ends the drain and leaves the queue untouched.
                if (ipcClient.state != 2) {
                    return;
                }
                if (ipcClient.queue.isEmpty()) {
                    // An empty queue in state 2 closes the connection, so a drain that finds no
                    // work ends the session.
                    ipcClient.closeConnection();
                    return;
                }
                request = (IpcRequest) ipcClient.queue.poll();
                // The id stored here is the same one sent in arg1 and the one RequestTimeoutTask
                // passes to expireRequest.
                ipcClient.pending.put(request.id, request);
                ScheduledExecutorService scheduledExecutorService = IpcRuntime.scheduler(ipcClient.runtime);
                RequestTimeoutTask requestTimeoutTask = new RequestTimeoutTask(ipcClient, request);
                // The 30-second timer starts when the request is dequeued, before the send.
                scheduledExecutorService.schedule(requestTimeoutTask, 30L, TimeUnit.SECONDS);
            }
            // Level 3 is Log.DEBUG, so the request is only formatted when debug logging is on for
            // this tag.
            if (Log.isLoggable("MessengerIpcClient", 3)) {
                Log.d("MessengerIpcClient", "Sending ".concat(String.valueOf(request)));
            }
            RemoteMessenger remoteMessenger = ipcClient.remote;
            IpcRuntime runtime = ipcClient.runtime;
            Messenger replyMessenger = ipcClient.replyMessenger;
            int what = request.what;
            Context context = IpcRuntime.context(runtime);

            Message message = Message.obtain();
            message.what = what;
            message.arg1 = request.id;
            // replyTo carries the client's own Messenger so the other side has a target for
            // replies.
            message.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            // pkg is this app's package name, taken from the runtime's context.
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);

            try {
                // The send runs outside the lock, so other threads can enqueue or change state
                // during the binder call.
                remoteMessenger.send(message);
            } catch (RemoteException e) {
                // After fail the loop goes round again, and the state check at the top decides
                // whether draining continues.
                ipcClient.fail(2, e.getMessage());
            }
        }
    }

}
