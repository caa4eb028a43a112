package app.base.ui;

/**
 * Fields are not final, so each use reads the current value rather than an inlined constant. The
 * named fields serve as fallbacks when no theme color is stored.
 */
public abstract class ThemeResIds {
    public static int color7f0600cc = 2131099852;
    public static int color7f060195 = 2131100053;
    public static int color7f0604d9 = 2131100889;
    public static int color7f0600ce = 2131099854;
    public static int color7f060196 = 2131100054;
    public static int color7f0604db = 2131100891;
    public static int color7f0600d3 = 2131099859;
    public static int color7f060198 = 2131100056;
    public static int color7f0604dc = 2131100892;
    public static int color7f0600d4 = 2131099860;
    public static int color7f060199 = 2131100057;
    public static int color7f0604dd = 2131100893;
    public static int color7f0600ec = 2131099884;
    public static int color7f0601a1 = 2131100065;
    public static int color7f0604de = 2131100894;
    public static int color7f0600ee = 2131099886;
    public static int color7f0601a4 = 2131100068;
    public static int color7f0604df = 2131100895;
    public static int color7f0600ef = 2131099887;
    public static int color7f0601a7 = 2131100071;
    /**
     * Fallback for both readTitleColor and readTitleColorNight. The context's configuration
     * decides which resource variant is returned.
     */
    public static int titleColor = 2131100896;
    public static int color7f0600f0 = 2131099888;
    public static int color7f0601a8 = 2131100072;
    public static int color7f0604e5 = 2131100901;
    public static int color7f0600f2 = 2131099890;
    public static int color7f0601a9 = 2131100073;
    public static int color7f0604e8 = 2131100904;
    public static int color7f0600f3 = 2131099891;
    public static int color7f0601aa = 2131100074;
    public static int color7f0604e9 = 2131100905;
    public static int color7f0600f5 = 2131099893;
    public static int color7f0601ab = 2131100075;
    public static int color7f0604ea = 2131100906;
    public static int color7f0600f6 = 2131099894;
    public static int color7f0601ac = 2131100076;
    public static int color7f0604eb = 2131100907;
    public static int color7f0600f7 = 2131099895;
    public static int color7f0601af = 2131100079;
    public static int color7f0604ed = 2131100909;
    public static int color7f0600f8 = 2131099896;
    public static int color7f0601b0 = 2131100080;
    public static int color7f0604f1 = 2131100913;
    public static int color7f0600f9 = 2131099897;
    public static int color7f0601b1 = 2131100081;
    public static int color7f0604f2 = 2131100914;
    public static int color7f0600fb = 2131099899;
    public static int color7f0601b2 = 2131100082;
    public static int color7f0604f3 = 2131100915;
    public static int color7f0600fc = 2131099900;
    public static int color7f0601b3 = 2131100083;
    public static int color7f0604f4 = 2131100916;
    public static int color7f0600fe = 2131099902;
    public static int color7f060455 = 2131100757;
    public static int color7f060100 = 2131099904;
    public static int color7f060459 = 2131100761;
    public static int color7f060101 = 2131099905;
    public static int color7f06045d = 2131100765;
    public static int color7f060102 = 2131099906;
    public static int color7f060460 = 2131100768;
    public static int color7f060106 = 2131099910;
    public static int color7f060475 = 2131100789;
    public static int color7f060107 = 2131099911;
    public static int color7f060476 = 2131100790;
    public static int color7f060108 = 2131099912;
    public static int color7f060477 = 2131100791;
    public static int color7f060109 = 2131099913;
    public static int color7f060478 = 2131100792;
    public static int color7f06010a = 2131099914;
    public static int color7f060479 = 2131100793;
    /**
     * Fallback for both the day and the night backgroundColor reads.
     */
    public static int background = 2131099683;
    public static int color7f06010b = 2131099915;
    public static int color7f06047c = 2131100796;
    /**
     * Fallback for both the day and the night background2Color reads.
     */
    public static int background2 = 2131099684;
    public static int color7f06010c = 2131099916;
    public static int color7f06047d = 2131100797;
    public static int color7f060026 = 2131099686;
    public static int color7f06010d = 2131099917;
    public static int color7f06047f = 2131100799;
    public static int color7f060027 = 2131099687;
    public static int color7f06010e = 2131099918;
    public static int color7f060483 = 2131100803;
    public static int color7f060029 = 2131099689;
    public static int color7f06010f = 2131099919;
    public static int color7f060489 = 2131100809;
    public static int color7f060036 = 2131099702;
    public static int color7f060110 = 2131099920;
    public static int color7f06048a = 2131100810;
    public static int color7f060038 = 2131099704;
    public static int color7f060113 = 2131099923;
    public static int color7f06048b = 2131100811;
    public static int color7f060039 = 2131099705;
    public static int color7f06011a = 2131099930;
    public static int color7f060491 = 2131100817;
    /**
     * Applied by RippleDrawables only when the caller set neither a ripple color nor a color state
     * list.
     */
    public static int rippleColor = 2131099718;
    public static int color7f06011b = 2131099931;
    public static int color7f060492 = 2131100818;
    public static int color7f060051 = 2131099729;
    /**
     * Fallback for both colorPrimary reads. The night read resolves it through the same context,
     * so its night value depends on that context's configuration.
     */
    public static int colorPrimary = 2131099936;
    public static int color7f060493 = 2131100819;
    public static int color7f06005b = 2131099739;
    /**
     * Fallback for both colorPrimaryDark reads.
     */
    public static int colorPrimaryDark = 2131099939;
    /**
     * Default stroke color in buildRippleConfig. It is set before the caller's init, which can
     * replace it.
     */
    public static int strokeColor = 2131100824;
    public static int color7f06005e = 2131099742;
    /**
     * Fallback for both colorPrimaryLight reads.
     */
    public static int colorPrimaryLight = 2131099941;
    public static int color7f06049a = 2131100826;
    public static int color7f06005f = 2131099743;
    public static int color7f060127 = 2131099943;
    public static int color7f06049c = 2131100828;
    public static int color7f060060 = 2131099744;
    public static int color7f060133 = 2131099955;
    public static int color7f06049d = 2131100829;
    public static int color7f060061 = 2131099745;
    public static int color7f060134 = 2131099956;
    public static int color7f0604b8 = 2131100856;
    public static int color7f060062 = 2131099746;
    /**
     * Fallback for both descColor reads.
     */
    public static int descColor = 2131099965;
    /**
     * Fallback for both subtitleColor reads.
     */
    public static int subtitleColor = 2131100857;
    public static int color7f060063 = 2131099747;
    public static int color7f060169 = 2131100009;
    public static int color7f0604c1 = 2131100865;
    public static int color7f060064 = 2131099748;
    public static int color7f06016a = 2131100010;
    public static int color7f0604c2 = 2131100866;
    public static int color7f060065 = 2131099749;
    public static int color7f06016c = 2131100012;
    public static int color7f0604c3 = 2131100867;
    public static int color7f060066 = 2131099750;
    public static int color7f06016d = 2131100013;
    /**
     * Fallback for both textColorPrimary reads.
     */
    public static int textColorPrimary = 2131100874;
    public static int color7f06006a = 2131099754;
    public static int color7f06016f = 2131100015;
    public static int color7f0604cb = 2131100875;
    public static int color7f060097 = 2131099799;
    public static int color7f060185 = 2131100037;
    public static int color7f0604cd = 2131100877;
    public static int color7f06009f = 2131099807;
    public static int color7f060186 = 2131100038;
    public static int color7f0604ce = 2131100878;
    public static int color7f0600a7 = 2131099815;
    public static int color7f06018d = 2131100045;
    public static int color7f0604d0 = 2131100880;
    public static int color7f0600b8 = 2131099832;
    public static int color7f06018e = 2131100046;
    public static int color7f0604d1 = 2131100881;
    public static int color7f0600b9 = 2131099833;
    public static int color7f060191 = 2131100049;
    public static int color7f0604d2 = 2131100882;
}
