/*
 * Orders Feature objects first by comparing their e() values, then by their long f() values in
 * ascending order.
 */
package app.moduleinstall;

import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.Comparator;

public final class FeatureComparator implements Comparator {
  public static final FeatureComparator instance = new FeatureComparator();

  @Override
  public final int compare(final Object o1, final Object o2) {
    Feature feature0 = (Feature) o1;
    Feature feature1 = (Feature) o2;
    Parcelable.Creator<ApiFeatureRequest> creator = ApiFeatureRequest.CREATOR;
    if(!feature0.e().equals(feature1.e()))
      return feature0.e().compareTo(feature1.e());
    long feature0Version = feature0.f();
    long feature1Version = feature1.f();
    // Compares without subtracting, so large values cannot overflow: 3 vs 5 gives -1, 5 vs 5 gives
    // 0 and 7 vs 5 gives 1.
    return (feature0Version >= feature1Version ? (feature0Version == feature1Version ? 0 : 1) : -1);
  }

  private FeatureComparator() {}

}
