/* Stand-in for the link-preview library (not served here), fetching and parsing with jsoup: only the members this app calls. */
package y7;

import java.util.ArrayList;
import java.util.List;

/** A page's preview. */
public class a_2 {
    String title = "", description = "", link = "", finalUrl = "", author = "";
    final List<String> images = new ArrayList<>();

    /** Author. */
    public String a() {
        return author;
    }

    /** Description. */
    public String b() {
        return description;
    }

    /** Final address, after redirects; "" when the page could not be read. */
    public String c() {
        return finalUrl;
    }

    /** Image addresses, the page's own picture first. */
    public List e() {
        return images;
    }

    /** Title. */
    public String f() {
        return title;
    }

    /** Link asked for. */
    public String g() {
        return link;
    }
}
