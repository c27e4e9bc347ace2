/*
 * Displays Contact items in a RecyclerView through NotificationBinding rows and reports user
 * actions to a NotificationListener supplied at construction. Each row has three touch targets:
 * the whole row selects the contact, the edit button asks to edit it and the delete button asks to
 * delete it. Items are appended with addItems or removed all at once with clearItems. The adapter
 * has no method to remove a single item.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Contact;
import app.ui.binding.NotificationBinding;

public final class NotificationAdapter extends RecyclerView.Adapter {
    private final ArrayList items;
    private final Context context;
    private final NotificationListener callback;

    /**
     * Each method receives the Contact bound to the row whose view was tapped.
     */
    public interface NotificationListener {
        void onItemSelected(Contact item);
        void onItemDeleted(Contact item);
        void onItemEdited(Contact item);
    }

    public NotificationAdapter(Context c, NotificationListener callback) {
        context = c;
        this.callback = callback;
        items = new ArrayList();
    }

    public final void addItems(List newItems) {
        int start = items.size();
        items.addAll(newItems);
        // Only the appended range is announced, so rows already on screen are not rebound.
        notifyItemRangeInserted(start, newItems.size());
    }

    public final void clearItems() {
        items.clear();
        // A full refresh is announced because every previous position is gone.
        notifyDataSetChanged();
    }

    public void bindItem(NotificationViewHolder holder, int position) {
        // The item is looked up by getAdapterPosition(), not by position. When it returns -1 the holder keeps its
        // old content and listeners.
        final int adapterPosition = holder.getAdapterPosition();
        if(adapterPosition != -1) {
            Object item = items.get(adapterPosition);
            holder.bind((Contact) item);
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationBinding binding = NotificationBinding.inflate(LayoutInflater.from(context), parent, false);
        return new NotificationViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final NotificationBinding binding;

        public NotificationViewHolder(NotificationBinding b) {
            super(b.getRoot());
            binding = b;
        }

        /**
         * All three listeners are set again on each bind, replacing those from the holder's
         * previous item, so taps report the Contact now shown.
         */
        public final void bind(final Contact data) {
            binding.titleText.setText(data.getTitle());
            binding.subtitleText.setText(data.getSubtitle());

            binding.getRoot().setOnClickListener(view -> {
                callback.onItemSelected(data);
            });

            binding.editButton.setOnClickListener(view -> {
                callback.onItemEdited(data);
            });

            binding.deleteButton.setOnClickListener(view -> {
                callback.onItemDeleted(data);
            });
        }
    }
}
