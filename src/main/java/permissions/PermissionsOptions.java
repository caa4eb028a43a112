/*
 * Holds the options for a permissions dialog as a value object: two handling flags, a rationale
 * message, a permanently-denied message and three optional callbacks. None of the fields can be
 * changed after construction. The seven-argument constructor stores the values as given. The
 * masked constructor first swaps in defaults for the arguments chosen by the mask and then
 * delegates. equals and hashCode give value semantics, so two instances built from equal arguments
 * compare equal and hash alike.
 */
package permissions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Options that can be set for permissions dialog.
 */
public final class PermissionsOptions {
    private boolean handlePermanentlyDenied;
    private boolean handleRationale;
    private Function1 permanentDeniedMethod;
    private String permanentlyDeniedMessage;
    private Function1 permissionsDeniedMethod;
    private Function1 rationaleMethod;
    private String rationaleMessage;

    /**
     * The two messages must be non-null, or the Intrinsics check throws. The three callbacks may
     * be null.
     */
    public PermissionsOptions(boolean handleRationale, String rationaleMessage, boolean handlePermanentlyDenied, String permanentlyDeniedMessage, Function1 rationaleMethod, Function1 permanentDeniedMethod, Function1 permissionsDeniedMethod) {
        Intrinsics.checkNotNullParameter(rationaleMessage, "rationaleMessage");
        Intrinsics.checkNotNullParameter(permanentlyDeniedMessage, "permanentlyDeniedMessage");
        this.handleRationale = handleRationale;
        this.rationaleMessage = rationaleMessage;
        this.handlePermanentlyDenied = handlePermanentlyDenied;
        this.permanentlyDeniedMessage = permanentlyDeniedMessage;
        this.rationaleMethod = rationaleMethod;
        this.permanentDeniedMethod = permanentDeniedMethod;
        this.permissionsDeniedMethod = permissionsDeniedMethod;
    }

    // Bits of mask select which arguments fall back to their defaults
    public PermissionsOptions(boolean handleRationale,
                              String rationaleMessage,
                              boolean handlePermanentlyDenied,
                              String permanentlyDeniedMessage,
                              Function1 rationaleMethod,
                              Function1 permanentDeniedMethod,
                              Function1 permissionsDeniedMethod,
                              int mask,
                              DefaultConstructorMarker marker) {

        // Each bit picks one argument, in parameter order: 1 handleRationale, 2 rationaleMessage,
        // 4 handlePermanentlyDenied, 8 permanentlyDeniedMessage, 16, 32 and 64 the three
        // callbacks. Defaults are false for flags, "" for messages and null for callbacks. For
        // example, with mask 6 (2|4), rationaleMessage becomes "" and handlePermanentlyDenied
        // becomes false, while the other arguments pass through. The marker argument is never
        // read. These flag defaults are false, unlike PermissionRequest2, whose flags start true.
        this((mask & 1) != 0 ? false : handleRationale, (mask & 2) != 0 ? "" : rationaleMessage, (mask & 4) != 0 ? false : handlePermanentlyDenied, (mask & 8) != 0 ? "" : permanentlyDeniedMessage, (mask & 16) != 0 ? null : rationaleMethod, (mask & 32) != 0 ? null : permanentDeniedMethod, (mask & 64) != 0 ? null : permissionsDeniedMethod);
    }

    public final boolean getHandlePermanentlyDenied() {
        return this.handlePermanentlyDenied;
    }

    public final boolean getHandleRationale() {
        return this.handleRationale;
    }

    public final Function1 getPermanentDeniedMethod() {
        return this.permanentDeniedMethod;
    }

    public final String getPermanentlyDeniedMessage() {
        return this.permanentlyDeniedMessage;
    }

    public final Function1 getPermissionsDeniedMethod() {
        return this.permissionsDeniedMethod;
    }

    public final String getRationaleMessage() {
        return this.rationaleMessage;
    }

    public final Function1 getRationaleMethod() {
        return this.rationaleMethod;
    }

    /**
     * All seven fields are compared in declaration order, and the first difference returns false.
     * Messages and callbacks go through Intrinsics.areEqual, which handles null, so two null
     * callbacks count as equal. Non-null callbacks are compared by their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PermissionsOptions)) {
            return false;
        }
        PermissionsOptions options = (PermissionsOptions) other;
        if (this.handleRationale != options.handleRationale) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rationaleMessage, options.rationaleMessage)) {
            return false;
        }
        if (this.handlePermanentlyDenied != options.handlePermanentlyDenied) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permanentlyDeniedMessage, options.permanentlyDeniedMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rationaleMethod, options.rationaleMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permanentDeniedMethod, options.permanentDeniedMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permissionsDeniedMethod, options.permissionsDeniedMethod)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold, starting from handleRationale, then rationaleMessage,
        // then handlePermanentlyDenied. permanentlyDeniedMessage is not folded in, so options that
        // differ only in that message hash alike. This still keeps the equals contract, because
        // every field that is hashed is also compared in equals.
        int hash = ((((Boolean.hashCode(this.handleRationale) * 31) + this.rationaleMessage.hashCode()) * 31) + Boolean.hashCode(this.handlePermanentlyDenied)) * 31;
        Function1 rationaleMethod = this.rationaleMethod;
        // A null callback adds 0, so a null hashCode is never called.
        int hashWithRationaleMethod = (hash + (rationaleMethod == null ? 0 : rationaleMethod.hashCode())) * 31;
        Function1 permanentDeniedMethod = this.permanentDeniedMethod;
        int hashWithDeniedMethod = (hashWithRationaleMethod + (permanentDeniedMethod == null ? 0 : permanentDeniedMethod.hashCode())) * 31;
        Function1 permissionsDeniedMethod = this.permissionsDeniedMethod;
        return hashWithDeniedMethod + (permissionsDeniedMethod != null ? permissionsDeniedMethod.hashCode() : 0);
    }

    @Override
    public String toString() {
        boolean handleRationale = this.handleRationale;
        String rationaleMessage = this.rationaleMessage;
        boolean handlePermanentlyDenied = this.handlePermanentlyDenied;
        String permanentlyDeniedMessage = this.permanentlyDeniedMessage;
        Function1 rationaleMethod = this.rationaleMethod;
        Function1 permanentDeniedMethod = this.permanentDeniedMethod;
        // Fields are printed in constructor order; callbacks appear through their own toString, or
        // as "null".
        return "PermissionsOptions(handleRationale=" + handleRationale + ", rationaleMessage=" + rationaleMessage + ", handlePermanentlyDenied=" + handlePermanentlyDenied + ", permanentlyDeniedMessage=" + permanentlyDeniedMessage + ", rationaleMethod=" + rationaleMethod + ", permanentDeniedMethod=" + permanentDeniedMethod + ", permissionsDeniedMethod=" + this.permissionsDeniedMethod + ")";
    }

}
