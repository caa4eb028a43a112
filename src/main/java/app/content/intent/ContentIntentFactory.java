/*
 * Turns a content attachment into the intent for the screen that can show it, and starts playlist
 * playback through a media session. The attachment entry points stop early when the URL or
 * extension is missing, then delegate to buildIntent. buildIntent maps the extension to a numeric
 * code with mapExtension and picks a video, audio, image-book, PDF or EPUB target. The PDF and
 * EPUB paths need the file to exist on disk already and pass it on as a FileProvider URI. Playlist
 * playback first stores options in the shared PlayerManager, then connects a MediaController
 * asynchronously and loads the tracks once it is ready.
 */
package app.content.intent;

import app.util.FileNames;
import app.log.AppLogger;

import app.action.AppUtils;
import app.base.ui.ImageResourceIds;
import app.config.AppConfig2;
import app.content.model2.Content;
import app.storage3.ContentDirectories;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.norletor.mahak.component.player.ui.service.MediaPlayService;
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic;
import com.norletor.mahak.core.data.model.Attachment;
import com.norletor.mahak.module.content.ui.view.content.ActivityContent;
import com.norletor.mahak.module.content.ui.view.reader.audio.SheetPlayerContentAudio;
import com.norletor.mahak.module.content.ui.view.reader.imagebook.ActivityReaderImageBook;
import com.norletor.mahak.module.content.ui.view.reader.interactive.ActivityContentInteractiveVideo;
import com.norletor.mahak.module.content.ui.view.reader.video.ActivityPlayerContentVideo;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.util.List;

