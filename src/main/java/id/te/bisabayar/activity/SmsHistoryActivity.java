/*
 * Shows a paged, searchable list of SMS transaction history for a date range and an optional
 * downline id, and copies a tapped entry to the clipboard. createContent sets a default range
 * ending today. Each request reads the dates and keyword from the views' tags rather than their
 * text, so edits only take effect when resetAndFetch re-snapshots them. fetchHistory sends one
 * page and appends the results. The scroll listener advances page when the end of the list is
 * reached, while page, hasNextPage and loading together keep one request in flight and stop after
 * the last page.
 */
package id.te.bisabayar.activity;

import model.TransactionItem;

import app.adapter.TransactionAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class SmsHistoryActivity extends InputFormActivity implements DatePickerDialog.OnDateSetListener {
    private TransactionAdapter adapter;
    private EditText dateStartInput, dateEndInput, keywordInput;
    private View searchButton,loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * Picker values with a zero-based month; the -1 values last only until createContent fills
     * them.
     */
    private int startDay = -1, startMonth = -1, startYear = -1;
    private int endDay = -1, endMonth = -1, endYear = -1;
    /**
     * One-based page number sent to the server; resetAndFetch sets it back to 1.
     */
    private int page = 1;
    /**
     * loading blocks further scroll-triggered requests while one is pending, and hasNextPage
     * mirrors the server's next_page flag.
     */
    private boolean hasNextPage = true, loading = false;

    @Override
    protected View createContent(LinearLayout panel) {
        View view = getLayoutInflater().inflate(R.layout.activity_showcase, panel, false);
        setTitle("SMS History");

        View menuForm = getLayoutInflater().inflate(R.layout.input_sms_history, null);
        dateStartInput = menuForm.findViewById(R.id.dateStart);
        dateEndInput = menuForm.findViewById(R.id.dateEnd);
        searchButton = menuForm.findViewById(R.id.search);
        loadingView = view.findViewById(R.id.loading);

        adapter = new TransactionAdapter(this);
        adapter.setOnItemClickListener((object, position, view2) -> copySms(object, position, view2));
        layoutManager = new LinearLayoutManager(context);

        RecyclerView dataRecycler = view.findViewById(R.id.dataRecycler);
        dataRecycler.setLayoutManager(layoutManager);
        dataRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        dataRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildCount is the number of rows currently laid out and
                // findFirstVisibleItemPosition is the index of the top one, so their sum equals
                // the item count once the last row is on screen. With 20 items, 6 children and
                // first visible index 14, 6 + 14 = 20 triggers the load.
                int scrollY = layoutManager.getChildCount();
                int endY = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the list has been scrolled to its end
                if (hasNextPage && adapter.getItemCount() > 0 && (scrollY + endY) == adapter.getItemCount()) {
                    // State 0 is SCROLL_STATE_IDLE, so the next page is requested only after
                    // scrolling settles.
                    if (newState == 0 && !loading && network.isConnected()) {
                        page++;
                        fetchHistory();
                    }
                }
            }
        });
        dataRecycler.setAdapter(adapter);

        dateStartInput.setKeyListener(null);
        dateEndInput.setKeyListener(null);
        dateStartInput.setOnClickListener(this);
        dateEndInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        // The start date defaults to today minus the configured interval in days, and the end date
        // defaults to today.
        cal.add(Calendar.DATE, -AppConfig.getInstance().getMutasiInterval());
        startDay = cal.get(Calendar.DATE);
        startMonth = cal.get(Calendar.MONTH);
        startYear = cal.get(Calendar.YEAR);
        cal = Calendar.getInstance();
        endDay = cal.get(Calendar.DATE);
        endMonth = cal.get(Calendar.MONTH);
        endYear = cal.get(Calendar.YEAR);

        setDateText("date1", startYear, startMonth, startDay);
        setDateText("date2", endYear, endMonth, endDay);
        // The tags must be set before the fetchHistory call below, which reads them.
        normalizeDateTags(dateStartInput, dateEndInput);

        View searchBox = getLayoutInflater().inflate(R.layout.item_search_box, null);
        keywordInput = searchBox.findViewById(R.id.keyword);
        // The keyword is snapshotted into the tag as well, so typing alone changes nothing until a
        // search resets the list.
        keywordInput.setTag(keywordInput.getText().toString());
        addToAppBar(searchBox);
        addToAppBar(menuForm);

        fetchHistory();
        return view;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The fragment tag passed in showDatePicker tells which end of the range was picked. Only
        // the visible text changes here; the request tag is updated by resetAndFetch.
        String tag = view.getTag();
        if ("date1".equals(tag)) {
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
        } else if ("date2".equals(tag)) {
            endYear = year;
            endMonth = monthOfYear;
            endDay = dayOfMonth;
        }
        setDateText(tag, year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onInputConfirmed(boolean withPin, String pin, String phone, double nominal) {
        // Any confirmed input restarts the list from page one.
        resetAndFetch();
    }

    @Override
    public void onClick(View view) {
        if (view == dateStartInput)
            showDatePicker("date1", startYear, startMonth, startDay);
        else if (view == dateEndInput)
            showDatePicker("date2", endYear, endMonth, endDay);
        else if (view == searchButton)
            resetAndFetch();
        else
            super.onClick(view);
    }

    private void fetchHistory() {
        if (network.isConnected()) {
            loading = true;

            if (!loadingView.isShown()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            }

            RequestBuilder requestBuilder = new RequestBuilder(this);
            HashMap<String, String> params = requestBuilder.createBaseParams("sms_history");
            params.put("date_start", dateStartInput.getTag().toString());
            params.put("date_end", dateEndInput.getTag().toString());
            params.put("id_downline", getInputText());
            params.put("page", "" + page);
            // Captured so that onError can tell whether page still refers to this request; a reset
            // in between sets page back to 1, and that must not be undone.
            final int requestedPage = page;
            params.put("key_search", keywordInput.getTag().toString());

            new RequestSender().sendAsync(this, session.getApiUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        loading = false;
                        if (loadingView.isShown()) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                        }
                        if (response.getInt("error_code") == 0) {
                            // An empty or missing result array adds nothing but still updates
                            // hasNextPage.
                            hasNextPage = response.getBoolean("next_page");
                            JSONArray resultArray = response.optJSONArray("result");
                            if (resultArray != null && resultArray.length() > 0) {
                                List<TransactionItem> items = new ArrayList<>();
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject item = resultArray.getJSONObject(i);
                                    items.add(new TransactionItem(item.getString("metode"), item.getString("date"), item.getString("message"), item.getString("phone"), item.getString("type")));
                                }
                                adapter.addItems(items);
                            }
                        } else {
                            ErrorDialogHelper.buildErrorDialog(context, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    try {
                        loading = false;
                        // Rolls back a failed scroll load so the next scroll retries the same
                        // page. If page 3 fails, page returns to 2 and the listener increments it
                        // to 3 again. Page 1 is never decremented.
                        if (page == requestedPage && page > 1) page--;
                        if (loadingView.isShown()) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                        }
                        ToastUtil.showToast(context, errorMessage);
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

    private void copySms(Object object, int position, View view) {
        TransactionItem item = (TransactionItem) object;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clipboard text holds method and type, then phone, message and date, each on its own
        // line.
        ClipData clip = ClipData.newPlainText("text copied", item.getMetode() + " " + item.getType() + "\n" + item.getPhone() + "\n" + item.getMessage() + "\n" + item.getDate());
        // When no clipboard service is returned, nothing is copied and no toast shows.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtil.showToast(context, "Teks disalin");
        }
    }

    private void resetAndFetch() {
        if (network.isConnected()) {
            // Restoring page, hasNextPage and loading and clearing the adapter before fetching
            // makes the next response the first page of a fresh list.
            page = 1;
            hasNextPage = true;
            loading = false;
            adapter.clearItems();
            // Re-reads the dates and keyword from the views, so the new search uses them and later
            // pages keep them.
            normalizeDateTags(dateStartInput, dateEndInput);
            keywordInput.setTag(keywordInput.getText().toString());
            saveInputTag();
            fetchHistory();
        } else {
            ToastUtil.showNoInternet(this);
        }
    }

    // Stores the displayed dd-MM-yyyy date as yyyy-MM-dd in the view's tag
    private void normalizeDateTags(EditText... inputs) {
        for (EditText input : inputs) {
            String v = input.getText().toString();
            String[] parts = v.split("-");
            // Splitting on '-' and reversing the three parts turns dd-MM-yyyy into yyyy-MM-dd.
            // Text without two dashes would throw here, so this relies on setDateText having
            // filled the field.
            input.setTag(parts[2] + "-" + parts[1] + "-" + parts[0]);
        }
    }

    private void showDatePicker(String tag, int year, int month, int day) {
        DatePickerDialog dpd = DatePickerDialog.newInstance(SmsHistoryActivity.this, year, month, day);
        Calendar now = Calendar.getInstance();
        // Each picker is bounded by the other end of the range, so the start can't pass the end
        // and the end can't come before the start.
        if (tag.equalsIgnoreCase("date1")) {
            now.set(endYear, endMonth, endDay);
            dpd.setMaxDate(now);
            dpd.setTitle("Tanggal awal");
        } else {
            now.set(startYear, startMonth, startDay);
            dpd.setMinDate(now);
            dpd.setTitle("Tanggal akhir");
        }
        dpd.setOkText("Pilih");
        dpd.setCancelText("Batal");
        dpd.show(SmsHistoryActivity.this.getSupportFragmentManager(), tag);
    }

    private void setDateText(String tag, int y, int m, int d) {
        // The month arrives zero-based from Calendar and the picker. After adding one, month and
        // day are zero-padded, so m = 0 and d = 5 give "05-01-" followed by the year.
        m++;

        String processedMonth, processedDay;

        if (m > 9) processedMonth = "" + m;
        else processedMonth = "0" + m;

        if (d > 9) processedDay = "" + d;
        else processedDay = "0" + d;

        EditText inp = ("date1".equals(tag)) ? dateStartInput : dateEndInput;
        inp.setText(processedDay + "-" + processedMonth + "-" + y);
    }
}
