/*
 * Shows the saved user's orders for one status filter taken from the launching intent, and lets
 * each row start the next step for its order. bindView reads the filter, sets the title, attaches
 * OrderAdapter and requests page 1. getList sends the filter, page and search keyword to the
 * order-list API and hands the result to the inherited list subscriber. Row buttons open payment,
 * logistics, appraisal or detail screens, or call payWithPocketMoney or getConfirmReceipt, which
 * on success post an OrderEvent and reload page 1. The activity is registered on the default
 * EventBus from bindView until onDestroy and reloads page 1 on an "appraise_success" event.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseListActivity;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.CommonResult;
import com.pridavo.hfd.model.Order;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ContextUtils;
import com.pridavo.hfd.util.ProgressUtils;
import com.pridavo.hfd.util.T;
import com.pridavo.hfd.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 所有订单
 */
public class AllOrdersActivity extends BaseListActivity{
	/**
	 * Tag for the Bugly log line written in onEventMainThread.
	 */
	private static final String TAG = "AllOrdersActivity";
	/**
	 * Shown only for the "0" filter; it is also the view that takes focus away from the keyword
	 * field in clearEditFoucs.
	 */
	@Bind(R.id.ll_search)
	LinearLayout ll_search;
	/**
	 * Its trimmed text is sent as the keyword with every list request, whatever the filter.
	 */
	@Bind(R.id.et_keywords)
	EditText et_keywords;
	// 订单状态筛选
	private String  type;


