/*
 * Bundles app-wide helpers: a device identifier cached in memory and stored through AppPrefs, a
 * brand-and-model device label, market links that fall back to a web address when no activity
 * handles the market scheme, asset reading, view intents, dates that switch to the Persian
 * calendar when the language preference is "fa", list comparison with an optional comparator, and
 * opening a file by its extension's MIME type. deviceId and deviceName stay null until their
 * getters first fill them. The static initializer fixes the locale, the lazy time formatter and
 * pendingIntentFlags once per class load.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.config.AppConfig2;
import app.extensions.StringExtensionsKt;
import app.extensions.UiExtensionsKt;
import app.prefs.AppPrefs;

import calendar.GregorianDate;
import calendar.PersianDate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUtils {

	public static final AppUtils instance = new AppUtils();
	/**
	 * Null until getDeviceId runs; after that the fast path returns it without locking.
	 */
	private static String deviceId;
	private static String deviceName;
	private static final Locale persianLocale;
	/**
	 * Lazy "HH:mm" formatter used by formatDateTime; getTimeFormat builds it on first access and
	 * every later call reuses that one instance.
	 */
	private static final Lazy dateFormat;
	private static final int pendingIntentFlags;

	private AppUtils() {
	}

	/**
	 * Tries the stored uid from AppPrefs first and reads the Settings.Secure android_id only when
	 * no uid is stored. A non-empty Android ID is written back as the uid, so later runs reuse the
	 * stored value. Returns "" when the Android ID is null or empty.
	 */
	public static final String getDeviceId() {
		String deviceId = AppUtils.deviceId;
		if (deviceId != null) {
			Intrinsics.checkNotNull(deviceId);
			return deviceId;
		} else {
			// The lock lets threads that both miss the cache run the prefs read and write one
			// after another instead of at the same time.
			synchronized(AppUtils.class) {
				AppPrefs prefs = AppPrefs.INSTANCE;
				deviceId = prefs.getUid();
				AppUtils.deviceId = deviceId;
				if (deviceId == null) {
					String androidId = Settings.Secure.getString(AppConfig2.instance.getContext().getContentResolver(), "android_id");
					AppUtils.deviceId = androidId;
					if (androidId != null && androidId.length() != 0) {
						String storedId = AppUtils.deviceId;
						Intrinsics.checkNotNull(storedId);
						prefs.setUid(storedId);
						storedId = AppUtils.deviceId;
						Intrinsics.checkNotNull(storedId);
						return storedId;
					} else {
						return "";
					}
				} else {
					Intrinsics.checkNotNull(deviceId);
					return deviceId;
				}
			}
		}
	}

	/**
	 * Built on first call from Build.BRAND passed through capitalizeFirst, then a space, then
	 * Build.MODEL, and cached for the life of the process.
	 */
	public static final String getDeviceName() {
		if (deviceName == null) {
			String brand = Build.BRAND;
			Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
			deviceName = StringExtensionsKt.capitalizeFirst(brand) + " " + Build.MODEL;
		}

		return deviceName;
	}

	public static final String getBaseUrl() {
		AppConfig2 config = AppConfig2.instance;
		// No separator is inserted, so the configured market HTTP prefix has to end exactly where
		// the application id begins.
		return config.getMarketHttpUri() + config.getApplicationId();
	}

	/**
	 * Builds the market-scheme link and asks PackageManager which activities handle VIEW on it. It
	 * returns that link when at least one activity matches, and the web address otherwise.
	 */
	public static final Uri resolveViewUri(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		AppConfig2 config = AppConfig2.instance;
		Uri uri = Uri.parse(config.getMarketAppUri() + config.getApplicationId());
		Object result;

		try {
			PackageManager packageManager = context.getPackageManager();
			Intent viewIntent = (new Intent("android.intent.action.VIEW")).setData(uri);
			// PackageManager.MATCH_ALL from API 23 on
			int queryFlags;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				queryFlags = PackageManager.MATCH_ALL;
			} else {
				queryFlags = 0;
			}

			result = packageManager.queryIntentActivities(viewIntent, queryFlags);
		} catch (Throwable e) {
			// Any Throwable from the query becomes a failure value, and the check below turns it
			// into null, so a failed query has the same effect as an empty result.
			result = ResultKt.createFailure(e);
		}

		if (result instanceof Result.Failure) {
			result = null;
		}

		List activities = (List)result;
		// No app can open the market link, fall back to the web address
		if (activities == null || activities.isEmpty()) {
			config = AppConfig2.instance;
			uri = Uri.parse(config.getMarketHttpUri() + config.getApplicationId());
		}

		return uri;
	}

	private final SimpleDateFormat getTimeFormat() {
		return (SimpleDateFormat)dateFormat.getValue();
	}

	/**
	 * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. Returns null
	 * when opening or reading throws IOException, and ignores a failure in close.
	 */
	public static final String readAssetText(String fileName) {
		Intrinsics.checkNotNullParameter(fileName, "fileName");
		InputStream ins = null;

		try {
			ins = AppConfig2.instance.getContext().getAssets().open(fileName);
			Intrinsics.checkNotNullExpressionValue(ins, "open(...)");
			byte[] buffer = new byte[ins.available()];
			ins.read(buffer);

			try {
				ins.close();
			} catch (IOException e) {
			}

			Charset charset = Charset.forName("UTF-8");
			Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
			return new String(buffer, charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static final Intent createViewIntent(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		Intent viewIntent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse(url));
		// NEW_TASK together with CLEAR_TASK makes the view start in a fresh task, which also lets
		// callers without an activity context start it.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		Intent intent = viewIntent.addFlags(flags);
		Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
		return intent;
	}

	public static final void openInBrowser(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		UiExtensionsKt.openUrl(context, getBaseUrl());
	}

	/**
	 * Uses the Persian calendar only when the language preference is exactly "fa", and Gregorian
	 * for any other value, null included. Year, month and day are joined with slashes and no zero
	 * padding, so month 3 and day 7 appear as ".../3/7".
	 */
	public final String formatDate(long millis) {
		if (Intrinsics.areEqual(AppPrefs.INSTANCE.getLang(), "fa")) {
			PersianDate date = PersianDate.Companion.fromTimestamp(millis);
			String formatted = String.format(Locale.ENGLISH, "%s/%s/%s", Arrays.copyOf(new Object[]{date.getYear(), date.getMonth(), date.getDay()}, 3));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			return formatted;
		} else {
			GregorianDate date = GregorianDate.Companion.fromTimestamp(millis);
			String formatted = String.format(Locale.ENGLISH, "%s/%s/%s", Arrays.copyOf(new Object[]{date.getYear(), date.getMonth(), date.getDay()}, 3));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			return formatted;
		}
	}

	/**
	 * Same calendar choice as formatDate, but the "HH:mm" time comes first, then three spaces,
	 * then the date, as in "14:05   Y/3/7".
	 */
	public final String formatDateTime(long millis) {
		if (Intrinsics.areEqual(AppPrefs.INSTANCE.getLang(), "fa")) {
			PersianDate date = PersianDate.Companion.fromTimestamp(millis);
			String formatted = String.format(Locale.ENGLISH, "%s   %s/%s/%s", Arrays.copyOf(new Object[]{this.getTimeFormat().format(Long.valueOf(millis)), date.getYear(), date.getMonth(), date.getDay()}, 4));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			return formatted;
		} else {
			GregorianDate date = GregorianDate.Companion.fromTimestamp(millis);
			String formatted = String.format(Locale.ENGLISH, "%s   %s/%s/%s", Arrays.copyOf(new Object[]{this.getTimeFormat().format(Long.valueOf(millis)), date.getYear(), date.getMonth(), date.getDay()}, 4));
			Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
			return formatted;
		}
	}

	// True when both lists have the same size and every element of a has an equal element in b
	public final boolean listsEqual(List a, List b, Function2 equal) {
		// The same reference, including both null, counts as equal. If exactly one list is null,
		// the result is false.
		if (a == b) {
			return true;
		} else if (a != null && b != null) {
			if (a.size() != b.size()) {
				return false;
			} else {
				// Each item of a is checked against every element of b, so the cost grows with the
				// product of the two sizes. Counts are not matched: [1,1,2] and [1,2,2] have equal
				// sizes and every item of a is found in b, so the result is true.
				for (Object item : a) {
					boolean found = false;
					for (Object other : b) {
						// With no comparator, falls back to Intrinsics.areEqual, which handles
						// null elements.
						if (equal != null ? ((Boolean)equal.invoke(item, other)).booleanValue() : Intrinsics.areEqual(item, other)) {
							found = true;
						}
					}

					if (!found) {
						return false;
					}
				}

				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * When bit 4 of mask is set, the comparator is replaced with null so the default equality
	 * applies. marker is not read.
	 */
	public static boolean listsEqual$default(AppUtils utils, List a, List b, Function2 equal, int mask, Object marker) {
		if ((mask & 4) != 0) {
			equal = null;
		}

		return utils.listsEqual(a, b, equal);
	}

	public final int getPendingIntentFlags() {
		return pendingIntentFlags;
	}

	/**
	 * Takes the text after the last dot as the extension, so "a.b.pdf" yields "pdf". A name with
	 * no dot does nothing. The MIME type may be null, and then the intent carries no type.
	 */
	public final void openFile(Context context, File file) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(file, "file");

		try {
			String name = file.getName();
			Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
			int dotIndex = name.lastIndexOf(".");
			if (dotIndex != -1) {
				name = file.getName();
				Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
				name = name.substring(dotIndex + 1);
				Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
				String extension = name;
				Intent intent = new Intent("android.intent.action.VIEW");
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				// From API 24 on, the file is shared as a FileProvider content URI under the
				// configured authority. Earlier releases get a plain file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					String authority = AppConfig2.instance.getFileProviderAuthority();
					intent.setDataAndType(FileProvider.getUriForFile(context, authority, file), mimeType);
				} else {
					intent.setDataAndType(Uri.fromFile(file), mimeType);
				}

				// setFlags replaces any earlier flags. The read grant lets the receiving app open
				// the content URI.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
		}

	}

	static {
		persianLocale = new Locale("fa", "IR");
		dateFormat = LazyKt.lazy(AppUtils::dateFormat_delegate$lambda$0);
		// FLAG_UPDATE_CURRENT, with FLAG_MUTABLE from API 31 on
		int flags;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
		} else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}

		pendingIntentFlags = flags;
	}

	private static final SimpleDateFormat dateFormat_delegate$lambda$0() {
		return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	}
}
