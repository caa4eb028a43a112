package payment.callback;

import com.norletor.mahak.model.Paymentable;
import com.norletor.mahak.model.Pricing;

import vi.l_2;

/**
 * Two events reach the implementer: a plan was chosen, and a payment was started.
 */
public interface PaymentCallback {
    void onPlanSelected(Pricing plan, String country, boolean b);
    void onPaymentStarted(Paymentable purchasable, String credit, l_2 onPaymentCompleted);
}
