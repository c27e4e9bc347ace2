// Stand-in for SortableTableView's TableView (library not on Maven): a header row over a ListView of data rows,
// with pull-down-to-refresh and scroll listeners.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.codecrafters.tableview.listeners.OnScrollListener;
import de.codecrafters.tableview.listeners.SwipeToRefreshListener;
import de.codecrafters.tableview.model.TableColumnWeightModel;
import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;

import java.util.ArrayList;
import java.util.List;

public class TableView<T> extends LinearLayout {

	private final LinearLayout headerView;
	private final ProgressBar refreshView;
	private final ListView dataView;
	private final List<OnScrollListener> scrollListeners = new ArrayList<>();
	private TableColumnWeightModel columnModel = new TableColumnWeightModel(0);
	private TableHeaderAdapter headerAdapter;
	private TableDataAdapter<T> dataAdapter;
	private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;
	private SwipeToRefreshListener swipeToRefreshListener;
	private boolean swipeToRefreshEnabled;
	private float pullStartY = -1;

	private final SwipeToRefreshListener.RefreshIndicator refreshIndicator = new SwipeToRefreshListener.RefreshIndicator() {
		@Override
		public void hide() {
			post(() -> refreshView.setVisibility(GONE));
		}

		@Override
		public void show() {
			post(() -> refreshView.setVisibility(VISIBLE));
		}

		@Override
		public boolean isVisible() {
			return refreshView.getVisibility() == VISIBLE;
		}
	};

	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attributes) {
		this(context, attributes, 0);
	}

	public TableView(Context context, AttributeSet attributes, int styleAttributes) {
		super(context, attributes, styleAttributes);
		// Unlike the library, this ignores styled attributes such as tableView_columnCount, so
		// until setColumnModel the table has zero columns, with no header cells and empty rows.
		setOrientation(VERTICAL);
		headerView = new LinearLayout(context);
		refreshView = new ProgressBar(context);
		refreshView.setVisibility(GONE);
		dataView = new ListView(context);
		addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(dataView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		dataView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(dataView, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScroll(dataView, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		dataView.setOnTouchListener((v, event) -> onDataTouch(event));
	}

	/**
	 * The library refreshes through a swipe-refresh layout; here a drag that starts with the list
	 * at its top must pass 64dp downward, firing at most once per gesture, and a plain ProgressBar
	 * stands in for the spinner.
	 */
	private boolean onDataTouch(MotionEvent event) {
		boolean atTop = dataView.getChildCount() == 0 || (dataView.getFirstVisiblePosition() == 0 && dataView.getChildAt(0).getTop() >= 0);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pullStartY = atTop ? event.getY() : -1;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullStartY >= 0
				&& event.getY() - pullStartY > 64 * getResources().getDisplayMetrics().density) {
			pullStartY = -1;
			if (swipeToRefreshEnabled && swipeToRefreshListener != null && !refreshIndicator.isVisible()) {
				refreshView.setVisibility(VISIBLE);
				swipeToRefreshListener.onRefresh(refreshIndicator);
			}
		}
		return false;
	}

	public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
		this.headerAdapter = headerAdapter;
		renderHeader();
	}

	public void setHeaderVisible(boolean visible) {
		headerView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setColumnModel(TableColumnWeightModel columnModel) {
		this.columnModel = columnModel;
		if (dataAdapter != null) dataAdapter.setColumnModel(columnModel);
		renderHeader();
	}

	public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
		this.dataAdapter = dataAdapter;
		dataAdapter.setColumnModel(columnModel);
		dataAdapter.setRowBackgroundProvider(rowBackgroundProvider);
		dataView.setAdapter(dataAdapter);
	}

	public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> provider) {
		rowBackgroundProvider = provider;
		if (dataAdapter != null) dataAdapter.setRowBackgroundProvider(provider);
	}

	public void setSwipeToRefreshEnabled(boolean enabled) {
		swipeToRefreshEnabled = enabled;
	}

	public void setSwipeToRefreshListener(SwipeToRefreshListener listener) {
		swipeToRefreshListener = listener;
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	public void removeOnScrollListener(OnScrollListener listener) {
		scrollListeners.remove(listener);
	}

	private void renderHeader() {
		headerView.removeAllViews();
		if (headerAdapter == null) return;
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			View cell = headerAdapter.getHeaderView(column, headerView);
			headerView.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, columnModel.getColumnWeight(column)));
		}
	}
}
