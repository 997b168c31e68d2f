/*
 * Lets the user pick a province, city, area and street through a bottom dialog and type a detail
 * line, then hands the result back over RxBus. Tapping the address row opens the dialog and
 * requests the top level. Each list click records the name in the tab adapter, raises selectType
 * and requests the next level using the chosen id. Every level's reply arrives on the same RxBus
 * tag, so addressAreaAction reads selectType to decide which list to fill. Picking a street, or
 * getting an empty street list, stores the final districtId and address text. The confirm button
 * then checks both, posts them on "afterTags_saveAddress" and closes the screen.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressSelectObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressSelectAdapter;
import com.ralrizo.jd2b.ui.adapter.TabPagerAdapter;
import com.ralrizo.jd2b.ui.view.JD2BTitleView;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AfterSaleAddress extends BaseSwipeBackParentOnClickActivity {
    private TextView tvAddress;
    private EditText etAddress;
    /**
     * Id of the final selected location. It stays null until a street is chosen, or until an area
     * with no streets ends the chain. The confirm button refuses to submit while it is empty.
     */
    private String districtId;
    private BottomDialog promotionDialog;//地址选择弹窗，联动调用selectType去判断请求结果
    private TabPagerAdapter tabPagerAdapter;//地址列表的TaBLayout的ViewPager的适配器
    private int selectType;//当前选择的地址级别（0、1、2、3、4依次对应请求省、市、区、街道及选定街道）
    private GoodDetailAddressSelectAdapter provinceAdapter;//省列表的适配器
    private GoodDetailAddressSelectAdapter cityAdapter;//市列表的适配器
    private GoodDetailAddressSelectAdapter areaAdapter;//区列表的适配器
    private GoodDetailAddressSelectAdapter districtAdapter;//街道列表的适配器
    /**
     * One list instance shared by every level. Each successful reply clears it and refills it
     * before passing it to the matching adapter.
     */
    private List<DeliveryAddressSelectObject> selectObjects = new ArrayList<>();

    /**
     * Sent back unchanged in the posted JSON under the key "type".
     */
    private String type;//售后地址的类型


    /**
     * The type is stored with putSerializable and read back in initData with getStringExtra. This
     * works because the stored value is a String.
     */
    public static void startActivity(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        ActivityUtil.startActivity(context, AfterSaleAddress.class, bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_address_after;
    }

    @Override
    protected void initView() {
        initTitle();
        PercentRelativeLayout rlAddress = (PercentRelativeLayout) findViewById(R.id.jd2b_rl_address);
        tvAddress = (TextView) findViewById(R.id.jd2b_tv_address);
        // The row starts with the select-address prompt. refreshAddress replaces it with the
        // chosen path once one is available.
        tvAddress.setText(getString(R.string.jd2b_text_select_address));

        Button btnSure = (Button) findViewById(R.id.jd2b_btn_sure);
        etAddress = (EditText) findViewById(R.id.jd2b_et_address);
        // The confirm button and the address row both route to this activity's onClick, which
        // tells them apart by view id.
        btnSure.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
    }

    private void initTitle() {
        JD2BTitleView tvTitle = (JD2BTitleView) findViewById(R.id.jd2b_tv_title_address);
        tvTitle.setTitle(getString(R.string.jd2b_addressEdit_title));
        tvTitle.setOnLeftContainerClickListener(new JD2BTitleView.OnLeftContainerClickListener() {
            @Override
            public void onLeftClick(PercentRelativeLayout percentRelativeLayout) {
                AfterSaleAddress.this.finish();
            }
        });
    }


    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
    }

    /**
     * Builds a new dialog and new adapters on every call, so choices made in an earlier dialog are
     * not shown again. districtId and the row text keep their old values until a new final choice
     * replaces them.
     */
    private void showAddressDialog() {
        /**
         * 默认请求省份，后面逐级查询
         */
        UserBiz.getAreaByParentId(mActivity, "");
        View view = getLayoutInflater().inflate(R.layout.jd2b_address_viewpager, null);
        promotionDialog = new BottomDialog.Builder(this)
                .setCustomView(view)
                .build();
        promotionDialog.show();
        // The outer pager holds a single page and has swiping turned off. The back arrow sets it
        // to page 0, which is that same page.
        final NoScrollViewPager viewPager = (NoScrollViewPager) view.findViewById(R.id.jd2b_address_viewpager);
        View noAddressView = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_noaddress_dialog, null);
        List<View> viewLists = new ArrayList<>();
        viewLists.add(noAddressView);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new DetailPagerAdapter(viewLists));
        ImageView closeView = (ImageView) noAddressView.findViewById(R.id.jd2b_noaddressCloseImg);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promotionDialog.dismiss();

            }
        });
        ImageView backView = (ImageView) noAddressView.findViewById(R.id.jd2b_noaddressBackImg);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换地址
                viewPager.setCurrentItem(0);
            }
        });
        TabLayout tabLayout = (TabLayout) noAddressView.findViewById(R.id.jd2b_noaddress_tablayout);
        final ViewPager noaddressViewPager = (ViewPager) noAddressView.findViewById(R.id.jd2b_noaddressViewpager);
        List<View> views = new ArrayList<>();
        View provinceView = getLayoutInflater().inflate(R.layout.jd2b_item_address_provice, null);
        View cityView = getLayoutInflater().inflate(R.layout.jd2b_item_address_city, null);
        View areaView = getLayoutInflater().inflate(R.layout.jd2b_item_address_area, null);
        View districtView = getLayoutInflater().inflate(R.layout.jd2b_item_address_district, null);
        views.add(provinceView);
        views.add(cityView);
        views.add(areaView);
        views.add(districtView);
        // All four level pages are inflated up front. The tab count starts at 1, and the click
        // handlers raise it to 2, 3 and 4 as each level is picked.
        tabPagerAdapter = new TabPagerAdapter(views);
        tabPagerAdapter.setCount(1);
        // These default names label the tabs until a click replaces one with the chosen item's
        // name. tabPagerAdapter.getAddress() is the text that refreshAddress later receives.
        tabPagerAdapter.setProvince(getString(R.string.jd2b_province));
        tabPagerAdapter.setCity(getString(R.string.jd2b_city));
        tabPagerAdapter.setArea(getString(R.string.jd2b_area));
        tabPagerAdapter.setDistrict(getString(R.string.jd2b_district));
        noaddressViewPager.setAdapter(tabPagerAdapter);

        //地址的TabLayout与ViewPager关联
        tabLayout.setupWithViewPager(noaddressViewPager);

        //设置地址列表的RecyclerView
        RecyclerView provinceRecycler = (RecyclerView) provinceView.findViewById(R.id.itemAddress_provinceRecycler);
        RecyclerView cityRecycler = (RecyclerView) cityView.findViewById(R.id.itemAddress_cityRecycler);
        RecyclerView areaRecycler = (RecyclerView) areaView.findViewById(R.id.itemAddress_areaRecycler);
        RecyclerView districtRecycler = (RecyclerView) districtView.findViewById(R.id.itemAddress_districtRecycler);
        provinceAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        cityAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        areaAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        districtAdapter = new GoodDetailAddressSelectAdapter(mActivity);

        setAddressRecyclerView(provinceRecycler, provinceAdapter);
        setAddressRecyclerView(cityRecycler, cityAdapter);
        setAddressRecyclerView(areaRecycler, areaAdapter);
        setAddressRecyclerView(districtRecycler, districtAdapter);

        // selectType is set before selectAddress so that the reply is routed to cityAdapter. For
        // example, picking a province with id P sends getAreaByParentId(P), and the reply fills
        // the city list.
        provinceAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject item) {
                tabPagerAdapter.setProvince(item.getName());
                tabPagerAdapter.setCount(2);
                selectType = 1;
                noaddressViewPager.setCurrentItem(2);
                selectAddress(selectType, item);
                provinceAdapter.setSelect(item.getDistrictId());
            }
        });
        // Same pattern one level down: selectType 2 routes the reply into areaAdapter.
        cityAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject item) {
                tabPagerAdapter.setCity(item.getName());
                tabPagerAdapter.setCount(3);
                selectType = 2;
                noaddressViewPager.setCurrentItem(3);
                selectAddress(selectType, item);
                cityAdapter.setSelect(item.getDistrictId());
            }
        });
        // selectType 3 routes the reply into districtAdapter. The area's id is stored with
        // setSelect so that an empty street reply can finish the address with it.
        areaAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject item) {
                tabPagerAdapter.setArea(item.getName());
                tabPagerAdapter.setCount(4);
                selectType = 3;
                noaddressViewPager.setCurrentItem(4);
                selectAddress(selectType, item);
                areaAdapter.setSelect(item.getDistrictId());
            }
        });
        // A street is the last level. selectType 4 makes selectAddress finish locally with this
        // street's id instead of sending another request, and then the dialog closes.
        districtAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject item) {
                selectType = 4;
                tabPagerAdapter.setDistrict(item.getName());
                selectAddress(selectType, item);
                districtAdapter.setSelect(item.getDistrictId());
                promotionDialog.dismiss();
            }
        });

        // The province list is given the shared list right away. The province reply requested at
        // the top of this method refills it.
        provinceAdapter.setData(selectObjects);
        // Reset to 0 so the province reply lands in provinceAdapter even if an earlier dialog left
        // selectType at 3 or 4. This depends on the reply being handled after this method returns.
        selectType = 0;
    }

    /**
     * 设置地址列表的RecyclerView
     *
     * @param recyclerView RecyclerView
     * @param adapter      适配器
     */
    private void setAddressRecyclerView(RecyclerView recyclerView, GoodDetailAddressSelectAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 根据类型请求符合的条件地址
     *
     * @param selectType     地址级别
     * @param selectAreaItem 选择对象
     */
    private void selectAddress(int selectType, DeliveryAddressSelectObject selectAreaItem) {
        // Types 1 to 3 all fetch the children of the picked item by its id. Any other value, which
        // the street click passes as 4, finishes with the current tab address and the item's id.
        if (selectType == 1) {
            UserBiz.getAreaByParentId(mActivity, selectAreaItem.getDistrictId());
        } else if (selectType == 2) {
            UserBiz.getAreaByParentId(mActivity, selectAreaItem.getDistrictId());
        } else if (selectType == 3) {
            UserBiz.getAreaByParentId(mActivity, selectAreaItem.getDistrictId());
        } else {
            refreshAddress(tabPagerAdapter.getAddress(), selectAreaItem.getDistrictId());
        }
    }

    private void refreshAddress(String address, String id) {

        // An empty address leaves the row text unchanged, while the id is stored in every case.
        if (!StringUtil.isEmpty(address)) {
            tvAddress.setText(address);
        }
        districtId = id;
    }


    @SuppressWarnings("unused")
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAreaByParentId")
    public Action1 addressAreaAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            // A reply with a code other than "0" is ignored, leaving all lists and the current
            // level unchanged.
            if (!responseObject.getCode().equals("0")) {
                return;
            }
            selectObjects.clear();
            List<DeliveryAddressSelectObject> addressSelectObjects = JSON.parseArray(responseObject.getData(), DeliveryAddressSelectObject.class);
            selectObjects.addAll(addressSelectObjects);
            // selectType names the level clicked last, so the reply holds that level's children: 0
            // gives provinces, 1 cities, 2 areas and 3 streets.
            if (selectType == 0) {
                provinceAdapter.setData(selectObjects);
            } else if (selectType == 1) {
                cityAdapter.setData(selectObjects);
            } else if (selectType == 2) {
                areaAdapter.setData(selectObjects);
            } else if (selectType == 3) {
                districtAdapter.setData(selectObjects);
                // An area with no streets ends the chain here. The area's stored id becomes
                // districtId and the dialog closes, just as a street click would.
                if (addressSelectObjects.size() == 0) {
                    refreshAddress(tabPagerAdapter.getAddress(), areaAdapter.getSelect());
                    promotionDialog.dismiss();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.jd2b_rl_address) {
            showAddressDialog();
        } else if (id == R.id.jd2b_btn_sure) {
            // The result is wrapped as a response object with code "0", carrying the JSON text as
            // its data.
            Jd2bResponseObject responseObject = new Jd2bResponseObject();
            JSONObject jsonObject = new JSONObject();
            // The detail is trimmed, so input made only of spaces is rejected by the next check.
            String addressDetail = etAddress.getText().toString().trim();
            if (TextUtils.isEmpty(addressDetail)) {
                ToastUtil.showLongToast(this, getString(R.string.jd2b_addressEdit_detailHint));
                return;
            }
            if (TextUtils.isEmpty(districtId)) {
                ToastUtil.showLongToast(this, getString(R.string.jd2b_text_select_address));
                return;
            }
            // The stored address is the row text followed directly by the detail, with no
            // separator. A row showing A and a detail of B give AB.
            jsonObject.put("address", tvAddress.getText().toString() + addressDetail);
            jsonObject.put("districtId", districtId);
            jsonObject.put("type", type);
            responseObject.setData(jsonObject.toString());
            responseObject.setCode("0");
            RxBus.getInstance().post(responseObject, "afterTags_saveAddress");
            finish();
        }
    }

    /**
     * Minimal pager adapter over a fixed list of already inflated views. Each view is its own page
     * key, and isViewFromObject compares them by identity.
     */
    private class DetailPagerAdapter extends PagerAdapter {
        List<View> viewLists;

        public DetailPagerAdapter(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so instantiateItem can
            // add the same view again later.
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewLists.get(position), 0);// 添加页卡
            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
