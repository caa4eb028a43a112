/*
 * Maps a code string to a RoleType once, at construction, and keeps both. parse runs the same
 * check but returns null instead of an object whose type is NON.
 */
package app.user;

import kotlin.text.StringsKt;

public final class RoleClassifier {
    public static final Companion Companion = new Companion();
    private final RoleType type;
    private final String value;

    public enum RoleType {
        NON,
        PRESENTER,
        OFF,
        MORABBI,
        ORGANIZATION
    }

    /**
     * The checks run in order and the first match wins. Under 3 characters gives NON; then "P" or
     * "M" in either case; then "S" or length 6; then "R" or length 10. So "PX12345678" is OFF, not
     * PRESENTER, and "abcdef" is ORGANIZATION by its length. A null value throws
     * NullPointerException.
     */
    public RoleClassifier(String value) {
        this.value = value;
        // The role is derived from the code's leading letter or, failing that, its length.
        this.type = value.length() < 3 ? RoleType.NON : StringsKt.startsWith(value, "P", true) ? RoleType.OFF : StringsKt.startsWith(value, "M", true) ? RoleType.MORABBI : (value.startsWith("S") || value.length() == 6) ? RoleType.ORGANIZATION : (value.startsWith("R") || value.length() == 10) ? RoleType.PRESENTER : RoleType.NON;
    }

    public final String getValue() {
        return this.value;
    }

    public static RoleClassifier parse(String value) { return Companion.parse(value); }

    public final RoleType getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        public final RoleClassifier parse(String value) {
            RoleClassifier roleClassifier = new RoleClassifier(value);
            if (roleClassifier.getType() == RoleType.NON) {
                return null;
            }
            return roleClassifier;
        }
    }
}
