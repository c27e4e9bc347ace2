/*
 * Lists downline members page by page from a server endpoint, with a search box and a QR scan that
 * fills the search. When started with the "pick-downline" extra, a tapped member is returned to
 * the caller. loadDownline sends the current page and keySearch, and its callback appends rows to
 * the adapter and updates hasNextPage. The scroll listener advances page for endless scrolling,
 * while onSearchClick resets page, flags and list before a fresh load; requestId and loading keep
 * overlapping requests from mixing results.
 */
package id.te.bisabayar.activity;

import app.adapter.RecordAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import id.te.bisabayar.R;

import app.model.DownlineMember;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownlineActivity extends BaseActivity {
   /**
    * 1-based page number sent to the server; rolled back by one when a load after the first page
    * fails, so the next scroll retries that page.
    */
   private int page = 1;
   private EditText mSearch;
   private RecordAdapter mAdapter;
   private LinearLayoutManager mLayoutManager;
   private View mSubmitButton;
   private View mLoading;
   /**
    * Set from the server's "next_page" field; once false the scroll listener stops loading more.
    */
   private boolean hasNextPage = true;
   /**
    * True while a request is in flight, which keeps the scroll listener from firing a second load
    * for the same page.
    */
   private boolean loading = false;
   /**
    * Search text captured at submit time, so edits in the box after submitting don't change later
    * pages.
    */
   private String keySearch = "";
   /**
    * Incremented for each request, so only the latest request's response is applied.
    */
   private int requestId = 0;

   /**
    * Offline, it only shows a toast; otherwise it marks loading, shows the spinner and posts page
    * and keySearch with the "downline" base params.
    */
   private void loadDownline() {
      if (network.isConnected()) {
         loading = true;
         // Captured by the callbacks below; a later search or page load bumps requestId, so
         // responses to earlier requests are dropped without effect.
         final int reqId = ++requestId;
         if (!mLoading.isShown()) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
         }

         HashMap<String, String> params = new RequestBuilder(this).createBaseParams("downline");
         params.put("page", "" + page);
         params.put("key_search", keySearch);
         (new RequestSender()).sendAsync(this, session.getDownlineEndpoint(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
               // A stale response also leaves loading and the spinner untouched, since the newer
               // request owns them.
               if (reqId != requestId) return;
               try {
                  loading = false;
                  if (mLoading.isShown()) {
                     mLoading.setVisibility(View.GONE);
                     mLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                  }

                  int errCode = response.getInt("error_code");
                  if (errCode == 0) {
                     // Only a response with error_code 0 updates hasNextPage; an empty or missing
                     // result array adds no rows.
                     hasNextPage = response.getBoolean("next_page");
                     JSONArray result = response.optJSONArray("result");
                     if (result != null && result.length() > 0) {
                        ArrayList<DownlineMember> data = new ArrayList<DownlineMember>();

                        for(int i = 0; i < result.length(); ++i) {
                           JSONObject row = result.getJSONObject(i);
                           // Each row needs all six keys; a missing one throws, so none of that
                           // page's rows are added and the catch below shows a toast.
                           data.add(new DownlineMember(row.getString("id_member"), row.getString("nama"), row.getString("last_trx"), row.getDouble("saldo"), row.getDouble("up_harga"), row.getInt("status")));
                        }

                        mAdapter.addItems(data);
                     }
                  } else {
                     // Undoes the page increment made by the scroll listener so the same page is
                     // asked for again.
                     if (page > 1) --page;
                     ErrorDialogHelper.buildErrorDialog(context, response);
                  }

               } catch (Exception e) {
                  e.printStackTrace();
                  ToastUtil.showToast(context, e.getMessage());
               }
            }

            @Override
            public void onError(String errorMessage) {
               if (reqId != requestId) return;
               try {
                  loading = false;
                  if (page > 1) --page;
                  if (mLoading.isShown()) {
                     mLoading.setVisibility(View.GONE);
                     mLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                  }

                  ToastUtil.showToast(context, errorMessage);
               } catch (Exception e) {
                  e.printStackTrace();
                  ToastUtil.showToast(context, e.getMessage());
               }

            }
         });
      } else {
         ToastUtil.showNoConnection(this);
      }
   }


   /**
    * Handles the QR scanner's result by taking the text before the first "#" as the search and
    * triggering it through the submit button, so "M001#Budi#5000" searches "M001". A missing extra
    * ends in the catch and a toast.
    */
   private void onPickResult(ActivityResult result) {
      if (result.getResultCode() == RESULT_OK && result.getData() != null) {
         try {
            Intent data = result.getData();
            String hasil_intent = data.getStringExtra("hasil_intent");
            String[] data_hasil = hasil_intent.split("#");
            mSearch.setText(data_hasil[0]);
            mSearch.setSelection(mSearch.getText().length());
            mSubmitButton.performClick();

         } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this.context, "Gagal memproses data " + e.getMessage());
         }

      }
   }

   /**
    * Wired up only in pick mode; sends the member back to the caller and closes this screen.
    */
   private void onItemClick(Object data, int position, View view) {
      DownlineMember member = (DownlineMember) data;
      Intent result = new Intent();
      // The result uses the id#name#saldo format that InputFormActivity and onPickResult split.
      // For id "M001" the first field is "M001".
      result.putExtra("hasil_intent",
         member.getMemberId() + "#" +
            member.getName() + "#" +
            member.getAmount());
      setResult(RESULT_OK, result);
      finish();
   }

   /**
    * Resets paging and clears the list before loading page 1 for the new text. loading is reset so
    * a request still in flight doesn't block the new one, and requestId then discards the older
    * response.
    */
   private void onSearchClick(View view) {
      if (network.isConnected()) {
         page = 1;
         hasNextPage = true;
         loading = false;
         keySearch = mSearch.getText().toString();
         mAdapter.clearItems();
         // hideSoftInputFromWindow needs a window token, so a fresh View stands in when nothing
         // has focus.
         View focusedView = getCurrentFocus();
         if (focusedView == null) {
            focusedView = new View(this.context);
         }

         InputMethodManager inputManager = (InputMethodManager) this.getSystemService("input_method");
         if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
         }

         this.loadDownline();
      } else {
         ToastUtil.showNoConnection(this.context);
      }

   }

   private ActivityResultLauncher<Intent> scan;

   private void onScanClick(View view) {
      scan.launch(new Intent(context, PindaiKodeQrActivity.class));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      boolean isPicking = getIntent().getBooleanExtra("pick-downline", false);
      setTitle(isPicking ? "Pilih Downline" : "Data Downline");
      setContentView(2131558459);
      // Registered in onCreate, because the activity result API requires registration before the
      // activity is started.
      scan = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
         DownlineActivity.this.onPickResult(result);
      });
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setHomeButtonEnabled(true);
      }

      this.mSubmitButton = findViewById(2131361966);
      mLoading = findViewById(2131362335);
      this.mSearch = (EditText)findViewById(2131362110);
      this.mAdapter = new RecordAdapter(this);
      if (isPicking) {
         mAdapter.setOnItemClickListener((data, position, view) -> {
            DownlineActivity.this.onItemClick(data, position, view);
         });
      }

      this.mLayoutManager = new LinearLayoutManager(this);
      RecyclerView list = (RecyclerView)this.findViewById(2131362663);
      list.setLayoutManager(this.mLayoutManager);
      SpaceItemDecoration itemDecoration = new SpaceItemDecoration(appUtil.toPx(8.0F));
      list.addItemDecoration(itemDecoration);
      list.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page when the first visible position plus the count of attached
            // children reaches the item count, scrolling has stopped (state 0), no request is
            // pending and there is a connection. With 20 items, first visible position 14 and 6
            // children the sum is 20, so page 2 is requested.
            int pastVisibleItems = mLayoutManager.getChildCount();
            int visibleItemCount = mLayoutManager.findFirstVisibleItemPosition();
            if (hasNextPage && mAdapter.getItemCount() > 0 && pastVisibleItems + visibleItemCount == mAdapter.getItemCount() && newState == 0 && !loading && network.isConnected()) {
               ++page;
               loadDownline();
            }

         }
      });
      list.setAdapter(mAdapter);
      mSubmitButton.setOnClickListener(v -> {
         DownlineActivity.this.onSearchClick(v);
      });
      findViewById(2131361967).setOnClickListener(v -> {
         DownlineActivity.this.onScanClick(v);
      });
      loadDownline();
   }
}
