/*
 * Holds one shared int constant whose value is zero.
 */
package unnamed;

public abstract class AppConstants {
    public static final int DEFAULT_MODE = 0;
}
