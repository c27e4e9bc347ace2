// Stand-in for SortableTableView's OnScrollListener: scroll events of the table's data rows.
package de.codecrafters.tableview.listeners;

import android.widget.ListView;

public interface OnScrollListener {

	void onScroll(ListView tableDataView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	void onScrollStateChanged(ListView tableDataView, int scrollState);
}
