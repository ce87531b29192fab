/*
 * Exposes a single compile-time int constant through the public field value.
 */
package resids;

public final class DrawableIdValue {
    public static final int value = 2131230936;
}
