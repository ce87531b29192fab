/*
 * Provides one compile-time int constant, readable as the static field value.
 */
package resids;

public final class StringIdValue {
    public static final int value = 2131820827;
}
