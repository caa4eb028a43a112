/*
 * Opens the system share chooser for a file that exists, exposing it through a content URI from
 * FileProviderUtil. The chooser title is labeled with the mime-type category from ShareUtilsKt. A
 * missing file does nothing, and a throwable while opening the chooser is caught and discarded.
 */
package app.ui2;

import app.compat.FileProviderUtil;
import app.config.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import gi.Result;
import gi.ResultKt;
import gi.Unit;

import java.io.File;

import wi.Intrinsics;

public abstract class FileShareKt {
    public static final void shareFile(File $this$shareFile, Context context, String mimeType, String title) {
        Intrinsics.checkNotNullParameter($this$shareFile, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intent intent = new Intent("android.intent.action.SEND");
        if ($this$shareFile.exists()) {
            // A null title falls back to the file's name, for example "report.pdf".
            intent.putExtra("android.intent.extra.TITLE", title == null ? $this$shareFile.getName() : title);
            Uri picUri = FileProviderUtil.getFileUri($this$shareFile, context);
            intent.setType(mimeType);
            intent.putExtra("android.intent.extra.STREAM", picUri);
            // A throwable from building or starting the chooser is wrapped in a Result that is
            // never read, so the method still returns normally.
            try {
                Result.Companion companion = Result.Companion;
                context.startActivity(Intent.createChooser(intent, context.getString(ResourceIds.shareChooserTitle, ShareUtilsKt.getMimeLabel(context, mimeType))));
                Result.constructorImpl(Unit.INSTANCE);
            } catch (Throwable throwable) {
                Result.Companion companion2 = Result.Companion;
                Result.constructorImpl(ResultKt.createFailure(throwable));
            }
        }
    }
}
