/*
 * Holds twelve consecutive integer ids in one shared static array that callers index by position;
 * the array's contents can be changed by any caller.
 */
package unnamed;

public abstract class ThemeAttrIds {
    public static final int[] attrIds =
            new int[] {
                2130969422,
                    2130969423,
                    2130969424,
                    2130969425,
                    2130969426,
                    2130969427,
                    2130969428,
                    2130969429,
                    2130969430,
                    2130969431,
                    2130969432,
                    2130969433
            };
}
