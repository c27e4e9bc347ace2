/*
 * Shows a paginated balance-mutation history loaded from the server, filtered by a date range, a
 * search text and the form's input text. createContent builds the filter, search and list views,
 * sets default dates and starts the first load. The date fields feed showDatePicker and onDateSet,
 * and refreshData copies the filters into view tags before loadMutasi reads them. loadMutasi
 * shares page, hasNextPage, loading and requestGeneration with the scroll listener, which asks for
 * the next page when the end of the list is reached. Tapping a row opens an action dialog whose
 * choices copy the entry or open printing.
 */
package id.te.bisabayar.activity;

import app.model.OptionItem;
import app.model.HtmlItem;

import com.afollestad.materialdialogs.MaterialDialog;

import app.adapter.HtmlListAdapter;
import app.adapter.IconTextAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.te.bisabayar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class MutasiSaldoActivity extends InputFormActivity implements DatePickerDialog.OnDateSetListener
{
    private View filterButton;
    private EditText startDateField;
    private EditText endDateField;
    private EditText searchField;
    private View loadingView;

    private LinearLayoutManager layoutManager;
    private HtmlListAdapter adapter;
    /**
     * Picked start and end dates, with a zero-based month as Calendar uses. The -1 values are
     * replaced in createContent before any picker can open, and each pair bounds the other's
     * picker.
     */
    private int startDay = -1;
    private int startMonth = -1;
    private int startYear = -1;
    private int endDay = -1;
    private int endMonth = -1;
    private int endYear = -1;

    // pagination parameter
    private int page = 1;
    /**
     * Set from the server's next_page flag. When it is false, the scroll listener stops requesting
     * pages until refreshData resets it.
     */
    private boolean hasNextPage = true;
    /**
     * True while a request is in flight, so the scroll listener cannot start a second load for the
     * same position.
     */
    private boolean loading = false;
    /**
     * Incremented on every load. Each callback compares its captured value with this field and
     * returns early if a newer load has started, so a response from before a refresh cannot append
     * stale rows or change page and loading.
     */
    private int requestGeneration = 0;

    // adapter click listener
    private MaterialDialog actionDialog;
    private IconTextAdapter actionAdapter;

    /**
     * Sends one page request using the filter values stored in the fields' tags, not their live
     * text, so edits that were not applied through refreshData don't change later pages. When
     * offline, only a toast is shown.
     */
    private void loadMutasi() {
        if (network.isConnected()) {
            loading = true;
            final int generation = ++requestGeneration;
            if (!loadingView.isShown()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_short));
            }
            HashMap<String, String> params = new RequestBuilder(this).createBaseParams("mutasi");
            params.put("date_start", startDateField.getTag().toString());
            params.put("date_end", endDateField.getTag().toString());
            params.put("id_downline", getInputText());
            params.put("page", "" + page);
            params.put("key_search", searchField.getTag().toString());
            new RequestSender().sendAsync(this, session.getServerUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (generation != requestGeneration) return;
                    try {
                        loading = false;
                        if (loadingView.isShown()) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_short));
                        }
                        // On success the next_page flag is saved and each result entry becomes an
                        // HtmlItem appended to the list; a missing or empty result array adds
                        // nothing. A missing required field throws, lands in the catch below, and
                        // leaves page as it was incremented.
                        if (json.getInt("error_code") == 0) {
                            hasNextPage = json.getBoolean("next_page");
                            JSONArray histories = json.optJSONArray("result");
                            if (histories != null && histories.length() > 0) {
                                ArrayList<HtmlItem> transactionItems = new ArrayList<>();
                                for (int i = 0; i < histories.length(); i++) {
                                    JSONObject history = histories.getJSONObject(i);
                                    HtmlItem transactionItem = new HtmlItem(
                                        history.getString("id"),
                                        history.getString("text"),
                                        history.getString("date"),
                                        history.getString("type"),
                                        history.getDouble("amount"),
                                        history.getDouble("saldo_awal"),
                                        history.getDouble("saldo_akhir"),
                                        history.optString("kategori_trx", "")
                                    );
                                    transactionItems.add(transactionItem);
                                }
                                adapter.addItems(transactionItems);
                            }
                        } else {
                            // Steps page back so the next scroll retries the failed page, never
                            // going below 1. A failure on page 3 returns it to 2 and the next idle
                            // scroll asks for 3 again; a failed first page stays at 1.
                            page = Math.max(1, page - 1);
                            ErrorDialogHelper.buildErrorDialog(context, json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String message) {
                    if (generation != requestGeneration) return;
                    try {
                        loading = false;
                        if (loadingView.isShown()) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out_short));
                        }
                        // Same rollback as for a server error code, so a failed request can be
                        // retried by scrolling.
                        page = Math.max(1, page - 1);
                        ToastUtil.showToast(context, message);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }
            });
        } else {
            ToastUtil.showNoInternet(this);
        }
    }

    /**
     * The dialog tag carries the HtmlItem of the tapped row, set in showActionDialog. Option 1
     * builds a multi-line text of id, description, date, type, amount and opening-to-closing
     * balance and puts it on the clipboard. Option 2 opens receipt printing when online. The
     * dialog is dismissed whatever was chosen, even when the tag is null.
     */
    private void onActionSelected(Object item, int position, View view) {
        int itemId = ((OptionItem) item).getId();
        HtmlItem transactionItem = (HtmlItem) actionDialog.getTag();
        if (transactionItem != null) {
            if (itemId == 1) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text copied", transactionItem.getId() + ": " + transactionItem.getText() + "\n" + transactionItem.getDate() + "\n" + transactionItem.getType() + "Rp " + appUtil.formatNumber(""+transactionItem.getAmount()) + ", Saldo: Rp " + appUtil.formatNumber(""+transactionItem.getSaldoAwal()) + " -> Rp " + appUtil.formatNumber(""+transactionItem.getSaldoAkhir()));
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.showToast(context, "Teks disalin");
                }
            } else if (itemId == 2) {
                if (network.isConnected()) {
                    // Passes the item's id and amount plus flags taken from isTransaction and
                    // isDeposit; the last flag is true for either kind of item.
                    CetakStrukActivity.startCetakStruk("", context, transactionItem.getId(), transactionItem.getAmount(), transactionItem.isTransaction(), false, transactionItem.isTransaction() || transactionItem.isDeposit());
                } else {
                    ToastUtil.showNoInternet(context);
                }
            }
        }
        actionDialog.dismiss();
    }

    /**
     * The tapped row view's tag becomes the dialog's tag, which is how onActionSelected learns
     * which entry was chosen. The dialog is kept in a field for that lookup and for dismissing it.
     */
    private void showActionDialog(View adapterView) {
        actionDialog = new MaterialDialog.Builder(context)
            .tag(adapterView.getTag())
            .adapter(actionAdapter, new LinearLayoutManager(context))
            .show();
    }

    /**
     * Starts again from the first page. Paging state is reset and the list cleared, then the
     * current date and search texts are copied into tags so loadMutasi sends the new filter.
     * loading is forced to false because the older request's callback will be dropped by the
     * generation check.
     */
    private void refreshData() {
        if (network.isConnected()) {
            page = 1;
            hasNextPage = true;
            loading = false;
            adapter.clearItems();
            setDateTags(startDateField, endDateField);
            searchField.setTag(searchField.getText().toString());
            saveInputTag();
            loadMutasi();
        } else {
            ToastUtil.showNoInternet(this);
        }
    }

    /**
     * Each field's text is in day-month-year form, as written by setDateText. Splitting on dashes
     * and reversing the parts gives the year-month-day tag sent as date_start and date_end. The
     * text needs at least three dash-separated parts, otherwise the indexing throws.
     */
    private void setDateTags(EditText... editTexts) {
        for (EditText editText : editTexts) {
            String[] strings = editText.getText().toString().split("-");
            editText.setTag(strings[2] + "-" + strings[1] + "-" + strings[0]);
        }
    }

    /**
     * The key doubles as the dialog fragment tag, which onDateSet reads back to know which field
     * to update. The start picker is capped at the current end date and the end picker begins at
     * the current start date, so the pickers cannot produce an inverted range.
     */
    private void showDatePicker(String key, int year, int month, int day) {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        Calendar today = Calendar.getInstance();
        if (key.equalsIgnoreCase("date1")) {
            today.set(endYear, endMonth, endDay);
            datePickerDialog.setMaxDate(today);
            datePickerDialog.setTitle("Tanggal awal");
        } else {
            today.set(startYear, startMonth, startDay);
            datePickerDialog.setMinDate(today);
            datePickerDialog.setTitle("Tanggal akhir");
        }
        datePickerDialog.setOkText("Pilih");
        datePickerDialog.setCancelText("Batal");
        datePickerDialog.show(getSupportFragmentManager(), key);
    }

    /**
     * Month arrives zero-based and is shifted by one; a month or day below 10 gets a leading zero.
     * So month 8 and day 5 become 09 and 05, and the text reads 05-09 followed by the year.
     */
    private void setDateText(String key, int year, int month, int day) {
        month += 1;
        String monthName = month > 9 ? ("" + month) : ("0" + month);
        String dayName = day > 9 ? ("" + day) : ("0" + day);
        EditText editText = "date1".equals(key) ? startDateField : endDateField;
        editText.setText(dayName + "-" + monthName + "-" + year);
    }

    @Override protected View createContent(LinearLayout contentContainer) {
        View rootView = getLayoutInflater().inflate(R.layout.mutasi_saldo_activity_layout, contentContainer, false);
        setTitle("Mutasi Saldo");

        // filter views
        View filterLayout = getLayoutInflater().inflate(R.layout.filter_mutasi_layout, null);
        startDateField = (EditText) filterLayout.findViewById(R.id.edit_text_date_1);
        endDateField = (EditText) filterLayout.findViewById(R.id.edit_text_date_2);
        filterButton = filterLayout.findViewById(R.id.button_filter);
        loadingView = rootView.findViewById(R.id.progress_bar_layout);

        // adapter action
        ArrayList<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(1, R.drawable.ic_content_copy_black_24dp, "Salin"));
        options.add(new OptionItem(2, R.drawable.ic_print_black_24dp, "Cetak"));
        actionAdapter = new IconTextAdapter(this, options);
        actionAdapter.setOnItemClickListener((item, position, view) -> onActionSelected(item, position, view));

        //list
        adapter = new HtmlListAdapter(this);
        adapter.setClickListener(view -> showActionDialog(view));
        layoutManager = new LinearLayoutManager(this.context);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Loads the next page only once scrolling stops and first + visible equals adapter.getItemCount().
        // For example, first 12 + visible 8 = 20 against an adapter.getItemCount() of 20.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int first = layoutManager.getChildCount();
                int visible = layoutManager.findFirstVisibleItemPosition();
                // Acts only when more pages exist, the list is non-empty, and the child count plus
                // the first visible position reach the item count. It then also waits for
                // scrolling to be idle, no request in flight and a connection, and only then
                // advances page.
                if (hasNextPage && adapter.getItemCount() > 0 && ((first + visible) == adapter.getItemCount())) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                        if (network.isConnected()) {
                            page ++;
                            loadMutasi();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // set listener
        startDateField.setKeyListener(null);
        // Neither date field accepts typing, so their text only comes from setDateText in the
        // day-month-year form that setDateTags expects.
        endDateField.setKeyListener(null);

        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // set default date
        Calendar calendar = Calendar.getInstance();
        // The start date is today minus the configured interval in days. Calendar.add rolls over
        // month and year boundaries, so an interval of 10 taken on the 3rd lands in the previous
        // month.
        calendar.add(Calendar.DAY_OF_MONTH, -AppConfig.getInstance().getMutasiInterval());
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);

        calendar = Calendar.getInstance();
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);
        setDateText("date1", startYear, startMonth, startDay);
        setDateText("date2", endYear, endMonth, endDay);
        // Tags must exist before loadMutasi runs, because it calls toString on each tag; the
        // search tag is set below for the same reason.
        setDateTags(startDateField, endDateField);

        // setup header
        View headerView = getLayoutInflater().inflate(R.layout.mutasi_search_layout, null);
        searchField = (EditText) headerView.findViewById(R.id.edit_text_search);
        searchField.setTag(searchField.getText().toString());
        addToAppBar(headerView);
        addToAppBar(filterLayout);

        // The first load happens here, only after every filter tag is set.
        loadMutasi();
        return rootView;
    }

    /**
     * Stores the picked values for the field named by the dialog's tag, so the other picker's
     * bound follows. It then writes the text; the value sent to the server changes only on the
     * next refreshData.
     */
    @Override public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String key = view.getTag();
        if ("date1".equals(key)) {
            startYear = year;
            startMonth = month;
            startDay = day;
        } else if ("date2".equals(key)) {
            endYear = year;
            endMonth = month;
            endDay = day;
        }
        setDateText(key, year, month, day);
    }

    /**
     * Confirming the inherited input form reloads from page 1 with the current filters.
     */
    @Override protected void onInputConfirmed(boolean isPinValid, String inputPin, String inputHp, double inputAmount) {
        refreshData();
    }

    @Override public void onClick(View view) {
        if (view == startDateField) {
            showDatePicker("date1", startYear, startMonth, startDay);
        } else if (view == endDateField) {
            showDatePicker("date2", endYear, endMonth, endDay);
        } else if (view == filterButton) {
            refreshData();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Inflates the printer menu, whose settings entry opens SettingPrinterActivity.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.printer_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_printer_setting) {
            startActivity(new Intent(this, SettingPrinterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
