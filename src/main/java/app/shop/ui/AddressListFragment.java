/*
 * Lists the saved addresses from AppDatabaseHelper and lets the user add, edit or delete an
 * address or make one the primary address. When the argument pilih_alamat is true, the user can
 * also pick an address to hand back to the calling activity. Each row action reaches a handler
 * through an adapter listener, and the handler reads the Address from the clicked view's tag.
 * Delete and set-primary first show a confirmation dialog that carries the Address as its tag. The
 * confirmed handler then writes to the database and reloads the whole list.
 */
package app.shop.ui;

import model.Address;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;

import app.prefs.AppDatabaseHelper;

import app.adapter2.ListingAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.BaseFragment;

import app.ui.SpaceItemDecoration;

import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.EditAlamatActivity;
import id.te.bisabayar.activity.tokoonline.TambahAlamatActivity;

public class AddressListFragment extends BaseFragment implements View.OnClickListener
{
	private ListingAdapter addressAdapter;
	
	private View addButton;
	
	/**
	 * Runs only from the dialog's positive button. The Address comes back from the dialog tag set
	 * in onDeleteClick, and the refresh afterwards removes the deleted row from the list.
	 */
	private void onDeleteConfirmed(MaterialDialog dialog, DialogAction action)
	{
		Address address = (Address)dialog.getTag();
		
		AppDatabaseHelper.getInstance().deleteAddress(address.getId());
		ToastUtil.show(context, "Alamat berhasil dihapus");
		refreshAddresses();
	}
	
	/**
	 * Asks for confirmation before deleting; the primary address cannot be deleted.
	 */
	private void onDeleteClick(View view)
	{
		Address address = (Address)view.getTag();
		
		if (!address.isPrimary())
		{
			new MaterialDialog.Builder(context)
				.tag(address)
				.title("Hapus Alamat")
				.content("Anda yakin akan menghapus alamat ini?")
				.negativeText("Batal")
				.positiveText("Ya")
				.onPositive((dialog, action) -> onDeleteConfirmed(dialog, action))
				.show();
		}
		else ToastUtil.show(context, "Alamat utama tidak bisa dihapus");
	}
	
	/**
	 * Follows the same flow as delete. The database call changes which address is primary, and the
	 * refresh reloads every row so the list shows the new primary.
	 */
	private void onSetPrimaryConfirmed(MaterialDialog dialog, DialogAction action)
	{
		Address address = (Address)dialog.getTag();
		
		AppDatabaseHelper.getInstance().setPrimaryAddress(address.getId());
		ToastUtil.show(context, "Alamat utama berhasil diubah");
		refreshAddresses();
	}
	
	/**
	 * Tapping the address that is already primary does nothing: no dialog and no message.
	 */
	private void onSetPrimaryClick(View view)
	{
		Address address = (Address)view.getTag();
		
		if (!address.isPrimary())
		{
			new MaterialDialog.Builder(context)
				.tag(address)
				.title("Alamat Utama")
				.content("Tetapkan alamat ini menjadi alamat utama?")
				.negativeText("Batal")
				.positiveText("Ya")
				.onPositive((dialog, action) -> onSetPrimaryConfirmed(dialog, action))
				.show();
		}
	}
	
	private void onEditClick(View view)
	{
		Address address = (Address)view.getTag();
		
		startActivity(new Intent(context, EditAlamatActivity.class)
			.putExtra("alamat", address));
	}
	
	/**
	 * Returns the chosen address to the hosting activity and closes it.
	 */
	private void onSelectClick(View view)
	{
		if (getActivity() != null)
		{
			Address address = (Address)view.getTag();
			Intent intent = new Intent().putExtra("alamat", address);
			
			// -1 is the value of Activity.RESULT_OK. The Address goes back under the extra key
			// alamat, the same key the edit screen receives.
			getActivity().setResult(-1, intent);
			getActivity().finish();
		}
	}
	
	/**
	 * Clears the list first and then adds the full list from the database, so repeated calls never
	 * duplicate rows.
	 */
	private void refreshAddresses()
	{
		addressAdapter.clearItems();
		addressAdapter.addItems(AppDatabaseHelper.getInstance().getAddresses());
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_address_list, container, false);
		RecyclerView addressList = (RecyclerView)contentView.findViewById(R.id.recycler_view);
		
		addButton = contentView.findViewById(R.id.btn_add_address);
		addButton.setOnClickListener(this);
		addressList.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(8.0F)));
		addressList.setLayoutManager(new LinearLayoutManager(context));
		
		addressAdapter = new ListingAdapter(context);
		
		final AddressListFragment parentCallback = this;
		
		// Each adapter listener maps to one row action: the detail listener deletes, the image
		// listener sets primary and the cart listener edits.
		addressAdapter.setDetailListener((view) -> parentCallback.onDeleteClick(view));
		addressAdapter.setImageListener((view) -> parentCallback.onSetPrimaryClick(view));
		addressAdapter.setCartListener((view) -> parentCallback.onEditClick(view));
		
		// Without this argument the select listener is never set, so tapping a row cannot return
		// an address.
		if (getArguments() != null && getArguments().getBoolean("pilih_alamat", false))
		{
			addressAdapter.setFavoriteListener((view) -> parentCallback.onSelectClick(view));
		}
		
		addressList.setAdapter(addressAdapter);
		
		return contentView;
	}
	
	public AddressListFragment()
	{
		super();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == addButton)
		{
			startActivity(new Intent(context, TambahAlamatActivity.class));
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Also runs on return from the add or edit activity, so new or changed addresses appear
		// without a manual reload.
		refreshAddresses();
	}
}
