/*
 * Shows a category list beside a goods pane. bindView sets the title, sets up the loading view's
 * retry path, attaches the adapter over mCategoryList and starts getCategorys. That request shows
 * the loading view first. On success it refills the shared list and opens the first category's
 * children in a GoodsFragment inside content_framef, and an empty result or an error shows the
 * empty state instead. List taps and setCategoryId both select a position in the adapter and
 * replace the goods pane with that category's children, and onDestroy cancels a request that is
 * still pending.
 */
package com.pridavo.hfd.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.adapter.CategoryAdapter;
import com.pridavo.hfd.fragment.good.GoodsFragment;
import com.pridavo.hfd.model.Category;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Description ：分类
 */
public class CategoryFragment extends BaseFragment {
    @Bind(R.id.fl_loading)
    LoadingView fl_loading;
    @Bind(R.id.ll_main)
    LinearLayout ll_main;
    @Bind(R.id.content_framef)
    FrameLayout content_framef;
    @Bind(R.id.lv_category)
    ListView lv_category;

    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place rather
     * than replaced, and notifyDataSetChanged then redraws it.
     */
    private ArrayList<Category> mCategoryList;
    private CategoryAdapter mCategoryAdapter;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Set only in onNext after a non-empty load; the tap handler and setCategoryId both rely on
     * that having happened.
     */
    private FragmentManager mFragmentManager;
    private Subscription mSubscription;

    public CategoryFragment() {
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle("商品分类");
        fl_loading.withLoadedEmptyText("暂无分类").withEmptyIco(0).withBtnEmptyEnnable(true).withLoadingText("加载中...")
                .withbtnEmptyText("再试试").withReLoad(false).withOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry hides the content, shows the loading state and calls getCategorys again,
                // which repeats these same view changes in its doOnSubscribe.
                ll_main.setVisibility(View.GONE);
                fl_loading.setState(LoadingState.STATE_LOADING);
                fl_loading.setVisibility(View.VISIBLE);
                getCategorys();
            }
        }).build();
        mCategoryList = new ArrayList<>();
        mCategoryAdapter = new CategoryAdapter(getActivity(), mCategoryList, 0);
        lv_category.setAdapter(mCategoryAdapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap can only happen once the list has items, so onNext has already set
                // mFragmentManager; each tap builds a new GoodsFragment and replaces the old one
                // with a plain commit.
                mCategoryAdapter.setSelectPosition(position);
                mCategoryAdapter.notifyDataSetChanged();
                GoodsFragment goodsFragment = new GoodsFragment();
                goodsFragment.setChildCategorys(mCategoryList.get(position).getChi_cates());
                mFragmentManager.beginTransaction().replace(R.id.content_framef, goodsFragment).commit();
            }
        });
        getCategorys();
    }

    public void getCategorys() {
        // In RxJava 1 the first subscribeOn puts the request on the io scheduler. The later
        // mainThread subscribeOn runs the doOnSubscribe view changes on the UI thread, and
        // observeOn delivers the results there too.
        mSubscription = Network.getAPIService()
                .getCategorys()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ll_main.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_LOADING);
                        fl_loading.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Category>>() {
                    @Override
                    public void onNext(List<Category> categories) {
                        super.onNext(categories);
                        fl_loading.setVisibility(View.GONE);
                        ll_main.setVisibility(View.VISIBLE);
                        mCategoryList.clear();
                        mCategoryList.addAll(categories);
                        mCategoryAdapter.notifyDataSetChanged();
                        // An empty response ends in STATE_EMPTY, the same state that onError shows
                        // below.
                        if (mCategoryList.size() == 0) {
                            ll_main.setVisibility(View.GONE);
                            fl_loading.setState(LoadingState.STATE_EMPTY);
                            fl_loading.setVisibility(View.VISIBLE);
                        } else {
                            // The first category's goods go into this fragment's own container, so
                            // they belong to its child manager; replace() keeps a reload from
                            // stacking a second one. commitAllowingStateLoss avoids a crash when
                            // the response arrives after state is saved, but this replace can then
                            // be lost.
                            mFragmentManager = getChildFragmentManager();
                            mFragmentTransaction = mFragmentManager.beginTransaction();
                            GoodsFragment goodsFragment = new GoodsFragment();
                            // Index 0 is valid here because the empty case is handled above.
                            goodsFragment.setChildCategorys(mCategoryList.get(0).getChi_cates());
                            mFragmentTransaction.replace(R.id.content_framef, goodsFragment);
                            mFragmentTransaction.commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ll_main.setVisibility(View.GONE);
                        fl_loading.setState(LoadingState.STATE_EMPTY);
                        fl_loading.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 选择分类
     *
     * @param categoryId
     */
    public void setCategoryId(String categoryId) {
        // Before a non-empty load there is no category to show.
        if (mCategoryList.size() == 0) {
            return;
        }
        // p defaults to 0, so an id that matches no category falls back to the first one. For ids
        // 3, 7 and 9, passing 7 selects position 1 and passing 5 selects position 0.
        int p = 0;
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (TextUtils.equals(categoryId, mCategoryList.get(i).getCat_id())) {
                p = i;
                break;
            }
        }
        mCategoryAdapter.setSelectPosition(p);
        mCategoryAdapter.notifyDataSetChanged();
        GoodsFragment goodsFragment = new GoodsFragment();
        goodsFragment.setChildCategorys(mCategoryList.get(p).getChi_cates());
        // A plain commit throws if the fragment's state is already saved, so this must be called
        // while the fragment is active.
        mFragmentManager.beginTransaction().replace(R.id.content_framef, goodsFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A category request still under way must not reach a fragment that is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
