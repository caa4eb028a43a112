/*
 * Payment helpers for Compose screens and activity results. Three functions map a currency unit
 * string ("dollar", "rial" or "toman") to a localized label for three different price types. Each
 * reads the string resource inside its own replace group and throws IllegalArgumentException on
 * any other unit. createPaymentLauncher inspects the pricing state of a Paymentable and registers
 * a launcher for either a single-payment sheet or a subscription activity under one shared key. It
 * returns null when neither applies.
 */
package app.payment.ui3;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ids.resources.StringIds;
import app.log.AppLogger;
import app.network.ApiConfig;
import app.payment.ui.PaymentExtras;

import com.norletor.mahak.module.payment.model.Order;
import com.norletor.mahak.model.Paymentable;
import com.norletor.mahak.module.payment.model.Price;
import com.norletor.mahak.model.Pricing;
import com.norletor.mahak.module.payment.ui.view.purchase.SheetPaymentSingle;
import com.norletor.mahak.module.payment.ui.view.subscribe.ActivitySubscribe;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class PaymentExtKt {
    /**
     * Built once at class load from the app key plus a fixed suffix; both launcher kinds register
     * under this same key.
     */
    private static final String paymentKey = ApiConfig.instance.getAppKey() + ".PAYMENT.key";

    public static final String itemCurrencyUnitLabel(Order.Item.Price price, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(price, "<this>");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-568618120, $changed, -1, "com.norletor.mahak.module.payment.ui.core.currencyUnitLabel (ExtPayment.kt:43)");
        }

        String currencyUnitLabel;
        // Switching on a String calls hashCode and equals, so a null unit throws
        // NullPointerException; matching is case-sensitive, so "Dollar" reaches default.
        switch (price.getCurrencyUnit()) {
            case "dollar": {
                // Every branch opens and closes a group under its own key, keeping composer calls
                // paired and letting Compose replace the group when the unit changes.
                $composer.startReplaceGroup(-981159472);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyDollar, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case "rial": {
                $composer.startReplaceGroup(-981156530);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyRial, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case "toman": {
                $composer.startReplaceGroup(-981162449);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyToman, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            default: {
                // The group is still opened and closed before the throw, so the composer's start
                // and end calls stay balanced.
                $composer.startReplaceGroup(-981154243);
                $composer.endReplaceGroup();
                throw new IllegalArgumentException("the " + price.getCurrencyUnit() + " is not valid type");
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return currencyUnitLabel;
    }


    /**
     * Same mapping as itemCurrencyUnitLabel but for an order-level price, with its own group keys
     * so the groups of the two functions stay distinct.
     */
    public static final String orderCurrencyUnitLabel(Order.Price price, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(price, "<this>");
        if (ComposerKt.isTraceInProgress()) {
            // Uses the same trace key as the other two label functions; only the source location
            // text differs.
            ComposerKt.traceEventStart(-568618120, $changed, -1, "com.norletor.mahak.module.payment.ui.core.currencyUnitLabel (ExtPayment.kt:33)");
        }

        String currencyUnitLabel;
        switch (price.getCurrencyUnit()) {
            case "dollar": {
                $composer.startReplaceGroup(-981159632);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyDollar, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case "rial": {
                $composer.startReplaceGroup(-981156690);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyRial, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case "toman": {
                $composer.startReplaceGroup(-981162609);
                currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyToman, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            default: {
                $composer.startReplaceGroup(-981154403);
                $composer.endReplaceGroup();
                throw new IllegalArgumentException("the " + price.getCurrencyUnit() + " is not valid type");
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return currencyUnitLabel;
    }


    /**
     * Same mapping for a standalone Price, written with a labeled block: each match breaks out of
     * resolved and skips the throw, while default closes its group and falls through to it.
     */
    public static final String priceCurrencyUnitLabel(Price price, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(price, "<this>");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-568618120, $changed, -1, "com.norletor.mahak.module.payment.ui.core.currencyUnitLabel (ExtPayment.kt:23)");
        }

        String currencyUnitLabel;
        resolved:
        {
            switch (price.getCurrencyUnit()) {
                case "dollar":
                    $composer.startReplaceGroup(-981159824);
                    currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyDollar, $composer, 0);
                    $composer.endReplaceGroup();
                    break resolved;
                case "rial":
                    $composer.startReplaceGroup(-981156882);
                    currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyRial, $composer, 0);
                    $composer.endReplaceGroup();
                    break resolved;
                case "toman":
                    $composer.startReplaceGroup(-981162801);
                    currencyUnitLabel = StringResources_androidKt.stringResource(StringIds.currencyToman, $composer, 0);
                    $composer.endReplaceGroup();
                    break resolved;
                default:
                    $composer.startReplaceGroup(-981154595);
                    $composer.endReplaceGroup();
                    break;
            }

            throw new IllegalArgumentException("the " + price.getCurrencyUnit() + " is not valid type");
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return currencyUnitLabel;
    }

    /**
     * Example: state 5 or 1 registers SheetPaymentSingle, state 2 registers ActivitySubscribe, and
     * state 3 or a missing pricing returns null without registering anything.
     */
    public static final ActivityResultLauncher createPaymentLauncher(Paymentable paymentable, ActivityResultRegistry registry, Function1 onActivityResult) {
        Intrinsics.checkNotNullParameter(paymentable, "<this>");
        Intrinsics.checkNotNullParameter(registry, "registry");
        Intrinsics.checkNotNullParameter(onActivityResult, "onActivityResult");
        AppLogger.Companion logger = AppLogger.logger;
        // Pricing is read twice, once for the log line and once for the decision; a null pricing
        // logs "null" and yields a null state.
        Pricing pricing = paymentable.getPricing();
        logger.log("get launcher pricing state: " + String.valueOf(pricing != null ? pricing.getState() : null));
        Pricing currentPricing = paymentable.getPricing();
        Integer state = currentPricing != null ? currentPricing.getState() : null;
        if ((state != null && state == 5) || (state != null && state == 1)) {
            // The launcher wraps onActivityResult in CallbackWrapper, so each activity result is
            // handed to that function.
            return registry.register(paymentKey, new PaymentExtras(SheetPaymentSingle.class), new CallbackWrapper(onActivityResult));
        } else if (state == null || state != 2) {
            return null;
        } else {
            return registry.register(paymentKey, new PaymentExtras(ActivitySubscribe.class), new CallbackWrapper(onActivityResult));
        }
    }
}
