// Stand-in for SortableTableView's SwipeToRefreshListener: called when the table is pulled down at its top.
package de.codecrafters.tableview.listeners;

public interface SwipeToRefreshListener {

	void onRefresh(RefreshIndicator refreshIndicator);

	interface RefreshIndicator {

		void hide();

		void show();

		boolean isVisible();
	}
}
