/*
 * A title and value pair, set once; each one becomes one summary pager page.
 */
package app.model;

public class SummaryItem {
    private String title;
    private String value;

    public SummaryItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
