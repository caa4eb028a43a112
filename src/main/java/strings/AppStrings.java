package strings;

/**
 * Stands in for the app's hidden string table (its entries are kept out of the source and are not
 * rebuilt here): every entry reads as an empty string, so no hidden text is recovered. Only
 * ActivityTextbookUI reads it, comparing entry 22 with the app's name.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static String get(int index) {
        return "";
    }
}
