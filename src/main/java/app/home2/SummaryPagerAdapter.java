/*
 * Feeds a ViewPager2 with one page per SummaryItem kept in a private list, which setItems replaces
 * as a whole. Each page is an ItemPairBinding that shows the title in its left label and the value
 * in its right label. The holder keeps the binding, so binding a page needs no view lookups.
 */
package app.home2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.SummaryItem;
import app.ui.binding.ItemPairBinding;

/**
 * ViewPager2 pages of the home summary, one title and value per page.
 */
public class SummaryPagerAdapter extends RecyclerView.Adapter<SummaryPagerAdapter.PageHolder> {
    private final ArrayList<SummaryItem> items = new ArrayList<>();

    /** Replaces all pages with the given summaries. */
    public void setItems(ArrayList<SummaryItem> summaries) {
        items.clear();
        // Only the references are copied into the adapter's own list, so later adds or removes on
        // the caller's list do not change the pages.
        items.addAll(summaries);
        // There is no per-item diff, so every page is rebound after a replace.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the page view itself.
        ItemPairBinding binding = ItemPairBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // ViewPager2 requires every page to fill the pager.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(binding);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1.
        SummaryItem item = items.get(position);
        holder.binding.leftLabel.setText(item.getTitle());
        holder.binding.rightLabel.setText(item.getValue());
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final ItemPairBinding binding;

        PageHolder(ItemPairBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
