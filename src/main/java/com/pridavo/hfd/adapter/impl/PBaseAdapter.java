/*
 * ListView adapter base that reuses rows. getView inflates getContentLayout once for each new row,
 * lets bindView find its views into a fresh holder, and stores that holder as the view's tag. A
 * recycled row takes its holder back from the tag, and bindLogic then fills the row for the
 * position.
 */
package com.pridavo.hfd.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridavo.hfd.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PBaseAdapter<T> extends BaseAdapter implements IBaseAdapter {
	protected Context context;
	public List<T> list;

	public PBaseAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder = getHolder();
		// A null holder skips binding and returns convertView unchanged, which is null for a new
		// row.
		if (holder == null)
			return convertView;

		View view = convertView;
		if (convertView == null) {
			view = ContextUtils.inflate(context, getContentLayout());
			bindView(holder, view);
			view.setTag(holder);
		} else {
			holder = (BaseViewHolder) view.getTag();
		}
		bindLogic(holder, position);
		return view;
	}
}
