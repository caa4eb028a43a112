package app.config;

/**
 * This is a style resource id, usable wherever a style or theme resource id is expected.
 */
public abstract class StyleIds {
    public static int styleId0 = R.style.ReciverScreenDialog;
}
