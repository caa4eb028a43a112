/*
 * Holds arrays of attribute ids, together with index fields that give the position of one
 * attribute within one array. This is the pattern used when an array is passed to
 * obtainStyledAttributes and the returned TypedArray is read by index. Each array is sorted in
 * ascending order, the order those calls expect. All fields are public, static and non-final, so a
 * reassignment anywhere changes what every reader sees.
 */
package app.res;

// Attribute arrays are named by their first attribute id and their length;
// index fields by their array and the attribute id at that index.
public abstract class StyleableIds {
    
     /**
      * Position 2 of attrs16842930_5, which holds 16842930, 16843256, 2130969161, 2130969162,
      * 2130970208; the sibling fields give 0, 1, 3 and 4 for the other entries.
      */
     public static int attrs16842930_5_attr2130969161 = 2;
    
     /**
      * attrs16843039_4 has index fields only for its last two entries, 2130969577 at 2 and this
      * one at 3; positions 0 and 1 have none.
      */
     public static int attrs16843039_4_attr2130969585 = 3;
    
     public static int attrs16842930_5_attr2130969162 = 3;
    
     public static int attrs16842930_5_attr2130970208 = 4;
    
     /**
      * attrs16842994_7 has index fields for positions 1 through 6; its first entry, 16842994, has
      * none.
      */
     public static int attrs16842994_7_attr16843062 = 1;
    
     /**
      * Has no initializer, so it holds the int default 0, the position of the first entry; the
      * same goes for every other index field declared without a value.
      */
     public static int attrs16842930_4_attr16842930;
    
     public static int attrs16842994_7_attr2130968622 = 2;
    
     public static int attrs16842930_4_attr16843256 = 1;
    
     public static int attrs16842994_7_attr2130969593 = 3;
    
     public static int attrs16842930_4_attr2130969161 = 2;
    
     public static int attrs16842994_7_attr2130969842 = 4;
    
     public static int attrs16842930_4_attr2130969162 = 3;
    
     public static int attrs16842994_7_attr2130969884 = 5;
    
     public static int attrs16842994_7_attr2130970203 = 6;
    
     /**
      * attrs16842754_36 has one index field for each of its 36 entries, running in array order
      * from 0 here to 35 for attr2130970237.
      */
     public static int attrs16842754_36_attr16842754;
    
     public static int attrs16842754_36_attr16842765 = 1;
    
     public static int attrs16843247_10_attr16843247;
    
     public static int attrs16842754_36_attr16842766 = 2;
    
     public static int attrs16843247_10_attr16843248 = 1;
    
     public static int attrs16842754_36_attr16842994 = 3;
    
     public static int attrs16843247_10_attr16843249 = 2;
    
     public static int attrs16842754_36_attr16843233 = 4;
    
     public static int attrs16843247_10_attr16843627 = 3;
    
     public static int attrs16842754_36_attr16843238 = 5;
    
     public static int attrs16843247_10_attr16843628 = 4;
    
     public static int attrs16842754_36_attr16843240 = 6;
    
     public static int attrs16843247_10_attr2130969097 = 5;
    
     public static int attrs16842754_36_attr16843241 = 7;
    
     public static int attrs16843247_10_attr2130969977 = 6;
    
     public static int attrs16842754_36_attr16843242 = 8;
    
     public static int attrs16843247_10_attr2130969978 = 7;
    
     public static int attrs16842754_36_attr16843243 = 9;
    
     public static int attrs16843247_10_attr2130969988 = 8;
    
     public static int attrs16842754_36_attr16843244 = 10;
    
     public static int attrs16843247_10_attr2130969989 = 9;
    
     public static int attrs16842754_36_attr16843245 = 11;
    
     public static int attrs16842754_36_attr16843246 = 12;
    
     /**
      * attrs16843247_10Copy has the same contents as attrs16843247_10, so each of its index fields
      * equals the matching field of that array.
      */
     public static int attrs16843247_10Copy_attr16843247;
    
     public static int attrs16842754_36_attr16843491 = 13;
    
     public static int attrs16843247_10Copy_attr16843248 = 1;
    
     public static int attrs16842754_36_attr16844124 = 14;
    
     public static int attrs16843247_10Copy_attr16843249 = 2;
    
     public static int attrs16842754_36_attr16844129 = 15;
    
     public static int attrs16843247_10Copy_attr16843627 = 3;
    
     public static int attrs16842754_36_attr2130968629 = 16;
    
     public static int attrs16843247_10Copy_attr16843628 = 4;
    
     public static int attrs16842754_36_attr2130968631 = 17;
    
     public static int attrs16843247_10Copy_attr2130969097 = 5;
    
     public static int attrs16842754_36_attr2130969081 = 18;
    
     public static int attrs16843247_10Copy_attr2130969977 = 6;
    
     /**
      * attrs16843247_6 holds six of the ten entries of attrs16843247_10, so some positions differ
      * between the two.
      */
     public static int attrs16843247_6_attr16843247;
    
     public static int attrs16842754_36_attr2130969085 = 19;
    
     public static int attrs16843247_10Copy_attr2130969978 = 7;
    
     public static int attrs16843247_6_attr16843248 = 1;
    
     public static int attrs16842754_36_attr2130969146 = 20;
    
     public static int attrs16843247_10Copy_attr2130969988 = 8;
    
     public static int attrs16843247_6_attr16843249 = 2;
    
     public static int attrs16842754_36_attr2130969148 = 21;
    
