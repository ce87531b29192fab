/*
 * Holds one int constant, fixed at compile time, in the field value.
 */
package resids;

public final class ResourceIdValue {
    public static final int value = 2131099866;
}
