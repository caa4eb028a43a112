package app.resources.ids;

/**
 * Each value is the hex id in its name written in decimal, e.g. 0x7f080284 = 2131231364. Fields
 * are not final, so any reassignment is seen by later reads.
 */
public abstract class DrawableIds {

    public static int drawable_7f080284 = 2131231364;
    public static int drawable_7f080286 = 2131231366;
    public static int drawable_7f080287 = 2131231367;
    public static int drawable_7f080288 = 2131231368;
    public static int drawable_7f080289 = 2131231369;
    public static int drawable_7f08028a = 2131231370;

    public static int drawable_7f08028c = 2131231372;
    public static int drawable_7f08028d = 2131231373;
    public static int drawable_7f08028e = 2131231374;
    public static int drawable_7f08028f = 2131231375;
    public static int drawable_7f080291 = 2131231377;
    public static int drawable_7f080292 = 2131231378;
    public static int drawable_7f080293 = 2131231379;
    public static int drawable_7f080294 = 2131231380;
    public static int drawable_7f080296 = 2131231382;
    public static int drawable_7f080297 = 2131231383;
    public static int drawable_7f080299 = 2131231385;
    public static int drawable_7f08029b = 2131231387;
    public static int drawable_7f08029c = 2131231388;
    public static int drawable_7f08029d = 2131231389;
    public static int drawable_7f08029e = 2131231390;
    /**
     * Gaps in the sequence are allowed; only the name and value must match.
     */
    public static int drawable_7f080321 = 2131231521;
    public static int drawable_7f080322 = 2131231522;
    public static int drawable_7f0803de = 2131231710;

}
