/*
 * When run, fails the shared MessengerIpcClient with code 2 and the message "Service
 * disconnected".
 */
package app.messaging2;

public final class DisconnectTask implements Runnable {

    public final MessengerIpcClient client;

    public DisconnectTask(MessengerIpcClient messengerIpcClient) {
        this.client = messengerIpcClient;
    }


    @Override
    public final void run() {
        MessengerIpcClient companion = this.client;
        companion.fail(2, "Service disconnected");
    }
}
