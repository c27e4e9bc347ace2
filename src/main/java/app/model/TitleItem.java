/*
 * A title string, set once and then only read.
 */
package app.model;

public class TitleItem {
    private String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
