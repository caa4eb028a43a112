/*
 * Holds ten attribute ids as public, non-final static ints; all ten also appear in the
 * seventeen-entry StyleableIds.attrs2130968797_17.
 */
package app.res;

// Fields are named after the attribute id they hold.
public abstract class AttrIds {
    
     public static int attr2130968797 = 2130968797;
    
     public static int attr2130969093 = 2130969093;
    
     public static int attr2130969129 = 2130969129;
    
     public static int attr2130969134 = 2130969134;
    
     public static int attr2130969762 = 2130969762;
    
     public static int attr2130969769 = 2130969769;
    
     public static int attr2130969770 = 2130969770;
    
     public static int attr2130969843 = 2130969843;
    
     public static int attr2130969984 = 2130969984;
    
     public static int attr2130969985 = 2130969985;
}
