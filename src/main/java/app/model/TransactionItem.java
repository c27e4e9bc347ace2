/*
 * Deposit ticket filled by Gson from the JSON keys named in @SerializedName. Every field is a
 * String, including amount, price and count, so any number parsing or formatting is left to the
 * screen that shows it. To pass through a Parcel, the whole object is written as one Gson JSON
 * string and read back with Gson. getCode returns the same status field, and getQrisUrl the same
 * qris field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A deposit ticket from the "tiket" API. Status "OK" is paid and "WP" is waiting for payment.
 */
public class TransactionItem implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    /**
     * The amount is kept as text, exactly as the server sent it, so it must be parsed before any
     * arithmetic.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("info")
    private String info;
    @SerializedName("count")
    private String count;
    @SerializedName("size")
    private String size;
    @SerializedName("date")
    private String date;
    @SerializedName("link")
    private String link;
    @SerializedName("qris")
    private String qris;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("source")
    private String source;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getInfo() {
        return info;
    }

    public String getCount() {
        return count;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getQris() {
        return qris;
    }

    public String getQrisUrl() {
        return qris;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, so 0 is the right value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as a single JSON string, so any field Gson can serialize is
        // carried without changes here. Gson leaves out null fields by default, and they come back
        // as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TransactionItem> CREATOR = new Creator<TransactionItem>() {
        @Override
        public TransactionItem createFromParcel(Parcel in) {
            // This must read exactly the one string written above. Gson sets the fields
            // reflectively, so no constructor is needed.
            return new Gson().fromJson(in.readString(), TransactionItem.class);
        }

        @Override
        public TransactionItem[] newArray(int size) {
            return new TransactionItem[size];
        }
    };
}
