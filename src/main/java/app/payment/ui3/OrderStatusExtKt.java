/*
 * Turns an order's numeric status into a localized label inside a Compose composition. Statuses 0
 * to 8 each select their own string resource, read through stringResource within a replace group,
 * and any other status throws IllegalArgumentException. When Compose tracing is active, the lookup
 * is wrapped in a trace event.
 */
package app.payment.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.ids.resources.StringIds;

import com.norletor.mahak.module.payment.model.Order;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrderStatusExtKt {

    public static final String statusLabel(Order order, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(order, "<this>");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-647082856, $changed, -1, "com.norletor.mahak.module.payment.ui.core.statusLabel (ExtOrder.kt:15)");
        }

        String statusLabel;
        // Example: status 3 opens its group, reads StringIds.orderStatus3 and leaves the switch;
        // status 9 or -1 reaches default.
        switch (order.getStatus()) {
            case 0: {
                // Each branch opens and closes its own group under a distinct key, so the composer
                // can tell which branch produced the slot data and replace it when the status
                // changes between recompositions.
                $composer.startReplaceGroup(923636623);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus0, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 1: {
                $composer.startReplaceGroup(923639673);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus1, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 2: {
                $composer.startReplaceGroup(923642735);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus2, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 3: {
                $composer.startReplaceGroup(923645620);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus3, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 4: {
                $composer.startReplaceGroup(923648495);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus4, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 5: {
                $composer.startReplaceGroup(923651380);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus5, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 6: {
                $composer.startReplaceGroup(923654419);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus6, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 7: {
                $composer.startReplaceGroup(923657395);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus7, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            case 8: {
                $composer.startReplaceGroup(923660404);
                statusLabel = StringResources_androidKt.stringResource(StringIds.orderStatus8, $composer, 0);
                $composer.endReplaceGroup();
            }
            break;
            default:
                // The group is opened and closed before throwing, so the composer's start and end
                // calls stay paired for the failing branch too.
                $composer.startReplaceGroup(923662872);
                $composer.endReplaceGroup();
                throw new IllegalArgumentException("the " + order.getStatus() + " is not valid value");
        }

        // Only ends a trace event when one is running; the default branch throws before reaching
        // this.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return statusLabel;
    }
}
