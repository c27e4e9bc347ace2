/*
 * Pages through auction items from the e-commerce endpoint and shows them in a two-column grid
 * through FlashSaleAdapter. onCreate reads keyword and category from the extras, wires the adapter
 * and scroll listener, and loads page 1; reaching the end of the list while idle loads the next
 * page. Sort and filter dialogs update the shared query fields and call resetPaging, which empties
 * the adapter and advances requestGeneration before reloading, so replies from older requests are
 * dropped. The adapter's timer is stopped in onPause and restarted in onResume.
 */
package id.te.bisabayar.activity.tokoonline;

import app.shop.ui.ProductFilterFragment;
import app.shop.ui.SortFragment;

import model.AuctionProduct;

import app.adapter2.FlashSaleAdapter;

import app.network.ApiRequest;

import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;

import config.ConfigStore;
import app.prefs.ServerUrls;
import dialog.FormDialog;
import app.util.ToastUtil;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.te.bisabayar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListBarangLelangActivity extends AbstractSearchActivity implements View.OnClickListener {

  private GridLayoutManager layoutManager;
  private View loadingView;
  private View sortButton;
  private View filterButton;
  private FlashSaleAdapter auctionAdapter;

  /**
   * Every request sends these values as body parameters; an unset value goes out as an empty
   * string.
   */
  private String keyword = "", categoryId = "", sortOrder = "", maxPrice = "", minPrice = "", condition = "";
  private int page = 1, perPage = ConfigStore.getInstance().getPerPage();
  private boolean hasNextPage = true, isLoading = false;
  /**
   * Each request is tagged with this value. After a sort or filter bumps it from 0 to 1, a reply
   * still tagged 0 is ignored.
   */
  private int requestGeneration = 0;

  private void applySort(Bundle bundle) {
    // A missing "sort" key resets the order to an empty string.
    sortOrder = bundle.getString("sort", "");
    resetPaging();
    loadProducts();
  }

  /**
   * All three filter values are replaced together; a key absent from the bundle clears that
   * filter.
   */
  private void applyFilter(Bundle bundle) {
    maxPrice = bundle.getString("max_harga", "");
    minPrice = bundle.getString("min_harga", "");
    condition = bundle.getString("kondisi", "");
    resetPaging();
    loadProducts();
  }

  /**
   * Items from FlashSaleAdapter must be AuctionProduct for this cast; position and view are
   * unused.
   */
  private void openAuctionDetail(Object item, int position, View view) {
    AuctionProduct ap = (AuctionProduct) item;
    startActivity(new Intent(context, DetailBarangLelangActivity.class).putExtra("produk", ap));
  }

  private void loadProducts() {
    // Offline, nothing is sent; after resetPaging the grid then stays empty.
    if (!network.isOnline()) {
      ToastUtil.showNoInternet(this);
      return;
    }

    // Marking the load as running before the request blocks the scroll listener from firing again.
    isLoading = true;
    final int generation = requestGeneration;
    // The loader is faded in only when hidden, so consecutive loads do not restart the animation.
    if (!loadingView.isShown()) {
      loadingView.setVisibility(View.VISIBLE);
      loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
    }

    AndroidNetworking.post(ServerUrls.get().getEcommerceUrl())
        .addHeaders(new ApiRequest(this).build("product"))
        .addBodyParameter("filter_category", categoryId)
        .addBodyParameter("sort", sortOrder)
        .addBodyParameter("filter_max_harga", maxPrice)
        .addBodyParameter("filter_min_harga", minPrice)
        .addBodyParameter("filter_home", keyword)
        .addBodyParameter("filter_kondisi", condition)
        .addBodyParameter("page", "" + page)
        .addBodyParameter("per_page", "" + perPage)
        .doNotCacheResponse().build().getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject obj) {
            // Replies from before the last reset are discarded; isLoading was already cleared by
            // resetPaging.
            if (generation != requestGeneration) {
              return;
            }
            try {
              isLoading = false;
              if (loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
              }

              // A missing next_page throws into the catch, keeping the old hasNextPage and adding
              // nothing.
              hasNextPage = obj.getBoolean("next_page");

              // Items are added only for a case-insensitive "ok" code with a non-empty data array.
              if (obj.getString("code").equalsIgnoreCase("ok")) {
                JSONArray ar = obj.optJSONArray("data");
                if (ar != null && ar.length() > 0) {
                  ArrayList<AuctionProduct> list = new ArrayList<>();
                  Gson gson = new Gson();
                  for (int index = 0; index < ar.length(); index++) {
                    JSONObject data = ar.getJSONObject(index);
                    // Each element is converted to a string and parsed by Gson into an
                    // AuctionProduct.
                    list.add(gson.fromJson(data.toString(), AuctionProduct.class));
                  }
                  // Pages are appended, so the grid grows until resetPaging clears it.
                  auctionAdapter.addItems(list);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              ToastUtil.showToast(context, "Error menampilkan barang lelang: " + e.getMessage());
            }
          }

          @Override
          public void onError(ANError error) {
            if (generation != requestGeneration) {
              return;
            }
            try {
              isLoading = false;
              if (loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
                loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
              }

              ErrorDialogHelper.showApiError(context, error);
            } catch (Exception ee) {
              ee.printStackTrace();
            }
          }
        });
  }

  /**
   * Call before loadProducts when the query changes: it invalidates pending replies, returns to
   * page 1 and empties the adapter.
   */
  private void resetPaging() {
    requestGeneration++;
    page = 1;
    hasNextPage = true;
    isLoading = false;
    auctionAdapter.clearItems();
  }

  @Override
  protected boolean isLelangMode() {
    return false;
  }

  @Override
  protected boolean hasSearchBar() {
    return true;
  }

  @Override
  public void onClick(View view) {
    if (view == sortButton) {
      new FormDialog.Builder(this)
          .setPositiveText("Terapkan")
          .setTitle("Urutkan")
          .setContent(SortFragment.class, null)
          .setListener(bundle ->  applySort(bundle))
          .build().show(getSupportFragmentManager(), "SORT_DIALOG");

          
    } else if (view == filterButton) {
      new FormDialog.Builder(this)
          .setPositiveText("Terapkan")
          .setTitle("Filter")
          .setContent(ProductFilterFragment.class, null)
          .setListener(bundle -> applyFilter(bundle))
          .build().show(getSupportFragmentManager(), "FILTER_DIALOG");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.res_layout_activity_list_barang_belanja);
    // Search mode is switched off at creation, while hasSearchBar still reports true.
    setSearchMode(false);
    // The intent must carry extras, or reading them throws.
    Bundle b = getIntent().getExtras();
    keyword = b.getString("keyword", "");
    categoryId = b.getString("category_id", "");
    String categoryName = b.getString("category_name", "");
    // The keyword takes precedence for the title; otherwise the category name is used when a
    // category id is set.
    if (!TextUtils.isEmpty(keyword)) {
      setTitle(keyword);
    } else if (!TextUtils.isEmpty(categoryId)) {
      setTitle(categoryName);
    }

    auctionAdapter = new FlashSaleAdapter(this);
    auctionAdapter.setOnItemClickListener((v, p, view) -> openAuctionDetail(v, p, view));
    loadingView = findViewById(R.id.layout_loading);
    ViewGroup.LayoutParams listParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    int paddingSide = appUtil.dp(4);
    
    ((RelativeLayout.LayoutParams) listParam).setMargins(paddingSide, 0, paddingSide, 0);
    
    layoutManager = new GridLayoutManager(context, 2);
    RecyclerView mListView = findViewById(R.id.list);
    mListView.setLayoutParams(listParam);
    mListView.setLayoutManager(layoutManager);
    mListView.addItemDecoration(new SpaceItemDecoration(paddingSide));
    mListView.setAdapter(auctionAdapter);

    // Load the next page once the list has been scrolled to its end
    mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The end of the list is reached when the first visible position plus the child count
        // equals the item count, e.g. 12 plus 8 for 20 items.
        int visibleCount = layoutManager.getChildCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        // A new page is requested only when more pages remain, the list is non-empty, scrolling is
        // idle and no load is running.
        if (hasNextPage) {
          if (auctionAdapter.getItemCount() > 0
              && (visibleCount + firstVisible) == auctionAdapter.getItemCount()
              && newState == RecyclerView.SCROLL_STATE_IDLE
              && !isLoading) {
            if (network.isOnline()) {

              // page advances only when online, so no page is skipped while offline.
              page++;
              loadProducts();
            }

          }
        }
      }
    });

    sortButton = findViewById(R.id.list_sort);
    filterButton = findViewById(R.id.list_filter);
    sortButton.setOnClickListener(this);
    filterButton.setOnClickListener(this);
    loadProducts();
  }

  /**
   * Stopping the adapter's timer while the screen is paused, and starting it again on resume,
   * keeps it running only while the activity is in the foreground.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (auctionAdapter != null) {
      auctionAdapter.stopTimer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (auctionAdapter != null) {
      auctionAdapter.startTimer();
    }
  }
}
