/*
 * Lists TransactionItem rows with a coloured code badge, a name, an amount and a note, and opens a
 * four-action popup from each row's menu button. addItems and clearItems change the list and
 * notify the view. bindItem fills an ItemViewHolder's binding and wires its button to
 * showPopupMenu, where each of the four choices calls one ItemActionListener method with the row's
 * item and then dismisses the popup. An AppHelper, built lazily on first use, converts dp sizes
 * and formats amounts.
 */
package app.adapter;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.model.TransactionItem;

import kotlin.jvm.internal.Intrinsics;

import app.R;

import app.ui.binding.CardStatsBinding;
import app.ui.binding.ItemMenuBinding;

import app.util.AppHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class ItemMenuAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ItemActionListener listener;
    private final ArrayList items;
    /**
     * Created by LazyKt.lazy on the first getDimens call, so no AppHelper exists until a row is
     * bound or a popup opens.
     */
    private final Lazy dimens;

    public ItemMenuAdapter(Context context, ItemActionListener onItemClickCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onItemClickCallback, "onItemClickCallback");
        this.context = context;
        this.listener = onItemClickCallback;
        this.items = new ArrayList();
        this.dimens = LazyKt.lazy(() -> new AppHelper(this.context));
    }

    private final AppHelper getDimens() {
        return (AppHelper) dimens.getValue();
    }

    /**
     * Receives the button view that was clicked and anchors the popup to it; the checks throw if
     * the adapter or the item is null.
     */
    private static final void onMenuClick(ItemMenuAdapter adapter, TransactionItem data, View it) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNull(it);
        adapter.showPopupMenu(it, data);
    }

    private final void showPopupMenu(View anchorView, TransactionItem data) {
        CardStatsBinding popupBinding = CardStatsBinding.inflate(LayoutInflater.from(this.context));
        Intrinsics.checkNotNullExpressionValue(popupBinding, "inflate(...)");

        // The popup is 155 dp wide and as tall as its content, and the final true makes the window
        // focusable, so it takes input until dismissed. With the x offset of −125 dp used below,
        // the popup's right edge ends 30 dp right of the anchor's left edge (155 − 125). The −105
        // dp y offset lifts it above the anchor's bottom, before any adjustment to fit the screen.
        final PopupWindow popupWindow = new PopupWindow(
                popupBinding.getRoot(),
                getDimens().dpToPx(155f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // 10 dp of elevation gives the window a shadow over the list.
        popupWindow.setElevation(getDimens().dpToPx(10f));

        // Layout order differs from action order: the third stat is detail, the fourth edit, the
        // first delete and the second toggle.
        popupBinding.thirdStat.setOnClickListener(view -> onDetailSelected(this, data, popupWindow, view));
        popupBinding.fourthStat.setOnClickListener(view -> onEditSelected(this, data, popupWindow, view));
        popupBinding.firstStat.setOnClickListener(view -> onDeleteSelected(this, data, popupWindow, view));
        popupBinding.secondStat.setOnClickListener(view -> onToggleSelected(this, data, popupWindow, view));

        // Tampilkan popup window di bawah anchor view
        popupWindow.showAsDropDown(anchorView, -getDimens().dpToPx(125f), -getDimens().dpToPx(105f));
    }

    /**
     * All four handlers follow the same order: notify the listener first, then dismiss, so the
     * callback runs while the popup is still showing.
     */
    private static final void onDetailSelected(ItemMenuAdapter adapter, TransactionItem data, PopupWindow popupWindow, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        adapter.listener.onDetail(data);
        popupWindow.dismiss();
    }

    private static final void onEditSelected(ItemMenuAdapter adapter, TransactionItem data, PopupWindow popupWindow, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        adapter.listener.onEdit(data);
        popupWindow.dismiss();
    }

    private static final void onDeleteSelected(ItemMenuAdapter adapter, TransactionItem data, PopupWindow popupWindow, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        adapter.listener.onDelete(data);
        popupWindow.dismiss();
    }

    private static final void onToggleSelected(ItemMenuAdapter adapter, TransactionItem data, PopupWindow popupWindow, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        adapter.listener.onToggle(data);
        popupWindow.dismiss();
    }

    public final void addItems(List newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        int startPosition = this.items.size();
        this.items.addAll(newItems);
        this.notifyItemRangeInserted(startPosition, newItems.size());
    }

    public final void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void bindItem(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads the holder's current adapter position instead of the passed one. A value of -1
        // (RecyclerView.NO_POSITION) means the holder is not bound to a row, and binding is
        // skipped.
        int pos = holder.getAdapterPosition();
        if (pos == -1) return;
        Object rawItem = this.items.get(pos);
        Intrinsics.checkNotNullExpressionValue(rawItem, "get(...)");
        TransactionItem item = (TransactionItem) rawItem;
        ItemMenuBinding binding = holder.getBinding();
        binding.numberBadge.setText(String.valueOf(item.getCode()));
        // Code "OK" in any letter case tints the badge indicator2, "WP" tints it indicator3, and
        // every other code gets statusColor; for example, "ok" gets indicator2.
        binding.numberBadge.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(this.context, StringsKt.equals(item.getCode(), "OK", true) ? R.color.indicator2 : StringsKt.equals(
                        item.getCode(),
                        "WP",
                        true
                ) ? R.color.indicator3 : R.color.statusColor
                )
        ));
        binding.nameText.setText(item.getName());
        binding.amountText.setText("Rp " + getDimens().encodeText(String.valueOf(item.getAmount())));
        binding.noteText.setText(item.getNote());
        // The lambda captures this row's item, so a recycled holder gets a fresh listener on each
        // bind.
        binding.menuButton.setOnClickListener(view -> onMenuClick(this, item, view));
    }

    /**
     * Abstraksi untuk deteksi aksi terhadap item
     */
    public interface ItemActionListener {
        /**
         * Each callback gets the TransactionItem of the row whose popup was used.
         */
        void onDetail(TransactionItem data);
        void onEdit(TransactionItem data);
        void onToggle(TransactionItem data);
        void onDelete(TransactionItem data);
    }

    /**
     * Pengikat data pada tampilan untuk setiap item dalam recyclerview
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemMenuBinding binding;

        public ItemViewHolder(ItemMenuBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final ItemMenuBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        ItemMenuBinding binding = ItemMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ItemViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to ItemViewHolder holds.
        bindItem((ItemViewHolder) holder, position);
    }
}
