/*
 * Profile screen that fills in email, phone and preferred payment option from the SessionManager
 * singleton, and routes three buttons through one onClick. The button views are stored as fields
 * in createContentView so that onClick can tell them apart by reference.
 */
package app.shop.ui;

import app.purchase.BaseFragment;
import store.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.DaftarAlamatActivity;
import id.te.bisabayar.activity.tokoonline.HomeTokoOnlineActivity;
import id.te.bisabayar.activity.tokoonline.TemplateDeskripsiBarangLelangActivity;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private View keranjangAlamatNotif, btn_belanjaOnline, btn_daftarLelang;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View v = inflater.inflate(R.layout.content_profile, container, false);
        SessionManager sm = SessionManager.getInstance();

        ((TextView) v.findViewById(R.id.txtEmail)).setText(sm.getEmail());
        ((TextView) v.findViewById(R.id.txtPhone)).setText(sm.getPhone());

        // ubah prefer fintech sesuai format
        TextView txtPreferFintech = v.findViewById(R.id.text_jam_tutup);
        String prefer = sm.getPreferredFintech();
        // "app" in any letter case shows the string resource. Any other value is shown with its
        // first letter capitalised by the inherited formatter.
        if (prefer.equalsIgnoreCase("app")) {
            txtPreferFintech.setText(getString(R.string.app));
        } else {
            txtPreferFintech.setText(formatter.capitalizeFirst(prefer));
        }

        keranjangAlamatNotif = v.findViewById(R.id.btnKeranjangAlamatNotif);

        btn_belanjaOnline = v.findViewById(R.id.btnBelanjaOnline);
        btn_daftarLelang = v.findViewById(R.id.btn_daftar_lelang);

        btn_daftarLelang.setOnClickListener(this);
        btn_belanjaOnline.setOnClickListener(this);
        keranjangAlamatNotif.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the fields set in createContentView. A click on
        // any other view does nothing.
        if (v == btn_belanjaOnline){
            // Clears the stored session and finishes the hosting activity, then opens
            // HomeTokoOnlineActivity.
            SessionManager.getInstance().clear();
            getActivity().finish(); // tutup activity
            startActivity(new Intent(context, HomeTokoOnlineActivity.class)); // buka activity baru
        } else if (v == keranjangAlamatNotif){
            // Opens the address list with "pilih_alamat" set to false.
            startActivity(new Intent(context, DaftarAlamatActivity.class).putExtra("pilih_alamat", false));
        } else if (v == btn_daftarLelang){
            startActivity(new Intent(context, TemplateDeskripsiBarangLelangActivity.class));
        }
    }
}
