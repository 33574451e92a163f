/*
 * Base list adapter that keeps its rows in a list of T and answers count, item and id from it.
 * Subclasses only implement getView. Content changes only through addAll, which swaps in a copy
 * and refreshes the view.
 */
package com.example.parking.adapter.basic;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses only draw the rows.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
	/**
	 * Starts empty and never null, so getCount is 0 before the first addAll.
	 */
	protected List<T> list = new ArrayList<T>();

	public CustomBaseAdapter() {
		super();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across updates.
		return position;
	}

	/**
	 * Shows the given list: its callers pass the whole list every time, so the content is
	 * replaced by a copy of it, not appended to.
	 */
	public void addAll(List<T> data) {
		// Because this is a copy, later edits to the caller's list show only after the next
		// addAll, which is why callers pass their list again after each change.
		list = new ArrayList<T>(data);
		notifyDataSetChanged();
	}
}
