// Stand-in for SortableTableView's TableColumnWeightModel (library not on Maven): relative column widths.
package de.codecrafters.tableview.model;

import android.util.SparseIntArray;

public class TableColumnWeightModel {

	private final SparseIntArray weights = new SparseIntArray();
	private final int columnCount;

	public TableColumnWeightModel(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setColumnWeight(int columnIndex, int columnWeight) {
		weights.put(columnIndex, columnWeight);
	}

	public int getColumnWeight(int columnIndex) {
		return weights.get(columnIndex, 1);
	}

	public int getColumnCount() {
		return columnCount;
	}
}
