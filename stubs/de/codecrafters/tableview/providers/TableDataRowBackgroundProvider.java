// Stand-in for SortableTableView's TableDataRowBackgroundProvider: the background of each data row.
package de.codecrafters.tableview.providers;

import android.graphics.drawable.Drawable;

public interface TableDataRowBackgroundProvider<T> {

	Drawable getRowBackground(int rowIndex, T rowData);
}
