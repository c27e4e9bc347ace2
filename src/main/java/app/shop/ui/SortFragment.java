package app.shop.ui;

import app.filter.FilterForm;

import app.filter.FilterHost;

import config.ConfigStore;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.purchase.BaseFragment;

import app.util.ToastUtil;

import id.te.bisabayar.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds one radio button per sort option from config and returns the chosen label under "sort".
 */
public class SortFragment extends BaseFragment implements FilterForm
{
	private RadioGroup rgUrutkan;
	
	public SortFragment()
	{
		super();
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_sort, container, false);
		
		rgUrutkan = (RadioGroup)contentView.findViewById(R.id.rg_urutkan);
		
		try
		{
			int padding = formatter.dpToPx(8.0F);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			// Options are a JSON array of strings. If parsing fails, the group stays empty, a
			// toast is shown, and onApply returns an empty sort.
			JSONArray urutkanArray = new JSONArray(ConfigStore.getInstance().getSortOptions());
			float sizeIntBtn = getResources().getDimension(R.dimen.abc_text_size_medium_material);
			
			for (int a = 0; a < urutkanArray.length(); a++)
			{
				RadioButton btnUrutkan = new RadioButton(context);
				
				btnUrutkan.setLayoutParams(lp);
				btnUrutkan.setPadding(padding, padding, padding, padding);
				// Ids start at 1 so that -1 still means "nothing checked"
				btnUrutkan.setId(a + 1);
				// The label text is the value onApply returns, so the option string itself is the sort
				// value.
				btnUrutkan.setText(urutkanArray.getString(a));
				btnUrutkan.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeIntBtn);
				rgUrutkan.addView(btnUrutkan);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ToastUtil.show(context, "Gagal menampilkan daftar urutkan: " + e.getMessage());
		}
		
		return contentView;
	}
	
	@Override
	public void onShow(FilterHost result)
	{
		
	}
	
	@Override
	public boolean onApply(FilterHost result)
	{
		// Stays empty when nothing is checked, so "sort" is always present in the bundle.
		String selectedSort = "";
		int id = rgUrutkan.getCheckedRadioButtonId();
		
		if (id != -1)
		{
			RadioButton selectedBtn = (RadioButton)rgUrutkan.findViewById(id);
			
			selectedSort = selectedBtn.getText().toString();
		}
		
		Bundle data = new Bundle();
		
		data.putString("sort", selectedSort);
		result.applyFilter(data);
		
		return true;
	}
	
	@Override
	public boolean onReset(FilterHost result)
	{
		return false;
	}
}
