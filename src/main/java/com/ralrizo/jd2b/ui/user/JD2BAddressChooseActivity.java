/*
 * Lets the user pick a delivery location from saved addresses, a fixed grid of popular cities or
 * an alphabetically indexed list of all cities. Each pick ends by storing the district id, address
 * text and city name in preferences, posting "refreshAddress" on "UserTagsRefreshAddress" and
 * finishing. Requests go out through UserBiz with a tag string, and replies come back to the RxBus
 * subscriber fields that carry the same tag. Picking a city opens a bottom dialog with province,
 * city, area and district pages. Every level shares the tag "UserTagsGetAddressChooseOne", so the
 * single handler decides which page to fill from selectType, which the dialog listeners set before
 * each request.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.DeliveryAddressSelectObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.home.AddressChooseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressSelectAdapter;
import com.ralrizo.jd2b.ui.adapter.TabPagerAdapter;
import com.ralrizo.jd2b.ui.adapter.home.AddressChooseAdapter;
import com.ralrizo.jd2b.ui.adapter.home.AddressHostAdapter;
import com.ralrizo.jd2b.ui.adapter.home.AddressListAdapter;
import com.ralrizo.jd2b.ui.view.JD2BIndexBar;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.Pinyin4jUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 收货地址选择
 */
public class JD2BAddressChooseActivity extends BaseSwipeBackParentOnClickActivity {

