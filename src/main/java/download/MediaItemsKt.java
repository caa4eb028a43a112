/*
 * Turns a FenraNia record into a Media3 MediaItem. Its media URL becomes the item id, its media
 * URI becomes the playback source, and its title, description and picture become the metadata.
 */
package download;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import app.calvorix.FenraNia;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaItemsKt {
    public static final MediaItem toMediaItem(FenraNia fenraNia) {
        Intrinsics.checkNotNullParameter(fenraNia, "<this>");
        // The artwork URI is null whenever getPic() returns null, so Uri.parse is only called on a
        // non-null string.
        MediaItem a = new MediaItem.Builder().setMediaId(fenraNia.getMediaUrl()).setUri(fenraNia.getMediaUri()).setMediaMetadata(new MediaMetadata.Builder().setTitle(fenraNia.getTitle()).setDescription(fenraNia.getDesc()).setArtworkUri(fenraNia.getPic() != null ? Uri.parse(fenraNia.getPic()) : null).build()).build();
        Intrinsics.checkNotNullExpressionValue(a, "build(...)");
        return a;
    }
}
