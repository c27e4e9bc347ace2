/*
 * Holds a shop product exactly as Gson reads it from the JSON keys named on each field, with
 * prices, weight and stock kept as the strings the server sends. Several getters are English
 * aliases of one field; for example, getName and getTitle both return title. Stock drives two
 * derived values, since isAvailable and getMaxQuantity both read stokJumlah.
 */
package model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import id.te.bisabayar.model.tokoonline.Variasi;

/**
 * A shop product from the "product" API. It is also stored in the cart as Gson JSON, so only JSON
 * fields are kept here.
 */
public class Product implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("title")
    private String title;
    @SerializedName("kondisi")
    private String kondisi;
    @SerializedName("harga")
    private String harga;
    @SerializedName("harga2")
    private String harga2;
    @SerializedName("berat")
    private String berat;
    @SerializedName("stok_label")
    private String stokLabel;
    @SerializedName("stok_jumlah")
    private String stokJumlah;
    @SerializedName("label_khusus")
    private String labelKhusus;
    @SerializedName("kode")
    private String kode;
    @SerializedName("link")
    private String link;
    @SerializedName("view_count")
    private String viewCount;
    @SerializedName("content")
    private String content;
    @SerializedName("rating")
    private float rating;
    @SerializedName("variasi")
    private Variasi variasi;
    @SerializedName("thumbnail")
    private List<String> thumbnail;
    @SerializedName("categories")
    private List<String> categories;
    /**
     * Stays null when the "harga_grosir" key is absent, so getPriceTiers can return null.
     */
    @SerializedName("harga_grosir")
    private List<PriceTier> hargaGrosir;

    public int getId() {
        return id;
    }

    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return harga;
    }

    public String getOriginalPrice() {
        return harga2;
    }

    public String getWeight() {
        return berat;
    }

    public List<String> getImages() {
        return thumbnail;
    }

    public List<PriceTier> getPriceTiers() {
        return hargaGrosir;
    }

    public Variasi getVariasi() {
        return variasi;
    }

    public Variasi getVariation() {
        return variasi;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getCategory() {
        // A null list gives an empty string. Otherwise the names are joined with a comma and a
        // space, so ["Pulsa", "Data"] becomes "Pulsa, Data".
        return categories == null ? "" : TextUtils.join(", ", categories);
    }

    public String getCode() {
        return kode;
    }

    public String getCondition() {
        return kondisi;
    }

    public String getStockStatus() {
        return stokLabel;
    }

    public String getStock() {
        return stokJumlah;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getPostedDate() {
        return date;
    }

    public String getDescription() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getNote() {
        return labelKhusus;
    }

    public float getRating() {
        return rating;
    }

    // A stock count of "0" means sold out; a missing count means the stock is not tracked.
    public boolean isAvailable() {
        return !"0".equals(stokJumlah);
    }

    /**
     * Parses the stock count as the upper limit for quantity: "5" gives 5, and "0" gives 0, which
     * matches isAvailable being false. A null count, or any text that is not a whole number, makes
     * parseInt throw NumberFormatException, and the method falls back to 999.
     */
    public int getMaxQuantity() {
        try {
            return Integer.parseInt(stokJumlah);
        } catch (NumberFormatException e) {
            return 999;
        }
    }
}
