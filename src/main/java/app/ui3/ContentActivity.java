/*
 * Abstract themed activity whose Companion builds the Intent that opens it, packing four extras
 * that identify the content. The static block creates the Companion and sets MAX_CONTENT_TYPES.
 */
package app.ui3;

import android.content.Context;
import android.content.Intent;

import app.base.ui.BaseThemedActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContentActivity extends BaseThemedActivity {

    public final static int MAX_CONTENT_TYPES;
    public final static Companion Companion;

    public static final class Companion {
        private Companion() {
        }

        /**
         * CONTENT_TYPE is stored as an int and the three ids as longs. The receiver must read them
         * with the same keys and types, such as getLongExtra for the ids; otherwise it gets the
         * default value. A zero or negative id is passed through unchecked.
         */
        public final Intent createIntent(Context context, int contentType, long contentId, long shelfId, long relId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ContentActivity.class);
            intent.putExtra("extra.CONTENT_TYPE", contentType);
            intent.putExtra("extra.CONTENT_ID", contentId);
            intent.putExtra("extra.SHELF_ID", shelfId);
            intent.putExtra("extra.REL_ID", relId);
            // FLAG_ACTIVITY_CLEAR_TOP: an existing instance in the task comes forward
            // and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
            return intent;
        }

        /**
         * This constructor takes the Kotlin marker argument and is the one the static initializer
         * calls with null to build the single Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ContentActivity() {

    }

    static {
        Companion = new ContentActivity.Companion(null);
        MAX_CONTENT_TYPES = 8;
    }
}
