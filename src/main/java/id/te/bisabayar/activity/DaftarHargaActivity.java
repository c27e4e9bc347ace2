/*
 * Shows a price list for the card given in the input form, grouped by category. createContent
 * builds a four-column table and a category spinner, then loadPrices sends the "price" action with
 * the input as id_downline. The group names in the reply's "result" fill the spinner, and choosing
 * a group replaces the table rows with that group's products. Confirming the input form calls
 * loadPrices again, which clears the spinner and the table first.
 */
package id.te.bisabayar.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.HeaderAdapter;
import adapter.ProductTableAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import de.codecrafters.tableview.TableView;

import id.te.bisabayar.R;

import model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaftarHargaActivity extends InputFormActivity {
    private Spinner categorySpinner;
    private TextView cardLabel;
    private ProductTableAdapter priceAdapter;
    /**
     * Holds the last reply's "result" array. The spinner listener indexes it by position, so the
     * spinner items and this array must come from the same reply.
     */
    private JSONArray priceGroups;

    @Override
    protected View createContent(LinearLayout frameView) {
        setTitle("Daftar Harga");
        View listView = getLayoutInflater().inflate(R.layout.list_view_price, frameView, false);

        String[] headers = new String[]{"Kode", "Deskripsi", "Harga", "Status"};
        // The weights 2, 3, 3 and 2 add up to 10, so Kode and Status each get 20% of the width and
        // Deskripsi and Harga each get 30%.
        de.codecrafters.tableview.model.TableColumnWeightModel colWeightModel = new de.codecrafters.tableview.model.TableColumnWeightModel(4);
        colWeightModel.setColumnWeight(0, 2);
        colWeightModel.setColumnWeight(1, 3);
        colWeightModel.setColumnWeight(2, 3);
        colWeightModel.setColumnWeight(3, 2);

        categorySpinner = listView.findViewById(R.id.categories);
        cardLabel = listView.findViewById(R.id.label);
        TableView<ProductItem> tableView = listView.findViewById(R.id.tblPrices);
        tableView.setHeaderVisible(true);
        tableView.setHeaderAdapter(new HeaderAdapter(context, headers));
        tableView.setColumnModel(colWeightModel);
        tableView.setDataRowBackgroundProvider((row, data) -> createRowBackground(row, data));
        List<ProductItem> prices = new ArrayList<>();
        // The adapter starts with an empty list and is refilled for each selected category through
        // clear and addAll.
        tableView.setDataAdapter(priceAdapter = new ProductTableAdapter(context, prices));

        showSubmitButton();
        loadPrices();
        return listView;
    }

    private void loadPrices() {
        if (network.isConnected()) {
            String idDownline = getInputText();
            // With no input the label reads "Kartu:", and with input 12345 it reads "Kartu
            // (12345):".
            cardLabel.setText(TextUtils.isEmpty(idDownline) ? "Kartu:" : "Kartu (" + idDownline + "):");
            // Old groups, spinner items and rows are cleared before the request, so stale prices
            // are not shown while new ones load or if the load fails.
            priceGroups = null;
            categorySpinner.setAdapter(null);
            priceAdapter.clear();
            showDefaultProgress();

            RequestBuilder builder = new RequestBuilder(this);
            HashMap<String, String> params = builder.createBaseParams("price");
            params.put("id_downline", idDownline);

            new RequestSender().sendAsync(this, session.getPriceUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        hideProgressDialog();

                        int errorCode = jsonObject.getInt("error_code");
                        if (errorCode == 0) {
                            // A missing or empty result leaves the spinner empty and the table
                            // cleared.
                            priceGroups = jsonObject.optJSONArray("result");
                            if (priceGroups != null && priceGroups.length() > 0) {
                                List<String> items = new ArrayList<>();
                                for (int i = 0; i < priceGroups.length(); i++) {
                                    JSONObject data = priceGroups.getJSONObject(i);
                                    // Names are added in array order, so spinner position i refers
                                    // to priceGroups element i.
                                    items.add(data.getString("name"));
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                categorySpinner.setAdapter(adapter);
                                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        try {
                                            priceAdapter.clear();
                                            // A group without "product", or a product missing any
                                            // of code, description, price or status, throws here.
                                            // A toast is then shown and the table stays empty,
                                            // because clear has already run and addAll is never
                                            // reached.
                                            JSONArray products = priceGroups.getJSONObject(position).getJSONArray("product");
                                            List<ProductItem> prices = new ArrayList<>();
                                            for (int i = 0; i < products.length(); i++) {
                                                JSONObject item = products.getJSONObject(i);
                                                prices.add(new ProductItem(item.getString("code"),
                                                        item.getString("description"), item.getDouble("price"),
                                                        item.getInt("status")));
                                            }
                                            priceAdapter.addAll(prices);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast(context, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } else {
                            ErrorDialogHelper.buildErrorDialog(context, jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showToast(context, errorMessage);
                }
            });
        } else {
            ToastUtil.showNoNetwork(this);
        }
    }

    /**
     * Rows alternate colours: even indexes (0, 2, …) use colorRow1 and odd indexes (1, 3, …) use
     * colorRow2.
     */
    private Drawable createRowBackground(int rowIndex, ProductItem data) {
        return new ColorDrawable(getResources().getColor(rowIndex % 2 == 1 ?
                R.color.colorRow2 : R.color.colorRow1));
    }

    /**
     * Every confirmation reloads the list. loadPrices reads the current input itself through
     * getInputText rather than taking it from these arguments.
     */
    @Override
    protected void onInputConfirmed(boolean submitByDropdownOnly, String inputData, String caption, double adminFee) {
        loadPrices();
    }
}
