/*
 * Inflates simple_view_1 for every position and binds only a tag pairing the item with its
 * position. The item is never cast, so any item type works.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class SimpleAdapter extends BaseListAdapter {

    public SimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleHolder(inflater.inflate(R.layout.simple_view_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // The item is read only for the tag, and nothing in the layout is filled from it.
        mholder.itemView.setTag(new BaseAdapter.ItemTag(getItem(position), position));
    }

    private class SimpleHolder extends BaseAdapter.BaseViewHolder {
        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