    /**
     * Static entry point so callers can open this screen without building an Intent themselves.
     */
    public static void startActivity(Activity context) {
        ActivityUtil.startActivity(context, JD2BAddressChooseActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_address_choose_activity;
    }

    @Override
    protected void initData() {
        // Loads the city list for the stored districtId and the user's saved delivery addresses.
        // The results come back through the RxBus tags handled by addressChooseAllAction and buyerDeliveryListAction.
        String districtId = PreferencesUtil.getFieldStringValue(mActivity, "districtId");
        // The all-cities request passes "1" and the per-level requests pass "". Each uses its own
        // tag, so its reply reaches a different handler.
        UserBiz.getAddress(mActivity, districtId, "1", "UserTagsGetAddressChooseAll");
        UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsBuyerDeliveryList");
    }

    private TextView tvIndex;
    private RecyclerView recyclerView;
    private RecyclerView rvList;
    /**
     * Holds every city sorted by first letter, filled once by addressChooseAllAction. The index
     * lookup and the filter both read it, so before that reply arrives both see an empty list.
     */
    private List<AddressChooseObject> listData = new ArrayList<>();
    private AddressChooseAdapter chooseAdapter;

    private AddressListAdapter listAdapter;

    /**
     * Overwritten with the tapped city's id on each city click. showAddressDialog copies it into
     * lastDistId so a city with no sub-levels can still be saved.
     */
    private String districtId = "928531659033296896";
    private String cityName;
    /**
     * The tapped city, posted on "UserTagsGetAddress" when the first-level reply for the dialog
     * arrives.
     */
    private AddressChooseObject chooseObject;
    /**
     * Fixed JSON array of districtId and name pairs, parsed once in initView to fill the
     * popular-cities grid. It never changes at runtime.
     */
    private String hostData = "[{\"districtId\": \"928531659033296896\",\"name\": \"北京\"}," +
            "{\"districtId\": \"928531885051756544\", \"name\": \"重庆\"}," +
            "{\"districtId\": \"928532308294778880\",\"name\": \"广州\"}," +
            "{\"districtId\": \"928532334010056704\",\"name\": \"深圳\"}," +
            "{\"districtId\": \"928532390058541056\",\"name\": \"天津\"}," +
            "{\"districtId\": \"928532404776353792\",\"name\": \"杭州\"}," +
            "{\"districtId\": \"928532986685702144\",\"name\": \"南昌\"}," +
            "{\"districtId\": \"928534045281894400\",\"name\": \"成都\"}," +
            "{\"districtId\": \"928534593989132288\",\"name\": \"南京\"}," +
            "{\"districtId\": \"928534636880084992\",\"name\": \"苏州\"}," +
            "{\"districtId\": \"928535333361041408\",\"name\": \"上海\"}," +
            "{\"districtId\": \"928535481944260608\",\"name\": \"武汉\"}]";

    @Override
    protected void initView() {
        PercentRelativeLayout leftImg = findViewById(R.id.title_leftRL);
        leftImg.setOnClickListener(this);
        JD2BIndexBar indexBar = findViewById(R.id.jd2b_index);
        tvIndex = findViewById(R.id.jd2b_index_tv);
        // The index bar reports index -1 when no letter is active. That hides the letter bubble,
        // and any other index scrolls to the letter's group and shows the bubble.
        indexBar.setOnLetterLeftListener(new JD2BIndexBar.OnLetterLeftListener() {
            @Override
            public void onLetterClick(String letter, float y, int index) {
                if (index == -1) {
                    tvIndex.setVisibility(View.GONE);
                } else {
                    //让RecyclerView滚动到首字母相同的位置
                    int position = getCPositionByCode(letter);
                    // -1 means no city starts with that letter, or the city list has not loaded
                    // yet. The list then stays put, but the bubble still shows the letter.
                    if (position != -1) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                    showOverlayView(letter, y);
                }
            }
        });
        recyclerView = findViewById(R.id.jd2b_rv_recycler);
        chooseAdapter = new AddressChooseAdapter(this);
        // The header holds both the saved-address list and the popular-cities grid. Adding it as a
        // header of chooseAdapter makes it scroll together with the city list.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.jd2b_address_choose_header, null, false);
        rvList = view.findViewById(R.id.jd2b_list_recycler);
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        listAdapter = new AddressListAdapter(mActivity);
        rvList.setAdapter(listAdapter);
        RecyclerView hostRecycler = view.findViewById(R.id.jd2b_host_recycler);
        // Four columns, so the twelve entries in hostData fill three rows.
        hostRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        List<AddressChooseObject> hostList = JSON.parseArray(hostData, AddressChooseObject.class);
        AddressHostAdapter hostAdapter = new AddressHostAdapter(mActivity);
        hostAdapter.setData(hostList);
        hostRecycler.setAdapter(hostAdapter);
        chooseAdapter.addHeaderView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(chooseAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        chooseAdapter.setItemClick(new AddressChooseAdapter.ItemClick() {
            @Override
            public void itemClick(AddressChooseObject object) {
                // The dialog is built before the request is sent, so provinceAdapter and
                // selectType already exist when the reply reaches addressChooseOneAction.
                chooseObject = object;
                districtId = object.getDistrictId();
                cityName = object.getName();
                showAddressDialog();
                UserBiz.getAddress(mActivity, districtId, "", "UserTagsGetAddressChooseOne");
            }
        });
        // Same steps as a tap in the full city list, so a popular city enters the same dialog
        // flow.
        hostAdapter.setItemClick(new AddressHostAdapter.ItemClick() {
            @Override
            public void itemClick(AddressChooseObject object) {
                chooseObject = object;
                districtId = object.getDistrictId();
                cityName = object.getName();
                showAddressDialog();
                UserBiz.getAddress(mActivity, districtId, "", "UserTagsGetAddressChooseOne");
            }
        });
        // Saved addresses skip the dialog. The three preference keys are written directly and the
        // refresh event is posted before the screen closes.
        listAdapter.setItemClick(new AddressListAdapter.ItemClick() {
            @Override
            public void itemClick(String districtId, String address, String cityName) {
                PreferencesUtil.setFieldStringValue(mActivity, "districtId", districtId);
                PreferencesUtil.setFieldStringValue(mActivity, "jd2b_address", address);
                PreferencesUtil.setFieldStringValue(mActivity, "jd2b_cityName", cityName);
                RxBus.getInstance().post("refreshAddress", "UserTagsRefreshAddress");
                finish();
            }
        });
    }

    /**
     * Returns early if the bubble view was not found. Otherwise it makes it visible and centres it
     * on the touch point.
     */
    private void showOverlayView(String letterName, float y) {
        if (tvIndex == null) {
            return;
        }
        if (!tvIndex.isShown()) {
            tvIndex.setVisibility(View.VISIBLE);
        }
        /*设置indexBarTv的Y坐标*/
        tvIndex.setY(y - tvIndex.getHeight() / 2);
        tvIndex.setText(letterName);
    }

    /**
     * Linear search that compares case-insensitively against the first-letter code. Because
     * listData is sorted by code, the first match is the start of that letter's group. The index
     * is a position in listData.
     */
    private int getCPositionByCode(String code) {
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getCode().equalsIgnoreCase(code))
                return i;
        }
        return -1;
    }


