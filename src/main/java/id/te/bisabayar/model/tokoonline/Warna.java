package id.te.bisabayar.model.tokoonline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Warna implements Serializable {
    @SerializedName("harga")
    private String harga;
    @SerializedName("nama")
    private String nama;

    public String getHarga() {
        return harga;
    }

    // "nama" has the form "name/colorCode"; white is the fallback when no code is given
    public String getKodeWarna() {
        // "Merah/#FFFF0000" gives "#FFFF0000" and "Merah" gives white. Text after a second slash
        // is dropped.
        String[] warnaArr = nama.split("/");
        if(warnaArr.length == 1){
            return "#FFFFFFFF";
        }else{
            return warnaArr[1];
        }
    }

    public String getWarna() {
        // Returns the part before the first slash, so "Merah/#FF0000" gives "Merah".
        return nama.split("/")[0];
    }
}
