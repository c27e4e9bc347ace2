/*
 * Lets the user pick one shipping courier service from groups passed in the intent, and returns
 * that choice to the caller. onCreate builds one clickable card per service of every courier group
 * and tags each card with a CourierOption built from that service's first cost. It also pre-checks
 * the card that matches the courier chosen before. onClick keeps a single selected card. On the
 * confirm button it sends the selected card's tag back as the "kurir" result and finishes.
 */
package id.te.bisabayar.activity.tokoonline;

import model.CourierCost;
import model.CourierGroup;
import model.CourierOption;
import model.CourierService;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PilihKurirActivity extends BaseActivity implements View.OnClickListener {

    /**
     * selectedView is the card whose radio is checked. It is null until the user taps a card or a
     * card matches the preselected courier, and its tag is the value that gets returned.
     */
    private View selectedView, confirmButton;

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            if (selectedView == null) {
                ToastUtil.show(this, "Silakan pilih ekspedisi pengiriman Anda");
                return;
            }

            // Every card was tagged with a CourierOption in onCreate, so this cast holds for any
            // selected card.
            CourierOption courier = (CourierOption) selectedView.getTag();
            setResult(Activity.RESULT_OK, new Intent().putExtra("kurir", courier));
            finish();
        } else {
            // Any click that is not the confirm button comes from a card. Tapping the card that is
            // already selected changes nothing. Otherwise the old card's radio is unchecked before
            // the new one is checked, so at most one card stays checked.
            if (selectedView != view) {
                if (selectedView != null){
                    RadioButton radioButton = selectedView.findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }

                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);

                selectedView = view;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Pilih Kurir");
        setContentView(R.layout.activity_tokoonline_pilih_kurir);

        confirmButton = findViewById(R.id.btn_pilih);

        // Callers must supply the courier groups under "list_ekspedisi" and the current choice
        // under "kurir_terpilih". Both are used directly below.
        ArrayList<CourierGroup> listEkspedisi = (ArrayList<CourierGroup>) getIntent().getSerializableExtra("list_ekspedisi");
        CourierOption selectedCourier = (CourierOption) getIntent().getSerializableExtra("kurir_terpilih");

        LinearLayout daftarEkspedisi = findViewById(R.id.daftar_ekspedisi);

        // Cards are flattened across groups in order, each showing its group's name and logo. For
        // example, two groups with 2 and 3 services give five cards.
        for (int i = 0; i < listEkspedisi.size(); i++) {
            CourierGroup group = listEkspedisi.get(i);
            List<CourierService> services = group.getServices();

            for (int j = 0; j < services.size(); j++) {
                CourierService service = services.get(j);

                View view = getLayoutInflater().inflate(R.layout.small_card_ekspedisi, daftarEkspedisi, false);
                view.setOnClickListener(this);
                daftarEkspedisi.addView(view);

                // Only the first cost entry of each service is displayed and stored in its option.
                CourierCost cost = service.getCosts().get(0);

                TextView txtService = view.findViewById(R.id.service);
                txtService.setText(group.getName());

                TextView txtPrice = view.findViewById(R.id.price);
                // For example, service "REG" with price 10000 and days 2 reads "REG Rp ", then the
                // price as formatted by appUtil.formatNumber, then " (2 hari kerja)". The price is
                // concatenated with "" so it can be passed as a string.
                txtPrice.setText(service.getServiceName() + " Rp " + appUtil.formatNumber(cost.getPrice() + "") + " (" + cost.getDays() + " hari kerja)");

                CourierOption courier = new CourierOption(
                        group.getName(), group.getCode(),
                        service.getServiceName(), cost.getPrice(), group.getLogo(), cost.getDays()
                );

                view.setTag(courier);

                Glide.with(this)
                        .load(group.getLogo())
                        .placeholder(R.drawable.ic_empty_box)
                        .into((ImageView) view.findViewById(R.id.image));

                // Preselection compares name, code and service, ignoring case.
                boolean isSelected = selectedCourier.getName().equalsIgnoreCase(courier.getName()) &&
                        selectedCourier.getCode().equalsIgnoreCase(courier.getCode()) &&
                        selectedCourier.getService().equalsIgnoreCase(courier.getService());

                if (isSelected) {
                    ((RadioButton) view.findViewById(R.id.radio_button)).setChecked(true);
                    selectedView = view;
                }
            }
        }

        // The confirm button shares this activity's onClick with the cards, and onClick tells them
        // apart by reference.
        confirmButton.setOnClickListener(this);
    }
}
