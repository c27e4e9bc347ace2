/*
 * Shows a bottom sheet with a four-column grid of extra menu items. The items come from a JSON
 * array in the "menu_administrasi_secondary" argument, or from a built-in set of four entries when
 * that yields nothing. Tapping an item routes it through MenuRouter and closes the sheet.
 */
package app.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProductAdapter;
import app.prefs.MenuRouter;
import app.ui.SpaceItemDecoration;
import app.util.AppHelper;
import app.util.ToastUtil;

import app.model.MenuItem2;

import id.te.bisabayar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MoreMenuSheet extends BottomSheetDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_sheet, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.menu_sheet_menu_list);
        // The list gets its own recycled-view pool, so its views are not shared with other lists.
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(new AppHelper(getContext()).dpToPx(8.0F)));
        ArrayList<MenuItem2> menuList = new ArrayList<>();
        try {
            if (getArguments() != null) {
                // A missing argument key defaults to an empty array, which leads to the built-in
                // fallback.
                JSONArray array = new JSONArray(getArguments().getString("menu_administrasi_secondary", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // type, label and icon are required and throw when absent. category and url
                    // default to empty strings, and embed defaults to false. Every parsed item
                    // gets the same pay drawable, and the raw object text is kept as the last
                    // argument.
                    menuList.add(new MenuItem2(
                            object.getString("type"),
                            object.getString("label"),
                            object.getString("icon"),
                            R.drawable.pay,
                            object.optString("category"),
                            object.optString("url"),
                            object.optBoolean("embed", false),
                            object.toString()
                    ));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Items parsed before a bad entry stay in the list. For example, if the third of five
            // entries lacks a label, two items are shown and the fallback is skipped.
            ToastUtil.show(getContext(), "Gagal menampilkan menu administrasi lainnya: " + e.getMessage());
        }
        // Fall back to the default menu when none was passed in
        if (menuList.isEmpty()) {
            menuList.add(new MenuItem2("downline", "Downline", "", R.drawable.quick_downline, "", "", false, ""));
            menuList.add(new MenuItem2("bonus", "Bonus", "", R.drawable.quick_bonus, "", "", false, ""));
            menuList.add(new MenuItem2("sms_history", "SMS History", "", R.drawable.quick_history, "", "", false, ""));
            menuList.add(new MenuItem2("transfer_saldo", "Transfer Saldo", "", R.drawable.quick_balance, "", "", false, ""));
        }
        ProductAdapter adapter = new ProductAdapter(getContext());
        adapter.addItems(menuList);
        // useDefaultLayout is applied after the items are added and before the adapter is attached
        // to the grid.
        adapter.useDefaultLayout();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);


        return view;
    }

    /**
     * The adapter passes back the tapped item as an Object; here it is always a MenuItem2, since
     * only MenuItem2 objects are added.
     */
    private void onItemClick(Object o, int position, View view) {
        MenuItem2 menuItem = (MenuItem2) o;
        MenuRouter.openMenuItem(getContext(), menuItem);
        dismiss();
    }
}
