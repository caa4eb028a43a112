/*
 * Picks the display label for a wallet bill from Android string resources: type 1 gets
 * billTypeOne, and every other type, for example 0 or 2, gets billTypeOther.
 */
package app.payment.ui3;

import android.content.Context;

import app.config.ResourceIds;

import com.norletor.mahak.model.WalletBill;

import kotlin.jvm.internal.Intrinsics;

public abstract class WalletBillExtKt {
    public static final String billTypeLabel(WalletBill walletBill, Context context) {
        Intrinsics.checkNotNullParameter(walletBill, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        String charge;
        if (walletBill.getType() == 1) {
            charge = context.getString(ResourceIds.billTypeOne);
            // Throws if getString returns null, so callers always get a non-null label.
            Intrinsics.checkNotNullExpressionValue(charge, "getString(...)");
        } else {
            charge = context.getString(ResourceIds.billTypeOther);
            Intrinsics.checkNotNullExpressionValue(charge, "getString(...)");
        }
        return charge;
    }

}
