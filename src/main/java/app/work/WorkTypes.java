/*
 * Maps a work type code to an image resource id from ImageResourceIds, or to 0 when the type has
 * none; callers reach it through the static Companion field.
 */
package app.work;

import app.base.ui.ImageResourceIds;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WorkTypes {
    public static final Resolver Companion = new Resolver(null);

    public static final class Resolver {
        public Resolver(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Resolver() {
        }

        public final int resolveLabel(int type) {
            // Type 1 gives badgeTypeOne, types 2 and 4 give badgeTypeTwo, and types 3, 5 and 7
            // give badgeTypeThree; 6 and every other value, such as 0 or 8, give 0.
            switch (type) {
                case 1:
                    return ImageResourceIds.badgeTypeOne;
                case 2:
                case 4:
                    return ImageResourceIds.badgeTypeTwo;
                case 3:
                case 5:
                case 7:
                    return ImageResourceIds.badgeTypeThree;
                case 6:
                default:
                    return 0;
            }
        }
    }
}
