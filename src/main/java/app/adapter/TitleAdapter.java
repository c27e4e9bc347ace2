/*
 * Shows TitleItem entries as single text rows inflated from item_title. The list, its changes and
 * getItem come from BaseListAdapter, and each bound row is tagged with an ItemTag holding its item
 * and position.
 */
package app.adapter;

import app.model.TitleItem;

import app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleAdapter extends BaseListAdapter {

    public TitleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries added through BaseListAdapter must be TitleItem, or this cast throws.
        TitleItem item = (TitleItem) getItem(position);
        TitleViewHolder vh = (TitleViewHolder) holder;
        vh.getTitleView().setText(item.getTitle());
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false));
    }

    private class TitleViewHolder extends BaseViewHolder {
        private TextView titleText;

        TitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.adapter_title_text);
        }

        TextView getTitleView() {
            return titleText;
        }
    }
}
