/*
 * Inflates blank_view_1 for every position and binds nothing, so each row is the same fixed layout
 * whatever item sits at that position.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class BlankAdapter extends BaseListAdapter {

    public BlankAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlankHolder(inflater.inflate(R.layout.blank_view_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {}

    private class BlankHolder extends BaseAdapter.BaseViewHolder {

        BlankHolder(View itemView) {
            super(itemView);
        }
    }
}