	/**
	 * Runs its steps in this order: super first so inherited views and bindings exist, EventBus
	 * registration, the title from the filter, the adapter and item clicks, then the first page
	 * request. The registration here is paired with the unregister in onDestroy.
	 */
	@Override
	public void bindView(Bundle savedInstanceState) {
		super.bindView(savedInstanceState);
		EventBus.getDefault().register(this);
		setTitlebarLeftIcon(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllOrdersActivity.this.finish();
			}
		});
		// May be null; TextUtils.equals then matches no branch and the title stays the default.
		// The same value, null included, is sent as the type of every list request.
		type = getIntent().getStringExtra("type");
		String title = "我的订单";
		// "1,7" is a single filter covering statuses 1 and 7 from the status list in getView, so
		// it is compared as one whole string, not split.
		if(TextUtils.equals(type, "1,7")){//1,待付款
			title = getString(R.string.order_status_unpay);
		}else if(TextUtils.equals(type,"2")){
			title = getString(R.string.order_status_unshipped);
		}else if(TextUtils.equals(type,"3")){
			title = getString(R.string.order_status_shipped);
		}else if(TextUtils.equals(type,"4")){
			title = getString(R.string.order_status_unevaluated);
		}else if(TextUtils.equals(type,"0")){
			// Only the "0" filter makes the search bar visible and wires the keyboard search
			// action; for the other filters this method leaves the bar's visibility alone.
			ll_search.setVisibility(View.VISIBLE);

			et_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the search action reloads: the inherited paging fields go back to their
					// first-page values and page 1 is requested with the keyword now in the field.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						canLoadMore = true;
						tempPage = 1;
						currentPage = 1;
						getList(currentPage);
						clearEditFoucs();
					}
					// Returning false leaves the action unconsumed, so the system's default
					// handling still runs after the search starts.
					return false;
				}
			});
		}
		setTitlebarTitle(title);
		// The adapter keeps a reference to this same list, not a copy, so whatever is put into
		// mAdapterList is what the rows show.
		mAdapterList = new ArrayList<Order>();
		mAdapter = new OrderAdapter(this, mAdapterList);
		mPullListView.setAdapter(mAdapter);
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AllOrdersActivity.this, OrderDetialActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", (Order) mAdapterList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Starting state for the first load: paging fields at page 1, then page 1 is requested.
		canLoadMore = true;
		tempPage = 1;
		currentPage = 1;
		getList(currentPage);
	}

	/**
	 * Requests one page for the saved user: the filter, the page number and the trimmed keyword go
	 * to the API. The call runs on the io scheduler and its result is delivered on the main thread
	 * to the inherited list subscriber. For example, a search for " tea " on filter "0" sends page
	 * 1 with keyword "tea".
	 */
	@Override
	protected void getList(int page) {
		Network.getAPIService()
				.getOrderList(getSavedUser().getUser_id(), type, page, et_keywords.getText().toString().trim())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(getListSubscriber());
	}

	/**
	 * Hides the keyboard, then moves focus to the search container so the keyword field loses it.
	 * The container must be made focusable, including in touch mode, before its focus requests can
	 * take effect. Returns early if either view is null.
	 */
	private void clearEditFoucs(){
		if (et_keywords == null) return ;
		if (ll_search == null) return ;
		ContextUtils.HideKeyboard(et_keywords);
		ll_search.setFocusable(true);
		ll_search.setFocusableInTouchMode(true);
		ll_search.requestFocus();
		ll_search.requestFocusFromTouch();
	}

	/**
	 * Unregisters before super.onDestroy so no later OrderEvent is delivered to this instance.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * A non-static inner adapter, so its row buttons can start activities and call the activity's
	 * private request methods. It renders at most five item rows per order, plus a link to the
	 * detail screen when an order has more.
	 */
	class OrderAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Order> mOrders;
		/**
		 * The list is kept by reference; getCount, getItem and getView read it live.
		 */
		public OrderAdapter(Context context,List<Order> orders) {
			mInflater = LayoutInflater.from(context);
			this.mOrders = orders;
		}

		@Override
		public int getCount() {
			return mOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds or reuses one order row. A newly inflated row looks up its child views once and
		 * stores them in a ViewHolder tag; a recycled row takes them from that tag. Texts,
		 * visibilities and listeners are then set again for this position, because a recycled row
		 * still holds the previous order's values.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.al_orders_list_item, null);
				viewHolder.tv_good_id = (TextView) convertView.findViewById(R.id.tv_good_id);
				viewHolder.tv_good_stutas = (TextView) convertView.findViewById(R.id.tv_good_stutas);
				viewHolder.ll_good1 = (LinearLayout) convertView.findViewById(R.id.ll_good1);
				viewHolder.good_img1 = (SimpleDraweeView) convertView.findViewById(R.id.good_img1);
				viewHolder.tv_good_name1 = (TextView) convertView.findViewById(R.id.tv_good_name1);
				viewHolder.tv_good_price1 = (TextView) convertView.findViewById(R.id.tv_good_price1);
				viewHolder.tv_good_num1 = (TextView) convertView.findViewById(R.id.tv_good_num1);
				viewHolder.ll_good2 = (LinearLayout) convertView.findViewById(R.id.ll_good2);
				viewHolder.good_img2 = (SimpleDraweeView) convertView.findViewById(R.id.good_img2);
				viewHolder.tv_good_name2 = (TextView) convertView.findViewById(R.id.tv_good_name2);
				viewHolder.tv_good_price2 = (TextView) convertView.findViewById(R.id.tv_good_price2);
				viewHolder.tv_good_num2 = (TextView) convertView.findViewById(R.id.tv_good_num2);
				viewHolder.ll_good3 = (LinearLayout) convertView.findViewById(R.id.ll_good3);
				viewHolder.good_img3 = (SimpleDraweeView) convertView.findViewById(R.id.good_img3);
				viewHolder.tv_good_name3 = (TextView) convertView.findViewById(R.id.tv_good_name3);
				viewHolder.tv_good_price3 = (TextView) convertView.findViewById(R.id.tv_good_price3);
				viewHolder.tv_good_num3 = (TextView) convertView.findViewById(R.id.tv_good_num3);
				viewHolder.ll_good4 = (LinearLayout) convertView.findViewById(R.id.ll_good4);
				viewHolder.good_img4 = (SimpleDraweeView) convertView.findViewById(R.id.good_img4);
				viewHolder.tv_good_name4 = (TextView) convertView.findViewById(R.id.tv_good_name4);
				viewHolder.tv_good_price4 = (TextView) convertView.findViewById(R.id.tv_good_price4);
				viewHolder.tv_good_num4 = (TextView) convertView.findViewById(R.id.tv_good_num4);
				viewHolder.ll_good5 = (LinearLayout) convertView.findViewById(R.id.ll_good5);
				viewHolder.good_img5 = (SimpleDraweeView) convertView.findViewById(R.id.good_img5);
				viewHolder.tv_good_name5 = (TextView) convertView.findViewById(R.id.tv_good_name5);
				viewHolder.tv_good_price5 = (TextView) convertView.findViewById(R.id.tv_good_price5);
				viewHolder.tv_good_num5 = (TextView) convertView.findViewById(R.id.tv_good_num5);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
				viewHolder.state_btn = (TextView) convertView.findViewById(R.id.state_btn);
				viewHolder.confirm_goods = (TextView) convertView.findViewById(R.id.confirm_goods);
				viewHolder.tv_more_product = (TextView) convertView.findViewById(R.id.tv_more_product);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Item rows follow the item count; row 1 is never hidden here. For example, 3 items
			// show rows 1 to 3 and hide rows 4 and 5, while 7 items fill all five rows. An order
			// with no items matches no branch, so its item rows are left as they were.
			viewHolder.tv_good_id.setText("订单号：" + mOrders.get(position).getOrder_sn());//订单号
			if (mOrders.get(position).getArrays().size() == 1) {
				viewHolder.ll_good2.setVisibility(View.GONE);
				viewHolder.ll_good3.setVisibility(View.GONE);
				viewHolder.ll_good4.setVisibility(View.GONE);
				viewHolder.ll_good5.setVisibility(View.GONE);
				// Any exception while setting thumbnails is caught and dropped, so the name, price
				// and quantity lines below are still set.
				try {
					Uri uri1 = Uri.parse(mOrders.get(position).getArrays().get(0).getGoods_thumb());
					viewHolder.good_img1.setImageURI(uri1);
				} catch (Exception e) {
				}
				viewHolder.tv_good_name1.setText(mOrders.get(position).getArrays().get(0).getGoods_name());
				viewHolder.tv_good_price1.setText("促销价：" + mOrders.get(position).getArrays().get(0).getGoods_price());
				viewHolder.tv_good_num1.setText("数量：" + mOrders.get(position).getArrays().get(0).getGoods_number());
			} else if (mOrders.get(position).getArrays().size() == 2) {
				viewHolder.ll_good2.setVisibility(View.VISIBLE);
				viewHolder.ll_good3.setVisibility(View.GONE);
				viewHolder.ll_good4.setVisibility(View.GONE);
				viewHolder.ll_good5.setVisibility(View.GONE);
				// In this and the longer branches, an exception at one image skips the images
				// after it in the same try.
				try {
					Uri uri1 = Uri.parse(mOrders.get(position).getArrays().get(0).getGoods_thumb());
					viewHolder.good_img1.setImageURI(uri1);
					Uri uri2 = Uri.parse(mOrders.get(position).getArrays().get(1).getGoods_thumb());
					viewHolder.good_img2.setImageURI(uri2);
				}catch (Exception e){}
				viewHolder.tv_good_name1.setText(mOrders.get(position).getArrays().get(0).getGoods_name());
				viewHolder.tv_good_price1.setText("促销价：" + mOrders.get(position).getArrays().get(0).getGoods_price());
				viewHolder.tv_good_num1.setText("数量：" + mOrders.get(position).getArrays().get(0).getGoods_number());
				viewHolder.tv_good_name2.setText(mOrders.get(position).getArrays().get(1).getGoods_name());
				viewHolder.tv_good_price2.setText("促销价：" + mOrders.get(position).getArrays().get(1).getGoods_price());
				viewHolder.tv_good_num2.setText("数量：" + mOrders.get(position).getArrays().get(1).getGoods_number());
			} else if (mOrders.get(position).getArrays().size() == 3) {
				viewHolder.ll_good2.setVisibility(View.VISIBLE);
				viewHolder.ll_good3.setVisibility(View.VISIBLE);
				viewHolder.ll_good4.setVisibility(View.GONE);
				viewHolder.ll_good5.setVisibility(View.GONE);
				try{
					Uri uri1 = Uri.parse(mOrders.get(position).getArrays().get(0).getGoods_thumb());
					viewHolder.good_img1.setImageURI(uri1);
					Uri uri2 = Uri.parse(mOrders.get(position).getArrays().get(1).getGoods_thumb());
					viewHolder.good_img2.setImageURI(uri2);
					Uri uri3 = Uri.parse(mOrders.get(position).getArrays().get(2).getGoods_thumb());
					viewHolder.good_img3.setImageURI(uri3);
				}catch (Exception e){
				}
				viewHolder.tv_good_name1.setText(mOrders.get(position).getArrays().get(0).getGoods_name());
				viewHolder.tv_good_price1.setText("促销价：" + mOrders.get(position).getArrays().get(0).getGoods_price());
				viewHolder.tv_good_num1.setText("数量：" + mOrders.get(position).getArrays().get(0).getGoods_number());
				viewHolder.tv_good_name2.setText(mOrders.get(position).getArrays().get(1).getGoods_name());
				viewHolder.tv_good_price2.setText("促销价：" + mOrders.get(position).getArrays().get(1).getGoods_price());
				viewHolder.tv_good_num2.setText("数量：" + mOrders.get(position).getArrays().get(1).getGoods_number());
				viewHolder.tv_good_name3.setText(mOrders.get(position).getArrays().get(2).getGoods_name());
				viewHolder.tv_good_price3.setText("促销价：" + mOrders.get(position).getArrays().get(2).getGoods_price());
				viewHolder.tv_good_num3.setText("数量：" + mOrders.get(position).getArrays().get(2).getGoods_number());
			} else if (mOrders.get(position).getArrays().size() == 4) {
				viewHolder.ll_good2.setVisibility(View.VISIBLE);
				viewHolder.ll_good3.setVisibility(View.VISIBLE);
				viewHolder.ll_good4.setVisibility(View.VISIBLE);
				viewHolder.ll_good5.setVisibility(View.GONE);
				try{
					Uri uri1 = Uri.parse(mOrders.get(position).getArrays().get(0).getGoods_thumb());
					viewHolder.good_img1.setImageURI(uri1);
					Uri uri2 = Uri.parse(mOrders.get(position).getArrays().get(1).getGoods_thumb());
					viewHolder.good_img2.setImageURI(uri2);
					Uri uri3 = Uri.parse(mOrders.get(position).getArrays().get(2).getGoods_thumb());
					viewHolder.good_img3.setImageURI(uri3);
					Uri uri4 = Uri.parse(mOrders.get(position).getArrays().get(3).getGoods_thumb());
					viewHolder.good_img4.setImageURI(uri4);
				}catch (Exception e){
				}
				viewHolder.tv_good_name1.setText(mOrders.get(position).getArrays().get(0).getGoods_name());
				viewHolder.tv_good_price1.setText("促销价：" + mOrders.get(position).getArrays().get(0).getGoods_price());
				viewHolder.tv_good_num1.setText("数量：" + mOrders.get(position).getArrays().get(0).getGoods_number());
				viewHolder.tv_good_name2.setText(mOrders.get(position).getArrays().get(1).getGoods_name());
				viewHolder.tv_good_price2.setText("促销价：" + mOrders.get(position).getArrays().get(1).getGoods_price());
				viewHolder.tv_good_num2.setText("数量：" + mOrders.get(position).getArrays().get(1).getGoods_number());
				viewHolder.tv_good_name3.setText(mOrders.get(position).getArrays().get(2).getGoods_name());
				viewHolder.tv_good_price3.setText("促销价：" + mOrders.get(position).getArrays().get(2).getGoods_price());
				viewHolder.tv_good_num3.setText("数量：" + mOrders.get(position).getArrays().get(2).getGoods_number());
				viewHolder.tv_good_name4.setText(mOrders.get(position).getArrays().get(3).getGoods_name());
				viewHolder.tv_good_price4.setText("促销价：" + mOrders.get(position).getArrays().get(3).getGoods_price());
				viewHolder.tv_good_num4.setText("数量：" + mOrders.get(position).getArrays().get(3).getGoods_number());
			} else if (mOrders.get(position).getArrays().size() >= 5) {
				viewHolder.ll_good2.setVisibility(View.VISIBLE);
				viewHolder.ll_good3.setVisibility(View.VISIBLE);
				viewHolder.ll_good4.setVisibility(View.VISIBLE);
				viewHolder.ll_good5.setVisibility(View.VISIBLE);
				try {
					Uri uri1 = Uri.parse(mOrders.get(position).getArrays().get(0).getGoods_thumb());
					viewHolder.good_img1.setImageURI(uri1);
					Uri uri2 = Uri.parse(mOrders.get(position).getArrays().get(1).getGoods_thumb());
					viewHolder.good_img2.setImageURI(uri2);
					Uri uri3 = Uri.parse(mOrders.get(position).getArrays().get(2).getGoods_thumb());
					viewHolder.good_img3.setImageURI(uri3);
					Uri uri4 = Uri.parse(mOrders.get(position).getArrays().get(3).getGoods_thumb());
					viewHolder.good_img4.setImageURI(uri4);
					Uri uri5 = Uri.parse(mOrders.get(position).getArrays().get(4).getGoods_thumb());
					viewHolder.good_img5.setImageURI(uri5);
				}catch(Exception e){}
				viewHolder.tv_good_name1.setText(mOrders.get(position).getArrays().get(0).getGoods_name());
				viewHolder.tv_good_price1.setText("促销价：" + mOrders.get(position).getArrays().get(0).getGoods_price());
				viewHolder.tv_good_num1.setText("数量：" + mOrders.get(position).getArrays().get(0).getGoods_number());
				viewHolder.tv_good_name2.setText(mOrders.get(position).getArrays().get(1).getGoods_name());
				viewHolder.tv_good_price2.setText("促销价：" + mOrders.get(position).getArrays().get(1).getGoods_price());
				viewHolder.tv_good_num2.setText("数量：" + mOrders.get(position).getArrays().get(1).getGoods_number());
				viewHolder.tv_good_name3.setText(mOrders.get(position).getArrays().get(2).getGoods_name());
				viewHolder.tv_good_price3.setText("促销价：" + mOrders.get(position).getArrays().get(2).getGoods_price());
				viewHolder.tv_good_num3.setText("数量：" + mOrders.get(position).getArrays().get(2).getGoods_number());
				viewHolder.tv_good_name4.setText(mOrders.get(position).getArrays().get(3).getGoods_name());
				viewHolder.tv_good_price4.setText("促销价：" + mOrders.get(position).getArrays().get(3).getGoods_price());
				viewHolder.tv_good_num4.setText("数量：" + mOrders.get(position).getArrays().get(3).getGoods_number());
				viewHolder.tv_good_name5.setText(mOrders.get(position).getArrays().get(4).getGoods_name());
				viewHolder.tv_good_price5.setText("促销价：" + mOrders.get(position).getArrays().get(4).getGoods_price());
				viewHolder.tv_good_num5.setText("数量：" + mOrders.get(position).getArrays().get(4).getGoods_number());
			}
			//时间
			String add_time = mOrders.get(position).getAdd_time().trim();
			// add_time must be non-null and a decimal number after trimming, otherwise
			// Long.parseLong throws and nothing here catches it. The resulting number is formatted
			// by TimeUtil with the given pattern.
			String timeString = TimeUtil.format(Long.parseLong(add_time), "yyyy-MM-dd HH:mm:ss");
			viewHolder.tv_time.setText(timeString);
			//总价
			viewHolder.tv_total_price.setText("订单总价：" + mOrders.get(position).getTotal_fee());
			//订单状态 1.待付款 2.待发货 3.已发货 4.待评价 5.已评价 6.已取消 7.待确认
			if(TextUtils.equals(mOrders.get(position).getType(),"1")){//1,待付款
				// Status codes are compared as strings. Each branch sets both the status text and
				// the button label, and each label must match the action the click handler below
				// takes for the same code.
				viewHolder.tv_good_stutas.setText("订单状态：待付款");
				viewHolder.state_btn.setText("立即付款");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"2")){
				viewHolder.tv_good_stutas.setText("订单状态：待发货");
				viewHolder.state_btn.setText("查看物流");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"3")){
				viewHolder.tv_good_stutas.setText("订单状态：已发货");
				viewHolder.state_btn.setText("查看物流");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"4")){
				viewHolder.tv_good_stutas.setText("订单状态：待评价");
				viewHolder.state_btn.setText("立即评价");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"5")){
				viewHolder.tv_good_stutas.setText("订单状态：已评价");
				viewHolder.state_btn.setText("查看订单");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"6")){
				viewHolder.tv_good_stutas.setText("订单状态：已取消");
				viewHolder.state_btn.setText("查看订单");
			}else if(TextUtils.equals(mOrders.get(position).getType(),"7")){
				viewHolder.tv_good_stutas.setText("订单状态：待确认");
				viewHolder.state_btn.setText("确认订单");
			}else{
				// Any other status, null included, clears the status text and falls back to the
				// view-order label, so a recycled row never keeps an old one.
				viewHolder.tv_good_stutas.setText("");
				viewHolder.state_btn.setText("查看订单");
			}

			// A new listener is set on every bind, and it looks up the order by the captured
			// position when clicked. Status 1 opens payment with the whole order; 2 and 3 open
			// logistics with the order id and number; 4 opens appraisal with the item list and id;
			// 7 confirms in place through payWithPocketMoney. Every other status, null included,
			// opens the detail screen.
			viewHolder.state_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtils.equals(mOrders.get(position).getType(), "1")) {//1,待付款
								Intent intent = new Intent();
								intent.setClass(AllOrdersActivity.this, PayMethodActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", mOrders.get(position));
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (TextUtils.equals(mOrders.get(position).getType(), "3")||TextUtils.equals(mOrders.get(position).getType(), "2")) {//查看物流
								Intent intent = new Intent(AllOrdersActivity.this, LogisticsActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("orderId", mOrders.get(position).getOrder_id());
								bundle.putString("orderSn", mOrders.get(position).getOrder_sn());
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (TextUtils.equals(mOrders.get(position).getType(), "4")) {//立即评价
								Intent intent = new Intent(AllOrdersActivity.this, AppraiseGoodsActivity.class);
								Bundle bundle = new Bundle();
								// The cast needs the list from getArrays to be Serializable at
								// runtime; the list goes in whole under "products".
								bundle.putSerializable("products", (Serializable)mOrders.get(position).getArrays());
								bundle.putString("order_id", mOrders.get(position).getOrder_id());
								intent.putExtras(bundle);
								startActivity(intent);
							}else if (TextUtils.equals(mOrders.get(position).getType(), "7")) {//确认订单
								// Status 7 is confirmed straight away with no prompt, unlike
								// receipt confirmation, which asks first.
								payWithPocketMoney(mOrders.get(position).getOrder_id());
							} else {//查看订单
								Intent intent = new Intent();
								intent.setClass(AllOrdersActivity.this, OrderDetialActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", mOrders.get(position));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

			// Only status 3 gets the confirm-receipt button. Its visibility is set in both
			// branches so a recycled row does not keep it.
			if(TextUtils.equals(mOrders.get(position).getType(),"3")){//已发货可确认收货
				viewHolder.confirm_goods.setVisibility( View.VISIBLE);
				viewHolder.confirm_goods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getConfirmReceipt(mOrders.get(position).getOrder_id());
					}
				});
			}else{
				viewHolder.confirm_goods.setVisibility( View.GONE);
			}
			//点击更多产品查看订单详情
			if(mOrders.get(position).getArrays().size() > 5){
				// The link appears only above five items, because only five rows exist above it.
				// For example, six items show it, but exactly five do not.
				viewHolder.tv_more_product.setVisibility( View.VISIBLE);
				viewHolder.tv_more_product.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AllOrdersActivity.this, OrderDetialActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", mOrders.get(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}else{
				viewHolder.tv_more_product.setVisibility( View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the 32 child views of one row so the findViewById lookups run only when a row is
		 * inflated.
		 */
		class ViewHolder {
			TextView  tv_good_id;
			TextView  tv_good_stutas;
			LinearLayout ll_good1;
			SimpleDraweeView   good_img1;
			TextView  tv_good_name1;
			TextView  tv_good_price1;
			TextView  tv_good_num1;
			LinearLayout ll_good2;
			SimpleDraweeView   good_img2;
			TextView  tv_good_name2;
			TextView  tv_good_price2;
			TextView  tv_good_num2;
			LinearLayout ll_good3;
			SimpleDraweeView   good_img3;
			TextView  tv_good_name3;
			TextView  tv_good_price3;
			TextView  tv_good_num3;
			LinearLayout ll_good4;
			SimpleDraweeView   good_img4;
			TextView  tv_good_name4;
			TextView  tv_good_price4;
			TextView  tv_good_num4;
			LinearLayout ll_good5;
			SimpleDraweeView   good_img5;
			TextView  tv_good_name5;
			TextView  tv_good_price5;
			TextView  tv_good_num5;
			TextView  tv_time;
			TextView  tv_total_price;
			TextView  state_btn;
			TextView confirm_goods;
			TextView tv_more_product;

		}
	}

	/**
	 * Runs on the main thread for every OrderEvent. Only the "appraise_success" action resets the
	 * page fields and requests page 1; the two request methods below post that action after
	 * success.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderEvent event) {
		BuglyLog.w(TAG, "OrderEvent事件：" +event.getAction());
		if (TextUtils.equals(event.getAction(), "appraise_success")) {
			tempPage = 1;
			currentPage = 1;
			getList(currentPage);
		}
	}

	/**
	 * Sends the confirm request for status-7 orders with the order id and saved user id. Because
	 * doOnSubscribe comes after subscribeOn, the progress dialog is shown on the subscribing
	 * thread, the main thread of the click. The network call itself runs on io, and the dialog is
	 * dismissed in both onNext and onError.
	 */
	private void payWithPocketMoney(String order_id)
	{
		Network.getAPIService().getChangePay(order_id, getSavedUser().getUser_id())
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						ProgressUtils.show("请稍等...",AllOrdersActivity.this,true);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<CommonResult>(){
					@Override
					public void onNext(CommonResult commonResult) {
						// After super.onNext, the event is posted to every registered subscriber,
						// this activity included, then a toast is shown and page 1 is requested.
						super.onNext(commonResult);
						ProgressUtils.dismiss();
						OrderEvent orderEvent = new OrderEvent();
						orderEvent.setAction("appraise_success");
						EventBus.getDefault().post(orderEvent);
						T.showShort("订单确认成功");
						tempPage = 1;
						currentPage = 1;
						getList(currentPage);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ProgressUtils.dismiss();
					}
				});
	}

	/**
	 * Asks before sending: only the positive button sends the confirm-receipt request, through the
	 * extra API service, and cancel just closes the dialog. No progress dialog is shown for this
	 * request.
	 */
	private void getConfirmReceipt(final String order_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_receive);
		builder.setTitle(R.string.prompt);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Network.getExtraAPIService().confirmReceipt(order_id, getSavedUser().getUser_id())
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseSubscriber<CommonResult>() {
									   @Override
									   public void onNext(CommonResult commonResult) {
										   OrderEvent orderEvent = new OrderEvent();
										   orderEvent.setAction("appraise_success");
										   EventBus.getDefault().post(orderEvent);
										   T.showShort(getString(R.string.tip_cimmit_order_success));
										   tempPage = 1;
										   currentPage = 1;
										   getList(currentPage);
									   }

									   @Override
									   public void onError(Throwable e) {
										   super.onError(e);
									   }
								   }
						);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
