/*
 * Maps integer result codes to icon resource ids kept on BaseActivity.
 */
package app.ui.style;

import app.base.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ResultIconMapper {
    public static final Mapper mapper = new Mapper(null);

    public static final class Mapper {
        /* synthetic */ public Mapper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Maps a result code to its icon resource; codes without an icon give 0.
        public final int resolveIcon(int result) {
            if (result != 1) {
                if (result != 2) {
                    if (result == 3) {
                        return BaseActivity.iconForResult3;
                    }
                    if (result != 4) {
                        return result != 5 && result != 7 ? 0 : BaseActivity.iconForResult3;
                    }
                }
                return BaseActivity.iconForResult2;
            }
            return BaseActivity.iconForResult1;
        }

        private Mapper() {
        }

    }
}
