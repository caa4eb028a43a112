/*
 * Turns byte counts into short size strings with a localized unit label. formatByteSize reads its
 * labels through the app-wide config and has two tiers; formatByteSizeLocalized reads them from a
 * given Context and has three. Whole values print without decimals and fractional ones with one
 * decimal.
 */
package app.ui2;

import app.config.AppConfig2;
import app.config.ResourceIds;

import android.content.Context;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class SizeFormatKt {
    public static final String formatByteSize(long $this$formatByteSize) {
        // Below 1 MiB the value is whole kilobytes by truncating division, so 1536 bytes shows as
        // 1 and 1023 bytes as 0, each followed by the medium unit.
        if ($this$formatByteSize < 1048576) {
            return ($this$formatByteSize / 1024) + " " + AppConfig2.instance.getString2(ResourceIds.sizeUnitMedium);
        }
        float inMegaByte = (float) $this$formatByteSize / 1048576;
        String unitLabel = AppConfig2.instance.getString2(ResourceIds.sizeUnitLarge);
        // Whole megabyte values print as integers, so 2097152 gives 2; 1572864 gives 1.5 with one
        // decimal. The decimal form has no explicit Locale, so the default locale picks its
        // separator.
        return (inMegaByte % ((float) 1)) == 0.0f ? String.format(Locale.ENGLISH, "%d " + unitLabel, new Object[]{Integer.valueOf((int) inMegaByte)}) : String.format("%.1f " + unitLabel, new Object[]{Float.valueOf(inMegaByte)});
    }

    public static final String formatByteSizeLocalized(int $this$formatByteSizeLocalized, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Under 1024 the raw count is printed with the small unit, so 512 gives "512 " followed by
        // that label.
        if ($this$formatByteSizeLocalized < 1024) {
            return $this$formatByteSizeLocalized + " " + context.getString(ResourceIds.sizeUnitSmall);
        } else if ($this$formatByteSizeLocalized < 1048576) {
            float inKiloByte = (float) $this$formatByteSizeLocalized / 1024;
            String unitLabel = context.getString(ResourceIds.sizeUnitMedium);
            Intrinsics.checkNotNullExpressionValue(unitLabel, "getString(...)");
            // The whole-or-fractional rule matches the megabyte tier: 2048 prints 2 and 1536
            // prints 1.5.
            return (inKiloByte % ((float) 1)) == 0.0f ? String.format(Locale.ENGLISH, "%d " + unitLabel, new Object[]{Integer.valueOf((int) inKiloByte)}) : String.format("%.1f " + unitLabel, new Object[]{Float.valueOf(inKiloByte)});
        } else {
            float inMegaByte = (float) $this$formatByteSizeLocalized / 1048576;
            String unitLabel = context.getString(ResourceIds.sizeUnitLarge);
            Intrinsics.checkNotNullExpressionValue(unitLabel, "getString(...)");
            return (inMegaByte % ((float) 1)) == 0.0f ? String.format(Locale.ENGLISH, "%d " + unitLabel, new Object[]{Integer.valueOf((int) inMegaByte)}) : String.format("%.1f " + unitLabel, new Object[]{Float.valueOf(inMegaByte)});
        }
    }
}
