/*
 * Holds five values fixed at construction. getTitle returns the message text and getSubtitle
 * returns the time string.
 */
package model;

/**
 * A chat message. The sender is empty for incoming messages; status is 1 once sent.
 */
public class ChatMessage {
    private int id;
    private String message;
    private String sender;
    private String time;
    private int status;

    public ChatMessage(int id, String message, String sender, String time, int status) {
        this.id = id;
        this.message = message;
        this.sender = sender;
        this.time = time;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return message;
    }

    public String getSender() {
        return sender;
    }

    public String getSubtitle() {
        return time;
    }
}
