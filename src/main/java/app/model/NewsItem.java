package app.model;

/**
 * A news or inbox message. The date is shown as the subtitle and the text as the value.
 */
public class NewsItem {
    private String id;
    private String title;
    private String text;
    private String date;

    public NewsItem(String id, String title, String text, String date) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return date;
    }

    public String getValue() {
        return text;
    }
}
