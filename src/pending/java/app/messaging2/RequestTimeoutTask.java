/*
 * Scheduled by QueueDrainTask 30 seconds after a request is dequeued; when run, it calls the
 * client's expireRequest with that request's id.
 */
package app.messaging2;

public final class RequestTimeoutTask implements Runnable {

    public final MessengerIpcClient client;

    public final IpcRequest request;

    public RequestTimeoutTask(MessengerIpcClient messengerIpcClient, IpcRequest ipcRequest) {
        this.client = messengerIpcClient;
        this.request = ipcRequest;
    }


    @Override
    public final void run() {
        MessengerIpcClient companion = this.client;
        IpcRequest jobId = this.request;
        companion.expireRequest(jobId.id);
    }
}
