/*
 * Shows the online-store transaction list one page at a time, filtered by a status from a spinner
 * and a search text. loadTransactions posts the page number and both filters, then appends the
 * parsed items to the adapter. A scroll listener raises page and loads again once the last item is
 * visible. The search button resets paging, clears the list and starts again from page 1. The
 * fields page, hasNextPage, isLoading and requestId are shared across these paths.
 */
package app.shop.ui;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.network.ApiRequest;

import config.ConfigStore;

import app.prefs.ServerUrls;

import app.shop.model.TransactionItem;

import app.adapter2.DetailAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.BaseFragment;

import app.ui.ErrorDialogHelper;

import app.ui.SpaceItemDecoration;

import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.DetailTransaksiTokoOnlineActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListFragment extends BaseFragment implements View.OnClickListener
{
	private DetailAdapter transactionAdapter;
	private EditText searchInput;
	private LinearLayoutManager layoutManager;
	private Spinner statusSpinner;
	private View searchButton;
	private View loadingView;
	
	/**
	 * Set from next_page in each ok response and reset to true by a new search. Once it is false,
	 * scrolling to the end loads nothing.
	 */
	private boolean hasNextPage = true;
	
	private boolean isLoading = false;
	
	/**
	 * Raised by the scroll listener before a load and lowered again if that request fails.
	 */
	private int page = 1;
	
	/**
	 * Identifies the latest request. Callbacks of older requests are ignored.
	 */
	private int requestId = 0;
	
	private String filterStatus = "";
	
	private String filterHome = "";
	
	private void onTransactionClick(Object item, int position, View view)
	{
		TransactionItem transItem = (TransactionItem)item;
		
		startActivity(new Intent(context, DetailTransaksiTokoOnlineActivity.class)
			.putExtra("invoice", transItem.getInvoice()));
	}
	
	/**
	 * Requests the current page of transactions and appends the result to the list.
	 */
	private void loadTransactions()
	{
		if (connectionChecker.isConnected())
		{
			isLoading = true;
			// The pre-increment gives this request a new id. A reply still in flight from an
			// earlier request, for example one started before a new search, then no longer matches
			// and is ignored.
			final int currentRequest = ++requestId;
			
			// Checked first so that a load starting while the indicator is already visible does
			// not restart the fade-in.
			if (!loadingView.isShown())
			{
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
			}
			
			AndroidNetworking.post(ServerUrls.get().getEcommerceUrl())
				.addHeaders(new ApiRequest(context).build("trx_list"))
				.addBodyParameter("page", "" + page)
				.addBodyParameter("filter_status", filterStatus)
				.addBodyParameter("filter_home", filterHome)
				.doNotCacheResponse()
				.build()
				.getAsJSONObject(new JSONObjectRequestListener()
			{
				@Override
				public void onError(ANError err)
				{
					try
					{
						if (currentRequest != requestId) return;
						
						isLoading = false;
						
						// Undoes the scroll listener's increment, so the next scroll to the end
						// asks for the same page again. Page 1 is never lowered.
						if (page > 1) page--;
						
						if (loadingView.isShown())
						{
							loadingView.setVisibility(View.GONE);
							loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
						}
						
						ErrorDialogHelper.showApiError(context, err);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ToastUtil.show(context, e.getMessage());
					}
				}
				
				@Override
				public void onResponse(JSONObject json)
				{
					try
					{
						if (currentRequest != requestId) return;
						
						isLoading = false;
						
						if (loadingView.isShown())
						{
							loadingView.setVisibility(View.GONE);
							loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
						}
						
						if (json.getString("code").equalsIgnoreCase("ok"))
						{
							// getBoolean throws if next_page is missing. The catch below then
							// leaves both the list and hasNextPage unchanged.
							hasNextPage = json.getBoolean("next_page");
							
							JSONArray array = json.optJSONArray("data");
							
							if (array != null && array.length() > 0)
							{
								ArrayList itemList = new ArrayList();

								for (int a = 0; a < array.length(); a++)
								{
									JSONObject item = array.getJSONObject(a);

									// Every field is required. One missing field throws before
									// addItems runs, so the whole page is dropped, not just that
									// item.
									itemList.add(new TransactionItem(
										item.getString("invoice"),
										item.getString("status"),
										item.getString("date"),
										item.getString("time"),
										item.getString("image"),
										item.getString("title"),
										item.getString("sub_title"),
										item.getDouble("total_pembayaran"),
										item.getString("color"))
									);
								}
								
								transactionAdapter.addItems(itemList);
							}
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		else ToastUtil.showNoConnection(context);
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_transaction_list, container, false);
		statusSpinner = (Spinner)contentView.findViewById(R.id.sp_status);
		loadingView = contentView.findViewById(R.id.loading_trans_list);
		searchButton = contentView.findViewById(R.id.btn_cari);
		searchInput = (EditText)contentView.findViewById(R.id.ed_cari);
		
		searchButton.setOnClickListener(this);
		layoutManager = new LinearLayoutManager(context);
		
		RecyclerView transactionList = (RecyclerView)contentView.findViewById(R.id.recycler_view);
		
		transactionList.setLayoutManager(layoutManager);
		transactionList.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(10.0F)));
		transactionList.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			// Loads the next page once scrolling stops at the end of the list
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				
				int visibleItemCount = layoutManager.getChildCount();
				// This value is the first visible position, not a count. With 10 items, first
				// visible position 6 and 4 children on screen, 4 + 6 equals 10, so the last item
				// is showing and the next page is requested.
				int totalItemCount = layoutManager.findFirstVisibleItemPosition();
				
				if (hasNextPage && transactionAdapter.getItemCount() > 0 && visibleItemCount + totalItemCount == transactionAdapter.getItemCount())
				{
					// 0 equals RecyclerView.SCROLL_STATE_IDLE. isLoading stops a second scroll
					// from asking for another page before the current one returns. When offline,
					// this path skips silently without a toast.
					if (newState == 0 && !isLoading)
					{
						if (connectionChecker.isConnected())
						{
							page++;
							loadTransactions();
						}
					}
				}
			}
		});
		
		final TransactionListFragment parentCallback = this;
		transactionAdapter = new DetailAdapter(context);
		transactionAdapter.setOnItemClickListener((item, position, view) -> parentCallback.onTransactionClick(item, position, view));
		transactionList.setAdapter(transactionAdapter);
		
		try
		{
			// The spinner gets an adapter only when the config holds a non-empty JSON array of
			// strings. Otherwise it stays empty, and searches send an empty status.
			String statusList = ConfigStore.getInstance().getTransactionStatuses();
			
			if (statusList.length() > 0)
			{
				JSONArray array = new JSONArray(statusList);
				
				if (array.length() > 0)
				{
					ArrayList listStatus = new ArrayList();
					
					for (int a = 0; a < array.length(); a++)
					{
						listStatus.add(array.getString(a));
					}
					
					ArrayAdapter statusAdapter = new ArrayAdapter(context,
						android.R.layout.simple_spinner_item, listStatus);
					
					statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					statusSpinner.setAdapter(statusAdapter);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// Requests page 1 as soon as the view is built. If offline, only a toast appears and the
		// list stays empty until a search.
		loadTransactions();
		
		return contentView;
	}
	
	public TransactionListFragment()
	{
		super();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == searchButton)
		{
			if (connectionChecker.isConnected())
			{
				// Paging state is reset before the load. isLoading is cleared even if a request is
				// still running, because the new requestId makes that old reply be ignored.
				page = 1;
				hasNextPage = true;
				isLoading = false;
				transactionAdapter.clearItems();
				filterHome = searchInput.getText().toString();
				filterStatus = "";
				
				// getSelectedItemPosition returns -1 when the spinner has no items, which keeps
				// filterStatus empty.
				if (statusSpinner.getSelectedItemPosition() >= 0)
				{
					filterStatus = statusSpinner.getSelectedItem().toString();
				}
				
				loadTransactions();
			}
			else ToastUtil.showNoConnection(context);
		}
	}
}
