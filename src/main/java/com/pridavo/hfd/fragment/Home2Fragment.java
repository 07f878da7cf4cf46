/*
 * Shows a scrolling home screen made of banners, a grid of eight shortcut menus, an online flag
 * and product sections that are paged one category at a time. bindView connects one
 * LiveFragmentAdapter to a shared LiveIndex, whose lists each loader refills, then builds the
 * menus and starts three network loads. getCategorys rebuilds the category list and shows the
 * first section. After that, the scroll listener calls onScrolled, which asks getCategoryProduct
 * for the category at pageNo, and each answer appends a section and advances pageNo. canLoadMore
 * and isLoadingMore are read and written on the main thread and keep scrolling from starting a
 * second page request while one is pending.
 */
package com.pridavo.hfd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.ColumnActivity;
import com.pridavo.hfd.activity.HfdxdActivity;
import com.pridavo.hfd.activity.LoginActivity;
import com.pridavo.hfd.activity.PackageCenterActivity;
import com.pridavo.hfd.activity.SearchActivity;
import com.pridavo.hfd.activity.mine.TakeGoodActivity;
import com.pridavo.hfd.adapter.LiveFragmentAdapter;
import com.pridavo.hfd.event.FragmentEvent;
import com.pridavo.hfd.impl.LoadState;
import com.pridavo.hfd.model.BannerItem;
import com.pridavo.hfd.model.Category;
import com.pridavo.hfd.model.CommunityBean;
import com.pridavo.hfd.model.GridMenu;
import com.pridavo.hfd.model.LiveIndex;
import com.pridavo.hfd.model.Product;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.refresh.PullRecyclerView;
import com.pridavo.hfd.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Home2Fragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = Home2Fragment.class.getSimpleName();

    @Bind(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;

    @Bind(R.id.prv)
    PullRecyclerView prv;

    @Bind(R.id.et_keywords)
    EditText et_keywords;
    private LiveFragmentAdapter liveFragmentAdapter;

    private List<GridMenu> mMenuList;
    /**
     * The single index object the adapter renders; each loader changes one of its lists and passes
     * it back with setIndex.
     */
    private LiveIndex liveIndex = new LiveIndex();
    private List<BannerItem> banner = new ArrayList<>();
    private List<GridMenu> gridMenus = new ArrayList<>();
    private List<CommunityBean> cmmunityBeans = new ArrayList<>();
    private List<String> advs = new ArrayList<>();
    private ArrayList<Category> mCategoryList = new ArrayList<>();
    /**
     * Index in mCategoryList of the next category to fetch. It is -1 until getCategorys receives
     * categories, and it equals mCategoryList.size() once every category has been loaded.
     */
    private int pageNo = -1;
    private final int MUN_CATEGOFY = 10;
    private GridLayoutManager layout;
    /**
     * Lets the scroll listener page; it is cleared while categories reload and again once the last
     * category has arrived.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a page request starts and cleared when that request answers, so repeated scroll
     * events do not fire duplicate requests.
     */
    private boolean isLoadingMore;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home2;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Empty lists are attached before the index reaches the adapter, so the loaders below can
        // clear and fill them instead of meeting null.
        liveFragmentAdapter = new LiveFragmentAdapter(getActivity(), mRefreshLayout, prv);
        liveIndex.setBanner(banner);
        liveIndex.setGridMenus(gridMenus);
        liveIndex.setCmmunityBeans(cmmunityBeans);
        liveIndex.setAdvBanner(advs);
        liveFragmentAdapter.setIndex(liveIndex);
        prv.setAdapter(liveFragmentAdapter);
        // The grid has 12 spans and the adapter decides how many each position takes; for example,
        // an item of span 12 fills a row and one of span 6 takes half a row.
        layout = new GridLayoutManager(getActivity(), 12);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return liveFragmentAdapter.getSpanSize(position);
            }
        });
        prv.setLayoutManager(layout);
        et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key opens SearchActivity, passing the trimmed text, which may be
                // empty; returning false leaves the editor's default handling of the action in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kws = v.getText().toString().trim();
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("key_keywords", kws);
                    startActivity(intent);
                }
                return false;
            }
        });
        // The menus are built locally first. The three requests then run independently, and each
        // updates its own part of liveIndex when it answers, in whatever order they finish.
        getGridMemus();
        getMainRecommend();
        getOnline();
        getCategorys();
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-up is disabled on the recycler; paging is driven by the scroll listener below,
        // which checks canLoadMore before each call.
        prv.setPullUpEnable(false);
        prv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (canLoadMore) {
                    Home2Fragment.this.onScrolled(dy);
                }
            }
        });
    }

    /**
     * RecyclerView显示到底部，加载下一页数据
     *
     * @param dy 垂直滚动距离
     */
    private void onScrolled(int dy) {
        // A page is requested only when a downward scroll (dy > 0) has brought the last item into
        // view; with 7 items, last visible position 6 meets 7 - 1. When pageNo is at or past the
        // end of mCategoryList, paging is turned off and isLoadingMore stays set until
        // getCategorys resets it.
        int lastVisibleItem = layout.findLastVisibleItemPosition();
        int totalItemCount = layout.getItemCount();
        if (!isLoadingMore && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
            isLoadingMore = true;
            if (mCategoryList.size() > 0 && pageNo < mCategoryList.size()) {
                getCategoryProduct(mCategoryList.get(pageNo).getCat_id(), mCategoryList.get(pageNo).getCat_name());
            } else {
                canLoadMore = false;
            }
        }
    }

    /**
     * 滚动轮信息
     */
    private void getMainRecommend() {
        // The banner list is refilled in place with the server's items, and the adapter is
        // attached to the recycler again after the index is updated.
        Network.getAPIService().getMainBanners().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<List<BannerItem>>() {
                    @Override
                    public void onNext(List<BannerItem> bannerItems) {
                        super.onNext(bannerItems);
                        liveIndex.getBanner().clear();
                        liveIndex.getBanner().addAll(bannerItems);
                        liveFragmentAdapter.setIndex(liveIndex);
                        prv.setAdapter(liveFragmentAdapter);
                    }
                });
    }

    /**
     * Reads the string field "info". Only the exact text "true" adds one placeholder entry to the
     * adv banner list, so that list holds one entry or none.
     */
    private void getOnline() {
        Network.getExtraAPIServiceJson().queryOnline().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        liveIndex.getAdvBanner().clear();
                        String info = jsonObject.get("info").getAsString();
                        if (TextUtils.equals("true", info)) {
                            liveIndex.getAdvBanner().add("has online");
                        }
                        liveFragmentAdapter.setIndex(liveIndex);
                        prv.setAdapter(liveFragmentAdapter);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 8个切换按钮
     */
    private void getGridMemus() {
        //商城菜单
        mMenuList = new ArrayList<>();

        // Each menu gets a label, an icon and a click action, and the order they are added here is
        // the order handed to the index.
        GridMenu menu2 = new GridMenu();
        menu2.setName(getString(R.string.menu_2));
        menu2.setResId(R.drawable.menu_2);
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ColumnActivity.class); //商品列表页
                // "type_new" is the same id that getCategorys gives its fixed new-products entry.
                intent.putExtra("key_type", "type_new");
                startActivity(intent);
            }
        });
        mMenuList.add(menu2);

        GridMenu menu3 = new GridMenu();
        menu3.setName(getString(R.string.menu_3));
        menu3.setResId(R.drawable.menu_3);
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category shortcuts start no activity here; they post a FragmentEvent with action
                // "action_goto_catetory" and a category id for whichever EventBus subscriber
                // receives it.
                FragmentEvent event = new FragmentEvent();
                event.setAction("action_goto_catetory");
                event.setCatetoryId("633");
                EventBus.getDefault().post(event);
            }
        });
        mMenuList.add(menu3);

        GridMenu menu4 = new GridMenu();
        menu4.setName(getString(R.string.menu_4));
        menu4.setResId(R.drawable.menu_4);
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentEvent event = new FragmentEvent();
                event.setAction("action_goto_catetory");
                event.setCatetoryId("634");
                EventBus.getDefault().post(event);
            }
        });
        mMenuList.add(menu4);

        GridMenu menu8 = new GridMenu();
        menu8.setName(getString(R.string.menu_8));
        menu8.setResId(R.drawable.menu_8);
        menu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentEvent event = new FragmentEvent();
                event.setAction("action_goto_catetory");
                event.setCatetoryId("884");
                EventBus.getDefault().post(event);
            }
        });
        mMenuList.add(menu8);

        GridMenu menu11 = new GridMenu();
        menu11.setName(getString(R.string.menu_11));
        menu11.setResId(R.drawable.menu_1);
        menu11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items that need a user send the visitor to LoginActivity when
                // getApp().getSavedUser() returns null.
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TakeGoodActivity.class));
                }
            }
        });
        mMenuList.add(menu11);

        GridMenu menu10 = new GridMenu();
        menu10.setName(getString(R.string.menu_10));
        menu10.setResId(R.drawable.menu_10);
        menu10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentEvent event = new FragmentEvent();
                event.setAction("action_goto_catetory");
                event.setCatetoryId("907");
                EventBus.getDefault().post(event);
            }
        });
        mMenuList.add(menu10);

        GridMenu menu7 = new GridMenu();
        menu7.setName(getString(R.string.menu_7));
        menu7.setResId(R.drawable.menu_7);
        menu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HfdxdActivity.class);
                startActivity(intent);
            }
        });
        mMenuList.add(menu7);

        GridMenu menu = new GridMenu();
        menu.setName(getString(R.string.menu_9));
        menu.setResId(R.drawable.ic_home_lqzx);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getApp().getSavedUser() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PackageCenterActivity.class));
                }
            }
        });
        mMenuList.add(menu);

        // After the grid is filled, the adapter redraws and its load state is set to loading,
        // ahead of the category request that later sets finish, loading or null.
        liveIndex.getGridMenus().clear();
        liveIndex.getGridMenus().addAll(mMenuList);
        liveFragmentAdapter.setIndex(liveIndex);
        liveFragmentAdapter.notifyDataSetChanged();
        liveFragmentAdapter.setLoadState(LoadState.STATE_LOADING);
    }

    /**
     * 加载分类列表及第一页商品
     */
    public void getCategorys() {
        // Cleared first so scrolling cannot start a page request against the category list while
        // it is being rebuilt; only a successful first page sets it true again.
        canLoadMore = false;
        Network.getAPIService().getCategorys()
                // The paging state below is read by the scroll listener on the main thread, so it
                // is rebuilt there too; only the requests run on io.
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Category>, Observable<List<Product>>>() {
                    @Override
                    public Observable<List<Product>> call(List<Category> categories) {
                        // Resets paging and puts the two fixed entries "type_hot" and "type_new"
                        // ahead of the server's categories, so index 0 is the hot list and the
                        // first page is fetched with getHotRecommend. For example, 3 server
                        // categories give a list of 5 entries.
                        pageNo = 0;
                        isLoadingMore = false;
                        liveFragmentAdapter.setLoadState(LoadState.STATE_LOADING);
                        mCategoryList.clear();
                        mCategoryList.add(new Category("type_hot", getString(R.string.column_hot)));
                        mCategoryList.add(new Category("type_new", getString(R.string.column_new)));
                        mCategoryList.addAll(categories);
                        return Network.getAPIService().getHotRecommend().subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Product>>() {
                    @Override
                    public void onNext(List<Product> products) {
                        super.onNext(products);
                        if (mCategoryList.size() == 0) {
                            canLoadMore = false;
                            isLoadingMore = false;
                            liveFragmentAdapter.setLoadState(LoadState.STATE_NULL);
                            return;
                        }
                        // The first section is labelled from entry pageNo, which is 0 here, the
                        // hot list.
                        CommunityBean communityBean = new CommunityBean();
                        communityBean.setParent_id(mCategoryList.get(pageNo).getCat_id());
                        communityBean.setParent_name(mCategoryList.get(pageNo).getCat_name());
                        List<Product> ps = new ArrayList<Product>();
                        int psSize = products.size();
                        // Odd product counts above 2 drop their last item: 5 products give 4 and 3
                        // give 2, while 1 or 2 products are kept as they are.
                        if (psSize > 2 && psSize % 2 == 1) {
                            psSize--;
                        }
                        for (int i = 0; i < psSize; i++) {
                            ps.add(products.get(i));
                        }
                        communityBean.setProducts(ps);
                        // pageNo moves to 1. With a list of 5 entries paging continues, and the
                        // next scroll fetches index 1, "type_new".
                        pageNo++;
                        if (pageNo == mCategoryList.size()) {
                            canLoadMore = false;
                            liveFragmentAdapter.setLoadState(LoadState.STATE_FINISH);
                        } else {
                            canLoadMore = true;
                            liveFragmentAdapter.setLoadState(LoadState.STATE_LOADING);
                        }
                        mRefreshLayout.refreshFinish(true);
                        // Clearing first makes a refresh replace every earlier section with this
                        // one, whereas getCategoryProduct appends.
                        liveIndex.getCmmunityBeans().clear();
                        liveIndex.getCmmunityBeans().add(communityBean);
                        liveFragmentAdapter.setIndex(liveIndex);
                        liveFragmentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the refresh layout is finished and the load state becomes
                        // null; canLoadMore stays false, so scrolling will not page until a later
                        // refresh succeeds.
                        super.onError(e);
                        mRefreshLayout.refreshFinish(true);
                        liveFragmentAdapter.setLoadState(LoadState.STATE_NULL);
                        liveFragmentAdapter.notifyDataSetChanged();
                    }
                });
    }



    private void getCategoryProduct(final String catId, final String catName) {
        Observable<List<Product>> observable;
        // The ids "type_hot", "type_best" and "type_new" pick dedicated recommendation endpoints,
        // and any other id is sent to getCategoryProducts as a server category id.
        if (TextUtils.equals(catId, "type_hot")) {
            observable = Network.getAPIService().getHotRecommend();
        } else if (TextUtils.equals(catId, "type_best")) {
            observable = Network.getAPIService().getBestRecommend();
        } else if (TextUtils.equals(catId, "type_new")) {
            observable = Network.getAPIService().getLastestRecommend();
        } else {
            observable = Network.getAPIService().getCategoryProducts(catId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Product>>() {
                    @Override
                    public void onNext(List<Product> products) {
                        // Cleared first so the next scroll can page again; the empty-category
                        // branch below sets it back before chaining.
                        isLoadingMore = false;
                        CommunityBean communityBean = new CommunityBean();
                        communityBean.setParent_id(catId);
                        communityBean.setParent_name(catName);
                        List<Product> ps = new ArrayList<>();
                        int psSize = products.size();
                        // Uses the same trimming as the first page: an odd count above 2 loses its
                        // last product.
                        if (psSize > 2 && psSize % 2 == 1) {
                            psSize--;
                        }
                        for (int i = 0; i < psSize; i++) {
                            ps.add(products.get(i));
                        }
                        communityBean.setProducts(ps);
                        //if empty, continue with the next category
                        pageNo++;
                        // With 5 entries, once index 4 answers pageNo becomes 5, so the state is
                        // set to finish and the scroll listener stops paging.
                        if (pageNo == mCategoryList.size()) {
                            canLoadMore = false;
                            liveFragmentAdapter.setLoadState(LoadState.STATE_FINISH);
                        } else {
                            canLoadMore = true;
                            liveFragmentAdapter.setLoadState(LoadState.STATE_LOADING);
                            // An empty category is skipped by requesting the next one at once,
                            // without adding a section. This only happens while categories remain,
                            // so an empty last category is still added. Paging stays blocked
                            // until that request answers.
                            if (products.size() == 0) {
                                isLoadingMore = true;
                                getCategoryProduct(mCategoryList.get(pageNo).getCat_id(), mCategoryList.get(pageNo).getCat_name());
                                return;
                            }
                        }
                        // Unlike the first page, sections are appended, so each page adds one
                        // section below the earlier ones.
                        liveIndex.getCmmunityBeans().add(communityBean);
                        liveFragmentAdapter.setIndex(liveIndex);
                        liveFragmentAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the load state changes: pageNo does not advance and
                        // isLoadingMore stays set, so scrolling does not retry this category until
                        // getCategorys resets the paging state.
                        liveFragmentAdapter.setLoadState(LoadState.STATE_NULL);
                        liveFragmentAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-to-refresh reruns the banner, category and online loads; the menus are built
        // locally and are not rebuilt.
        getMainRecommend();
        getCategorys();
        getOnline();
    }

    /**
     * Left empty because pages arrive through the scroll listener instead of pull-up loading.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