import media.player.PlayerManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContentIntentFactory {
    /**
     * Holds all the factory methods; the enclosing class is abstract and exposes them only through
     * this instance.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds the PendingIntent placed in the playlist's playback options, which opens
         * ActivityContent for contentId. Every call uses request code 0, so for matching intents
         * the system may hand back one shared PendingIntent, and the flags decide whether its
         * extras are refreshed.
         */
        private final PendingIntent buildContentPendingIntent(Context context, long contentId) {
            Intent contentIntent = new Intent(context, (Class<?>) ActivityContent.class).putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId);
            PendingIntent pi = PendingIntent.getActivity(context, 0, contentIntent, AppUtils.instance.getPendingIntentFlags());
            Intrinsics.checkNotNullExpressionValue(pi, "getActivity(...)");
            return pi;
        }

        // Bridge for Kotlin default arguments: bit 0x20 marks autoPlay as omitted.
        public static /* synthetic */ void startPlaylistPlaybackDefault(Companion companion, Context context, long j, List list, int i, long j2, boolean z, int i2, Object obj) {
            if ((i2 & 32) != 0) {
                z = false;
            }
            companion.startPlaylistPlayback(context, j, list, i, j2, z);
        }

        /**
         * Runs as a listener only after buildAsync completes, so get() returns at once or throws
         * the build failure. setMediaItems receives the list before seekTo applies playlistIndex and
         * startPositionMs, and prepare() is called last before the controller is released.
         */
        private static final void onControllerReady(ListenableFuture future, List tracks, int playlistIndex, long startPositionMs, boolean autoPlay) {
            try {
                MediaController controller = (MediaController) future.get();
                controller.setMediaItems(tracks);
                controller.seekTo(playlistIndex, startPositionMs);
                if (autoPlay) {
                    controller.setPlayWhenReady(true);
                }
                controller.prepare();
            } catch (Throwable thrown) {
                // Rethrows the failure from get() or from the controller calls unchecked, while
                // finally still releases the future.
                throw sneakyThrow(thrown);
            } finally {
                // Runs on both success and failure, so each built controller is released after
                // use; the queue and position set above were sent to the session's player.
                MediaController.releaseFuture(future);
            }
        }

        private Companion() {
        }

        /**
         * Same as buildIntent, but takes the URL, extension and encryption flag from the
         * attachment. It returns null before buildIntent runs when the URL or extension is
         * missing, so background music is not started in that case.
         */
        public final Intent buildAttachmentIntent(Context context, long contentId, int contentType, Attachment attachment, long currentPosition, long duration) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(attachment, "attachment");
            String url = attachment.getUrl();
            if (url == null) {
                return null;
            }
            String ext = attachment.getExt();
            if (ext == null) {
                return null;
            }
            return buildIntent(context, contentId, contentType, url, attachment.isEncrypted(), ext, currentPosition, duration);
        }

        /**
         * Returns null when the extension is unsupported or when a PDF or EPUB file is not on
         * disk. Once the extension is known, content type 6 takes precedence over it: an "mp3"
         * with contentType 6 still opens the interactive video screen.
         */
        public final Intent buildIntent(Context context, long contentId, int contentType, String url, boolean attIsEncrypted, String ext, long currentPosition, long duration) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(ext, "ext");
            // Runs before the extension check, so ServiceBgMusic is started even when this method
            // then returns null.
            ServiceBgMusic.Companion.start(context);
            Integer extType = mapExtension(ext);
            if (extType == null) {
                return null;
            }
            int e = extType.intValue();
            if (contentType == 6) {
                return ActivityContentInteractiveVideo.Companion.newIntent(context, contentId);
            }
            // The codes come from mapExtension: 1 is mp4 (video player), 2 is mp3 (audio sheet), 3
            // is pdf, 5 is zip (image book) and 7 is epub.
            if (e == 1) {
                return ActivityPlayerContentVideo.Companion.createIntent(context, 2, contentId, currentPosition, duration);
            }
            if (e == 2) {
                return SheetPlayerContentAudio.Companion.createIntent(context, 1, contentId, currentPosition, duration);
            }
            if (e == 3) {
                return buildPdfIntent(context, url, attIsEncrypted);
            }
            if (e == 5) {
                // The image book receives the item type from Content.ItemTypes, not the
                // contentType argument.
                return ActivityReaderImageBook.Companion.createIntent(context, Content.ItemTypes.INSTANCE.getContentType(), contentId, currentPosition, duration);
            }
            if (e == 7) {
                return buildEpubIntent(context, contentId, url, attIsEncrypted);
            }
            return null;
        }

        /**
         * Launching counterpart of buildAttachmentIntent; it returns without doing anything when
         * the URL or extension is missing.
         */
        public final void openAttachment(Context context, long contentId, int contentType, Attachment attachment, long currentPosition, long duration) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(attachment, "attachment");
            String url = attachment.getUrl();
            if (url == null) {
                return;
            }
            String ext = attachment.getExt();
            if (ext == null) {
                return;
            }
            openContent(context, contentId, contentType, url, attachment.isEncrypted(), ext, currentPosition, duration);
        }

        /**
         * Builds the intent through buildIntent and launches it on the given context; a null
         * result ends the call and the caller is not told.
         */
        public final void openContent(Context context, long contentId, int contentType, String url, boolean attIsEncrypted, String ext, long currentPosition, long duration) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(ext, "ext");
            Intent intent = buildIntent(context, contentId, contentType, url, attIsEncrypted, ext, currentPosition, duration);
            // Unsupported types and missing files yield no intent.
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }

        /**
         * Stores the shared playback options in PlayerManager first, then connects to
         * MediaPlayService asynchronously, so this returns before any track is loaded. contentId
         * is used only in the options and in the content PendingIntent.
         */
        public final void startPlaylistPlayback(Context context, long contentId, List tracks, final int playlistIndex, final long startPositionMs, final boolean autoPlay) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            PlayerManager.Companion.getInstance().setPlaybackOptions(buildPlaylistInfo(context, contentId, playlistIndex, startPositionMs));
            SessionToken token = new SessionToken(context, new ComponentName(context, (Class<?>) MediaPlayService.class));
            // The future completes when the session accepts the controller or when the connection
            // fails.
            final ListenableFuture future = new MediaController.Builder(context, token).buildAsync();
            Intrinsics.checkNotNullExpressionValue(future, "buildAsync(...)");
            // directExecutor runs the listener on the thread that completes the future, or
            // immediately on this thread if the future has already completed by the time the
            // listener is added.
            future.addListener(() -> onControllerReady(future, tracks, playlistIndex, startPositionMs, autoPlay), MoreExecutors.directExecutor());
        }

        /**
         * Finds the local EPUB by the URL's file name in the type-7 content directory and returns
         * null when that file does not exist.
         */
        private final Intent buildEpubIntent(Context context, long contentId, String url, boolean attIsEncrypted) {
            String attUrlName = FileNames.fileNameOf(url);
            File epub = ContentDirectories.instance.fileForType(attUrlName, 7);
            AppLogger.Log2 log2 = AppLogger.instance;
            log2.log("epub file:" + epub.getAbsoluteFile());
            if (!epub.exists()) {
                log2.log("epub file is not exists");
                return null;
            }
            // setPackage limits the action to this app, so handlers in other apps cannot receive
            // it.
            Intent intent = new Intent("com.norletor.mahak.action.VIEW_EPUB").setPackage(context.getPackageName());
            // getUriForFile throws IllegalArgumentException when the file is not under a path
            // configured for this authority.
            Uri uri = FileProvider.getUriForFile(context, AppConfig2.instance.getFileProviderAuthority(), epub);
            Intent intentData = intent.setDataAndType(uri, "*/*").putExtra("com.norletor.mahak.extra.IS_ENCRYPTED", attIsEncrypted).putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId);
            // The share action is shown for every brand except HAERI; the check compares the app
            // name with that brand's label.
            return intentData.putExtra("com.norletor.mahak.extra.SHOW_ACTION_SHARE", !Intrinsics.areEqual(AppConfig2.instance.getAppName(), AppConfig2.AppBrand.HAERI.getLabel()));
        }

        /**
         * Same lookup as buildEpubIntent but with type 3; unlike the EPUB intent, it carries no
         * content id and no share flag.
         */
        private final Intent buildPdfIntent(Context context, String url, boolean attIsEncrypted) {
            String attUrlName = FileNames.fileNameOf(url);
            File pdf = ContentDirectories.instance.fileForType(attUrlName, 3);
            AppLogger.Log2 log2 = AppLogger.instance;
            log2.log("pdf file:" + pdf.getAbsoluteFile());
            if (!pdf.exists()) {
                log2.log("pdf file is not exists");
                return null;
            }
            Intent intentData = new Intent("com.norletor.mahak.action.VIEW_PDF").setPackage(context.getPackageName());
            Uri uri = FileProvider.getUriForFile(context, AppConfig2.instance.getFileProviderAuthority(), pdf);
            Intent intentData2 = intentData.setDataAndType(uri, "*/*");
            Intent intent = intentData2.putExtra("com.norletor.mahak.extra.IS_ENCRYPTED", attIsEncrypted);
            return intent;
        }

        /**
         * Only contentId, playlistIndex, startPositionMs and the content PendingIntent change from
         * call to call; the other arguments are fixed values passed on as they are.
         */
        private final PlayerManager.PlaybackOptions buildPlaylistInfo(Context context, long contentId, int playlistIndex, long startPositionMs) {
            return new PlayerManager.PlaybackOptions(contentId, 4, true, false, false, false, false, playlistIndex, startPositionMs, 0L, buildContentPendingIntent(context, contentId), "Content Playlist");
        }

        /**
         * Matches exactly and is case-sensitive: "MP3" or ".mp3" returns null, which in turn makes
         * buildIntent return null.
         */
        public final Integer mapExtension(String ext) {
            Intrinsics.checkNotNullParameter(ext, "ext");
            switch (ext) {
                case "mp3":
                    return 2;
                case "mp4":
                    return 1;
                case "pdf":
                    return 3;
                case "zip":
                    return 5;
                case "epub":
                    return 7;
                default:
                    return null;
            }
        }

        /**
         * Type 1 gives the video icon, 2 and 4 the audio icon, and 3, 5 and 7 the document icon;
         * any other value returns 0.
         */
        public final int getIconRes(int type) {
            return type != 1 ? type != 2 ? (type == 3 || type == 5 || type == 7) ? ImageResourceIds.iconDocument : (type == 4 || type == 2) ? ImageResourceIds.iconAudio : 0 : ImageResourceIds.iconAudio : ImageResourceIds.iconVideo;
        }

        // Rethrows checked exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable propagates unchanged;
            // the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
            throw (T) thrown;
        }
    }
}
