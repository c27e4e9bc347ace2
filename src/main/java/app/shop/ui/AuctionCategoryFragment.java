/*
 * Builds the auction category screen from a JSON list of categories held in ConfigStore.
 * Categories marked is_view each get an inflated row in categoryContainer, and the rest go into a
 * vertical list. A click on either kind of entry opens the product list for that category. For the
 * row categories, one POST request fetches products for all their ids at once, and the response is
 * split across the rows by category name. Each row gets a FlashSaleAdapter whose timer is started
 * there and kept in rowAdapters for onPause and onResume.
 */
package app.shop.ui;

import model.AuctionProduct;

import app.model.CategoryItem;

import app.network.ApiRequest;

import config.ConfigStore;

import app.prefs.ServerUrls;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.BaseFragment;

import app.ui.ErrorDialogHelper;

import app.ui.SpaceItemDecoration;

import app.util.ToastUtil;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.DetailBarangLelangActivity;
import id.te.bisabayar.activity.tokoonline.ListBarangLelangActivity;
import id.te.bisabayar.activity.tokoonline.PrepareImagesLelangActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.BaseAdapter;

import app.adapter2.AmountAdapter;

import app.adapter2.FlashSaleAdapter;

public class AuctionCategoryFragment extends BaseFragment
{
	private ExtendedFloatingActionButton addButton;
	private LinearLayout categoryContainer;
	private View loadingView;
	/**
	 * Holds one FlashSaleAdapter per category row. It stays null until a product response arrives
	 * with data, which is why onPause and onResume check for null.
	 */
	private ArrayList rowAdapters;
	
	private View.OnClickListener categoryClickListener = (view) -> onCategoryClick(view);
	
	/**
	 * Handles the header button of an is_view row. The row's CategoryItem is read from the tag set
	 * on the button when the row was inflated.
	 */
	private void onCategoryClick(View view)
	{
		CategoryItem item = (CategoryItem)view.getTag();
		
		startActivity(new Intent(context, ListBarangLelangActivity.class)
			.putExtra("category_name", item.getName())
			.putExtra("category_id", item.getId())
		);		
	}
	
	/**
	 * Handles a tap in the plain category list and sends the same two extras as a row button, so
	 * both paths open the product list the same way.
	 */
	private void onCategoryItemClick(Object item, int position, View view)
	{
		CategoryItem categoryItem = (CategoryItem)item;
		
		startActivity(new Intent(context, ListBarangLelangActivity.class)
			.putExtra("category_id", categoryItem.getId())
			.putExtra("category_name", categoryItem.getName())
		);
	}
	
	private void onAddClick(View view)
	{
		startActivity(new Intent(context, PrepareImagesLelangActivity.class));
	}
	
	/**
	 * Long press switches the state of the add button.
	 */
	private boolean onAddLongClick(View view)
	{
		if (addButton.isExtended())
		{
			addButton.shrink();
		}
		else addButton.extend();
		
		// Returning true consumes the long press, so the click listener does not also open the add
		// screen.
		return true;
	}
	
