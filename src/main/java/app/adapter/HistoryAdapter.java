/*
 * Lists ChatMessage entries as chat rows, choosing one of two layouts by whether the message's
 * sender equals the username in CustomerPrefs. Messages can be added at the front with
 * prependItems or at the end with addItems. getFirstItemId exposes the id of the front message.
 * Each bound row is tagged with an ItemTag so BaseAdapter's click handlers can report the message
 * and its position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.ChatMessage;
import app.prefs.CustomerPrefs;
import id.te.bisabayar.R;

public class HistoryAdapter extends BaseAdapter {
    private ArrayList items = new ArrayList();
    private CustomerPrefs session = CustomerPrefs.get();

    public HistoryAdapter(Context c) {
        super(c);

    }

    public void prependItems(ArrayList newItems) {
        items.addAll(0, newItems);
        // Existing rows shift down by the number of new items. For example, prepending 3 to 5
        // items reports positions 0 to 2 as inserted, and the old items move to 3 to 7.
        notifyItemRangeInserted(0, newItems.size());
    }

    public void addItems(ArrayList newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public String getFirstItemId() {
        if(items.isEmpty()) return null;
        // Null when the list is empty; otherwise the first message's id converted to a String.
        return ((ChatMessage)items.get(0)).getId()+"";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // messages sent by the logged-in user use view type 2
    @Override
    public int getItemViewType(int position) {
        String username = ((ChatMessage)items.get(position)).getSender();

        return username.equals(session.getUsername()) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ChatMessage message = (ChatMessage) items.get(position);
        HistoryViewHolder holder = (HistoryViewHolder) vh;

        holder.titleView.setText(message.getTitle());
        holder.subtitleView.setText(message.getSubtitle());

        // The position stored here is the zero-based position at bind time.
        holder.rowView.setTag(new ItemTag(message, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 2 ? R.layout.list_response_item : R.layout.list_question_item;
        View v = inflater.inflate(layoutId, parent, false);
        return new HistoryViewHolder(v);
    }

    private class HistoryViewHolder extends BaseViewHolder {
        private TextView titleView, subtitleView;

        HistoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.message);
            subtitleView = v.findViewById(R.id.sender);
        }
    }
}
