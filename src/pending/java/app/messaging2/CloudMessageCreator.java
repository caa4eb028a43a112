/*
 * Rebuilds a CloudMessage from a Parcel. It loops while dataPosition is below the end offset from
 * de.a_2.A and reads each header with de.a_2.t. A header for which de.a_2.m returns 1 is read
 * through de.a_2.f with Intent.CREATOR. Every other header goes to de.a_2.z.
 */
package app.messaging2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cloudmessaging.CloudMessage;

public final class CloudMessageCreator implements Parcelable.Creator<CloudMessage> {

    @Override
    public final CloudMessage createFromParcel(Parcel parcel) {
        int end = de.a_2.A(parcel);
        // Stays null if no header yields 1, and the CloudMessage then wraps a null Intent.
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = de.a_2.t(parcel);
            if (de.a_2.m(header) != 1) {
                de.a_2.z(parcel, header);
            } else {
                intent = (Intent) de.a_2.f(parcel, header, Intent.CREATOR);
            }
        }
        de.a_2.l(parcel, end);
        return new CloudMessage(intent);
    }

    @Override
    public final CloudMessage[] newArray(int i) {
        return new CloudMessage[i];
    }
}
