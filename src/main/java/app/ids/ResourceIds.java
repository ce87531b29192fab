/*
 * Holds two integer resource identifiers as static constants, assigned once when the class
 * initializes.
 */
package app.ids;

public final class ResourceIds {
    public static final int idPrimary;
    public static final int idSecondary;

    static {
        idPrimary = 2131296655;
        idSecondary = 2131296778;
    }
}
