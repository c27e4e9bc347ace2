/*
 * Shows OptionItem entries as an icon and a label, read from the list handed to the constructor,
 * and tags each row with its item and position. The list is kept as given, not copied, so a caller
 * that changes it must call a notify method itself. The selection is only stored and returned for
 * callers.
 */
package app.adapter;

import app.model.OptionItem;

import app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class IconTextAdapter extends BaseAdapter {

    private List items;
    private Object selected;

    public IconTextAdapter(Context context, List items) {
        super(context);
        this.items = items;
    }

    public Object getSelected() {
        return selected;
    }

    public void setSelected(Object selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts each entry to OptionItem, so the list may hold only that type.
        OptionItem item = (OptionItem) items.get(position);
        IconTextViewHolder vh = (IconTextViewHolder) holder;
        // The icon is a resource id taken from the item and set directly.
        vh.getIconView().setImageResource(item.getIconRes());
        vh.getLabelView().setText(item.getLabel());
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconTextViewHolder(inflater.inflate(R.layout.item_icon_text, parent, false));
    }

    private class IconTextViewHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView labelText;

        IconTextViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.adapter_image_icon);
            labelText = (TextView) view.findViewById(R.id.adapter_icon_text);
        }

        ImageView getIconView() {
            return iconView;
        }

        TextView getLabelView() {
            return labelText;
        }
    }
}
