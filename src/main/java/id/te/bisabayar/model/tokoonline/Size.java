package id.te.bisabayar.model.tokoonline;

import C2.c_2;

import java.io.Serializable;

/**
 * A size option mapped from the JSON keys "harga" and "nama". The price stays an unparsed string.
 */
public class Size implements Serializable {
    @c_2("harga")
    private String harga;
    @c_2("nama")
    private String nama;

    public String getHarga() {
        return harga;
    }

    public String getNama() {
        return nama;
    }
}
