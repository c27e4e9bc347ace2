/*
 * Shows a paged, searchable list of bonus records together with today's, sent and pending bonus
 * totals. resetAndFetch starts a new search at page 1, and fetchBonuses posts a "bonus" request
 * with the input id, the page number and the search term. Each reply appends its records to the
 * adapter, and a page-1 reply also updates the totals. A scroll listener asks for the next page
 * once the list rests on its last item and the server has reported more pages. A generation
 * counter drops replies from searches that have since been reset, and a failed page load steps the
 * page number back so the same page is requested again.
 */
package id.te.bisabayar.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReportAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import id.te.bisabayar.R;

import app.model.ReportItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBonusActivity extends InputFormActivity {
    private TextView todayBonusView, sentBonusView, pendingBonusView;
    private View loadingView;
    private ReportAdapter bonusAdapter;
    private EditText searchInput;
    /**
     * The page of the most recent request. It starts at 1 and the scroll listener raises it before
     * each further fetch.
     */
    private int page = 1;
    /**
     * hasNextPage mirrors the server's "next_page" flag. isLoading stops the scroll listener from
     * starting a second fetch while one is in flight.
     */
    private boolean hasNextPage = true, isLoading = false;
    /**
     * Every reset increments this counter. Each request captures the value, and a reply whose
     * captured value no longer matches is ignored, so results from an older search are never
     * appended to a newer list.
     */
    private int requestGeneration = 0;
    private LinearLayoutManager layoutManager;

    @Override
    protected View createContent(LinearLayout frameView) {
        setTitle("Data Bonus");
        View listView = getLayoutInflater().inflate(R.layout.list_view_default, frameView, false);
        loadingView = listView.findViewById(R.id.progressBar);
        todayBonusView = listView.findViewById(R.id.txtThisSaldoBonus);
        sentBonusView = listView.findViewById(R.id.txtTransferBonus);
        pendingBonusView = listView.findViewById(R.id.txtPendingBonus);

        bonusAdapter = new ReportAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = listView.findViewById(R.id.report_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(appUtil.dpToPx(8f)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // For example, with 20 items, first visible position 15 and 5 visible rows, 15 + 5
                // = 20 equals the item count, so the end has been reached.
                int visibleItemCount = layoutManager.getChildCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Loads the next page once the list has stopped at its last item
                if (hasNextPage && bonusAdapter.getItemCount() > 0 &&
                        (visibleItemCount + pastVisibleItems) == bonusAdapter.getItemCount() &&
                        newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && network.isConnected()) {

                    page++;
                    fetchBonuses();
                }
            }
        });
        recyclerView.setAdapter(bonusAdapter);

        View searchView = getLayoutInflater().inflate(R.layout.custom_search_view, null);
        searchInput = searchView.findViewById(R.id.search_text);
        View searchButton = searchView.findViewById(R.id.bt_clear);
        searchButton.setVisibility(View.VISIBLE);
        // The clear-button view is used here as the search trigger and restarts the list with the
        // typed text.
        searchButton.setOnClickListener(this::onSearchClicked);
        addToAppBar(searchView);

        resetAndFetch();
        return listView;
    }

    private void onSearchClicked(View v) {
        resetAndFetch();
    }

    private void resetAndFetch() {
        // The totals go back to zero because only a page-1 reply fills them in again.
        todayBonusView.setText("Rp 0");
        sentBonusView.setText("Rp 0");
        pendingBonusView.setText("Rp 0");
        page = 1;
        hasNextPage = true;
        isLoading = false;
        // The counter is incremented before the list is cleared, so any reply still pending from
        // the previous search is discarded.
        requestGeneration++;
        bonusAdapter.clearItems();

        // The search text is stored in the field's tag, and fetchBonuses reads the tag rather than
        // the text. Later pages therefore keep using the term from this reset even if the user
        // edits the field in the meantime.
        searchInput.setTag(searchInput.getText().toString());
        saveInputTag();
        fetchBonuses();
    }

    private void fetchBonuses() {
        if (network.isConnected()) {
            // This is set before sending so that scroll events during the request do not start
            // another page.
            isLoading = true;
            // The fade-in runs only when the indicator is not already shown, so a running
            // animation is not restarted.
            if (!loadingView.isShown()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            }

            RequestBuilder builder = new RequestBuilder(this);
            HashMap<String, String> params = builder.createBaseParams("bonus");
            params.put("id_downline", getInputText());
            params.put("page", "" + page);
            params.put("key_search", searchInput.getTag().toString());
            final int generation = requestGeneration;
            // Remembers which page this request asked for, so that page can be rolled back if the
            // request fails.
            final int requestPage = page;

            new RequestSender().sendAsync(this, session.getBonusUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (generation != requestGeneration) return;
                    try {
                        isLoading = false;
                        if (loadingView.isShown()) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                        }

                        int errorCode = jsonObject.getInt("error_code");
                        if (errorCode == 0) {
                            // A missing "next_page" throws and is handled by the catch below, like
                            // any other parse failure.
                            hasNextPage = jsonObject.getBoolean("next_page");
                            // Only the first page's reply updates the totals. Later pages only
                            // append records.
                            if (page == 1) {
                                JSONObject objHeader = jsonObject.optJSONObject("bonus_header");
                                if (objHeader != null) {
                                    todayBonusView.setText("Rp " + appUtil.formatNumber("" + objHeader.optDouble("bonus_today", 0.0)));
                                    sentBonusView.setText("Rp " + appUtil.formatNumber("" + objHeader.optDouble("bonus_sent", 0.0)));
                                    pendingBonusView.setText("Rp " + appUtil.formatNumber("" + objHeader.optDouble("bonus_pending", 0.0)));
                                }
                            }

                            // Records are appended in reply order. An empty or missing result adds
                            // nothing, but hasNextPage has already been updated from the reply.
                            JSONArray bonusData = jsonObject.optJSONArray("result");
                            if (bonusData != null && bonusData.length() > 0) {
                                List<ReportItem> bonuses = new ArrayList<>();
                                for (int i = 0; i < bonusData.length(); i++) {
                                    JSONObject data = bonusData.getJSONObject(i);
                                    bonuses.add(new ReportItem(data.getString("id"), data.getString("date"),
                                            data.getString("text"), data.getInt("level"), data.getInt("status"),
                                            data.getDouble("bonus")));
                                }
                                bonusAdapter.addItems(bonuses);
                            }
                        } else {
                            ErrorDialogHelper.buildErrorDialog(context, jsonObject);
                        }
                    } catch (Exception e) {
                        // On a parse failure the page counter goes back one step. For example, a
                        // failed page 3 leaves page at 2, so the next scroll asks for page 3
                        // again. Page 1 is never lowered.
                        if (requestPage > 1) page = requestPage - 1;
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // The same stale-reply guard applies, so an error from an old search does not
                    // change the loading state or the page of the current one.
                    if (generation != requestGeneration) return;
                    try {
                        isLoading = false;
                        if (requestPage > 1) page = requestPage - 1;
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
            // When offline, a reset leaves the list empty with zero totals and only shows a
            // notice.
            ToastUtil.showNoNetwork(this);
        }
    }

    @Override
    protected void onInputConfirmed(boolean submitByDropdownOnly, String inputData, String caption, double adminFee) {
        // Confirming a new id in the input form restarts the list from page 1 using the current
        // search text.
        resetAndFetch();
    }
}
