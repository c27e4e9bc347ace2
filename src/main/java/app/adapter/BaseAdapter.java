/*
 * Holds a Context and LayoutInflater for RecyclerView adapter subclasses and routes row clicks and
 * long clicks to item-level listeners. Each BaseViewHolder wires its row view to shared handlers.
 * When a row is touched, the handler reads the ItemTag that the subclass stored on the view during
 * binding and passes its data and position to the registered listener. Long-click handling is
 * attached only if a long-click listener is already set when a holder is constructed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    BaseAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    /**
     * Does nothing when no listener is set; otherwise it expects the clicked view's tag to be an
     * ItemTag.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener != null) {
                ItemTag item = (ItemTag) v.getTag();
                clickListener.onItemClick(item.data, item.position, v);
            }
        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(longClickListener != null) {
                ItemTag item = (ItemTag) v.getTag();
                longClickListener.onItemLongClick(item.data, item.position, v);
            }

            // Returning true consumes the long press even when no listener is set, so the view
            // does not also treat it as a click.
            return true;
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Object data, int position, View v);
    }

    public interface OnItemClickListener {
        void onItemClick(Object data, int position, View v);
    }

    public static class ItemTag {
        public Object data;
        public int position;

        public ItemTag(Object object, int pos) {
            data = object;
            position = pos;
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public View rowView;

        public BaseViewHolder(View v) {
            super(v);
            rowView = v;
            v.setOnClickListener(clickHandler);
            // Checked once per holder, so setOnItemLongClickListener must be called before the
            // list creates its holders for long presses to reach it.
            if(longClickListener != null) {
                v.setOnLongClickListener(longClickHandler);
            }
        }
    }
}
