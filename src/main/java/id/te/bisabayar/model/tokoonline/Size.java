/*
 * A Gson-mapped, Serializable size option that holds a name and a price, both kept as strings and
 * exposed only through getters.
 */
package id.te.bisabayar.model.tokoonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Size implements Serializable {
    @SerializedName("harga")
    private String harga;
    @SerializedName("nama")
    private String nama;

    public String getHarga() {
        return harga;
    }

    public String getNama() {
        return nama;
    }
}
