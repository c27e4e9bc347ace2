/*
 * Shows the bank logos of a bank-transfer payment method and confirms that method back to the
 * caller. onCreate reads the PaymentMethod from the "metode_pembayaran" extra, titles the screen
 * with it, and loads one logo per entry of its "account" array. The confirm button returns the
 * same method unchanged with RESULT_OK, and PilihMetodePembayaranActivity passes that result up to
 * its own caller.
 */
package id.te.bisabayar.activity.tokoonline;

import model.PaymentMethod;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;

import app.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PilihTransferBankActivity extends BaseActivity {

    private PaymentMethod selectedMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tokoonline_pilih_transfer_bank);

        // This is a required extra, because both the screen title and the bank list come from it.
        selectedMethod = (PaymentMethod) getIntent().getSerializableExtra("metode_pembayaran");
        setTitle(selectedMethod.getTitle());

        FlowLayout tagList = findViewById(R.id.bank_list);

        try {
            // The confirm listener is set before parsing, so the method can still be confirmed
            // when the account JSON fails to parse and no logos appear.
            findViewById(R.id.confirm).setOnClickListener(this::returnSelectedMethod);
            JSONArray account = new JSONObject(selectedMethod.getAccountJson()).getJSONArray("account");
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

    /**
     * The result carries only the method, not the other extras this screen received.
     */
    private void returnSelectedMethod(View view) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("metode_pembayaran", selectedMethod));
        finish();
    }
}
