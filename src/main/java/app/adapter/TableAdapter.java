/*
 * Supplies cells for a table of OnlineTransaction rows, building each cell from one of two
 * layouts. The last column holds an action cell: a detail button, tagged with the row's
 * transaction and wired to the listener from setClickListener, plus a status icon. The other
 * columns show text. Each cell's container is set to top gravity the first time it is seen.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

import model.OnlineTransaction;
import app.util.AppHelper;
import id.te.bisabayar.R;

public class TableAdapter extends TableDataAdapter {
    private View.OnClickListener clickListener;
    private AppHelper formatter;

    public TableAdapter(Context c, List items) {
        super(c, items);
        formatter = new AppHelper(c);
    }

    @Override
    public View getCellView(int row, int column, ViewGroup parentView) {
        OnlineTransaction item = (OnlineTransaction) getRowData(row);
        LinearLayout parent = (LinearLayout) parentView;

        // the tag marks a cell container whose gravity was already adjusted
        if (parent.getTag() == null) {
            parent.setTag("tag_edited");
            parent.setGravity(Gravity.TOP);
        }

        // Example: in a five-column model the action cell is column 4.
        if (column == getColumnModel().getColumnCount() - 1) {
            View view = getLayoutInflater().inflate(R.layout.item_transactions_action, parentView, false);
            View detailButton = view.findViewById(R.id.detail_view);
            detailButton.setTag(item);
            detailButton.setOnClickListener(clickListener);

            ImageView statusView = view.findViewById(R.id.check_icon);
            String status = item.status;

            // Status matching ignores case. Failed or gagal shows the error icon, success the
            // success icon and pending the pending icon; anything else gets a transparent color.
            statusView.setImageResource(status.equalsIgnoreCase("failed") ||
                    status.equalsIgnoreCase("gagal") ? R.drawable.ic_error :
                    (status.equalsIgnoreCase("success") ?
                            R.drawable.ic_success :
                            (status.equalsIgnoreCase("pending") ?
                                    R.drawable.ic_pending : android.R.color.transparent)));

            return view;

        } else {
            View view = getLayoutInflater().inflate(R.layout.item_transactions_data, parentView, false);
            view.setOnClickListener(null);
            TextView textView = (TextView) view;

            if(column == 0) {
                textView.setText((row+1)+"");

            } else if (column == 1) {
                textView.setText(item.description);

            } else if (column == 2) {
                textView.setText("Rp "+formatter.encodeText(item.price+""));

            } else if (column == 3) {
                // Joins code, date and destination on separate lines; trim drops leading and
                // trailing whitespace, including newlines.
                String data = item.trxCode +"\n"+item.trxDate+"\n"+item.destination;
                textView.setText(data.trim());
            }

            // A column that is neither 0 to 3 nor the last returns the inflated view with no text
            // set.
            return view;
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
