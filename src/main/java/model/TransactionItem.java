/*
 * Holds one SMS history row, set entirely by the constructor. Some getters are aliases under other
 * names: getTitle returns metode, getCode returns the date, getSubtitle returns the message and
 * getNumber returns the phone. The type is only stored; nothing here compares it with "in".
 */
package model;

/**
 * A row of the SMS history. Type "in" is an incoming message.
 */
public class TransactionItem {
    private String metode;
    private String date;
    private String message;
    private String phone;
    private String type;

    public TransactionItem(String metode, String date, String message, String phone, String type) {
        this.metode = metode;
        this.date = date;
        this.message = message;
        this.phone = phone;
        this.type = type;
    }

    public String getMetode() {
        return metode;
    }

    public String getTitle() {
        return metode;
    }

    public String getDate() {
        return date;
    }

    public String getCode() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getNumber() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
