/*
 * Immutable value holding a location id with its city, county and state names, compared and hashed
 * on all four fields so equal locations behave alike as map keys or set members. The three strings
 * are checked non-null on construction, which lets hashCode call their hashCode directly.
 */
package location;

import kotlin.jvm.internal.Intrinsics;

public final class LocationInfo {
    private final long locationId;
    private final String city;
    private final String county;
    private final String state ;

    /**
     * Throws if any of the three strings is null; locationId may be any long, including zero or
     * negative.
     */
    public LocationInfo(long locationId, String city, String county, String state) {
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(county, "county");
        Intrinsics.checkNotNullParameter(state, "state");
        this.locationId = locationId;
        this.city = city;
        this.county = county;
        this.state = state;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCounty() {
        return this.county;
    }

    public final long getLocationId() {
        return this.locationId;
    }

    public final String getState() {
        return this.state;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationInfo)) {
            return false;
        }
        LocationInfo locationInfo = (LocationInfo) obj;
        // The cheapest check runs first: a differing id returns false before any string is
        // compared.
        if (this.locationId != locationInfo.locationId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.city, locationInfo.city)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.county, locationInfo.county)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, locationInfo.state)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so objects that are equal
        // under equals always give equal hashes.
        return (((((Long.hashCode(this.locationId) * 31) + this.city.hashCode()) * 31) + this.county.hashCode()) * 31) + this.state.hashCode();
    }

    public String toString() {
        return "LocationInfo(id=" + this.locationId + ", city=" + this.city + ", county=" + this.county + ", state=" + this.state + ")";
    }
}
