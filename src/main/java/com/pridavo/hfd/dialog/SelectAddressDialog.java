/*
 * Shows a full-width dialog along the bottom of the screen that lets the user pick an address one
 * level at a time. Provinces load when the dialog is built, a province tap loads its cities, a
 * city tap loads its districts, and a district tap either finishes or, for one city, loads
 * streets. Each level's rows sit in a list field that its adapter also holds, so a response
 * refills that list in place and notifies the adapter. The latest pick at each level is kept in a
 * field and handed to the registered SelectAddressListener, after which the dialog closes.
 */
package com.pridavo.hfd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridavo.hfd.R;
import com.pridavo.hfd.model.City;
import com.pridavo.hfd.model.District;
import com.pridavo.hfd.model.Province;
import com.pridavo.hfd.model.Street;
import com.pridavo.hfd.net.BaseSubscriber;
import com.pridavo.hfd.net.Network;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SelectAddressDialog extends Dialog {
    private Context context;
    private ProgressBar pro;
    private ListView provinceList;
    private ListView cityList;
    private ListView districtList;
    private ListView streetList;
    private TextView provinceTxt;
    private TextView cityTxt;
    private TextView districtTxt;
    private TextView streetTxt;
    /**
     * Latest pick at each level, overwritten on every tap and read only when the final choice is
     * reported to the listener.
     */
    private Province province;
    private City city;
    private District district;
    private Street street;
    private List<Province> provinces;
    private List<City> citys;
    private List<District> districts;
    private List<Street> streets;
    private ProvinceAdapter provinceAdpter;
    private CityAdapter cityAdpter;
    private DistrictAdapter districtAdpter;
    private StreetAdapter streetAdpter;
    private SelectAddressListener listener = null;

    public SelectAddressDialog(final Context mContext) {
        super(mContext, R.style.dialog);
        context = mContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_to_select_address);
        // Full width with height fitted to content; together with the bottom gravity set at the
        // end of the constructor, this places the dialog along the bottom edge.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        pro = (ProgressBar) findViewById(R.id.progressbar);
        provinceList = (ListView) findViewById(R.id.province_list);
        cityList = (ListView) findViewById(R.id.city_list);
        districtList = (ListView) findViewById(R.id.district_list);
        streetList = (ListView) findViewById(R.id.street_list);
        provinceTxt = (TextView) findViewById(R.id.province_txt);
        cityTxt = (TextView) findViewById(R.id.city_txt);
        districtTxt = (TextView) findViewById(R.id.district_txt);
        streetTxt = (TextView) findViewById(R.id.street_txt);
        // These three lists are created once and never reassigned, because the adapters built
        // later keep references to them; responses must clear and refill them in place for
        // notifyDataSetChanged to show the new rows.
        citys = new ArrayList<>();
        districts = new ArrayList<>();
        streets = new ArrayList<>();
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // A new province drops any street choice, so the street column and its heading
                // stay hidden until a district of the street-level city is tapped again.
                streetList.setVisibility(View.GONE);
                streetTxt.setVisibility(View.GONE);
                provinceTxt.setText(provinces.get(position).getRegion_name());
                province = provinces.get(position);
                pro.setVisibility(View.VISIBLE);
                // The request itself runs on the io scheduler, because in RxJava 1 the subscribeOn
                // nearest the source decides that, and results come back on the main thread, so
                // onNext can touch views and adapters directly; the second subscribeOn only
                // affects the empty doOnSubscribe hook.
                Network.getAPIService().getCityList(provinces.get(position).getProvince_id())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<City>>() {
                            @Override
                            public void onNext(List<City> list) {
                                // Districts of an earlier city do not belong to the new province,
                                // so they are emptied; the adapter check covers the first province
                                // tap, when no district adapter exists yet.
                                if (districts != null&&districtAdpter!=null) {
                                    districts.clear();
                                    districtAdpter.notifyDataSetChanged();
                                }
                                citys.clear();
                                citys.addAll(list);
                                // The city adapter is created on the first response and then
                                // reused; it wraps citys itself, so later responses only need a
                                // notify.
                                if (cityAdpter == null) {
                                    cityAdpter = new CityAdapter(mContext, citys);
                                    cityList.setAdapter(cityAdpter);
                                } else {
                                    cityAdpter.notifyDataSetChanged();
                                }

                                pro.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure only the spinner is hidden; the city column keeps
                                // whatever it showed before, while the province heading already
                                // shows the new choice.
                                pro.setVisibility(View.GONE);
                            }
                        });
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // A different city also hides the street column, which only a later district tap
                // can show again.
                streetList.setVisibility(View.GONE);
                streetTxt.setVisibility(View.GONE);
                cityTxt.setText(citys.get(position).getCity_name());
                city = citys.get(position);
                pro.setVisibility(View.VISIBLE);
                // Same threading as the city request: network work on io, delivery on the main
                // thread.
                Network.getAPIService().getDistrictList(citys.get(position).getCity_id())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<List<District>>() {
                            @Override
                            public void onNext(List<District> list) {
                                // The district list is replaced as a whole; streets are left
                                // untouched here but stay hidden from the step above.
                                districts.clear();
                                districts.addAll(list);
                                if (districtAdpter == null) {
                                    districtAdpter = new DistrictAdapter(mContext, districts);
                                    districtList.setAdapter(districtAdpter);
                                } else {
                                    districtAdpter.notifyDataSetChanged();
                                }
                                pro.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                pro.setVisibility(View.GONE);
                            }
                        });

            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The district is recorded before branching, so both the street path and the
                // direct finish report this district.
                districtTxt.setText(districts.get(position).getDistrict_name());
                district = districts.get(position);
                // Only this city offers a street level; elsewhere the district completes the address
                if (city.getCity_name().equals("南京")){
                    streetList.setVisibility(View.VISIBLE);
                    streetTxt.setVisibility(View.VISIBLE);
                    // Streets of an earlier district must not stay tappable while this district's
                    // streets load, or when that load fails.
                    streets.clear();
                    if (streetAdpter != null) {
                        streetAdpter.notifyDataSetChanged();
                    }
                    // Streets load the same way as cities and districts, and the dialog stays open
                    // until a street is tapped.
                    Network.getAPIService().getStreetList(districts.get(position).getDistrict_id())
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<List<Street>>() {
                                @Override
                                public void onNext(List<Street> list) {
                                    streets.clear();
                                    streets.addAll(list);
                                    if (streetAdpter == null) {
                                        streetAdpter = new StreetAdapter(mContext, streets);
                                        streetList.setAdapter(streetAdpter);
                                    } else {
                                        streetAdpter.notifyDataSetChanged();
                                    }
                                    pro.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    pro.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // In this branch the street argument is always null, so listeners have to
                    // accept a null Street.
                    listener.getAddress(province, city, district, null);
                    SelectAddressDialog.this.dismiss();
                }
            }
        });
        streetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                streetTxt.setText(streets.get(position).getStreet_name());
                street = streets.get(position);
                // Each of the four picks was set by an earlier tap, since the street column only
                // fills after a province, city and district have been chosen.
                listener.getAddress(province, city, district, street);
                SelectAddressDialog.this.dismiss();
            }
        });
        // Provinces are requested only once, when the dialog is constructed; the spinner stays up
        // until that call ends in onNext or onError.
        pro.setVisibility(View.VISIBLE);
        Network.getAPIService().getProvinceList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Province>>() {
                    @Override
                    public void onNext(List<Province> list) {
                        // A new list is built on each response, while the adapter wraps the
                        // response list itself; clicks read from provinces, which holds the same
                        // elements in the same order.
                        provinces = new ArrayList<>();
                        provinces.addAll(list);
                        provinceAdpter = new ProvinceAdapter(mContext, list);
                        provinceList.setAdapter(provinceAdpter);
                        provinceList.setSelection(14);
                        pro.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        pro.setVisibility(View.GONE);
                    }
                });

        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Both completion paths call the listener directly, so it has to be set before the user
     * finishes the last level.
     */
    public void setDialogListener(SelectAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Shows each province by its region name in province_list_item rows, reading straight from the
     * list it was given.
     */
    public class ProvinceAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Province> mProvinces;

        public ProvinceAdapter(Context context, List<Province> provinces) {
            this.mInflater = LayoutInflater.from(context);
            this.mProvinces = provinces;
        }

        @Override
        public int getCount() {
            return mProvinces.size();
        }

        @Override
        public Object getItem(int position) {
            return mProvinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handlers above go by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            // Standard row recycling: a row is inflated and its text view cached in a ViewHolder
            // tag only when the ListView has no old row to reuse; otherwise the cached holder is
            // taken from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                v = mInflater.inflate(R.layout.province_list_item, null);
                vh.province_txt = (TextView) v.findViewById(R.id.province_txt);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            vh.province_txt.setText(mProvinces.get(position).getRegion_name());


            return v;
        }

        class ViewHolder {
            TextView province_txt;

        }
    }

    /**
     * Same row layout and recycling as ProvinceAdapter, showing city names; it wraps citys, so the
     * dialog refills that list and then notifies.
     */
    public class CityAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<City> mCity;

        public CityAdapter(Context context, List<City> city) {
            this.mInflater = LayoutInflater.from(context);
            this.mCity = city;
        }

        @Override
        public int getCount() {
            return mCity.size();
        }

        @Override
        public Object getItem(int position) {
            return mCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                v = mInflater.inflate(R.layout.province_list_item, null);
                vh.province_txt = (TextView) v.findViewById(R.id.province_txt);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            vh.province_txt.setText(mCity.get(position).getCity_name());


            return v;
        }

        class ViewHolder {
            TextView province_txt;

        }
    }

    /**
     * Same pattern for districts, wrapping the dialog's districts list.
     */
    public class DistrictAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<District> mDistricts;

        public DistrictAdapter(Context context, List<District> districts) {
            this.mInflater = LayoutInflater.from(context);
            this.mDistricts = districts;
        }

        @Override
        public int getCount() {
            return mDistricts.size();
        }

        @Override
        public Object getItem(int position) {
            return mDistricts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                v = mInflater.inflate(R.layout.province_list_item, null);
                vh.province_txt = (TextView) v.findViewById(R.id.province_txt);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            vh.province_txt.setText(mDistricts.get(position).getDistrict_name());

            return v;
        }

        class ViewHolder {
            TextView province_txt;

        }
    }


    /**
     * Same pattern for streets, wrapping the dialog's streets list, which is cleared before each
     * street request.
     */
    public class StreetAdapter extends BaseAdapter {
        // LayoutInflater用于找到个xml布局文件对应的View
        private LayoutInflater mInflater;
        private List<Street> mStreets;

        public StreetAdapter(Context context, List<Street> streets) {
            this.mInflater = LayoutInflater.from(context);
            this.mStreets = streets;
        }

        @Override
        public int getCount() {
            return mStreets.size();
        }

        @Override
        public Object getItem(int position) {
            return mStreets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                v = mInflater.inflate(R.layout.province_list_item, null);
                vh.province_txt = (TextView) v.findViewById(R.id.province_txt);
                v.setTag(vh);
            } else {
                v = convertView;
                vh = (ViewHolder) v.getTag();
            }

            vh.province_txt.setText(mStreets.get(position).getStreet_name());

            return v;
        }

        class ViewHolder {
            TextView province_txt;

        }
    }
}
