/*
 * Builds a voucher list grouped by provider from the JSON in its arguments and drives the voucher
 * purchase. A buy button carries its Product and opens DestinationDialogFragment for the target
 * number, and onDestinationChosen then shows a confirmation whose YES button goes to
 * PinEntryListener. selectedProduct carries the choice across that dialog round trip. getCategory
 * and getFeature feed the transaction record and the receipt in PurchaseResponseCallback.
 */
package app.purchase;

import app.model.Product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.AccountService;
import app.util.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.te.bisabayar.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherListFragment extends ProductBaseFragment implements DestinationDialogFragment.DestinationListener {
    
    private String destination;
    private String rawData;
    private String category;
    private String feature;
    /**
     * Set by showPhoneDialog and read by onDestinationChosen, so a buy tap must come before that
     * callback.
     */
    private Product selectedProduct;
    private String destLabel;

    String getCategory() {
        return category;
    }

    String getFeature() {
        return feature;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pilih_voucher, container, false);

        LinearLayout llProducts = view.findViewById(R.id.llProducts);

        Bundle args = getArguments();
        if (args != null) {
            try {
                // These arguments are kept for the destination dialog and the transaction record.
                // fitur defaults to voucher and dest_label to a phone-number label.
                rawData = args.getString("rawData");
                destination = args.getString("destination", "");
                category = args.getString("category", "");
                feature = args.getString("fitur", "voucher");
                destLabel = args.getString("dest_label", "No. Telepon");

                JSONObject data = new JSONObject(args.getString("data", ""));
                String id = data.getString("id");
                // This local category from the JSON is what each Product carries and shows in the
                // confirmation. The field set above from the arguments is what getCategory
                // returns.
                String category = data.getString("category");

                JSONArray providers = data.getJSONArray("provider");

                // Rows are added as parsing goes, so an exception stops the build midway and keeps
                // what was already added, with no message. For example, if the second provider
                // lacks product, its header still shows and later providers are skipped.
                for (int y = 0; y < providers.length(); y++) {
                    // Tambah header provider (misal: Telkomsel)
                    View childView = inflater.inflate(R.layout.row_voucher_header, llProducts, false);
                    llProducts.addView(childView);

                    JSONObject provider = providers.getJSONObject(y);

                    TextView tvHeader = childView.findViewById(R.id.item_nama_bank);
                    tvHeader.setText(provider.getString("name"));

                    JSONArray products = provider.getJSONArray("product");

                    if (products != null && products.length() > 0) {
                        LinearLayout llVoucherList = childView.findViewById(R.id.llVoucherList);
                        for (int x = 0; x < products.length(); x++) {
                            JSONObject product = products.getJSONObject(x);

                            View childVoucherView = inflater.inflate(R.layout.row_voucher, null);
                            llVoucherList.addView(childVoucherView);

                            String code = product.getString("code");
                            String description = product.getString("description");
                            double price = product.getDouble("price");

                            Product item = new Product(id, category, code, description, price);

                            TextView tvTitle = childVoucherView.findViewById(R.id.item_nama_voucher);
                            tvTitle.setText(item.getDescription()+" ("+item.getCode()+")");
                            TextView tvPrice = childVoucherView.findViewById(R.id.item_harga_voucher);
                            // The price is formatted from its double text, e.g. 15000 becomes
                            // "15000.0".
                            tvPrice.setText("Rp "+ formatter.formatNumber(item.getPrice()+""));

                            View button = childVoucherView.findViewById(R.id.btnBeli);
                            button.setTag(item);
                            button.setOnClickListener(itemClickListener);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }
    
    /**
     * Field initializers run at construction, before createContentView, so this listener is ready
     * when the rows bind it.
     */
    private final View.OnClickListener itemClickListener = v -> showPhoneDialog(v);

    private void showPhoneDialog(View v) {
        selectedProduct = (Product) v.getTag();

        Bundle extras = new Bundle();
        extras.putString("dest_label", destLabel);
        extras.putString("rawData", rawData);
        extras.putString("destination", destination);

        DestinationDialogFragment destDialog = new DestinationDialogFragment();
        destDialog.setArguments(extras);
        // The target fragment gives the dialog a reference back to this fragment, which implements
        // its DestinationListener.
        destDialog.setTargetFragment(this, 300);

        destDialog.show(getFragmentManager(), "dialog_input_no_hp");
    }

    @Override
    public void onDestinationChosen(String dest) {
        // The connection is checked only after a number is picked. When offline, the method stops
        // here with a toast and no dialog.
        if(!connectionChecker.isConnected()) {
            ToastUtil.showNoConnection(context);
            return;
        }

        String message = selectedProduct.getCategory()+" "+selectedProduct.getDescription()+" ("+selectedProduct.getCode()+") Rp "+
                formatter.formatNumber(""+selectedProduct.getPrice())+", tujuan <b>"+dest+"</b> ?";

        // The dialog carries selectedProduct as its tag for PinEntryListener and checkStatus, and
        // a new listener captures this dest.
        MaterialDialog.Builder cd = new MaterialDialog.Builder(context)
                .tag(selectedProduct)
                .title("Konfirmasi Pembelian")
                .content(formatter.fromHtml(message))
                .negativeText("Batal")
                .positiveText("YA")
                .onPositive(new PinEntryListener(this, dest));

        if(selectedProduct.hasTransaction()) {
            cd.neutralText("Cek Status")
                    .onNeutral((dialog, buttonAction) -> {
                        checkStatus(dialog, buttonAction);
                    });
        }

        cd.show();
    }

    private void checkStatus(MaterialDialog confirmDialog, DialogAction dialogAction) {
        // Reads the Product from the dialog tag, so it matches the open confirmation even if
        // selectedProduct changes.
        Product product = (Product) confirmDialog.getTag();
        AccountService service = new AccountService(context);
        service.requestPulsaStatus(product.getTrxDestination(), product.getTrxId(), product.getTrxDatetime(), product.getCode());
    }
}
