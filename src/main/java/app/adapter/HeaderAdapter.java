package app.adapter;

import app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.f_2;

public class HeaderAdapter extends f_2 {

    /**
     * The varargs array is stored as given. A caller passing an array shares it with this adapter.
     */
    private final String[] headers;

    public HeaderAdapter(Context context, String ... headers) {
        super(context);
        this.headers = headers;
    }

    @Override
    public View b(int index, ViewGroup parentView) {
        TextView textView = (TextView) c().inflate(R.layout.item_table_header_text, parentView, false);
        // The index must be below headers.length.
        textView.setText(headers[index]);
        return textView;
    }
}
