/*
 * Shows a paged, filterable table of the user's past transactions and offers per-row actions on
 * them. Rows come from the server (online mode) or from the local database (offline mode). refresh
 * clears the table, resets paging and loads the first page, and a new EndlessOnScrollListener then
 * appends further pages as the user scrolls. The filter fields, page and offset are shared by
 * refresh, loadHistory and the scroll listener, and requestGeneration lets refresh drop answers to
 * older requests. Tapping a row opens a menu dialog whose choice onItemMenuClick turns into a
 * repeat purchase, status check, complaint, detail screen or receipt.
 */
package app.purchase;

import model.OnlineTransaction;
import app.model.OptionItem;

import app.network.AccountService;
import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.prefs.ServerUrls;

import dialog.FormDialog;

import app.util.AppLogger;
import app.util.ToastUtil;

import app.ui.ErrorDialogHelper;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import de.codecrafters.tableview.TableView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BPJSActivity;
import id.te.bisabayar.activity.BillProductActivity;
import id.te.bisabayar.activity.CetakStrukActivity;
import id.te.bisabayar.activity.CustomVoucherActivity;
import id.te.bisabayar.activity.DetailTransaksiActivity;
import id.te.bisabayar.activity.PDAMActivity;
import id.te.bisabayar.activity.PLNActivity;
import id.te.bisabayar.activity.PulsaDataActivity;
import id.te.bisabayar.activity.VoucherActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.afollestad.materialdialogs.MaterialDialog;

import de.codecrafters.tableview.listeners.SwipeToRefreshListener;
import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.toolkit.EndlessOnScrollListener;

import app.adapter.TableAdapter;
import app.adapter.IconTextAdapter;
import com.afollestad.materialdialogs.DialogAction;
import android.text.TextUtils;
import app.util.ClipboardUtil;

public class TrxHistoryFragment extends BaseFragment implements FormDialog.OnSubmitListener {

    /**
     * Row limit for each local-database query in offline mode, and the step by which offset moves
     * for each further offline page.
     */
    private final int PAGE_SIZE = 40;

    private View progressView, emptyView;
    private TableView tableView;

    private TableAdapter adapter;
    private IconTextAdapter menuAdapter;
    private MaterialDialog actionDialog;

    /**
     * Row offset of the last offline page read from the local database; refresh sets it back to 0
     * and each offline scroll trigger adds PAGE_SIZE.
     */
    private int offset = 0;

    /**
     * Built when the fragment is constructed; the anonymous listener reads fields such as page and
     * hasNextPage only when it fires, so it always sees their current values.
     */
    private EndlessOnScrollListener pagingListener = createPagingListener();

    /**
     * Search filters shared by the server request and the local query; resetFilters sets them all
     * back to empty strings, and restoreFilters copies them from the filter dialog.
     */
    private String code = "", destination = "", status = "", dateStart = "", dateEnd = "";

    /**
     * One-based server page number; refresh resets it to 1 and the scroll listener increments it
     * before each further online load.
     */
    private int page = 1;

    /**
     * hasNextPage mirrors the server's next_page flag; loading is true while an online request is
     * in flight so the scroll listener does not send overlapping page requests.
     */
    private boolean hasNextPage = true, loading = false;

    /**
     * Incremented by refresh so responses to requests sent before it are ignored.
     */
    private int requestGeneration = 0;


