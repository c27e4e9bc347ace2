/*
 * Balance-mutation row whose fields are all set in the constructor. Several getters return the
 * same field under other names: getLabel returns id, getHighlight returns text, getSign returns
 * type, getDebit returns the opening balance and getCredit returns the closing balance.
 * isTransaction and isDeposit compare kategoriTrx case-insensitively.
 */
package app.model;

/**
 * A balance mutation: the amount with its "+" or "-" type, and the balance before and after.
 */
public class HtmlItem {
    private String id;
    private String text;
    private String date;
    private String type;
    private double amount;
    private double saldoAwal;
    private double saldoAkhir;
    private String kategoriTrx;

    public HtmlItem(String id, String text, String date, String type, double amount,
                    double saldoAwal, double saldoAkhir, String kategoriTrx) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.type = type;
        this.amount = amount;
        this.saldoAwal = saldoAwal;
        this.saldoAkhir = saldoAkhir;
        this.kategoriTrx = kategoriTrx;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getHighlight() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getSign() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public double getSaldoAwal() {
        return saldoAwal;
    }

    public double getDebit() {
        // Despite the name, this returns saldoAwal, the balance before the mutation, not a debit
        // amount.
        return saldoAwal;
    }

    public double getSaldoAkhir() {
        return saldoAkhir;
    }

    public double getCredit() {
        // This returns saldoAkhir, the balance after the mutation.
        return saldoAkhir;
    }

    public boolean isTransaction() {
        // For example "TRANSAKSI" gives true. A null category gives false here and in isDeposit,
        // because equalsIgnoreCase(null) is false.
        return "transaksi".equalsIgnoreCase(kategoriTrx);
    }

    public boolean isDeposit() {
        return "deposit".equalsIgnoreCase(kategoriTrx);
    }
}
