// Stand-in for SortableTableView's EndlessOnScrollListener: asks for more rows when the last rows come into view.
package de.codecrafters.tableview.toolkit;

import android.widget.ListView;

import de.codecrafters.tableview.listeners.OnScrollListener;

public abstract class EndlessOnScrollListener implements OnScrollListener {

	private static final int ROW_THRESHOLD = 5;

	private int lastTotalRowCount = -1;

	@Override
	public void onScroll(ListView tableDataView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Asks once per row count, so a pending load is not requested again while scrolling.
		if (totalItemCount > 0 && totalItemCount != lastTotalRowCount
				&& firstVisibleItem + visibleItemCount + ROW_THRESHOLD >= totalItemCount) {
			lastTotalRowCount = totalItemCount;
			onReloadingTriggered(firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(ListView tableDataView, int scrollState) {
	}

	public abstract void onReloadingTriggered(int firstRowItem, int visibleRowCount, int totalRowCount);
}
