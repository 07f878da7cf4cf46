/*
 * Builds one scrolling RecyclerView list from a LiveIndex, in this order: an optional banner row,
 * the grid menu cells, an optional advert banner row, card rows of two products each, and a
 * loading footer last. setIndex must be called first, because it copies the banners, caches the
 * counts and rebuilds superData; before that, getItemCount reports zero. getItemViewType and
 * onBindViewHolder both work out a row's kind and data index from the same offsets (one row per
 * present banner, plus gridSize), so any change to the row order must be made in both. getSpanSize
 * sets each row kind's width on a 12-column grid.
 */
package com.pridavo.hfd.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.holder.LiveAdvBannerHolder;
import com.pridavo.hfd.adapter.holder.LiveBannerViewHolder;
import com.pridavo.hfd.adapter.holder.LiveGridViewHolder;
import com.pridavo.hfd.adapter.holder.LiveLoadingViewHolder;
import com.pridavo.hfd.adapter.holder.ViewHolderCatetory;
import com.pridavo.hfd.impl.LoadState;
import com.pridavo.hfd.model.BannerItem;
import com.pridavo.hfd.model.CommunityBean;
import com.pridavo.hfd.model.GridMenu;
import com.pridavo.hfd.model.LiveIndex;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveFragmentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Both views are handed only to the banner row holder when it is created.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullRecyclerView prv;

    /**
     * State shown by the loading footer; setLoadState only stores it, so the footer shows a new
     * state the next time it is bound.
     */
    private LoadState loadState;

    public LiveFragmentAdapter(Context context, PullToRefreshLayout mPullToRefreshLayout, PullRecyclerView prv) {
        super();
        this.context = context;
        this.mPullToRefreshLayout = mPullToRefreshLayout;
        this.prv = prv;
    }

    /**
     * Null until setIndex runs, and getItemCount checks it to report an empty list.
     */
    private LiveIndex liveIndex;

    private static final int TYPE_GRID = 0;

    private static final int TYPE_CARD = 1;

    private static final int TYPE_BANNER = 3;

    private static final int TYPE_LOADING = 4;

    private static final int TYPE_ADV_BANNER = 5;

    /**
     * Copies of the index's banner and advert lists, cleared and refilled on every setIndex.
     */
    private List<BannerItem> banner = new ArrayList<>();

    private List<String> advs = new ArrayList<>();
    /**
     * Counts cached by setIndex that decide where the grid, advert and card rows sit.
     */
    private int advSize;

    private int gridSize;
    /**
     * Same list object the index holds, not a copy, so the title marks set in initCardData land on
     * the index's own products.
     */
    private List<CommunityBean> mCatetorys;
    /**
     * One TYPE_CARD entry per card row, in display order, each wrapping a pair of products.
     */
    private List<Pair<Integer, Object>> superData;

    /**
     * Replaces all previous content and rebuilds the card rows from scratch; no notify method is
     * called here.
     */
    public void setIndex(LiveIndex liveIndex) {
        this.liveIndex = liveIndex;
        banner.clear();
        banner.addAll(this.liveIndex.getBanner());
        advs.clear();
        advs.addAll(this.liveIndex.getAdvBanner());
        advSize = this.liveIndex.getAdvBanner().size();
        gridSize = this.liveIndex.getGridMenus().size();
        mCatetorys = this.liveIndex.getCmmunityBeans();
        superData = new ArrayList<>();
        initCardData();
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    // Groups each category's products in pairs, one card row per pair
    private void initCardData() {
        // Only the first product of each category gets the parent name and id, and this needs at
        // least one product in every category.
        for (int i = 0; i < mCatetorys.size(); i++) {
            mCatetorys.get(i).getProducts().get(0).setHasTitle(true, mCatetorys.get(i).getParent_name(), mCatetorys.get(i).getParent_id());
            for (int j = 0; j < mCatetorys.get(i).getProducts().size(); j++) {
                // The extra increment makes j step by two and point at the second product of the
                // pair: with 5 products j takes 1, 3 and 5, giving (p0,p1), (p2,p3) and (p4,null).
                j++;
                Pair pair;
                // j equal to the size only happens with an odd count, and then the last product is
                // paired with null.
                if (j == mCatetorys.get(i).getProducts().size()) {
                    pair = wrapData(mCatetorys.get(i).getProducts().get(j - 1), null);
                } else {
                    pair = wrapData(mCatetorys.get(i).getProducts().get(j - 1), mCatetorys.get(i).getProducts().get(j));
                }
                superData.add(new Pair<Integer, Object>(TYPE_CARD, pair));
            }
        }
    }

    public Pair<Object, Object> wrapData(Object data1, Object data2) {
        return new Pair<>(data1, data2);
    }

    /**
     * Spans out of 12: a grid cell takes 3, so four menu cells share a row; each other known type
     * fills the whole row, and an unknown type gets 0.
     */
    public int getSpanSize(int position) {

        switch (getItemViewType(position)) {
            case TYPE_GRID:
                return 12 / 4;
            case TYPE_CARD:
            case TYPE_BANNER:
                return 12;
            case TYPE_LOADING:
                return 12;
            case TYPE_ADV_BANNER:
                return 12;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GRID:
                // Layouts are inflated without a parent, and only the five known view types
                // produce a holder.
                View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid, null);
                return new LiveGridViewHolder(grid);
            case TYPE_CARD:
                View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_other, null);
                return new ViewHolderCatetory(card);
            case TYPE_BANNER:
                View banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_banner, null);
                return new LiveBannerViewHolder(banner, mPullToRefreshLayout, prv);
            case TYPE_LOADING:
                View loading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_loading, null);
                return new LiveLoadingViewHolder(loading);
            case TYPE_ADV_BANNER:
                View advBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_adv_banner, null);
                return new LiveAdvBannerHolder(advBanner);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveGridViewHolder) {
            // The grid menu index is the position minus one when a banner row sits above the grid.
            position = banner.size() == 0 ? position : position - 1;
            ((LiveGridViewHolder) holder).setData(liveIndex.getGridMenus().get(position));
        } else if (holder instanceof ViewHolderCatetory) {
            // Removes the banner and advert rows and then the grid cells to reach the superData
            // index: with both banners and 8 grid cells, position 10 gives 10-1-1-8 = 0, the first
            // card row.
            position = banner.size() == 0 ? position : position - 1;
            position = advs.size() == 0 ? position : position - 1;
            ((ViewHolderCatetory) holder).setData(superData.get(position - gridSize));
        } else if (holder instanceof LiveBannerViewHolder) {
            ((LiveBannerViewHolder) holder).setData(banner);
        } else if (holder instanceof LiveLoadingViewHolder) {
            ((LiveLoadingViewHolder) holder).setData(loadState);
        }else if(holder instanceof LiveAdvBannerHolder){
            ((LiveAdvBannerHolder)holder).setData(liveIndex.getAdvBanner());
        }
    }

    @Override
    public int getItemCount() {
        if (liveIndex != null) {
            // One row for the banners if any, one per grid menu, one for the adverts if any, one
            // per card row, plus the footer: a banner, 8 grids, adverts and 3 card rows give
            // 1+8+1+3+1 = 14.
            return (banner.size() == 0 ? 0 : 1) + liveIndex.getGridMenus().size() + (advSize == 0 ? 0 : 1) + superData.size()+1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The four branches cover each combination of banner and advert presence, and in each one
        // the positions after the card rows fall to the loading footer.
        if (banner.size() == 0) {
            if (advSize == 0) {
                if (position < gridSize) {
                    return TYPE_GRID;
                } else if (position >= gridSize && position < gridSize + superData.size()) {
                    return TYPE_CARD;
                } else {
                    return TYPE_LOADING;
                }
            } else{
                if(position < gridSize){
                    return TYPE_GRID;
                }else if (position == gridSize) {
                    return TYPE_ADV_BANNER;
                }else if (position > gridSize && position < gridSize + superData.size() + 1) {
                    return TYPE_CARD;
                } else {
                    return TYPE_LOADING;
                }
            }
        } else {
            if (advSize == 0) {
                if (position == 0) {
                    return TYPE_BANNER;
                } else if (position - 1 < gridSize) {
                    return TYPE_GRID;
                } else if (position - 1 >= gridSize && position - 1 < gridSize + superData.size()) {
                    return TYPE_CARD;
                } else {
                    return TYPE_LOADING;
                }
            } else {
                if (position == 0) {
                    return TYPE_BANNER;
                } else if (position - 1 < gridSize) {
                    return TYPE_GRID;
                } else if (position - 1 == gridSize) {
                    return TYPE_ADV_BANNER;
                } else if (position - 1 > gridSize && position - 1 < gridSize + superData.size() + 1) {
                    return TYPE_CARD;
                } else {
                    return TYPE_LOADING;
                }
            }
        }
    }
}
