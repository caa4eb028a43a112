/*
 * Share helpers built on an ACTION_SEND intent. They cover a label for the mime-type category,
 * sharing a file by path under the configured FileProvider authority, and sharing the app as plain
 * text with a link chosen by brand. Each share opens a chooser and swallows any throwable raised
 * in its try block, so callers never see an error. getMimeLabel also feeds the chooser title in
 * FileShareKt.
 */
package app.ui2;

import app.action.AppUtils;
import app.action.MimeTypes;
import app.config.AppConfig2;
import app.config.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import gi.Result;
import gi.ResultKt;
import gi.Unit;

import java.io.File;

import wi.Intrinsics;

public abstract class ShareUtilsKt {
    /**
     * Categories are checked in a fixed order and the first match wins, so a type that passes two
     * MimeTypes checks gets the earlier label. A type matching none returns an empty string, and
     * that empty string then fills the chooser title's placeholder.
     */
    public static final String getMimeLabel(Context $this$mimeLabel, String mimeType) {
        Intrinsics.checkNotNullParameter($this$mimeLabel, "<this>");
        if (MimeTypes.isImage(mimeType)) {
            String string2 = $this$mimeLabel.getString(ResourceIds.fileTypeImage);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            return string2;
        } else if (MimeTypes.isAudio(mimeType)) {
            String string3 = $this$mimeLabel.getString(ResourceIds.fileTypeAudio);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            return string3;
        } else if (MimeTypes.isDocument(mimeType)) {
            String string4 = $this$mimeLabel.getString(ResourceIds.fileTypeDocument);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            return string4;
        } else if (MimeTypes.isVideo(mimeType)) {
            String string5 = $this$mimeLabel.getString(ResourceIds.fileTypeVideo);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            return string5;
        } else if (MimeTypes.isApk(mimeType)) {
            String string6 = $this$mimeLabel.getString(ResourceIds.fileTypeApk);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
            return string6;
        } else if (MimeTypes.isArchive(mimeType)) {
            String string7 = $this$mimeLabel.getString(ResourceIds.fileTypeArchive);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            return string7;
        } else {
            return "";
        }
    }

    public static final void shareFileWithTitle(Context $this$shareFileWithTitle, String filePath, String mimeType, String title) {
        Intrinsics.checkNotNullParameter($this$shareFileWithTitle, "<this>");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(title, "title");
        Intent intent = new Intent("android.intent.action.SEND");
        File file = new File(filePath);
        // A path that doesn't exist returns silently and opens nothing.
        if (file.exists()) {
            intent.putExtra("android.intent.extra.TITLE", title);
            // getUriForFile runs before the try block, so an exception from it, such as for a file
            // outside the provider's configured paths, reaches the caller.
            String authority = AppConfig2.instance.getFileProviderAuthority();
            Uri picUri = FileProvider.getUriForFile($this$shareFileWithTitle, authority, file);
            intent.setType(mimeType);
            intent.putExtra("android.intent.extra.STREAM", picUri);
            try {
                Result.Companion companion = Result.Companion;
                $this$shareFileWithTitle.startActivity(Intent.createChooser(intent, $this$shareFileWithTitle.getString(ResourceIds.shareChooserTitle, getMimeLabel($this$shareFileWithTitle, mimeType))));
                Result.constructorImpl(Unit.INSTANCE);
            } catch (Throwable throwable) {
                Result.Companion companion2 = Result.Companion;
                Result.constructorImpl(ResultKt.createFailure(throwable));
            }
        }
    }

    /**
     * The shared text is the subject, a newline, then a link. The link is fixed for each of two
     * brand labels, and any other app name gets the base URL from AppUtils.
     */
    public static final void shareApp(Context $this$shareApp) {
        Intrinsics.checkNotNullParameter($this$shareApp, "<this>");
        Intent intent = new Intent("android.intent.action.SEND");
        String string = $this$shareApp.getString(ResourceIds.shareAppSubject);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", string);
        String marketChannel = AppConfig2.instance.getAppName();
        intent.putExtra("android.intent.extra.TEXT", string + "\n" + (Intrinsics.areEqual(marketChannel, AppConfig2.AppBrand.NABA.getLabel()) ? "https://first-brand.example/" : Intrinsics.areEqual(marketChannel, AppConfig2.AppBrand.YARESTAN.getLabel()) ? "https://second-brand.example/application/" : AppUtils.getBaseUrl()));
        try {
            Result.Companion companion = Result.Companion;
            // A throwable from starting the chooser is caught and discarded, as in the file share.
            $this$shareApp.startActivity(Intent.createChooser(intent, $this$shareApp.getString(ResourceIds.shareAppChooserTitle)));
            Result.constructorImpl(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion2 = Result.Companion;
            Result.constructorImpl(ResultKt.createFailure(throwable));
        }
    }
}
