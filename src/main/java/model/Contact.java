/*
 * Holds a stored contact with its id, name, number and sync status. getTitle returns the name,
 * getPhone and getSubtitle return the number, and getOrder returns the sync status.
 */
package model;

/**
 * A favourite number, as stored in tbl_contact.
 */
public class Contact {
    private int id;
    private String name;
    private String number;
    private int syncStatus;

    public Contact(int id, String name, String number, int syncStatus) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.syncStatus = syncStatus;
    }

    /**
     * For a contact not yet stored: id and sync status both start at 0.
     */
    public Contact(String name, String number) {
        this(0, name, number, 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return number;
    }

    public String getSubtitle() {
        return number;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public int getOrder() {
        return syncStatus;
    }
}
