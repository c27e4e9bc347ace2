/*
 * Shows each CategoryItem as one text row holding its name and, unless turned off through
 * setShowSuffix, its count in parentheses. Each row view is tagged with its item and position.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.model.CategoryItem;
import app.util.AppHelper;

import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class AmountAdapter extends BaseListAdapter {

    private AppHelper formatter;
    /**
     * Read at every bind, so a change only reaches rows bound after it. Rows already on screen
     * keep their old text until they are rebound.
     */
    private boolean showSuffix = true;

    public AmountAdapter(Context context) {
        super(context);
        formatter = new AppHelper(context);
    }

    public void setShowSuffix(boolean showSuffix) {
        this.showSuffix = showSuffix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AmountHolder(inflater.inflate(R.layout.amount_view_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        CategoryItem item = (CategoryItem) getItem(position);
        AmountHolder holder = (AmountHolder) mholder;

        // Example: name "Books" and count 12 give "Books (12)", with the count turned into a
        // string and passed through encodeText. With showSuffix false the row reads just "Books".
        holder.amountText.setText(
            item.getName()  +(showSuffix ? (" (" + formatter.encodeText("" + item.getCount()) + ")") : "")
        );

        holder.itemView.setTag(new BaseAdapter.ItemTag(item, position));
    }


    private class AmountHolder extends BaseAdapter.BaseViewHolder {
        private TextView amountText;

        AmountHolder(View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.amountText);
        }
    }
}
