/*
 * Shows inbox entries as a vertical list with 8dp spacing between items. createContentView builds
 * the RecyclerView and its TripleTextAdapter, then calls refreshContent. refreshContent parses the
 * stored JSON array into NewsItem objects and hands them to the adapter. The adapter must exist
 * before any refresh, so refreshContent depends on createContentView having run first.
 */
package app.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TripleTextAdapter;
import app.prefs.AppConfig;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import app.model.NewsItem;

import id.te.bisabayar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxFragment extends AbstractPageFragment {

    /**
     * Created once in createContentView and reused by every later refresh.
     */
    private TripleTextAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TripleTextAdapter(context);
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
        list.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(8.0F)));

        refreshContent();
        return view;
    }

    @Override
    public void refreshContent() {
        try {
            // Clearing first makes each refresh replace the list rather than append to it; an
            // empty or blank stored value leaves the list empty.
            adapter.clearItems();

            // The login info holds the inbox entries as a JSON array.
            if(AppConfig.getInstance().getLoginInfo().trim().length() > 0) {
                JSONArray array = new JSONArray(AppConfig.getInstance().getLoginInfo());
                if (array.length() > 0) {
                    // Items are collected locally and passed to the adapter only after the whole
                    // array parses, so a failure partway through adds nothing.
                    ArrayList<NewsItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each entry needs string fields id, title, text and date. getString
                        // throws on a missing key, which jumps to the catch and drops the whole
                        // batch.
                        JSONObject object = array.getJSONObject(i);
                        list.add(new NewsItem(
                                object.getString("id"),
                                object.getString("title"),
                                object.getString("text"),
                                object.getString("date")
                        ));
                    }
                    adapter.addItems(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed array or entry is reported as a toast carrying the exception message
            // instead of crashing the screen.
            ToastUtil.show(context, e.getMessage());
        }
    }
}
