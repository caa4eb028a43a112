/*
 * Client side of a Binder interface. Subclasses build a request with obtainRequestParcel, which
 * writes the interface token first, then send it with transactAndRead, which returns the reply
 * Parcel.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String interfaceDescriptor;

    protected BaseProxy(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * This method consumes data, which is recycled whether or not the call succeeds. On success
     * the caller owns the returned reply and must recycle it. On failure the reply is recycled
     * before the exception propagates, and readException rethrows any exception the remote side
     * wrote into the reply.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            remote.transact(code, data, reply, 0);

            reply.readException();

        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(interfaceDescriptor);
        return obtain;
    }
}
