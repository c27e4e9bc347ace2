/*
 * Row holder for a downline member, with every field set in the constructor. Several getters
 * return the same field under names that other screens use: getNumber returns memberId, getStatus
 * returns lastTrx, getAmount returns saldo and getTotal returns upHarga.
 */
package app.model;

/**
 * A downline member. State is 0 inactive, 1 active or 2 blocked; the status text is the last
 * transaction.
 */
public class DownlineMember {
    private String memberId;
    private String name;
    private String lastTrx;
    private double saldo;
    private double upHarga;
    private int status;

    public DownlineMember(String memberId, String name, String lastTrx, double saldo, double upHarga, int status) {
        this.memberId = memberId;
        this.name = name;
        this.lastTrx = lastTrx;
        this.saldo = saldo;
        this.upHarga = upHarga;
        this.status = status;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNumber() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getLastTrx() {
        return lastTrx;
    }

    public String getStatus() {
        // This returns the lastTrx text, not the numeric code.
        return lastTrx;
    }

    public double getAmount() {
        return saldo;
    }

    public double getTotal() {
        return upHarga;
    }

    public int getState() {
        // The 0, 1 or 2 code is only reachable through this getter.
        return status;
    }
}
