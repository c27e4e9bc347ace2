// Stand-in for SortableTableView's TableDataAdapter (library not on Maven): builds each data row from its cell views.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;

import java.util.List;

public abstract class TableDataAdapter<T> extends ArrayAdapter<T> {

	private TableColumnWeightModel columnModel = new TableColumnWeightModel(0);
	private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;

	public TableDataAdapter(Context context, List<T> data) {
		super(context, -1, data);
	}

	public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

	public T getRowData(int rowIndex) {
		return getItem(rowIndex);
	}

	public TableColumnWeightModel getColumnModel() {
		return columnModel;
	}

	void setColumnModel(TableColumnWeightModel columnModel) {
		this.columnModel = columnModel;
		notifyDataSetChanged();
	}

	void setRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> provider) {
		rowBackgroundProvider = provider;
		notifyDataSetChanged();
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getContext());
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent) {
		// The row container is reused, so cell views may mark it through its tag.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
		row.removeAllViews();
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			View cell = getCellView(rowIndex, column, row);
			row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, columnModel.getColumnWeight(column)));
		}
		if (rowBackgroundProvider != null) row.setBackground(rowBackgroundProvider.getRowBackground(rowIndex, getRowData(rowIndex)));
		return row;
	}
}
