/*
 * Lists pulsa and data products in a RecyclerView and starts a purchase when one is tapped.
 * onViewCreated parses the JSON in the data argument into Product items for a PurchaseAdapter. A
 * tap builds a confirmation dialog tagged with the Product, and its YES button hands off to
 * PulsaPinEntryListener. The destination number comes from the host PulsaDataActivity at tap time,
 * and a Product with an earlier transaction adds a status-check button.
 */
package app.purchase;

import app.model.Product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PurchaseAdapter;
import app.network.AccountService;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.PulsaDataActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PulsaDataListFragment extends ProductBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated layout root is cast directly, so layout_recycler_view must have a
        // RecyclerView as its root.
        RecyclerView rv = (RecyclerView) view;
        rv.setLayoutManager(new LinearLayoutManager(context));
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(1.0F)));
        }
        rv.setNestedScrollingEnabled(false);

        PurchaseAdapter adapter = new PurchaseAdapter(getContext());

        Bundle args = getArguments();
        if (args != null) {
            try {
                // A missing data argument becomes an empty string, which JSONObject rejects. The
                // catch then shows the toast and the list stays empty.
                JSONObject data = new JSONObject(args.getString("data", ""));
                String id = data.getString("id");
                String category = data.getString("category");

                // optJSONArray gives null when product is absent, which leaves an empty list and
                // shows no toast.
                JSONArray products = data.optJSONArray("product");

                if (products != null && products.length() > 0) {
                    // Items collect here and reach the adapter only after the loop, so one product
                    // lacking code, description or price drops the whole list. For example, a
                    // third entry without price throws in getDouble and no products are shown.
                    ArrayList<Product> list = new ArrayList<>();
                    for (int x = 0; x < products.length(); x++) {
                        JSONObject product = products.getJSONObject(x);

                        String code = product.getString("code");
                        String description = product.getString("description");
                        double price = product.getDouble("price");

                        Product item = new Product(id, category, code, description, price);
                        list.add(item);
                    }
                    adapter.addItems(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMessage(context, "Gagal memuat daftar produk");
            }
        }

        adapter.setClickListener(v -> onPurchaseClick(v));
        rv.setAdapter(adapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycler_view, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    private void onPurchaseClick(View v) {
        Product product = (Product) v.getTag();

        // The host must be a PulsaDataActivity. The number is read on every tap, so an edit made
        // between taps is used.
        String textPhone = ((PulsaDataActivity) getActivity()).getDestination();
        if (textPhone.isEmpty()) {
            ToastUtil.showMessage(context, "Silakan masukkan nomor tujuan Anda");
            return;
        }

        if(!connectionChecker.isConnected()) {
            ToastUtil.showNoConnection(context);
            return;
        }

        // The destination is wrapped in bold tags and rendered through fromHtml. The price reaches
        // formatNumber as double text, e.g. 5000 becomes "5000.0".
        String message = product.getCategory()+" "+product.getDescription()+" ("+product.getCode()+") Rp "+
                formatter.formatNumber(""+ product.getPrice())+", tujuan <b>"+ textPhone+"</b> ?";

        // Tagging the Product lets PulsaPinEntryListener and checkStatus recover it from the
        // dialog.
        MaterialDialog.Builder cd = new MaterialDialog.Builder(context)
                .tag(product)
                .title("Konfirmasi Pembelian")
                .content(formatter.fromHtml(message))
                .negativeText("Batal")
                .positiveText("YA")
                .onPositive(new PulsaPinEntryListener(this, textPhone));

        if(product.hasTransaction()) {
            cd.neutralText("Cek Status")
                    .onNeutral((dialog, buttonAction) -> {
                        checkStatus(dialog, buttonAction);
                    });
        }

        cd.show();
    }

    private void checkStatus(MaterialDialog confirmDialog, DialogAction dialogAction) {
        // Uses the transaction id, time and destination that PulsaResponseCallback stored on this
        // Product.
        Product product = (Product) confirmDialog.getTag();
        AccountService service = new AccountService(context);
        service.requestPulsaStatus(product.getTrxDestination(), product.getTrxId(), product.getTrxDatetime(), product.getCode());
    }
}
