/*
 * Lists the saved user's addresses, and either returns a picked one to an order screen or opens it
 * for editing. bindView reads the optional "from" extra, attaches an AddressAdapter over the
 * shared addresss list, starts the first load under a progress indicator and installs the item
 * click handler. When "from" names OrderEditorActivity or OrderEditorTakeGoodActivity, an item
 * click posts an OrderEvent and finishes. Otherwise it opens ModifyAddressActivity for a result.
 * The add button opens AddAddressActivity the same way, and onActivityResult reloads the list when
 * result code 2 comes back.
 */
package com.pridavo.hfd.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.pridavo.hfd.R;
import com.pridavo.hfd.activity.BaseActivity;
import com.pridavo.hfd.activity.product.OrderEditorActivity;
import com.pridavo.hfd.activity.product.OrderEditorTakeGoodActivity;
import com.pridavo.hfd.event.OrderEvent;
import com.pridavo.hfd.model.UserAddress;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;
import com.pridavo.hfd.util.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收货地址管理
 */
public class ManageAddressActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = ManageAddressActivity.class.getSimpleName();

    @Bind(R.id.address_list)
    ListView address_list;//地址列表
    @Bind(R.id.add_address_btn)
    Button add_address_btn;//添加地址按钮
    @Bind(R.id.no_address_txt)
    TextView no_address_txt;//空地址

    private AddressAdapter mAddressAdapter;
    /**
     * One list shared with the adapter. Loads fill it in place, so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    private List<UserAddress> addresss;

    /**
     * The empty default makes both TextUtils.equals checks fail when no caller name was passed.
     * With extras present but no "from" key, Bundle.getString returns null, which also fails both
     * checks.
     */
    private String from = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        setTitlebarLeftIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitlebarTitle("收货地址");


        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from");
        }

        add_address_btn.setOnClickListener(this);

        addresss = new ArrayList<>();
        // The indicator is dismissed in both onNext and onError, so whichever ends the load hides
        // it.
        ProgressUtils.show("加载中..", this, false);
        mAddressAdapter = new AddressAdapter(this, addresss);
        address_list.setAdapter(mAddressAdapter);

        Network.getAPIService()
                .getAddressList(getApp().getSavedUser().getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<UserAddress>>() {
                    @Override
                    public void onNext(List<UserAddress> userAddresss) {
                        ProgressUtils.dismiss();
                        // Appends to the still-empty list. The adapter is attached before this
                        // first load, so the list stays blank until the load completes, and a
                        // reload after a failed first load still shows its rows.
                        addresss.addAll(userAddresss);
                        // Shown only for a zero-length result, and re-toggled after each load.
                        if (addresss.size() == 0)
                            no_address_txt.setVisibility(View.VISIBLE);
                        else
                            no_address_txt.setVisibility(View.GONE);
                        mAddressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressUtils.dismiss();
                    }
                });


        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Compared by simple class name, so the caller must put exactly that class's
                // getSimpleName() under "from".
                if (TextUtils.equals(from, OrderEditorActivity.class.getSimpleName()) || TextUtils.equals(from, OrderEditorTakeGoodActivity.class.getSimpleName())) {
                    OrderEvent event = new OrderEvent();
                    event.setAction("select_address");
                    event.setAddress(addresss.get(position));
                    // The chosen address reaches the order screen through the default EventBus
                    // with action "select_address", and finish then returns to that screen.
                    EventBus.getDefault().post(event);
                    finish();
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(ManageAddressActivity.this, ModifyAddressActivity.class);
                Bundle bundle = new Bundle();
                // Passed as a Serializable extra under "address". Request code 2 is the one used
                // for adding too.
                bundle.putSerializable("address", addresss.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_btn:
                // Started for a result, so returning result code 2 from the add screen triggers
                // the reload in onActivityResult.
                Intent intent = new Intent(ManageAddressActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch keys on resultCode, not requestCode. A result of 2 from either child reloads
        // the list; any other code, such as a cancel, leaves it as it is.
        switch (resultCode) {
            case 2:
                ProgressUtils.show("加载中..", this, false);
                Network.getAPIService()
                        .getAddressList(getApp().getSavedUser().getUser_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<UserAddress>>() {
                            @Override
                            public void onNext(List<UserAddress> userAddresss) {
                                ProgressUtils.dismiss();
                                // Unlike the first load, a reload clears first, so the fresh
                                // result replaces the old rows instead of being appended after
                                // them.
                                addresss.clear();
                                addresss.addAll(userAddresss);
                                if (addresss.size() == 0)
                                    no_address_txt.setVisibility(View.VISIBLE);
                                else
                                    no_address_txt.setVisibility(View.GONE);
                                mAddressAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The old rows stay on screen, since clearing happens only in
                                // onNext. Only the indicator is closed, after BaseSubscriber's
                                // handling.
                                ProgressUtils.dismiss();
                            }
                        });
                break;
        }
    }

    public class AddressAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<UserAddress> mUserAddresss;

        public AddressAdapter(Context context, List<UserAddress> mUserAddresss) {
            mInflater = LayoutInflater.from(context);
            this.mUserAddresss = mUserAddresss;
        }

        @Override
        public int getCount() {
            return mUserAddresss.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserAddresss.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.user_address_list_item, null);
                holder.user_name_txt = (TextView) convertView.findViewById(R.id.user_name_txt);
                holder.user_phone_num_txt = (TextView) convertView.findViewById(R.id.user_phone_num_txt);
                holder.address_txt = (TextView) convertView.findViewById(R.id.address_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.user_name_txt.setText(mUserAddresss.get(position).getConsignee());
            holder.user_phone_num_txt.setText(mUserAddresss.get(position).getMobile());
            holder.address_txt.setText(mUserAddresss.get(position).getFullAddress());


            return convertView;
        }

        class ViewHolder {
            TextView user_name_txt;
            TextView user_phone_num_txt;
            TextView address_txt;
        }

    }

}
