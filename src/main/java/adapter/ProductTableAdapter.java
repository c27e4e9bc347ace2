/*
 * Builds each cell of the price-list table as a new black TextView with the same dp-based padding
 * on every side. getCellView chooses the text by column index from the row's ProductItem.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableDataAdapter;

import java.util.List;

import app.util.AppHelper;
import model.ProductItem;

/**
 * Price list cells: code, description, price in Rupiah and status (1 is active).
 */
public class ProductTableAdapter extends TableDataAdapter<ProductItem> {
    private final AppHelper formatter;
    private final int padding;

    public ProductTableAdapter(Context context, List<ProductItem> data) {
        super(context, data);
        formatter = new AppHelper(context);
        // The 6 dp padding is converted to pixels once here, and every cell then reuses that
        // value.
        padding = formatter.dpToPx(6.0F);
    }

    @Override
    public View getCellView(int row, int column, ViewGroup parentView) {
        ProductItem item = getRowData(row);
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.BLACK);
        // Column 2 turns the price into a string, passes it through encodeText and adds "Rp " in
        // front. Column 3, and any higher index, falls through to the status text.
        textView.setText(column == 0 ? item.getCode() : column == 1 ? item.getDescription()
                : column == 2 ? "Rp " + formatter.encodeText(item.getPrice() + "") : item.getStatus() == 1 ? "Aktif" : "Tidak Aktif");
        return textView;
    }
}
