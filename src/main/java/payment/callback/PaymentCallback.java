/*
 * Callback contract for a payment flow: one method reports a chosen pricing plan and country, the
 * other starts payment and receives a Respond handler.
 */
package payment.callback;

import com.norletor.mahak.model.Paymentable;
import com.norletor.mahak.model.Pricing;

import com.norletor.mahak.core.data.model.Respond;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PaymentCallback {
    void onPlanSelected(Pricing plan, String country, boolean b);
    void onPaymentStarted(Paymentable purchasable, String credit, Function1<? super Respond<Object>, Unit> onPaymentCompleted);
}
