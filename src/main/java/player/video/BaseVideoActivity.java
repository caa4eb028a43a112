package player.video;

import android.content.Context;
import android.content.Intent;

import com.norletor.mahak.component.player.ui.view.video.BaseFullScreenPlayerActivity;
import com.norletor.mahak.module.content.ui.view.reader.video.ActivityPlayerContentVideo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseVideoActivity extends BaseFullScreenPlayerActivity {
    /**
     * Evaluates to 8.
     */
    public static final int MAX_SPAN = 2 * 4;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The three ids go under these extra keys, which the content video player reads (its own
         * createIntent also sets the content type). This abstract class itself can't be started.
         */
        public final Intent createIntent(Context context, long contentId, long shelfId, long relId) {
            // Throws if context is null.
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ActivityPlayerContentVideo.class).putExtra("extra.CONTENT_ID", contentId).putExtra("extra.SHELF_ID", shelfId).putExtra("extra.REL_ID", relId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
            return intent;
        }
    }
}