	public AuctionCategoryFragment()
	{
		super();
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_lelang_kategori, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		loadingView = view.findViewById(R.id.loading_kategori_lelang);
		categoryContainer = (LinearLayout)view.findViewById(R.id.container_kategori_lelang);
		
		RecyclerView listKategori = (RecyclerView)view.findViewById(R.id.lst_kategori_lelang);
		
		listKategori.setNestedScrollingEnabled(false);
		listKategori.setLayoutManager(new LinearLayoutManager(context));
		listKategori.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
		
		AmountAdapter categoryAdapter = new AmountAdapter(context);
		
		categoryAdapter.setOnItemClickListener((item, position, view1) -> onCategoryItemClick(item, position, view1));
		listKategori.setAdapter(categoryAdapter);
		
		addButton = (ExtendedFloatingActionButton)view.findViewById(R.id.fab_add_lelang);
		addButton.setOnClickListener((v) -> onAddClick(v));
		addButton.setOnLongClickListener((v) -> onAddLongClick(v));
		// The button starts collapsed, and only a long press expands it.
		addButton.shrink();
		
		try
		{
			// An empty or whitespace-only config string skips parsing, so both the list and the
			// row container stay empty.
			String jsonKategori = ConfigStore.getInstance().getAuctionCategories().trim();
			
			if (jsonKategori.length() > 0)
			{
				JSONArray array = new JSONArray(jsonKategori);
				ArrayList kategoriViewList = new ArrayList();
				ArrayList kategoriList = new ArrayList();
				
				for (int a = 0; a < array.length(); a++)
				{
					JSONObject obj = array.getJSONObject(a);
					// getString and getBoolean throw when id, name or is_view is missing, and the
					// outer catch then shows a toast. The list adapter is filled only after the
					// loop, so one bad entry leaves the whole list empty. A missing count becomes
					// 0.
					String categoryId = obj.getString("id");
					String categoryName = obj.getString("name");
					
					CategoryItem item = new CategoryItem(categoryId, categoryName, obj.optInt("count", 0));
					
					// Categories flagged "is_view" get their own product row, the rest go to the list
					if (obj.getBoolean("is_view"))
					{
						kategoriViewList.add(item);
					}
					else kategoriList.add(item);
				}
				
				categoryAdapter.addItems(kategoriList);
				
				if (kategoriViewList.size() > 0)
				{
					// Rows are inflated only when the device is online. Offline, the plain list
					// still shows, but no rows are created and no request is sent.
					if (connectionChecker.isConnected())
					{
						StringBuilder sb = new StringBuilder();
						
						for (int a = 0; a < kategoriViewList.size(); a++)
						{
							CategoryItem item = (CategoryItem)kategoriViewList.get(a);
							
							// Every id gets a leading comma. For example, ids 3 and 7 give ",3,7",
							// and the replaceFirst below drops the first comma to give "3,7" for
							// filter_category.
							sb.append(",").append(item.getId());
							
							View childView = getLayoutInflater().inflate(R.layout.item_kategori_toko, categoryContainer, false);
							
							categoryContainer.addView(childView);
							// The response handler later reads this tag on the row view to match
							// products to the row.
							childView.setTag(item);
							((TextView)childView.findViewById(R.id.lbl_title_kategori_toko))
								.setText(item.getName() + " (" + formatter.formatNumber("" + item.getCount()) + ")");
							
							View categoryBtn = childView.findViewById(R.id.btn_kategori);
							
							categoryBtn.setTag(item);
							categoryBtn.setOnClickListener(this.categoryClickListener);
						}
						
						StringBuilder stringBuilder = new StringBuilder(
							sb.toString().replaceFirst(",", ""));
						
						loadingView.setVisibility(View.VISIBLE);
						
						AndroidNetworking.post(ServerUrls.get().getEcommerceUrl())
							.addHeaders(new ApiRequest(context).build("product"))
							.addBodyParameter("filter_category", stringBuilder.toString())
							.doNotCacheResponse()
							.build()
							.getAsJSONObject(new JSONObjectRequestListener()
							{
								private void onProductClick(Object item, int position, View view)
								{
									// The clicked item is the AuctionProduct stored in the row
									// adapter. It is passed whole as the produk extra.
									startActivity(new Intent(context, DetailBarangLelangActivity.class)
										.putExtra("produk", (AuctionProduct)item));
								}
								
								@Override
								public void onError(ANError err)
								{
									try
									{
										loadingView.setVisibility(View.GONE);
										ErrorDialogHelper.showApiError(context, err);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								
								@Override
								public void onResponse(JSONObject json)
								{
									try
									{
										// The loading view is hidden on any response, but
										// categoryContainer is made visible only here, not in
										// onError.
										loadingView.setVisibility(View.GONE);
										categoryContainer.setVisibility(View.VISIBLE);
										
										// When code is not ok or data is empty, the rows get no
										// adapter and rowAdapters stays null, so the pause and
										// resume loops do nothing.
										if (json.getString("code").equalsIgnoreCase("ok"))
										{
											JSONArray array = json.optJSONArray("data");
											
											if (array != null && array.length() > 0)
											{
												ArrayList productList = new ArrayList();
												Gson gson = new Gson();
												
												for (int a = 0; a < array.length(); a++)
												{
													productList.add(
														gson.fromJson(array.getJSONObject(a).toString(), AuctionProduct.class));
												}
												
												BaseAdapter.OnItemClickListener clickListener = (item, position, view) ->
													onProductClick(item, position, view);
												
												// Holds one adapter per row, added in the same order
												// as the container's children.
												rowAdapters = new ArrayList();
												
												// Fill each category row with the products belonging to that category
												for (int a = 0; a < categoryContainer.getChildCount(); a++)
												{
													View childView = categoryContainer.getChildAt(a);
													CategoryItem categoryItem = (CategoryItem)childView.getTag();
													RecyclerView recyclerView
														= (RecyclerView)childView.findViewById(R.id.lst_kategori_toko);
													
													recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
													recyclerView.addItemDecoration(new SpaceItemDecoration(
														formatter.dpToPx(8.0F)));
													
													FlashSaleAdapter rowAdapter = new FlashSaleAdapter(context);
													
													rowAdapter.setItemWidthRatio(.4);
													rowAdapter.setOnItemClickListener(clickListener);
													
													ArrayList matchList = new ArrayList();
													
													// Each row checks every product. The break stops
													// after the first matching name, so a product is
													// added at most once per row. A product can still
													// appear in several rows if it lists several of
													// their names. Matching is by name, ignoring case,
													// not by id.
													for (int b = 0; b < productList.size(); b++)
													{
														AuctionProduct product = (AuctionProduct)productList.get(b);
														List categories = product.getCategories();
														
														for (int c = 0; c < categories.size(); c++)
														{
															String categoryName = (String)categories.get(c);
															
															if (categoryName.equalsIgnoreCase(categoryItem.getName()))
															{
																matchList.add(product);
																break;
															}
														}
													}
													
													rowAdapter.addItems(matchList);
													recyclerView.setAdapter(rowAdapter);
													// Started here and kept in rowAdapters so onPause and onResume
													// can stop and restart it.
													rowAdapter.startTimer();
													rowAdapters.add(rowAdapter);
												}
											}
										}
									}
									catch (JSONException e)
									{
										e.printStackTrace();
										ToastUtil.show(context, "Error menampilkan barang lelang: " + e.getMessage());
									}
								}
							});
					}
					else ToastUtil.showNoConnection(context);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ToastUtil.show(context, "Error menampilkan kategori barang lelang: " + e.getMessage());
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (rowAdapters != null && rowAdapters.size() > 0)
		{
			// Stops every row timer while the screen is not in the foreground. onResume restarts
			// the same adapters.
			for (int a = 0; a < rowAdapters.size(); a++)
			{
				((FlashSaleAdapter)rowAdapters.get(a)).stopTimer();
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (rowAdapters != null && rowAdapters.size() > 0)
		{
			// Restarts the timers stopped in onPause. No new adapters or requests are created
			// here.
			for (int a = 0; a < rowAdapters.size(); a++)
			{
				((FlashSaleAdapter)rowAdapters.get(a)).startTimer();
			}
		}
	}
}
