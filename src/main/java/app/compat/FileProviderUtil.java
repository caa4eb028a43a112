/*
 * Turns a File into a content Uri with androidx FileProvider, using the authority held by
 * AppConfig2.instance.
 */
package app.compat;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.config.AppConfig2;

public abstract class FileProviderUtil {

    public static final Uri getFileUri(File file, Context context) {
        Uri uri = FileProvider.getUriForFile(context, AppConfig2.instance.getFileProviderAuthority(), file);
        return uri;
    }
}
