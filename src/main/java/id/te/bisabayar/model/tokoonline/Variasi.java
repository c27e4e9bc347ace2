/*
 * Groups an item's size and color option lists, mapped by Gson from "size" and "warna". Each list
 * is null when its key is missing.
 */
package id.te.bisabayar.model.tokoonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Variasi implements Serializable {

    @SerializedName("size")
    private List<Size> size;
    @SerializedName("warna")
    private List<Warna> warna;

    public List<Size> getSize() {
        return size;
    }

    public List<Warna> getWarna() {
        return warna;
    }
}
