/*
 * Lists the payment methods stored in ConfigStore as cards and sends a tapped method to its
 * follow-up screen. onCreate parses the payment-methods JSON array into PaymentMethod objects,
 * adds a wallet icon to wallet cards and each account's logo to bank cards, and tags each card row
 * with its method. onClick starts MetodeSaldoActivity for wallets, after a login prompt if needed,
 * or PilihTransferBankActivity for banks. Both use request code 1, and onActivityResult forwards
 * an OK result from either one straight back to this screen's caller.
 */
package id.te.bisabayar.activity.tokoonline;

import model.PaymentMethod;

import config.ConfigStore;

import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;

import app.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class PilihMetodePembayaranActivity
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Login state as this screen last saw it. It is set in onCreate and updated in onResume, so
     * the welcome toast fires only on the change from logged out to logged in.
     */
    private boolean wasLoggedIn = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sub-screens use request code 1, so an OK result from either is passed up unchanged
        // and this screen closes. A cancelled result keeps the user here to pick again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The method comes from the row tag set in onCreate. The outgoing intent carries every
        // extra this screen was started with, plus the chosen method under "metode_pembayaran", so
        // the sub-screen and then the caller still receive the original data.
        PaymentMethod method = (PaymentMethod) view.getTag();
        Intent data = new Intent()
                .putExtras(getIntent())
                .putExtra("metode_pembayaran", method);

        // A method that is neither a wallet nor a bank does nothing when tapped.
        if (method.isWallet()) {
            if (prefs.isLoggedIn()) {
                startActivityForResult(
                        new Intent(this, MetodeSaldoActivity.class)
                                .putExtras(data)
                        , 1
                );
            } else {
                // Logging in does not resume the wallet flow. After returning, the user taps the
                // wallet method again, and onResume shows the greeting.
                new ConfirmDialog.DialogBuilder(this)
                        .setTitle("Akun Login Dibutuhkan")
                        .setMessage("Anda harus login " + getString(R.string.app_name) + " untuk menggunakan metode ini")
                        .setNegativeText("Batal")
                        .setPositiveText("Login")
                        .setPositiveAction(this::openLoginScreen)
                        .show();
            }
        } else if (method.isBank()) {
            startActivityForResult(
                    new Intent(this, PilihTransferBankActivity.class)
                            .putExtras(data)
                    , 1
            );
        }
    }

    /**
     * The dialog and action arguments only match the positive-action callback and are not used.
     * The auth screen class comes from appUtil, and it is sent the "finish_only_when_success"
     * flag.
     */
    private void openLoginScreen(ConfirmDialog dialog, DialogAction action) {
        startActivity(
                new Intent(context, appUtil.getAuthActivityClass())
                        .putExtra("finish_only_when_success", true)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Pilih Metode Pembayaran");
        setContentView(R.layout.activity_tokoonline_pilih_metode_pembayaran);

        // Captured before any login screen can open, so onResume can detect a login that happened
        // in between.
        wasLoggedIn = prefs.isLoggedIn();

        try {
            String json = ConfigStore.getInstance().getPaymentMethodsJson();

            // An empty JSON string leaves the list empty and shows no error.
            if (json.length() > 0) {
                LinearLayout list = findViewById(R.id.list);
                JSONArray data = new JSONArray(json);

                for (int i = 0; i < data.length(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.small_card_metode_pembayaran, list, false);
                    list.addView(view);

                    JSONObject object = data.getJSONObject(i);
                    // The whole entry's JSON text goes into the PaymentMethod along with its name
                    // and type. Bank cards below read an "account" array, with a "logo" per bank,
                    // from the method's account JSON, and PilihTransferBankActivity reads the same
                    // array.
                    PaymentMethod method = new PaymentMethod(
                            object.getString("name"),
                            object.getString("type"),
                            object.toString()
                    );

                    View row = view.findViewById(R.id.row);
                    TextView txtDescription = view.findViewById(R.id.description);
                    TextView txtTitle = view.findViewById(R.id.title);
                    FlowLayout tagList = view.findViewById(R.id.tag_list);

                    txtTitle.setText(method.getTitle());

                    if (method.isWallet()) {
                        method.setIconRes(R.drawable.ic_wallet);
                        txtDescription.setText("Bayar lebih mudah menggunakan saldo " + getString(R.string.app_name));

                        // The wallet tag is one local icon forced to a 32dp square, while bank
                        // tags keep the layout's own size.
                        int size = appUtil.dpToPx(32.0F);

                        ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_image_tag, tagList, false);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                        tagList.addView(imageView);

                        imageView.setImageResource(R.drawable.ic_wallet);
                    } else if (method.isBank()) {
                        method.setIconRes(R.drawable.ic_bank);
                        txtDescription.setText("Transaksi dengan kode unik dan verifikasi");

                        // A bad account list only loses the logos. The toast is shown, and the row
                        // below still gets its tag and listener.
                        try {
                            JSONArray account = new JSONObject(method.getAccountJson()).getJSONArray("account");
                            for (int j = 0; j < account.length(); j++) {
                                JSONObject bank = account.getJSONObject(j);

                                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_image_tag, tagList, false);
                                tagList.addView(imageView);

                                Glide.with(this)
                                        .load(bank.getString("logo"))
                                        .placeholder(R.drawable.ic_empty_box)
                                        .into(imageView);
                            }
                        } catch (JSONException error) {
                            error.printStackTrace();
                            ToastUtil.show(this, "Gagal menampilkan daftar bank: " + error.getMessage());
                        }
                    }

                    // The tag and listener are set on the inner row, not on the inflated card
                    // root, and onClick's cast relies on clicks coming from these rows.
                    row.setTag(method);
                    row.setOnClickListener(this);
                }
            }
        } catch (JSONException error) {
            error.printStackTrace();
            ToastUtil.show(this, "Gagal menampilkan daftar metode pembayaran: " + error.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!wasLoggedIn && prefs.isLoggedIn()) {
            wasLoggedIn = prefs.isLoggedIn();
            ToastUtil.show(this, "Selamat datang " + prefs.getUsername());
        }
    }
}
