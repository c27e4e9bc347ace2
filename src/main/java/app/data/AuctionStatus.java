package app.data;

/**
 * The countdown text of an auction. Status 1 means ended, 0 means still running.
 */
public class AuctionStatus {
    private int status;
    private String text;

    public AuctionStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
