/*
 * Feeds a RecyclerView with products followed by one loading footer row. Callers fill products
 * with setProducts to replace or addProducts to append, and set the footer's LoadState; none of
 * these call a notify method. getItemViewType treats each position below the product count as a
 * product and the rest as the footer, and onCreateViewHolder and onBindViewHolder choose the
 * holder and data by that type.
 */
package com.pridavo.hfd.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.holder.LiveLoadingViewHolder;
import com.pridavo.hfd.adapter.holder.product.VhProduct;
import com.pridavo.hfd.impl.LoadState;
import com.pridavo.hfd.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品首页适配器
 */

public class ProductAdapter extends RecyclerView.Adapter {


    private static final int TYPE_PRODUCT = 0;

    private static final int TYPE_LOADING = 1;

    private List<Product> products = new ArrayList<>();

    private LoadState loadState;

    /**
     * Passed to each VhProduct at creation, so holders built before setListener get the value
     * current at that time.
     */
    private ProductAdapter.AddClickListener mListener;

    public void setListener(ProductAdapter.AddClickListener listener) {
        this.mListener = listener;
    }


    /**
     * Replaces the contents in place, keeping the same list object.
     */
    public void setProducts(List<Product> data) {
        products.clear();
        addProducts(data);
    }

    public void addProducts(List<Product> data) {
        products.addAll(data);
    }

    /**
     * Out-of-range positions, such as the footer's, yield a fresh empty Product instead of
     * throwing.
     */
    public Product get(int position) {
        if (products != null && position < products.size()) {
            return products.get(position);
        } else {
            return new Product();
        }
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public interface AddClickListener {
        void add(int type, Drawable des, int[] start_location, int[] end_location);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PRODUCT:
                View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_product, null);
                return new VhProduct(card, mListener);
            case TYPE_LOADING:
                View loading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_loading, null);
                return new LiveLoadingViewHolder(loading);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Product rows receive both the product and its position.
        if (holder instanceof VhProduct) {
            ((VhProduct) holder).setData(products.get(position), position);
        } else if (holder instanceof LiveLoadingViewHolder) {
            ((LiveLoadingViewHolder) holder).setData(loadState);
        }
    }

    @Override
    public int getItemCount() {
        // products is never reassigned from its initial list, so the count is the size plus the
        // footer: 3 products give 4 rows.
        if (products != null) {
            return getProductsSize() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products, positions 0 to 2 are products and 3 is the footer; with none, position
        // 0 alone is the footer.
        if (position < getProductsSize()) {
            return TYPE_PRODUCT;
        } else {
            return TYPE_LOADING;
        }
    }

    /**
     * Returns the number of products, or 0 when the list is empty or null.
     */
    public int getProductsSize(){
        if(products!=null && products.size()>0){
            return products.size();
        }
        return 0;
    }

}
