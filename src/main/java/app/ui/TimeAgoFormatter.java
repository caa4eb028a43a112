/*
 * Turns a timestamp in seconds into a "time ago" phrase built from string resources, with a prefix
 * and usually a suffix around the middle part. Under a minute gives the moment text and under an
 * hour a minute count. Older times compare Persian calendar year, month and day of then and now to
 * choose months, days, a recent text or a long-ago text.
 */
package app.ui;

import android.content.Context;

import app.config.ResourceIds;

import calendar.PersianDate;

import kotlin.jvm.internal.Intrinsics;

public final class TimeAgoFormatter {

	public static final TimeAgoFormatter instance = new TimeAgoFormatter();

	private TimeAgoFormatter() {
	}

	public final String format(Context context, long seconds) {
		Intrinsics.checkNotNullParameter(context, "context");
		String pre = context.getString(ResourceIds.timeAgoPrefix);
		Intrinsics.checkNotNullExpressionValue(pre, "getString(...)");
		String post = context.getString(ResourceIds.timeAgoSuffix);
		Intrinsics.checkNotNullExpressionValue(post, "getString(...)");
		// The input is seconds, so it is scaled to milliseconds. A future timestamp gives a
		// negative diff and lands in the first branch.
		long millis = seconds * 1000L;
		long diff = System.currentTimeMillis() - millis;
		String last;
		if (diff < 60000L) {
			last = context.getString(ResourceIds.timeAgoMoment);
			Intrinsics.checkNotNullExpressionValue(last, "getString(...)");
			return pre + " " + last + " " + post;
		} else if (diff < 3600000L) {
			// Example: 150 s ago gives diff 150000 and 150000/60000 = 2 minutes. Because diff is
			// under an hour here, the quotient is already below 60.
			int minutes = (int)(diff / 60000 % 60);
			last = context.getString(ResourceIds.timeAgoMinutes);
			Intrinsics.checkNotNullExpressionValue(last, "getString(...)");
			return pre + " " + minutes + " " + last + " " + post;
		} else {
			PersianDate lastDate = PersianDate.Companion.fromTimestamp(millis);
			PersianDate now = new PersianDate();
			// Any year difference goes straight to the long-ago text. Within one year, a month gap
			// of 1 or 2 gives a month count, for example month 6 against month 4 gives 2.
			if (now.getYear() - lastDate.getYear() <= 0 && now.getMonth() - lastDate.getMonth() <= 2) {
				if (now.getMonth() - lastDate.getMonth() >= 1) {
					last = context.getString(ResourceIds.timeAgoMonths);
					Intrinsics.checkNotNullExpressionValue(last, "getString(...)");
					return pre + " " + (now.getMonth() - lastDate.getMonth()) + " " + last + " " + post;
				} else if (now.getDay() - lastDate.getDay() > 1) {
					last = context.getString(ResourceIds.timeAgoDays);
					Intrinsics.checkNotNullExpressionValue(last, "getString(...)");
					return pre + " " + (now.getDay() - lastDate.getDay()) + " " + last + " " + post;
				} else {
					last = context.getString(ResourceIds.timeAgoRecent);
					// This branch leaves out the suffix.
					return pre + " " + last;
				}
			} else {
				last = context.getString(ResourceIds.timeAgoLong);
				Intrinsics.checkNotNullExpressionValue(last, "getString(...)");
				return pre + " " + last + " " + post;
			}
		}
	}
}
