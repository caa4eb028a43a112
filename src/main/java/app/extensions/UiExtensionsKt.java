package app.extensions;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import java.io.FileOutputStream;
import java.io.OutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic utility extensions for common Android tasks:
 * - Theme helpers
 * - Network checks
 * - Coroutine launch helpers
 * - Browser intents
 * - Unit conversions
 * - Image saving to gallery
 */
public abstract class UiExtensionsKt {
    /**
     * Reads one attribute from the current theme. Returns null when the attribute does not resolve
     * to a resource id, because getResourceId then yields the default 0.
     */
    public static final Typeface resolveTypeface(Context context, int attr) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
        int resourceId = typedArray.getResourceId(0, 0);
        // The TypedArray must be recycled exactly once, and only after the id has been read from
        // it.
        typedArray.recycle();
        if (resourceId > 0) {
            return androidx.core.content.res.ResourcesCompat.getFont(context, resourceId);
        }
        return null;
    }

    /**
     * Returns true if device has an active network (Wi-Fi or cellular).
     */
    public static final boolean isNetworkAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetwork exists only from API 23, so older devices fall back to the NetworkInfo
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // Transports 0 and 1 are the platform's cellular and Wi-Fi constants. A network on any
        // other transport alone, such as Ethernet, gives false.
        return (networkCapabilities != null && networkCapabilities.hasTransport(0)) || (networkCapabilities != null && networkCapabilities.hasTransport(1));
    }

    /**
     * Launches a coroutine with the given scope as parent.
     */
    public static final Job launchMain(CoroutineScope coroutineScope, Function2 block) {
        Intrinsics.checkNotNullParameter(coroutineScope, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
    }

    /**
     * Launches a coroutine tied to the Fragment's lifecycle.
     */
    public static final Job launchInFragmentScope(Fragment fragment, Function2 block) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // This uses the fragment's own lifecycle, not its view lifecycle. The coroutine keeps
        // running after onDestroyView until the fragment itself is destroyed.
        return launchMain(LifecycleOwnerKt.getLifecycleScope(fragment), block);
    }

    /**
     * Launches a coroutine tied to the Activity's lifecycle.
     */
    public static final Job launchInActivityScope(ComponentActivity activity, Function2 block) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return launchMain(LifecycleOwnerKt.getLifecycleScope(activity), block);
    }

    /**
     * Same as launchMain.
     */
    public static final Job launchMainCoroutine(CoroutineScope coroutineScope, Function2 block) {
        Intrinsics.checkNotNullParameter(coroutineScope, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Must stay identical to launchMain, so change both together.
        return BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
    }

    /**
     * Launches a coroutine in the given scope on the background dispatcher.
     */
    public static final Job launchIo(CoroutineScope coroutineScope, Function2 block) {
        Intrinsics.checkNotNullParameter(coroutineScope, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Differs from launchMain only in the dispatcher passed.
        return BuildersKt.launch(coroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
    }

    /**
     * Launches a coroutine through launchIo tied to the Activity's lifecycle.
     */
    public static final Job launchIoInActivityScope(ComponentActivity activity, Function2 block) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return launchIo(LifecycleOwnerKt.getLifecycleScope(activity), block);
    }

    /**
     * Opens the given URL in an external browser/app.
     */
    public static final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        // Any exception, such as no installed app handling the URL, is caught and dropped, so the
        // caller gets no signal of failure.
        try {
            Result.Companion companion = Result.Companion;
            // NEW_TASK is what allows starting the activity from a non-activity context.
            context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Object result = Unit.INSTANCE;
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            Object result = ResultKt.createFailure(error);
        }
    }

    /**
     * Converts centimeters to pixels based on display density.
     *
     * @param context the Android context
     * @param value   the value in centimeters
     * @param isXAxis true for horizontal (X) axis, false for vertical (Y)
     * @return the equivalent value in pixels
     */
    public static final float cmToPixels(Context context, float value, boolean isXAxis) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // There are 2.54 cm per inch and dpi is pixels per inch. For example, 1 cm at 420 xdpi
        // gives 1 / 2.54 * 420 ≈ 165.4 px. xdpi and ydpi are physical densities and may differ,
        // hence the axis flag.
        return (value / 2.54f) * (isXAxis ? displayMetrics.xdpi : displayMetrics.ydpi);
    }

    /**
     * Bit 4 of mask means mimeType was omitted, so it defaults to image/jpeg.
     */
    public static void saveBitmapToGallery$default(Context context, Bitmap bitmap, String name, String mimeType, Function1 callback, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            mimeType = "image/jpeg";
        }
        saveBitmapToGallery(context, bitmap, name, mimeType, callback);
    }

    /**
     * Saves a Bitmap into the device Gallery.
     *
     * @param context  the Android context
     * @param bitmap   the bitmap to save
     * @param name     the filename or display name
     * @param mimeType the mime type of the image (e.g., "image/jpeg")
     * @param callback the callback invoked with success status (true if written successfully)
     */
    public static final void saveBitmapToGallery(Context context, Bitmap bitmap, String name, String mimeType, Function1 callback) {
        try {
            OutputStream fileOutputStream;
            Intrinsics.checkNotNullParameter(context, "<this>");
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(mimeType, "mimeType");
            Intrinsics.checkNotNullParameter(callback, "callback");
            // From API 29 the image goes through MediaStore under Pictures. Older versions write
            // straight into the public Pictures directory, which needs storage permission there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", name);
                contentValues.put("mime_type", mimeType);
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                // insert returns null when the row cannot be created, which leads to the false
                // callback below.
                Uri insertedUri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues);
                fileOutputStream = insertedUri != null ? context.getContentResolver().openOutputStream(insertedUri) : null;
            } else {
                String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                Intrinsics.checkNotNullExpressionValue(picturesDir, "toString(...)");
                // name is used as the file name exactly as given; no extension is added, and
                // mimeType is not used on this path.
                fileOutputStream = new FileOutputStream(new java.io.File(picturesDir, name));
            }
            if (fileOutputStream != null) {
                try {
                    // Encoding is always JPEG at quality 100. The callback receives compress's own
                    // result, so false is possible without an exception.
                    callback.invoke(Boolean.valueOf(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)));
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable error) {
                    // On failure the stream is closed with the error attached, then the error is
                    // rethrown.
                    try {
                        throw error;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(fileOutputStream, error);
                    }
                }
                // The stream is closed after the callback has already run.
                kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
                return;
            }
            // No stream could be opened, so failure is reported instead of throwing.
            callback.invoke(Boolean.FALSE);
        } catch (Throwable undeclared) {
            // Exceptions, such as an IOException when opening the stream, propagate unchecked, and
            // the callback is not called in that case.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gets or creates the ViewModel of the given class for this owner using the factory.
     */
    public static final ViewModel viewModelFor(ViewModelStoreOwner owner, kotlin.reflect.KClass viewModelClass, ViewModelProvider.Factory factory) {
        Intrinsics.checkNotNullParameter(owner, "<this>");
        Intrinsics.checkNotNullParameter(viewModelClass, "viewModelClass");
        Intrinsics.checkNotNullParameter(factory, "factory");
        // Returns the instance already held in the owner's store for this class if there is one.
        // The factory is used only on first creation.
        ViewModelProvider viewModelProvider = new ViewModelProvider(owner, factory);
        Class modelClass = kotlin.jvm.JvmClassMappingKt.getJavaClass(viewModelClass);
        return viewModelProvider.get(modelClass);
    }

    /**
     * Runs the block in another coroutine context and returns its result.
     */
    public static final Object withMainContext(Function2 block, kotlin.coroutines.Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getMain(), block, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. This never returns;
        // the return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
