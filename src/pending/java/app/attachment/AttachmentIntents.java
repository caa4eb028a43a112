/*
 * Builds the Intent that opens content of a given numeric type, or returns null when there is
 * nothing to open. After stopping background music it picks a video, content, comment, PDF or EPUB
 * screen. The PDF and EPUB paths derive a file name from the attachment URL and build an intent
 * only when FilePaths reports that the file is already on disk.
 */
package app.attachment;

import app.storage.FilePaths;

import app.util.FileNames;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import app.config.AppConfig2;

import player.video.BaseVideoActivity;

import app.ui3.ContentActivity;

import com.norletor.mahak.component.player.ui.service.ServiceBgMusic;
import com.norletor.mahak.core.data.model.Attachment;

import java.io.File;

import app.comment.CommentActivity;

import wi.k_2;
import wi.t_2;

public abstract class AttachmentIntents {

    /**
     * Shared instance; the public constructor does nothing with its argument, so null is passed.
     */
    public static final IntentFactory Factory = new IntentFactory(null);

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(k_2 marker) {
            this();
        }

        public final Intent createIntent(Context context, long contentId, int contentType, Attachment attachment, long resumeId, long lockedId) {
            t_2.i(context, "context");
            t_2.i(attachment, "attachment");
            // Music is stopped before the type is examined, so it stops even when the method then
            // returns null.
            ServiceBgMusic.Companion.stop(context);
            // Types 4, 5 and any unlisted value return null; resumeId and lockedId matter only for
            // 1 and 2, and the attachment only for 3 and 7.
            switch (contentType) {
                case 1:
                    return BaseVideoActivity.Companion.newIntent(context, contentId, resumeId, lockedId);
                case 2:
                    return ContentActivity.Companion.newIntent(context, 1, contentId, resumeId, lockedId);
                case 3:
                    return buildPdfIntent(context, attachment);
                case 4:
                case 5:
                default:
                    return null;
                case 6:
                    return CommentActivity.Companion.newIntent(context, contentId);
                case 7:
                    return buildEpubIntent(context, contentId, attachment);
            }
        }

        private final Intent buildPdfIntent(Context context, Attachment attachment) {
            String uri = attachment.getUrl();
            if (uri == null) {
                return null;
            }
            String fileName = FileNames.fromUrl(uri);
            if (fileName == null) {
                return null;
            }
            File file = FilePaths.INSTANCE.getContentFile(fileName, 3);
            Wl.a_2.a_3 log = Wl.a_2.a;
            log.f("pdf file:" + file.getAbsoluteFile());
            // Nothing is fetched here: a file that is not yet on disk means no intent.
            if (!file.exists()) {
                log.f("pdf file is not exists");
                return null;
            }
            // setPackage keeps this custom action from resolving to activities of other apps.
            Intent intent = new Intent("com.norletor.mahak.action.VIEW_PDF").setPackage(context.getPackageName());
            String authority = AppConfig2.Instance.getFileProviderAuthority();
            return intent.setDataAndType(FileProvider.h(context, authority, file), "*/*").putExtra("com.norletor.mahak.extra.IS_ENCRYPTED", attachment.isEncrypted());
        }

        private final Intent buildEpubIntent(Context context, long contentId, Attachment attachment) {
            String uri = attachment.getUrl();
            if (uri == null) {
                return null;
            }
            String fileName = FileNames.fromUrl(uri);
            if (fileName == null) {
                return null;
            }
            File file = FilePaths.INSTANCE.getContentFile(fileName, 7);
            Wl.a_2.a_3 log = Wl.a_2.a;
            log.f("epub file:" + file.getAbsoluteFile());
            if (!file.exists()) {
                log.f("epub file is not exists");
                return null;
            }

            Intent intent = new Intent("com.norletor.mahak.action.VIEW_EPUB").setPackage(context.getPackageName());
            String authority = AppConfig2.Instance.getFileProviderAuthority();
            // On top of the PDF extras, EPUB adds the content id and a share flag that is the
            // negation of t_2.d applied to the configured app name and one AppBrand label.
            return intent.setDataAndType(FileProvider.h(context, authority, file), "*/*").putExtra("com.norletor.mahak.extra.IS_ENCRYPTED", attachment.isEncrypted()).putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId).putExtra("com.norletor.mahak.extra.SHOW_ACTION_SHARE", !t_2.d(AppConfig2.Instance.getAppName(), AppConfig2.AppBrand.HAERI.getLabel()));
        }
    }
}