     public static int attrs16843247_10Copy_attr2130969989 = 9;
    
     /**
      * Example: 2130969097 sits at 3 in attrs16843247_6 but at 5 in attrs16843247_10, so an index
      * field is valid only with the array named in its prefix.
      */
     public static int attrs16843247_6_attr2130969097 = 3;
    
     public static int attrs16842754_36_attr2130969274 = 22;
    
     public static int attrs16843247_6_attr2130969977 = 4;
    
     public static int attrs16842754_36_attr2130969327 = 23;
    
     public static int attrs16843247_6_attr2130969978 = 5;
    
     public static int attrs16842754_36_attr2130969332 = 24;
    
     public static int attrs16842754_36_attr2130969363 = 25;
    
     /**
      * attrs16843250_12 has index fields for all twelve positions, 0 through 11.
      */
     public static int attrs16843250_12_attr16843250;
    
     public static int attrs16842754_36_attr2130969397 = 26;
    
     public static int attrs16843250_12_attr16843251 = 1;
    
     public static int attrs16842754_36_attr2130969409 = 27;
    
     public static int attrs16843250_12_attr16843252 = 2;
    
     public static int attrs16842754_36_attr2130969710 = 28;
    
     public static int attrs16843250_12_attr16843253 = 3;
    
     public static int attrs16842754_36_attr2130969739 = 29;
    
     public static int attrs16843250_12_attr16843254 = 4;
    
     public static int attrs16842754_36_attr2130969852 = 30;
    
     public static int attrs16843250_12_attr16843255 = 5;
    
     public static int attrs16842754_36_attr2130969872 = 31;
    
     public static int attrs16843250_12_attr2130969090 = 6;
    
     public static int attrs16842754_36_attr2130969909 = 32;
    
     public static int attrs16843250_12_attr2130969091 = 7;
    
     public static int attrs16842754_36_attr2130969976 = 33;
    
     public static int attrs16843250_12_attr2130969092 = 8;
    
     public static int attrs16842754_36_attr2130970147 = 34;
    
     public static int attrs16843250_12_attr2130969096 = 9;
    
     public static int attrs16842754_36_attr2130970237 = 35;
    
     public static int attrs16843250_12_attr2130969678 = 10;
    
     public static int attrs16843250_12_attr2130969761 = 11;
    
     /**
      * The only index of the one-element array attrs2130970208_1.
      */
     public static int attrs2130970208_1_attr2130970208;
    
     /**
      * attrs16843239_3 has index fields for positions 1 and 2 only.
      */
     public static int attrs16843239_3_attr2130969357 = 1;
    
     public static int attrs16843239_3_attr2130969711 = 2;
    
     public static int attrs16842930_5_attr16842930;
    
     public static int attrs16842930_5_attr16843256 = 1;
    
     public static int attrs16843039_4_attr2130969577 = 2;
    
     /**
      * This array, attrs16842994_4, attrs16842994_4Copy and attrs2130968797_17 have no index
      * fields in this class.
      */
     public static int[] attrs16843534_2 = new int[] {16843534, 2130969853};
    
     public static int[] attrs16843247_6 = new int[] {16843247, 16843248, 16843249, 2130969097, 2130969977, 2130969978};
    
     public static int[] attrs16843250_12 = new int[] {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969090, 2130969091, 2130969092, 2130969096, 2130969678, 2130969761};
    
     public static int[] attrs2130970208_1 = new int[] {2130970208};
    
     public static int[] attrs16842930_5 = new int[] {16842930, 16843256, 2130969161, 2130969162, 2130970208};
    
     /**
      * Equals the first four entries of attrs16842930_5, so its index fields 0 to 3 match those of
      * the longer array.
      */
     public static int[] attrs16842930_4 = new int[] {16842930, 16843256, 2130969161, 2130969162};
    
     public static int[] attrs16842754_36 = new int[] {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968629, 2130968631, 2130969081, 2130969085, 2130969146, 2130969148, 2130969274, 2130969327, 2130969332, 2130969363, 2130969397, 2130969409, 2130969710, 2130969739, 2130969852, 2130969872, 2130969909, 2130969976, 2130970147, 2130970237};
    
     public static int[] attrs16842994_4 = new int[] {16842994, 16843049, 16843050, 2130968630};
    
     /**
      * Same contents as attrs16842994_4, but a separate array object.
      */
     public static int[] attrs16842994_4Copy = new int[] {16842994, 16843049, 16843050, 2130968630};
    
     public static int[] attrs16843239_3 = new int[] {16843239, 2130969357, 2130969711};
    
     public static int[] attrs16843039_4 = new int[] {16843039, 16843040, 2130969577, 2130969585};
    
     /**
      * Contains all ten ids held one by one in AttrIds, plus 2130969763 to 2130969768 and
      * 2130969771.
      */
     public static int[] attrs2130968797_17 = new int[] {2130968797, 2130969093, 2130969129, 2130969134, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969843, 2130969984, 2130969985};
    
     public static int[] attrs16842994_7 = new int[] {16842994, 16843062, 2130968622, 2130969593, 2130969842, 2130969884, 2130970203};
    
     public static int[] attrs16843247_10 = new int[] {16843247, 16843248, 16843249, 16843627, 16843628, 2130969097, 2130969977, 2130969978, 2130969988, 2130969989};
    
     public static int[] attrs16843247_10Copy = new int[] {16843247, 16843248, 16843249, 16843627, 16843628, 2130969097, 2130969977, 2130969978, 2130969988, 2130969989};
}
