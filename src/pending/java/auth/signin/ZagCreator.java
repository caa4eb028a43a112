/*
 * Rebuilds a zag from a Parcel by looping until dataPosition reaches end. Each entry is routed by
 * its fieldId: 1 fills the list, 2 fills the text, and any other id goes to de.a_2.z.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ZagCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = de.a_2.A(parcel);
        ArrayList list = null;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = de.a_2.t(parcel);
            int fieldId = de.a_2.m(header);
            // A field absent from the parcel stays null, and a repeated id keeps the last value
            // read.
            if (fieldId == 1) {
                list = de.a_2.i(parcel, header);
            } else if (fieldId != 2) {
                de.a_2.z(parcel, header);
            } else {
                text = de.a_2.g(parcel, header);
            }
        }
        de.a_2.l(parcel, end);
        return new zag(list, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zag[size];
    }
}
