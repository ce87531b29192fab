/* Stand-in for the link-preview library (not served here), fetching and parsing with jsoup: only the members this app calls. */
package y7;

/** Told of a preview's start and of its result. */
public interface b_2 {
    /** The result, with isNull true when the page could not be read. */
    void a(a_2 result, boolean isNull);

    /** A preview starts. */
    void b();
}
