/* Stand-in for the link-preview library (not served here), fetching and parsing with jsoup: only the members this app calls. */
package y7;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/** Fetches a page and tells its listener of the preview before r returns, on the caller's thread. */
public class c_2 {
    public void r(b_2 listener, String url) {
        listener.b();
        a_2 result = new a_2();
        result.link = url;
        boolean isNull = false;
        try {
            Connection.Response response = Jsoup.connect(url).followRedirects(true).execute();
            Document page = response.parse();
            result.finalUrl = response.url().toString();
            result.title = first(page, "meta[property=og:title]", "content", page.title());
            result.description = first(page, "meta[property=og:description]", "content",
                    first(page, "meta[name=description]", "content", ""));
            result.author = first(page, "meta[name=author]", "content", "");
            String picture = first(page, "meta[property=og:image]", "abs:content", "");
            if (!picture.isEmpty()) result.images.add(picture);
            for (Element image : page.select("img[src]")) {
                String address = image.attr("abs:src");
                if (!result.images.contains(address)) result.images.add(address);
            }
        } catch (Exception e) {
            isNull = true;
        }
        listener.a(result, isNull);
    }

    private static String first(Document page, String query, String attribute, String fallback) {
        Element element = page.selectFirst(query);
        return element == null ? fallback : element.attr(attribute);
    }
}
