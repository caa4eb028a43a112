/*
 * Exposes two boolean resource ids from R as static fields.
 */
package app.config;

public abstract class BoolIds {
    public static int boolId0 = R.bool.setheventstyle;
    public static int boolId1 = R.bool.bazarVersion;
}