    /**
     * Sends one trx_history request for the current page and filters and appends the parsed rows
     * to the adapter without clearing it, so refresh must clear the table before loading page 1.
     * Without a connection it only shows the no-connection toast.
     */
    private void loadHistory() {
        if (connectionChecker.isConnected()) {
            loading = true;
            // The slide-in animation runs only if the progress view is not already showing, so
            // consecutive page loads do not restart it.
            if (!progressView.isShown()) {
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up));
            }
            HashMap<String, String> params = new RequestBuilder(context)
                    .createBaseParams("trx_history");
            params.put("date_start", dateStart);
            params.put("date_end", dateEnd);
            params.put("page", page + "");
            params.put("status", status);
            params.put("destination", destination);
            params.put("code", code);
            // Captures the generation at send time; if refresh runs before the answer arrives,
            // requestGeneration no longer matches and the answer is discarded.
            final int generation = requestGeneration;
            new RequestSender().sendAsync(context, ServerUrls.get()
                            .getTrxHistoryUrl(), params,
                    new RequestSender.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // A stale answer adds no rows, but it hides the progress view when no
                            // newer request is loading, so the indicator does not stay on screen
                            // after its own request was superseded.
                            if (generation != requestGeneration) {
                                if (!loading) progressView.setVisibility(View.GONE);
                                return;
                            }
                            try {
                                loading = false;
                                if (progressView.isShown()) {
                                    progressView.setVisibility(View.GONE);
                                    progressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_down));
                                }
                                // getInt throws when error_code is missing, which lands in the
                                // catch below and shows the exception message as a toast.
                                if (object.getInt("error_code") == 0) {
                                    // Read before the rows are parsed, so an empty result page
                                    // with next_page false still stops further scroll loads.
                                    hasNextPage = object.getBoolean("next_page");
                                    JSONArray resultsArray = object.optJSONArray("result");
                                    if (resultsArray != null && resultsArray.length() > 0) {
                                        List<OnlineTransaction> items = new ArrayList<>();
                                        for (int a = 0; a < resultsArray.length(); a++) {
                                            JSONObject trxObject = resultsArray.getJSONObject(a);
                                            // Missing string fields become empty strings and
                                            // missing numeric fields (price, balance, bill, admin
                                            // fee, penalty) become -1.
                                            OnlineTransaction item = new OnlineTransaction(
                                                    trxObject.optString("trx_id"),
                                                    trxObject.optString("trx_datetime"),
                                                    trxObject.optString("trx_code"),
                                                    trxObject.optString("trx_description"),
                                                    trxObject.optString("trx_destination"),
                                                    trxObject.optString("status"),
                                                    trxObject.optString("sn_reff"),
                                                    trxObject.optString("msg"),
                                                    trxObject.optDouble("trx_price", -1),
                                                    trxObject.optDouble("saldo", -1),
                                                    trxObject.optString("fitur"),
                                                    trxObject.optString("name_cust"),
                                                    trxObject.optString("telp_cust"),
                                                    trxObject.optString("detail_cust"),
                                                    trxObject.optString("struk"),
                                                    trxObject.optString("category"),
                                                    trxObject.optString("kategori_trx"),
                                                    trxObject.optDouble("tagihan", -1),
                                                    trxObject.optDouble("admin", -1),
                                                    trxObject.optDouble("denda", -1)
                                            );
                                            items.add(item);
                                        }
                                        adapter.addAll(items);
                                    }
                                } else {
                                    // A non-zero error_code shows the server's error dialog and
                                    // adds no rows.
                                    ErrorDialogHelper.buildErrorDialog(context, object);
                                }
                                // Runs after both branches, so the empty view appears only if the
                                // table is still empty after this page; a later page with no rows
                                // keeps the earlier ones visible.
                                emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(context, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // Same stale-answer rule as onSuccess: an answer from before the last
                            // refresh only hides the progress view when nothing newer is loading.
                            if (generation != requestGeneration) {
                                if (!loading) progressView.setVisibility(View.GONE);
                                return;
                            }
                            try {
                                loading = false;
                                if (progressView.isShown()) {
                                    progressView.setVisibility(View.GONE);
                                    progressView.startAnimation(
                                            AnimationUtils.loadAnimation(context,
                                                    R.anim.slide_out_down));
                                }
                                ToastUtil.show(context, message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(context, e.getMessage());
                            }
                        }
                    });
        } else ToastUtil.showNoConnection(context);
    }

    /**
     * A new listener is built on every refresh and handed to tableView.addOnScrollListener.
     */
    private EndlessOnScrollListener createPagingListener() {
        // In online mode a trigger loads the next server page only if the server said there is
        // one, the table already has rows, no request is in flight and there is a connection. In
        // offline mode it moves offset by PAGE_SIZE and appends the next local page at once, e.g.
        // the first trigger moves offset from 0 to 40 and reads rows 41 to 80.
        return new EndlessOnScrollListener() {
            @Override
            public void onReloadingTriggered(int page, int totalItemsCount, int pageCount) {
                if (prefs.isOnlineMode()) {
                    AppLogger.log("trxxx " + hasNextPage + " -- " + loading);
                    if (hasNextPage && adapter.getCount() > 0 && !loading && connectionChecker.isConnected()) {
                        // Qualified with TrxHistoryFragment.this because the callback's own page
                        // parameter shadows the field.
                        TrxHistoryFragment.this.page += 1;
                        loadHistory();
                    }
                } else {
                    offset += PAGE_SIZE;
                    ArrayList<OnlineTransaction> histories = AppDatabaseHelper.getInstance()
                            .searchTransactions(destination, dateStart, dateEnd, status,
                                    PAGE_SIZE, offset, code);
                    // A null result from the local search appends nothing.
                    if (histories != null) adapter.addAll(histories);
                }
            }
        };
    }

    /**
     * Alternates row colours by index: odd rows (1, 3, 5…) get table_data and even rows (0, 2, 4…)
     * get table_data_color2.
     */
    private Drawable createRowBackground(final int rowIndex,
                                         final OnlineTransaction trxValue) {
        final int backgroundColorId = (rowIndex % 2 == 1) ? R.color.table_data
                : R.color.table_data_color2;
        return new ColorDrawable(getResources().getColor(backgroundColorId));
    }

    private void onRefresh(SwipeToRefreshListener.RefreshIndicator refreshListener) {
        // In online mode refresh only starts the request, so refreshListener.hide() runs before the
        // server answers.
        refresh();
        refreshListener.hide();
    }

    /**
     * The tapped row's transaction is read from the row view's tag and stored as the dialog's tag,
     * which is how onItemMenuClick later learns which transaction the chosen action applies to.
     * The same menuAdapter is reused for every row.
     */
    private void showActionDialog(View clickedView) {
        final OnlineTransaction item = (OnlineTransaction) clickedView.getTag();
        actionDialog = new MaterialDialog.Builder(context)
                .tag(item)
                .adapter(menuAdapter, new LinearLayoutManager(context))
                .show();

    }


    /**
     * Only the online radio button has a listener, so b is true when online mode is chosen and
     * false when it is unchecked; the saved mode decides whether refresh reads the server or the
     * local database.
     */
    private void onStatusToggled(CompoundButton compoundButton, boolean b) {
        prefs.setOnlineMode(b);
        refresh();
    }

    /**
     * The dialog's content fragment collects the filters, and submitting calls back into
     * restoreFilters because this fragment is the listener.
     */
    public void showFilterDialog(View clickedView) {
        FormDialog dialog = new FormDialog.Builder(context)
                .setTitle("Cari Transaksi")
                .setContent(DateRangeFilterFragment.class, null)
                .setPositiveText("Terapkan")
                .setListener(this)
                .setCancelable(false)
                .build();
        dialog.show(getFragmentManager(), "CARI_TRANSAKSI");
    }

    /**
     * Clears every filter and reloads from the first page, showing all transactions.
     */
    private void resetFilters(View clickedView) {
        destination = status = dateStart = dateEnd = code = "";
        refresh();
    }

    /**
     * Called with the filter dialog's values; Bundle.getString returns null for any key the dialog
     * did not set, and those nulls are stored in the filter fields as they are.
     */
    @Override
    public void restoreFilters(Bundle filterData) {
        destination = filterData.getString("id-tujuan");
        dateStart = filterData.getString("start-date");
        dateEnd = filterData.getString("end-date");
        status = filterData.getString("status");
        code = filterData.getString("code");
        refresh();
    }

    /**
     * Dispatches the menu choice by OptionItem id: 1 repeat purchase, 2 status check, 3 complaint,
     * 4 detail, 5 receipt. Does nothing if no action dialog has been shown yet. The transaction
     * comes from the action dialog's tag set in showActionDialog.
     */
    private void onItemMenuClick(Object item, int position, View clickedView) {
        if (actionDialog != null) {
            OptionItem app = (OptionItem) item;
            OnlineTransaction trx = (OnlineTransaction) actionDialog.getTag();


            //1 =  topup lagi
            if (app.getId() == 1) {
                Intent intent;
                Bundle extras = new Bundle();
                // productType picks the purchase screen to open; each branch fills extras so that
                // screen can prefill the repeat purchase.
                String category = trx.productType;
                if (category.equalsIgnoreCase("pulsa-data")) {
                    intent = new Intent(context, PulsaDataActivity.class);
                    // Looks up the configured pulsa-data item for this transaction's category to
                    // pass its label; when none is found the screen opens without a label.
                    JSONObject object = AppConfig.getInstance().findTransactionItem(category, trx.category);
                    if (object != null)
                        extras.putString("label", object.optString("label"));
                    extras.putString("category", trx.category);
                } else if (category.equalsIgnoreCase("voucher")) {
                    intent = new Intent(context, VoucherActivity.class);
                } else if (category.equalsIgnoreCase("pln-prabayar")) {
                    intent = new Intent(context, PLNActivity.class);
                    extras.putBoolean("re-topup-pln-prabayar", true);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                } else if (category.equalsIgnoreCase("pln-pascabayar")) {
                    intent = new Intent(context, PLNActivity.class);
                    extras.putBoolean("re-topup-pln-pascabayar", true);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                } else if (category.equalsIgnoreCase("pln-nontaglis")) {
                    intent = new Intent(context, PLNActivity.class);
                    extras.putBoolean("re-topup-pln-non-taglis", true);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                } else if (category.equalsIgnoreCase("pdam")) {
                    intent = new Intent(context, PDAMActivity.class);
                    extras.putBoolean("re-topup-pdam", true);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                    // customerDetail is split on '#', and fields 1 and 2 are used only when there
                    // are at least three parts, e.g. "x#NAME#CODE" gives pdam_name NAME and
                    // pdam_code CODE while field 0 is ignored.
                    String[] tempCode = trx.customerDetail.split("#");
                    if (tempCode.length > 2) {
                        extras.putString("pdam_name", tempCode[1]);
                        extras.putString("pdam_code", tempCode[2]);
                    }
                } else if (category.equalsIgnoreCase("bpjs-kesehatan")
                        || category.equalsIgnoreCase("bpjs-ketenagakerjaan")) {
                    intent = new Intent(context, BPJSActivity.class);
                    extras.putBoolean(category.equalsIgnoreCase("bpjs-kesehatan") ?
                            "re-topup-bpjs-kesehatan" : "re-topup-bpjs-ketenagakerjaan", true);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                    // Same '#' layout as PDAM: with at least three parts, field 1 goes to
                    // add_month and field 2 to bulan.
                    String[] tempCode = trx.customerDetail.split("#");
                    if (tempCode.length > 2) {
                        extras.putString("add_month", tempCode[1]);
                        extras.putString("bulan", tempCode[2]);
                    }
                } else if (category.equalsIgnoreCase("tagihan-lain")
                        || category.equalsIgnoreCase("custom-tagihan-lain")) {
                    intent = new Intent(context, BillProductActivity.class);
                    extras.putBoolean("re-topup-bill-product", true);
                    extras.putString("jenis_tagihan", trx.trxCode);
                    extras.putString("telp-pelanggan", trx.customerPhone);
                    // Custom bills also need their configured item; if it is missing the user gets
                    // a toast and the method returns early, so the action dialog is not dismissed.
                    if (category.equalsIgnoreCase("custom-tagihan-lain")) {
                        JSONObject object = AppConfig.getInstance().findTransactionItem(category, trx.category);
                        if (object != null) {
                            extras.putBoolean("custom-tagihan", true);
                            extras.putString("custom-category", trx.category);
                            extras.putString("label", object.optString("label"));
                        } else {
                            ToastUtil.show(context, "Maaf Data " + category + " Tidak Tersedia");
                            return;
                        }
                    }
                } else if (category.equalsIgnoreCase("custom-voucher")) {
                    JSONObject object = AppConfig.getInstance().findTransactionItem(category, trx.category);
                    if (object != null) {
                        intent = new Intent(context, CustomVoucherActivity.class);
                        extras.putString("data", object.toString());
                    } else {
                        ToastUtil.show(context, "Maaf data voucher sedang tidak tersedia");
                        return;
                    }
                } else {
                    ToastUtil.show(context,
                            "Menu " + category + " belum tersedia");
                    return;
                }
                // Every category that reaches this point passes the transaction's destination so
                // the purchase screen can prefill it.
                intent.putExtra("destination", trx.destination);
                intent.putExtras(extras);
                startActivity(intent);

            } else if (app.getId() == 2) {
                //check status transaksi
                String category = trx.productType;
                AccountService service = new AccountService(context);
                // Postpaid categories go to the bill status request and every other category goes
                // to the pulsa status request, both with the same transaction identifiers.
                if (BillTypes.isPostpaidCategory(category))
                    service.requestBillStatus(trx.destination, trx.trxId, trx.trxDate, trx.trxCode);
                else service.requestPulsaStatus(trx.destination, trx.trxId, trx.trxDate, trx.trxCode);

            } else if (app.getId() == 3) {
                //keluhan
                new MaterialDialog.Builder(context)
                        .tag(trx)
                        .autoDismiss(false)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title("Keluhan")
                        .input("Tuliskan keluhan Anda", null, false, (dialog, input) -> {
                        })
                        .positiveText("Kirim")
                        .negativeText("Batal")
                        .onPositive(new ActionCallback(this))
                        .onNegative((dialog, action) -> dialog.dismiss())
                        .show();

            } else if (app.getId() == 4) {
                //detail histori transaksi
                Intent intent = new Intent(context, DetailTransaksiActivity.class);
                // In online mode the whole transaction object is passed to the detail screen as
                // well; in offline mode only trx_id is passed.
                if (prefs.isOnlineMode()) intent.putExtra("data_trx_online", trx);
                intent.putExtra("trx_id", trx.trxId);
                startActivity(intent);

            } else if (app.getId() == 5) {
                //share struk
                boolean postpaid = prefs.isOnlineMode() ?
                        trx.isPrepaid() :
                        !BillTypes.isPostpaidCategory(
                                trx.productType);
                CetakStrukActivity.startCetakStruk(trx.receipt,
                        context,
                        trx.trxId,
                        trx.price,
                        postpaid,
                        !prefs.isOnlineMode(), true);

            }

            // Reached after every handled id, including ids 1 to 5 when they do not return early,
            // so the menu closes once the chosen action has started.
            actionDialog.dismiss();
        }
    }

    /**
     * Clears the table, bumps requestGeneration so in-flight answers are ignored, then loads page
     * 1 from the server or the first PAGE_SIZE rows from the local database depending on the saved
     * mode. In online mode without a connection nothing is loaded and the empty view stays hidden.
     */
    private void refresh() {
        // The old listener goes to tableView.removeOnScrollListener before the table is cleared. A new one is passed to
        // tableView.addOnScrollListener only after the first load has started.
        tableView.removeOnScrollListener(pagingListener);
        adapter.clear();
        emptyView.setVisibility(View.GONE);
        requestGeneration++;
        // Cleared here so the new listener is not blocked by a request that belonged to the
        // previous generation.
        loading = false;
        if (prefs.isOnlineMode()) {
            if (connectionChecker.isConnected()) {
                page = 1;
                hasNextPage = true;
                loading = false;
                loadHistory();
            }
        } else {
            offset = 0;
            ArrayList<OnlineTransaction> histories = AppDatabaseHelper.getInstance()
                    .searchTransactions(destination, dateStart, dateEnd, status,
                            PAGE_SIZE, offset, code);
            if (histories != null) adapter.addAll(histories);
            // Offline loading is synchronous, so the empty view can be updated right away; in
            // online mode loadHistory updates it when the answer arrives.
            emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        pagingListener = createPagingListener();
        tableView.addOnScrollListener(pagingListener);
    }

    /**
     * Builds the table and menu, wires every click and refresh handler, and finishes with refresh
     * so the first page loads as soon as the view is created.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_trx_history, container, false);
        // Five columns with weights 2, 5, 5, 7 and 2 out of a total of 21, so e.g. column 3 takes
        // a third of the width and the two outer columns about a tenth each.
        TableColumnWeightModel columnModel = new TableColumnWeightModel(5);
        columnModel.setColumnWeight(0, 2);
        columnModel.setColumnWeight(1, 5);
        columnModel.setColumnWeight(2, 5);
        columnModel.setColumnWeight(3, 7);
        columnModel.setColumnWeight(4, 2);

        emptyView = contentView.findViewById(R.id.empty_view);
        progressView = contentView.findViewById(R.id.progress_view);
        tableView = contentView.findViewById(R.id.tableview);
        tableView.setColumnModel(columnModel);
        tableView.setHeaderVisible(false);
        tableView.setDataRowBackgroundProvider((rowIndex, trxValue) -> createRowBackground(
                rowIndex, (OnlineTransaction) trxValue));
        tableView.setSwipeToRefreshEnabled(true);
        tableView.setSwipeToRefreshListener(refreshListener -> onRefresh(
                refreshListener));
        List<OnlineTransaction> list = new ArrayList<>();
        adapter = new TableAdapter(
                context, list);
        adapter.setClickListener(view -> showActionDialog(view));
        RadioButton onlineBtn = contentView.findViewById(R.id.online_btn);
        RadioButton offlineBtn = contentView.findViewById(R.id.offline_btn);
        // Sets the radio state before attaching the listener, so restoring the saved mode does not
        // trigger onStatusToggled and an extra refresh.
        if (prefs.isOnlineMode()) onlineBtn.setChecked(true);
        else offlineBtn.setChecked(true);
        onlineBtn.setOnCheckedChangeListener((compoundButton, b)
                -> onStatusToggled(compoundButton, b));
        contentView.findViewById(R.id.status_btn).setOnClickListener(view -> showFilterDialog(view));
        contentView.findViewById(R.id.all_btn).setOnClickListener(view -> resetFilters(view));
        tableView.setDataAdapter(adapter);
        // This first listener is removed and replaced by the refresh call at the end of this
        // method.
        tableView.addOnScrollListener(pagingListener);

        // The ids given here are the ones onItemMenuClick switches on, so the two must stay in
        // step.
        List<OptionItem> menuItems = new ArrayList<>();
        menuItems.add(new OptionItem(1, R.drawable.ic_topup_again,
                "Topup Lagi"));
        menuItems.add(new OptionItem(2, R.drawable.ic_check_status,
                "Cek Status"));
        menuItems.add(new OptionItem(3, R.drawable.ic_notes,
                "Keluhan"));
        menuItems.add(new OptionItem(4, R.drawable.ic_detail, "Detail"));
        menuItems.add(new OptionItem(5, R.drawable.ic_print_share,
                "Cetak / Share Struk"));
        menuAdapter = new IconTextAdapter(context, menuItems);
        menuAdapter.setOnItemClickListener(
                (listener, position, tag) -> onItemMenuClick(listener, position, tag));
        refresh();
        return contentView;
    }


    /**
     * Positive-button handler of the complaint dialog: it builds the complaint text, stores it
     * locally and sends it as a chat message, keeping the fragment and dialog so the response
     * callback can reach them.
     */
    static class ActionCallback implements MaterialDialog.SingleButtonCallback {

        final TrxHistoryFragment fragment;
        /**
         * Set on each click so ChatSendCallback can close this dialog once the server accepts the
         * message.
         */
        MaterialDialog dialog;

        ActionCallback(TrxHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            this.dialog = dialog;
            // Without a connection it only shows a toast and the complaint dialog stays open,
            // since it was built with autoDismiss off.
            if (fragment.connectionChecker.isConnected()) {
                fragment.showProcessingProgress();
                OnlineTransaction item = (OnlineTransaction) dialog.getTag();
                String userInput = dialog.getInputEditText().getText().toString();
                // Fills the configured complaint template by replacing the {trx_id},
                // {destination}, {trx_date} and {input_user} placeholders with the transaction's
                // values and the typed text.
                String keluhanMsg = AppConfig.getInstance().getComplaint().replace("{trx_id}", item.trxId)
                        .replace("{destination}", item.destination).replace("{trx_date}", item.trxDate)
                        .replace("{input_user}", userInput);
                // The complaint is saved to the local chat table with the current time and the
                // user id before the request is sent, so it is stored whether or not the send
                // succeeds.
                AppDatabaseHelper.getInstance().insertChat(keluhanMsg, fragment.formatter.getCurrentDateTime(),
                        fragment.prefs.getUserId(), "trx");
                HashMap<String, String> params = new RequestBuilder(fragment.context)
                        .createBaseParams("chat");
                params.put("msg", keluhanMsg);
                new RequestSender().sendAsync(fragment.context, ServerUrls.get().getChatUrl(), params,
                        new ChatSendCallback(this));
            } else ToastUtil.showNoConnection(fragment.context);
        }

        /**
         * Handles the server's answer to the complaint chat request: it hides the progress
         * indicator, and on success closes the complaint dialog and stores the returned chat
         * messages.
         */
        static class ChatSendCallback implements RequestSender.ResponseCallback {

            final ActionCallback actionCallback;

            ChatSendCallback(ActionCallback actionCallback) {
                this.actionCallback = actionCallback;
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    actionCallback.fragment.hideProgress();
                    if (object.getInt("error_code") == 0) {
                        // The complaint dialog closes only on error_code 0; on a server error or a
                        // failed request it stays open so the user can retry or cancel.
                        actionCallback.dialog.dismiss();
                        JSONArray listArray = object.optJSONArray("result");
                        // When result is absent, nothing is stored and no message is shown even
                        // though the send succeeded.
                        if (listArray != null) {
                            StringBuilder builder = new StringBuilder();
                            for (int b = 0; b < listArray.length(); b++) {
                                JSONObject chatObject = listArray.getJSONObject(b);
                                String datetime = chatObject.getString("datetime");
                                String message = chatObject.getString("msg");
                                // Each returned message is stored with an empty user id and its
                                // chat_key, or "trx" when chat_key is missing.
                                AppDatabaseHelper.getInstance().insertChat(message, datetime, "",
                                        chatObject.optString("chat_key", "trx"));
                                builder.append("\n\n");
                                builder.append(message);
                                builder.append("\n");
                                builder.append(datetime);
                            }
                            // trim drops the leading blank lines added before the first message;
                            // an empty result array leaves an empty string, so the default
                            // saved-message text is shown instead.
                            String messages = builder.toString().trim();
                            ClipboardUtil.showMessage(actionCallback.fragment.context,
                                    TextUtils.isEmpty(messages)? "Pesan berhasil disimpan" : messages);
                        }
                    } else ErrorDialogHelper.buildErrorDialog(actionCallback.fragment.context, object);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(actionCallback.fragment.context, e.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // Only hides the progress indicator and shows the error text; the complaint dialog
                // stays open.
                actionCallback.fragment.hideProgress();
                ToastUtil.show(actionCallback.fragment.context, message);
            }
        }
    }
}
