/*
 * Builds the table's header cells: for each column index it inflates a fresh
 * item_table_header_text view showing the header string given at that index to the constructor.
 */
package app.adapter;

import app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableHeaderAdapter;

public class HeaderAdapter extends TableHeaderAdapter {

    private final String[] headers;

    public HeaderAdapter(Context context, String ... headers) {
        super(context);
        this.headers = headers;
    }

    @Override
    public View getHeaderView(int index, ViewGroup parentView) {
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_table_header_text, parentView, false);
        // Needs one header string per column; an index past the end of the array throws.
        textView.setText(headers[index]);
        return textView;
    }
}
