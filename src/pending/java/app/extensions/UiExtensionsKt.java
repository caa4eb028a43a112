package app.extensions;

import Tj.B0_2;
import Tj.N_2;
import Tj.e0_2;
import Tj.g_2;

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

import c.j_2;

import gi.O_2;
import gi.x_2;
import gi.y_2;

import java.io.FileOutputStream;
import java.io.OutputStream;

import vi.l_2;
import vi.p_2;

import wi.t_2;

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
        t_2.i(context, "<this>");
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attr});
        t_2.h(typedArray, "obtainStyledAttributes(...)");
        int resourceId = typedArray.getResourceId(X1.d_2.r, 0);
        // The TypedArray must be recycled exactly once, and only after the id has been read from
        // it.
        typedArray.recycle();
        if (resourceId > 0) {
            return Ph.d_2.e(context, resourceId);
        }
        return null;
    }

    /**
     * Returns true if device has an active network (Wi-Fi or cellular).
     */
    public static final boolean isNetworkAvailable(Context context) {
        t_2.i(context, "<this>");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetwork exists only from API 23, so older devices fall back to the NetworkInfo
        // check.
        if (Build.VERSION.SDK_INT < 23) {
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
    public static final B0_2 launchMain(N_2 coroutineScope, p_2 block) {
        t_2.i(coroutineScope, "<this>");
        t_2.i(block, "block");
        return g_2.d(coroutineScope, e0_2.a(), null, block, 2, null);
    }

    /**
     * Launches a coroutine tied to the Fragment's lifecycle.
     */
    public static final B0_2 launchInFragmentScope(Fragment fragment, p_2 block) {
        t_2.i(fragment, "<this>");
        t_2.i(block, "block");
        // This uses the fragment's own lifecycle, not its view lifecycle. The coroutine keeps
        // running after onDestroyView until the fragment itself is destroyed.
        return launchMain(LifecycleOwnerKt.getLifecycleScope(fragment), block);
    }

    /**
     * Launches a coroutine tied to the Activity's lifecycle.
     */
    public static final B0_2 launchInActivityScope(j_2 activity, p_2 block) {
        t_2.i(activity, "<this>");
        t_2.i(block, "block");
        return launchMain(LifecycleOwnerKt.getLifecycleScope(activity), block);
    }

    /**
     * Same as launchMain.
     */
    public static final B0_2 launchMainCoroutine(N_2 coroutineScope, p_2 block) {
        t_2.i(coroutineScope, "<this>");
        t_2.i(block, "block");
        // Must stay identical to launchMain, so change both together.
        return g_2.d(coroutineScope, e0_2.a(), null, block, 2, null);
    }

    /**
     * Launches a coroutine in the given scope on the background dispatcher.
     */
    public static final B0_2 launchIo(N_2 coroutineScope, p_2 block) {
        t_2.i(coroutineScope, "<this>");
        t_2.i(block, "block");
        // Differs from launchMain only in the dispatcher passed.
        return g_2.d(coroutineScope, e0_2.b(), null, block, 2, null);
    }

    /**
     * Launches a coroutine through launchIo tied to the Activity's lifecycle.
     */
    public static final B0_2 launchIoInActivityScope(j_2 activity, p_2 block) {
        t_2.i(activity, "<this>");
        t_2.i(block, "block");
        return launchIo(LifecycleOwnerKt.getLifecycleScope(activity), block);
    }

    /**
     * Opens the given URL in an external browser/app.
     */
    public static final void openUrl(Context context, String url) {
        t_2.i(context, "<this>");
        t_2.i(url, "url");
        // Any exception, such as no installed app handling the URL, is caught and dropped, so the
        // caller gets no signal of failure.
        try {
            x_2.a_2 companion = x_2.g;
            // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK (0x10000000 |
            // 0x8000). NEW_TASK is what allows starting the activity from a non-activity context.
            context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)).addFlags(268468224));
            x_2.b(O_2.a);
        } catch (Throwable error) {
            x_2.a_2 companion = x_2.g;
            x_2.b(y_2.a(error));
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
        t_2.i(context, "<this>");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // There are 2.54 cm per inch and dpi is pixels per inch. For example, 1 cm at 420 xdpi
        // gives 1 / 2.54 * 420 ≈ 165.4 px. xdpi and ydpi are physical densities and may differ,
        // hence the axis flag.
        return (value / 2.54f) * (isXAxis ? displayMetrics.xdpi : displayMetrics.ydpi);
    }

    /**
     * Bit 4 of mask means mimeType was omitted, so it defaults to image/jpeg.
     */
    public static void saveBitmapToGallery$default(Context context, Bitmap bitmap, String name, String mimeType, l_2 callback, int mask, Object ignored) {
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
    public static final void saveBitmapToGallery(Context context, Bitmap bitmap, String name, String mimeType, l_2 callback) {
        try {
            OutputStream fileOutputStream;
            t_2.i(context, "<this>");
            t_2.i(bitmap, "bitmap");
            t_2.i(name, "name");
            t_2.i(mimeType, "mimeType");
            t_2.i(callback, "callback");
            // From API 29 the image goes through MediaStore under Pictures. Older versions write
            // straight into the public Pictures directory, which needs storage permission there.
            if (Build.VERSION.SDK_INT >= 29) {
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
                t_2.h(picturesDir, "toString(...)");
                // name is used as the file name exactly as given; no extension is added, and
                // mimeType is not used on this path.
                fileOutputStream = new FileOutputStream(new java.io.File(picturesDir, name));
            }
            if (fileOutputStream != null) {
                try {
                    // Encoding is always JPEG at quality 100. The callback receives compress's own
                    // result, so false is possible without an exception.
                    callback.b(Boolean.valueOf(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)));
                    O_2 unit = O_2.a;
                } catch (Throwable error) {
                    // On failure the stream is closed with the error attached, then the error is
                    // rethrown.
                    try {
                        throw error;
                    } finally {
                        ri.c_2.a(fileOutputStream, error);
                    }
                }
                // The stream is closed after the callback has already run.
                ri.c_2.a(fileOutputStream, null);
                return;
            }
            // No stream could be opened, so failure is reported instead of throwing.
            callback.b(Boolean.FALSE);
        } catch (Throwable undeclared) {
            // Exceptions, such as an IOException when opening the stream, propagate unchecked, and
            // the callback is not called in that case.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gets or creates the ViewModel of the given class for this owner using the factory.
     */
    public static final ViewModel viewModelFor(ViewModelStoreOwner owner, Di.c_2 viewModelClass, ViewModelProvider.Factory factory) {
        t_2.i(owner, "<this>");
        t_2.i(viewModelClass, "viewModelClass");
        t_2.i(factory, "factory");
        // Returns the instance already held in the owner's store for this class if there is one.
        // The factory is used only on first creation.
        ViewModelProvider viewModelProvider = new ViewModelProvider(owner, factory);
        Class modelClass = ui.a_2.b(viewModelClass);
        return viewModelProvider.get(modelClass);
    }

    /**
     * Runs the block in another coroutine context and returns its result.
     */
    public static final Object withMainContext(p_2 block, li.e_2 continuation) {
        return g_2.g(e0_2.c(), block, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. This never returns;
        // the return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