    /**
     * An empty or null query restores the full list. Otherwise a city matches if the query appears
     * in its lower-cased pinyin initials, its raw name or its lower-cased full pinyin.
     */
    private void filterData(final String filterStr) {
        if (StringUtil.isEmpty(filterStr)) {
            chooseAdapter.setData(listData);
        } else {

            Observable.create(new Observable.OnSubscribe<ArrayList<AddressChooseObject>>() {
                @Override
                public void call(rx.Subscriber<? super ArrayList<AddressChooseObject>> subscriber) {
                    ArrayList<AddressChooseObject> mFilterDataList = new ArrayList<>();
                    for (AddressChooseObject item : listData) {
                        String name = item.getName();
                        String initials = Pinyin4jUtil
                                .getFirstLettersLo(name).toLowerCase();
                        String pinyin = Pinyin4jUtil
                                .getPinyinString(name).toLowerCase();
                        // Only the pinyin checks lower-case the query, so the name check compares
                        // the query exactly as typed.
                        if (initials.contains(filterStr.toString().toLowerCase())
                                || name.contains(filterStr) || pinyin.contains(filterStr.toString().toLowerCase())) {
                            mFilterDataList.add(item);
                        }
                    }
                    subscriber.onNext(mFilterDataList);
                    subscriber.onCompleted();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ArrayList<AddressChooseObject>>() {
                        @Override
                        public void onNext(ArrayList<AddressChooseObject> addressChooseObjects) {
                            chooseAdapter.setData(addressChooseObjects);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAddressChooseAll")
    public Action1 addressChooseAllAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject tagObject) {
            // Only a code of "0" is handled. Any other response leaves the city list empty.
            if (tagObject.getCode().equals("0")) {
                String data = tagObject.getData();
                List<AddressChooseObject> list = JSON.parseArray(data, AddressChooseObject.class);
                for (AddressChooseObject obj : list) {
                    // The first letter of the name becomes the code used both for sorting and for
                    // the index bar lookup.
                    obj.setCode(Pinyin4jUtil.getFirstLetter(obj.getName()));
                }
                // Collections.sort is stable, so cities sharing a first letter keep the order the
                // server sent them in.
                Collections.sort(list, new Comparator<AddressChooseObject>() {
                    @Override
                    public int compare(AddressChooseObject addressChooseObject, AddressChooseObject t1) {
                        return addressChooseObject.getCode().compareTo(t1.getCode());
                    }
                });
                chooseAdapter.setData(list);
                // addAll appends rather than replaces, so listData must be empty before this reply
                // for the index positions to match.
                listData.addAll(list);
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAddressChooseOne")
    public Action1 addressChooseOneAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                // The same selectObjects list is rebuilt for every level and then handed to
                // whichever page adapter selectType picks.
                selectObjects.clear();
                String data = object.getData();
                if (!TextUtils.isEmpty(data) && data.length() != 0) {
                    List<AddressChooseObject> list = JSON.parseArray(data, AddressChooseObject.class);
                    for (AddressChooseObject obj : list) {
                        DeliveryAddressSelectObject object1 = new DeliveryAddressSelectObject();
                        object1.setDistrictId(obj.getDistrictId());
                        object1.setName(obj.getName());
                        selectObjects.add(object1);
                    }
                    // An empty array means the level just tapped has no children. The selection is
                    // complete: lastDistId, the tab titles joined by getAddress and cityName are
                    // saved, and the dialog and screen close.
                    if (list.size() == 0) {
                        changAddress = true;
                        PreferencesUtil.setFieldStringValue(mActivity, "districtId", lastDistId);
                        PreferencesUtil.setFieldStringValue(mActivity, "jd2b_address", tabPagerAdapter.getAddress());
                        PreferencesUtil.setFieldStringValue(mActivity, "jd2b_cityName", cityName);
                        RxBus.getInstance().post("refreshAddress", "UserTagsRefreshAddress");
                        promotionDialog.dismiss();
                        finish();
                    }
                    // selectType 0 is the first reply after the dialog opens and fills the
                    // province page; 1, 2 and 3 fill the city, area and district pages set by the
                    // previous level's click.
                    if (selectType == 0) {
                        RxBus.getInstance().post(chooseObject, "UserTagsGetAddress");
                        provinceAdapter.setData(selectObjects);
                    } else if (selectType == 1) {
                        cityAdapter.setData(selectObjects);
                    } else if (selectType == 2) {
                        areaAdapter.setData(selectObjects);
                    } else if (selectType == 3) {
                        districtAdapter.setData(selectObjects);
                    }
                } else {
                    // With no data at all the dialog closes without finishing the screen, and
                    // lastDistId takes the area page's current selection.
                    changAddress = true;
                    lastDistId = areaAdapter.getSelect();
                    promotionDialog.dismiss();
                }
            }
        }
    };

    ArrayList<DeliveryAddressSelectObject> selectObjects = new ArrayList<>();

    /**
     * A non-empty list fills the saved-address rows in the header. An empty list hides that part
     * of the header.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryList")
    public Action1 buyerDeliveryListAction = new Action1<Jd2bResponseObject>() {

        @Override
        public void call(Jd2bResponseObject tagObject) {
            if (tagObject.getCode().equals("0")) {
                String data = tagObject.getData();
                List<DeliveryAddressObject> list = JSON.parseArray(data, DeliveryAddressObject.class);
                if (list.size() > 0) {
                    listAdapter.setData(list);
                } else {
                    rvList.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_leftRL) {
            // The back button posts the refresh event even when nothing was chosen, then closes
            // the screen.
            RxBus.getInstance().post("refreshAddress", "UserTagsRefreshAddress");
            finish();
        }
    }

    BottomDialog promotionDialog;
    TabPagerAdapter tabPagerAdapter;
    GoodDetailAddressSelectAdapter provinceAdapter, cityAdapter, areaAdapter, districtAdapter;
    /**
     * Records which level the next "UserTagsGetAddressChooseOne" reply belongs to: 0 for the first
     * reply after the dialog opens, 1 to 3 for the pages set by each level's click, and 4 once a
     * district is tapped.
     */
    int selectType;
    boolean changAddress = false;
    /**
     * Id of the most recently tapped level, and the value saved as districtId once the chain ends.
     */
    private String lastDistId;

    /**
     * Builds a fresh dialog, four pages and four adapters on every call, replacing the fields from
     * any earlier dialog.
     */
    private void showAddressDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_noaddress_dialog, null);
        promotionDialog = new BottomDialog.Builder(this)
                .setCustomView(dialogView)
                .build();
        promotionDialog.show();
        ImageView noaddressCloseImg = (ImageView) dialogView.findViewById(R.id.jd2b_noaddressCloseImg);
        noaddressCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promotionDialog.dismiss();
                RxBus.getInstance().post("refreshAddress", "UserTagsRefreshAddress");
                // Closing the dialog with this icon also leaves the screen and posts the refresh
                // event.
                finish();
            }
        });
        ImageView backImg = (ImageView) dialogView.findViewById(R.id.jd2b_noaddressBackImg);
        backImg.setVisibility(View.GONE);
        TabLayout tabLayout = dialogView.findViewById(R.id.jd2b_noaddress_tablayout);
        final ViewPager noaddressViewPager = (ViewPager) dialogView.findViewById(R.id.jd2b_noaddressViewpager);
        ArrayList<View> mPagerList = new ArrayList<>();
        View mAddressProvince = getLayoutInflater().inflate(R.layout.jd2b_item_address_provice, null);
        View mAddressCity = getLayoutInflater().inflate(R.layout.jd2b_item_address_city, null);
        View mAddressArea = getLayoutInflater().inflate(R.layout.jd2b_item_address_area, null);
        View mAddressDishrict = getLayoutInflater().inflate(R.layout.jd2b_item_address_district, null);
        mPagerList.add(mAddressProvince);
        mPagerList.add(mAddressCity);
        mPagerList.add(mAddressArea);
        mPagerList.add(mAddressDishrict);
        tabPagerAdapter = new TabPagerAdapter(mPagerList);
        // Only the first tab is counted at first. Each level's click raises the count by one, up
        // to four, so tabs are revealed as levels are chosen.
        tabPagerAdapter.setCount(1);
        tabPagerAdapter.setProvince(getString(R.string.jd2b_province));
        tabPagerAdapter.setCity(getString(R.string.jd2b_city));
        tabPagerAdapter.setArea(getString(R.string.jd2b_area));
        tabPagerAdapter.setDistrict(getString(R.string.jd2b_district));
        noaddressViewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(noaddressViewPager);

        RecyclerView mProvinceRecyclerview = mAddressProvince.findViewById(R.id.itemAddress_provinceRecycler);
        RecyclerView mCityRecyclerview = mAddressCity.findViewById(R.id.itemAddress_cityRecycler);
        RecyclerView mAreaRecyclerview = mAddressArea.findViewById(R.id.itemAddress_areaRecycler);
        RecyclerView mDistrictRecycler = mAddressDishrict.findViewById(R.id.itemAddress_districtRecycler);
        provinceAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        cityAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        areaAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        districtAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        setAddressRecyclerView(mProvinceRecyclerview, provinceAdapter);
        setAddressRecyclerView(mCityRecyclerview, cityAdapter);
        setAddressRecyclerView(mAreaRecyclerview, areaAdapter);
        setAddressRecyclerView(mDistrictRecycler, districtAdapter);
        // Sets selectType to 1 before requesting, so the reply fills the city page.
        provinceAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject data) {
                tabPagerAdapter.setProvince(data.getName());
                tabPagerAdapter.setCount(2);
                selectType = 1;
                noaddressViewPager.setCurrentItem(2);
                selectAddress(selectType, data);
                provinceAdapter.setSelect(data.getDistrictId());
            }
        });

        // Sets selectType to 2, so the reply to this request fills the area page.
        cityAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject data) {
                tabPagerAdapter.setCity(data.getName());
                tabPagerAdapter.setCount(3);
                selectType = 2;
                noaddressViewPager.setCurrentItem(3);
                selectAddress(selectType, data);
                cityAdapter.setSelect(data.getDistrictId());
            }
        });

        // Sets selectType to 3, so the reply to this request fills the district page.
        areaAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject data) {
                tabPagerAdapter.setArea(data.getName());
                tabPagerAdapter.setCount(4);
                selectType = 3;
                noaddressViewPager.setCurrentItem(4);
                selectAddress(selectType, data);
                areaAdapter.setSelect(data.getDistrictId());
            }
        });

        districtAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject data) {
                // Type 4 makes selectAddress take its commit branch: it saves the choice and
                // finishes without another request.
                selectType = 4;
                tabPagerAdapter.setDistrict(data.getName());
                selectAddress(selectType, data);
                districtAdapter.setSelect(data.getDistrictId());
                promotionDialog.dismiss();
            }
        });
        // The province page shows selectObjects, which the first reply clears and refills.
        provinceAdapter.setData(selectObjects);
        // Seeds lastDistId with the tapped city, so a city whose first reply is an empty array is
        // saved under its own id.
        lastDistId = districtId;
        selectType = 0;
    }

    /**
     * For types 1 to 3 it fetches the children of the tapped entry. Any other type saves
     * lastDistId, the joined tab titles and cityName, posts the refresh and finishes. For example,
     * tapping a province gives type 1, so a request goes out and its reply fills the city page.
     */
    private void selectAddress(int type, final DeliveryAddressSelectObject data) {
        lastDistId = data.getDistrictId();
        if (type == 1) {
            UserBiz.getAddress(mActivity, data.getDistrictId(), "", "UserTagsGetAddressChooseOne");
        } else if (type == 2) {
            UserBiz.getAddress(mActivity, data.getDistrictId(), "", "UserTagsGetAddressChooseOne");
        } else if (type == 3) {
            UserBiz.getAddress(mActivity, data.getDistrictId(), "", "UserTagsGetAddressChooseOne");
        } else {
            changAddress = true;
            PreferencesUtil.setFieldStringValue(mActivity, "districtId", lastDistId);
            PreferencesUtil.setFieldStringValue(mActivity, "jd2b_address", tabPagerAdapter.getAddress());
            PreferencesUtil.setFieldStringValue(mActivity, "jd2b_cityName", cityName);
            RxBus.getInstance().post("refreshAddress", "UserTagsRefreshAddress");
            finish();
        }
    }

    private void setAddressRecyclerView(RecyclerView mRecyclerview, GoodDetailAddressSelectAdapter adapter) {
        // Each page shows its entries as a plain vertical list.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setAdapter(adapter);
    }
}
