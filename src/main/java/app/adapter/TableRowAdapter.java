/*
 * Renders each table cell as a new black 14sp TextView with 6 dp padding, showing the string at
 * the cell's column in the row's String[] data.
 */
package app.adapter;

import app.util.AppHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

public class TableRowAdapter extends TableDataAdapter {

    private int padding;

    public TableRowAdapter(Context context, List data) {
        super(context, data);
        // Converted once here rather than for every cell.
        padding = new AppHelper(context).dpToPx(6.0F);
    }

    @Override
    public View getCellView(int row, int column, ViewGroup parentView) {
        LinearLayout parent = (LinearLayout) parentView;
        // The row layout is tagged on its first cell, so its gravity is set to TOP only once;
        // later cells see the tag and skip this step.
        if (parent.getTag() == null) {
            parent.setTag("TAG_EDITED");
            parent.setGravity(Gravity.TOP);
        }
        // Rows must be String arrays with an entry for every column index requested.
        String[] dataArray = (String[]) this.getRowData(row);
        TextView textView = new TextView(this.getContext());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        textView.setText(dataArray[column]);
        return textView;
    }
}
