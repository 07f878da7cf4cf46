/*
 * Shows the red packages the user can apply to an order and reports the chosen one back through
 * EventBus. bindView sets up the loading view and list, reads the cart items, a source flag and
 * any earlier choice from the intent, then fetches the list along one of two network paths picked
 * by that flag. Both fetch callbacks refill mRedPackages, re-mark the earlier choice and switch
 * between the list and the empty state, while the adapter listener keeps mRedPackage in step with
 * taps. Confirming, or redeeming a code in the dialog, posts an OrderEvent with action
 * "red_package".
 */
package com.pridavo.hfd.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.adapter.impl.RedEnvelopeAdapter;
import com.pridavo.hfd.dialog.RedPacketsDialog;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CartItem;
import com.pridavo.hfd.model.RedPackage;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.widget.loading.LoadingState;
import com.pridavo.hfd.widget.loading.LoadingView;
import com.pridavo.hfd.widget.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UseRedEnvelopeActivity extends BaseActivity {
	@Bind(R.id.lv_red_package)
	ListView lv_red_package;
	@Bind(R.id.btn_use_redpackage_code)
	Button btn_use_redpackage_code;
	@Bind(R.id.fl_loading)
	LoadingView fl_loading;
	@Bind(R.id.ll_main_view)
	LinearLayout ll_main_view;
	@Bind(R.id.btn_ok)
	Button btn_ok;

	/**
	 * Holds the string "true" or "false" from the intent; only those two values start a fetch,
	 * here and on retry, and any other value leaves the loading view showing.
	 */
	private String isFromCart = "";

	/**
	 * The selection posted when OK is pressed; null means the event carries no red package.
	 */
	private RedPackage mRedPackage;
	private RedPackage mOrginRedPackage;//之前选择的红包


	//数据
	private ArrayList<RedPackage> mRedPackages;
	private RedEnvelopeAdapter mRedPackageAdapter;

	private ArrayList<CartItem> mCartItems = new ArrayList<>();

	@Override
	public int getContentLayout() {
		return R.layout.activity_use_red_envelope;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		setTitlebarTitle("使用红包");
		setTitlebarLeftIcon(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//加载视图
		fl_loading.withLoadedEmptyText("暂无红包")
				.withEmptyIco(0)
				.withBtnEmptyEnnable(true)
				.withLoadingText("加载中...")
				.withbtnEmptyText("再试试")
				.withReLoad(false)
				.withOnRetryListener(new OnRetryListener() {
					@Override
					public void onRetry() {
						ll_main_view.setVisibility(View.GONE);
						fl_loading.setState(LoadingState.STATE_LOADING);
						fl_loading.setVisibility(View.VISIBLE);
						// Retry repeats whichever fetch the intent's flag chose at start.
						if (TextUtils.equals("true", isFromCart)) {
							//从购物车
							getRedPackagesFromCart();
						} else if (TextUtils.equals("false", isFromCart)) {
							//不是从购物车
							getRedPackagesUnCart();
						}
					}
				}).build();
		// Starts in the loading state with the list hidden until a fetch callback swaps them.
		ll_main_view.setVisibility(View.GONE);
		fl_loading.setState(LoadingState.STATE_LOADING);
		fl_loading.setVisibility(View.VISIBLE);

		mRedPackages = new ArrayList<>();
		mRedPackageAdapter = new RedEnvelopeAdapter(this, mRedPackages);
		lv_red_package.setAdapter(mRedPackageAdapter);

		mRedPackageAdapter.setListener(new RedEnvelopeAdapter.OnRedItemListener() {
			@Override
			public void changeCb() {
				// Sets mRedPackage to the first selected entry, or null when none is selected; for
				// flags false, true, false it sets null at index 0, then picks index 1 and stops.
				// An empty list leaves mRedPackage as it was.
				for (int i = 0; i < mRedPackages.size(); i++) {
					if (mRedPackages.get(i).isRedSelect()) {
						mRedPackage = mRedPackages.get(i);
						break;
					} else {
						mRedPackage = null;
					}
				}
			}
		});

		//上个页面传递过来的值
		if (getIntent().getExtras() != null) {
			isFromCart = getIntent().getExtras().getString("isFromCart");
			mCartItems.clear();
			// Expects the CartItems extra to hold a collection of CartItem whenever the intent has
			// extras.
			mCartItems.addAll((Collection<? extends CartItem>) getIntent().getSerializableExtra("CartItems"));

			// An earlier choice is matched by bonus id once the list arrives, not by object
			// identity.
			mOrginRedPackage = (RedPackage) getIntent().getExtras().getSerializable("OrginRedPackage");

			if (TextUtils.equals("true", isFromCart)) {
				//从购物车
				getRedPackagesFromCart();
			} else if (TextUtils.equals("false", isFromCart)) {
				//不是从购物车
				getRedPackagesUnCart();
			}

		}

		//领取红包
		btn_use_redpackage_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RedPacketsDialog dialog = new RedPacketsDialog(UseRedEnvelopeActivity.this, mCartItems, isFromCart);
				dialog.setListener(new RedPacketsDialog.OnRedPackageListener() {
					@Override
					public void getRedPackage(RedPackage redPackage) {
						//通过事件通知
						OrderEvent orderEvent = new OrderEvent();
						orderEvent.setAction("red_package");
						orderEvent.setRedPackage(redPackage);
						EventBus.getDefault().post(orderEvent);
						finish();
					}

					@Override
					public void noRedPackage() {
						OrderEvent orderEvent = new OrderEvent();
						orderEvent.setAction("red_package");
						EventBus.getDefault().post(orderEvent);
					}
				});
				dialog.show();
			}
		});

		//确定
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//通过EventBus通知
				OrderEvent orderEvent = new OrderEvent();
				orderEvent.setAction("red_package");
				// If nothing is selected, mRedPackage is null and the event carries no red
				// package.
				orderEvent.setRedPackage(mRedPackage);
				EventBus.getDefault().post(orderEvent);
				finish();
			}
		});


	}

	/**
	 * 不是从购物车带过来红包列表
	 */
	private void getRedPackagesUnCart() {
		// With no cart items there is nothing to query, so the loading view stays as it is.
		if (mCartItems.size() == 0) {
			return;
		}
		// Only the first cart item's goods id and its quantity, turned into a string, are sent.
		Network.getAPIService()
				.useMyBonusUnCart(getSavedUser().getUser_id(), mCartItems.get(0).getGoods_number() + "", mCartItems.get(0).getGoods_id())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<RedPackage>>() {
					@Override
					public void onNext(List<RedPackage> list) {
						super.onNext(list);
						// The list is refilled in place and the adapter is notified once the
						// selection marks are set.
						mRedPackages.clear();
						mRedPackages.addAll(list);
						//判断是否是已经选中的红包
						if (mOrginRedPackage != null) {
							for (int i = 0; i < mRedPackages.size(); i++) {
								// Marks every entry whose bonus id matches the earlier choice, so
								// the previous pick shows as selected again and stays the choice.
								if (TextUtils.equals(mRedPackages.get(i).getBonus_id(), mOrginRedPackage.getBonus_id())) {
									mRedPackages.get(i).setRedSelect(true);
									mRedPackage = mRedPackages.get(i);
								}
							}
						}
						mRedPackageAdapter.notifyDataSetChanged();
						// An empty result shows the empty state, whose retry button runs the fetch
						// again.
						if (list.size() == 0) {
							ll_main_view.setVisibility(View.GONE);
							fl_loading.setState(LoadingState.STATE_EMPTY);
							fl_loading.setVisibility(View.VISIBLE);
						} else {
							ll_main_view.setVisibility(View.VISIBLE);
							fl_loading.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// Errors show the same empty state as an empty result, so the user can
						// retry.
						ll_main_view.setVisibility(View.GONE);
						fl_loading.setState(LoadingState.STATE_EMPTY);
						fl_loading.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 从购物车带过来红包列表
	 */
	private void getRedPackagesFromCart() {
		// Unlike the non-cart path, this request takes no arguments and runs even when the cart
		// list is empty; its callbacks behave the same as in getRedPackagesUnCart.
		Network.getAPIService()
				.useMyBonusFromCart()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<RedPackage>>() {
					@Override
					public void onNext(List<RedPackage> list) {
						super.onNext(list);
						mRedPackages.clear();
						mRedPackages.addAll(list);
						//判断是否是已经选中的红包
						if (mOrginRedPackage != null) {
							for (int i = 0; i < mRedPackages.size(); i++) {
								if (TextUtils.equals(mRedPackages.get(i).getBonus_id(), mOrginRedPackage.getBonus_id())) {
									mRedPackages.get(i).setRedSelect(true);
									mRedPackage = mRedPackages.get(i);
								}
							}
						}
						mRedPackageAdapter.notifyDataSetChanged();
						if (list.size() == 0) {
							ll_main_view.setVisibility(View.GONE);
							fl_loading.setState(LoadingState.STATE_EMPTY);
							fl_loading.setVisibility(View.VISIBLE);
						} else {
							ll_main_view.setVisibility(View.VISIBLE);
							fl_loading.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ll_main_view.setVisibility(View.GONE);
						fl_loading.setState(LoadingState.STATE_EMPTY);
						fl_loading.setVisibility(View.VISIBLE);
					}
				});
	}

}
