/*
 * Builds an ApiFeatureRequest from a Parcel whose fields each have a header with an id. Ids 1 to 4
 * may come in any order until the end position is reached, and unknown ids are skipped. A field
 * that never appears stays null, or false for the boolean.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {

 @Override
 public final Object createFromParcel(final Parcel parcel) {
  int end = ParcelReader.beginReading(parcel);
  ArrayList features = null;
  String name = null;
  String url = null;
  boolean allowFreeFeatures = false;

  // Stops at the end position from beginReading, not at the end of the parcel, so data after this
  // object is left unread.
  while(parcel.dataPosition() < end) {
   int header = ParcelReader.readHeader(parcel);
   switch(ParcelReader.getFieldId(header)) {
    case 1:
     features = ParcelReader.readTypedList(parcel, header, Feature.CREATOR);
     break;
    case 2:
     allowFreeFeatures = ParcelReader.readBoolean(parcel, header);
     break;
    case 3:
     name = ParcelReader.readString(parcel, header);
     break;
    case 4:
     url = ParcelReader.readString(parcel, header);
     break;
    default:
     // Unknown ids are skipped, so the reader accepts parcels that carry extra fields.
     ParcelReader.skipField(parcel, header);
   }
  }

  ParcelReader.endReading(parcel, end);
  return new ApiFeatureRequest(features, allowFreeFeatures, name, url);
 }

 @Override public final Object[] newArray(int size) {
  // Array creator required by Parcelable.Creator; its elements are null.
  return new ApiFeatureRequest[size];
 }
}
