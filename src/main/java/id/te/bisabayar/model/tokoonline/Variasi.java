package id.te.bisabayar.model.tokoonline;

import C2.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * The variant options of a product, mapped from the JSON keys "size" and "warna".
 */
public class Variasi implements Serializable {

    @c_2("size")
    private List<Size> size;
    @c_2("warna")
    private List<Warna> warna;

    public List<Size> getSize() {
        return size;
    }

    public List<Warna> getWarna() {
        return warna;
    }
}
