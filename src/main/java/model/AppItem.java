/*
 * Immutable value for one grid entry, holding an int image resource, a title and a text, all fixed
 * by the constructor and read back through the three getters.
 */
package model;

/**
 * One entry of the "more apps" grid.
 */
public class AppItem {
    private final int imageRes;
    private final String title;
    private final String text;

    public AppItem(int imageRes, String title, String text) {
        this.imageRes = imageRes;
        this.title = title;
        this.text = text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
