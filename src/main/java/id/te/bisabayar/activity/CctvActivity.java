/*
 * Lists CCTV entries returned by the streaming endpoint as cards in a vertical list. onCreate sets
 * up the list, takes the title from the JSON in the "rawData" extra, and sends one request. The
 * success callback parses each element of "result" into a CardItem and adds them to the shared
 * adapter. Tapping a card does nothing.
 */
package id.te.bisabayar.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CardAdapter;
import app.model.CardItem;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;
import app.prefs.CustomerPrefs;
import app.ui.ErrorDialogHelper;
import app.ui.binding.RecyclerOnlyBinding;
import app.util.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CctvActivity extends BaseActivity {

    /**
     * Created in onCreate; the network callback reads it through getAdapter.
     */
    private CardAdapter adapter;
    private RecyclerOnlyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerOnlyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // CctvNoopAction is the click handler, so tapping a card has no effect.
        adapter = new CardAdapter(this, CctvNoopAction.INSTANCE);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerList.setAdapter(adapter);
        binding.recyclerList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        try {
            String rawData = getIntent().getStringExtra("rawData");
            // A missing extra turns into an empty string. Parsing that fails, and the outer catch
            // shows the error as a toast, so the title and request are skipped.
            JSONObject obj = new JSONObject(rawData == null ? "" : rawData);
            // If rawData has no "label", the title falls back to "CCTV".
            setTitle(obj.optString("label", "CCTV"));

            // When offline, the title is already set and the list stays empty; no request is sent.
            if(!network.isConnected()) {
                ToastUtil.showNoConnection(this);
                return;
            }

            HashMap<String, String> params = new RequestBuilder(this).createBaseParams("streaming");
            Intrinsics.checkNotNull(params);
            // The request carries the base "streaming" parameters plus the current user's id under
            // "user_delete".
            params.put("user_delete", CustomerPrefs.get().getUserId());

            new RequestSender().sendAsync(this, ServerUrls.get().getStreamingUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(final JSONObject response) {
                    try {
                        hideProgressDialog();
                        // Any non-zero error_code opens an error dialog built from the response,
                        // and the list is left as it is.
                        if (response.getInt("error_code") != 0) {
                            ErrorDialogHelper.buildErrorDialog(context, response);
                        } else {
                            ArrayList<CardItem> transactions = new ArrayList<>();
                            JSONArray result = response.getJSONArray("result");
                            Gson gson = new Gson();
                            int dataCount = result.length();

                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto CardItem's fields. For example, three elements give three
                            // cards.
                            for (int i = 0; i < dataCount; ++i) {
                                String current = result.get(i).toString();
                                CardItem data = gson.fromJson(current, CardItem.class);
                                transactions.add(data);
                            }

                            // An empty result array adds nothing to the adapter.
                            if (transactions.size() > 0)
                                CctvActivity.getAdapter(CctvActivity.this).addItems(transactions);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(CctvActivity.this.context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showToast(context, errorMessage);
                }
            });
        } catch (Exception e) {
            ToastUtil.showToast(this, "Error " + e);
        }
    }

    /**
     * Static accessor the anonymous callback uses to reach the adapter of the enclosing activity.
     */
    public static final CardAdapter getAdapter(CctvActivity switchingActivity) {
        return switchingActivity.adapter;
    }
}
