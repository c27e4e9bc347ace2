/*
 * Shows NewsItem entries from the BaseListAdapter list as rows of title, subtitle and value text
 * inflated from item_triple_text. Unlike the other list adapters here, binding sets no ItemTag on
 * the row.
 */
package app.adapter;

import app.model.NewsItem;

import app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TripleTextAdapter extends BaseListAdapter {

    public TripleTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripleTextViewHolder vh = (TripleTextViewHolder) holder;
        // Entries must be NewsItem objects, or the cast throws.
        NewsItem item = (NewsItem) getItem(position);
        vh.subtitleText.setText(item.getSubtitle());
        vh.titleText.setText(item.getTitle());
        vh.valueText.setText(item.getValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripleTextViewHolder(inflater.inflate(R.layout.item_triple_text, parent, false));
    }

    private class TripleTextViewHolder extends BaseViewHolder {
        TextView subtitleText;
        TextView titleText;
        TextView valueText;

        TripleTextViewHolder(View view) {
            // All three views are looked up once per holder and reused on each bind.
            super(view);
            titleText = (TextView) view.findViewById(R.id.adapter_text_title);
            subtitleText = (TextView) view.findViewById(R.id.adapter_text_subtitle);
            valueText = (TextView) view.findViewById(R.id.adapter_text_value);
        }
    }
}
