/*
 * Immutable value pairing a visibility flag with an optional UserAddress, using value-based equals
 * and hashCode so two instances with equal fields compare equal. The address screen keeps one in
 * Compose state and replaces it whenever the address page opens or closes.
 */
package app.address;

import com.norletor.mahak.module.payment.model.UserAddress;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class UserAddressData {
    private final boolean show;
    private final UserAddress userAddress;

    public UserAddressData(boolean show, UserAddress userAddress) {
        this.show = show;
        this.userAddress = userAddress;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserAddressData)) {
            return false;
        }
        UserAddressData other = (UserAddressData) obj;
        return this.show == other.show && Intrinsics.areEqual(this.userAddress, other.userAddress);
    }

    public final boolean getShow() {
        return this.show;
    }

    public final UserAddress getUserAddress() {
        return this.userAddress;
    }

    public int hashCode() {
        // For show false and a null address this gives Boolean.hashCode(false) * 31 + 0 = 1237 *
        // 31 = 38347.
        int result = Boolean.hashCode(this.show) * 31;
        UserAddress userAddress = this.userAddress;
        return result + (userAddress == null ? 0 : userAddress.hashCode());
    }

    public String toString() {
        return "UserAddressData(show=" + this.show + ", userAddress=" + this.userAddress + ")";
    }

    /**
     * Bit 2 of mask replaces userAddress with null. No bit is checked for show, so the show
     * argument is always used.
     */
    public UserAddressData(boolean show, UserAddress userAddress, int mask, DefaultConstructorMarker marker) {
        this(show, (mask & 2) != 0 ? null : userAddress);
    }
}
