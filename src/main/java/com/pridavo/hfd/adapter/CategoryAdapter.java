/*
 * Binds category names to list rows and marks one row as selected. The selected index is held
 * here, starting from the constructor's value. Each bind sets the name view's selected state when
 * the row's position matches that index.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.impl.BaseViewHolder;
import com.pridavo.hfd.adapter.impl.PBaseAdapter;
import com.pridavo.hfd.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends PBaseAdapter {

    private int selectPosition = 0;

    public CategoryAdapter(Context context, ArrayList<Category> list,int selectPosition) {
        super(context, list);
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Changing the index does not refresh any row. It only shows once the list is rebound, for
     * example through notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(BaseViewHolder baseViewHolder, View view) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
    }

    @Override
    public void bindLogic(BaseViewHolder baseViewHolder, int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        Category category = (Category) list.get(position);
        holder.tv_category_name.setText(category.getCat_name());
        // Calling setSelected on every bind both marks the match and clears all other rows. With
        // selectPosition 2, only row 2 is selected.
        holder.tv_category_name.setSelected(position == selectPosition);
    }


    @Override
    public int getContentLayout() {
        return R.layout.lv_item_category;
    }

    class ViewHolder extends BaseViewHolder {
        public TextView tv_category_name;
    }
}
