/*
 * Loads dashboard news from the server once, when the view is created, and lists it in a
 * RecyclerView backed by TripleTextAdapter. A progress view shows while the request runs and is
 * hidden on both reply paths. A successful reply's result array becomes NewsItem objects that are
 * added in one call; an empty or absent array leaves the list empty. Offline, no request is made
 * and only a toast appears.
 */
package app.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.TripleTextAdapter;
import app.model.NewsItem;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;
import id.te.bisabayar.R;

public class DashboardInfoFragment extends BaseFragment {
    private TripleTextAdapter adapter;
    private View progressView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_information, container, false);

        progressView = view.findViewById(R.id.progress_view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new TripleTextAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The gap between items is 4dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(4.0F)));

        if (connectionChecker.isConnected()) {
            progressView.setVisibility(View.VISIBLE);
            new RequestSender().sendAsync(context, ServerUrls.getInstance().getDashboardInfoUrl(), new RequestBuilder(context).createBaseParams("dashboard_info"), new RequestSender.ResponseCallback() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // Hidden first, so it clears even if parsing below throws.
                        progressView.setVisibility(View.GONE);

                        int error_code = jsonObject.getInt("error_code");
                        if (error_code == 0) {

                            JSONArray ar = jsonObject.optJSONArray("result");
                            // A missing or empty result array ends here without a dialog, leaving
                            // the list blank.
                            if (ar == null || ar.length() <= 0) return;

                            final List<NewsItem> newsItems = new ArrayList<>();

                            for (int i = 0; i < ar.length(); i++) {
                                JSONObject p = ar.getJSONObject(i);

                                // All four fields are required; a missing one throws, and the
                                // catch toasts its message.
                                NewsItem item = new NewsItem(p.getString("id"), p.getString("title"), p.getString("text"), p.getString("date"));

                                newsItems.add(item);
                            }

                            // Items are added only after the whole array parses, so one bad entry
                            // means none are shown.
                            adapter.addItems(newsItems);
                            return;

                        }

                        // A non-zero error_code opens the error dialog with the full reply.
                        ErrorDialogHelper.buildErrorDialog(context, jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    try {
                        // A failed request only hides the progress view; no message is shown.
                        progressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            ToastUtil.showNoConnection(context);
        }

        return view;
    }
}
