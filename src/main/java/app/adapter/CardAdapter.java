/*
 * Shows CardItem entries in a RecyclerView, each row inflated through ImageTextItemBinding with
 * text and an image loaded by Glide. Items are only appended, through addItems, which announces
 * just the inserted range. Binding resolves the row's item from the holder's adapter position. A
 * tap on a row's icon passes that row's CardItem to the Kotlin Function1 callback given at
 * construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import app.model.CardItem;
import app.ui.binding.ImageTextItemBinding;
import id.te.bisabayar.R;

public final class CardAdapter extends RecyclerView.Adapter {
    private final ArrayList items;
    private final Context context;
    private final Function1 callback;

    public CardAdapter(Context c, Function1 callback) {
        context = c;
        this.callback = callback;
        items = new ArrayList();
    }

    public final void addItems(List newItems) {
        int start = items.size();
        items.addAll(newItems);
        // Example: with 4 items and 3 new ones, start is 4 and positions 4 to 6 are reported as
        // inserted.
        notifyItemRangeInserted(start, newItems.size());
    }

    public void bindItem(CardViewHolder holder, int position) {
        // The item is looked up by getAdapterPosition(), not by the position argument. When it returns -1 the
        // holder is left as it was.
        final int adapterPosition = holder.getAdapterPosition();
        if(adapterPosition != -1) {
            Object item = items.get(adapterPosition);
            holder.bind((CardItem) item);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageTextItemBinding binding = ImageTextItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CardViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CardViewHolder) holder, position);
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {
        private final ImageTextItemBinding binding;

        public CardViewHolder(ImageTextItemBinding b) {
            super(b.getRoot());
            binding = b;
        }

        public final void bind(final CardItem data) {
            // The listener is replaced on every bind, so a recycled holder reports the CardItem it
            // currently shows; the callback's return value is ignored.
            binding.iconView.setOnClickListener(view -> {
                callback.invoke(data);
            });

            // The item's title is shown in subtitleText and its description in titleText.
            binding.subtitleText.setText(data.getTitle());
            binding.titleText.setText(data.getDescription());

            ((RequestBuilder) Glide.with(context)
                .load(data.getImageUrl())
                .placeholder(R.drawable.logo))
                .into(binding.iconView);
        }
    }
}
