/*
 * Holds one PPOB transaction as immutable fields set once by the constructor, which also derives
 * totalBill. The object crosses a Parcel as a single Gson JSON string: writeToParcel serialises
 * every non-static field, including the private kategoriTrx, and CREATOR parses it back. There is
 * no no-argument constructor, so Gson fills the fields directly without running this one. A
 * totalBill read back from a Parcel is therefore whatever was written, not recomputed.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A PPOB transaction from the local database or the online history. Amounts of -1 are missing.
 */
public class OnlineTransaction implements Parcelable {
    public final String trxId;
    public final String trxDate;
    public final String trxCode;
    public final String description;
    public final String destination;
    public final String status;
    public final String snReff;
    public final String message;
    public final double price;
    public final double balance;
    public final String productType;
    public final String customerName;
    public final String customerPhone;
    public final String customerDetail;
    public final String receipt;
    public final String category;
    private final String kategoriTrx;
    public final Double bill;
    public final Double admin;
    public final Double fine;
    public final double totalBill;

    public OnlineTransaction(String trxId, String trxDate, String trxCode, String description,
                             String destination, String status, String snReff, String message,
                             double price, double balance, String productType, String customerName,
                             String customerPhone, String customerDetail, String receipt,
                             String category, String kategoriTrx, Double bill, Double admin,
                             Double fine) {
        this.trxId = trxId;
        this.trxDate = trxDate;
        this.trxCode = trxCode;
        this.description = description;
        this.destination = destination;
        this.status = status;
        this.snReff = snReff;
        this.message = message;
        this.price = price;
        this.balance = balance;
        this.productType = productType;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerDetail = customerDetail;
        this.receipt = receipt;
        this.category = category;
        this.kategoriTrx = kategoriTrx;
        this.bill = bill;
        this.admin = admin;
        this.fine = fine;
        // bill, admin and fine are unboxed here, so all three must be non-null. For example, bill
        // 50000, admin 2500 and fine 0 give a totalBill of 52500.
        totalBill = bill + admin + fine;
    }

    public boolean isPurchase() {
        // Only a kategoriTrx equal to "pascabayar", in any letter case, counts as not a purchase.
        // Any other value, null included, counts as a purchase, and isPrepaid gives the same
        // answer.
        return !"pascabayar".equalsIgnoreCase(kategoriTrx);
    }

    public boolean isPrepaid() {
        return isPurchase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds nothing but this one string, so createFromParcel must read exactly one
        // string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OnlineTransaction> CREATOR = new Creator<OnlineTransaction>() {
        @Override
        public OnlineTransaction createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OnlineTransaction.class);
        }

        @Override
        public OnlineTransaction[] newArray(int size) {
            return new OnlineTransaction[size];
        }
    };
}
