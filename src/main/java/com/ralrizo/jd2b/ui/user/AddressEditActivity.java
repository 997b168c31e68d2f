/*
 * Lets the user create a delivery address, or edit one passed in through the launch intent, then
 * sends it to the server and closes the screen once the reply reports success. Name and phone can
 * be typed or filled from a picked contact, which needs the contacts permission. The region is
 * chosen in a bottom dialog of four pages: province, city, area and district. Each level is loaded
 * by asking the server for the children of the previous pick. Server replies come back as bus
 * events and are handled on the main thread by the subscribed Action1 fields. The region picker
 * leaves its result in lastDistId and lastAddress for the submit handler, and changAddress tells
 * the edit path whether to send that pick or the original address's district.
 */
package com.ralrizo.jd2b.ui.user;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressSelectAdapter;
import com.ralrizo.jd2b.ui.adapter.TabPagerAdapter;
import com.ralrizo.jd2b.domin.Constant;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleDialog;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Implements PermissionListener so the permission library can report the outcome of the contacts
 * request through onSucceed and onFailed.
 */
public class AddressEditActivity extends BaseSwipeBackParentOnClickActivity implements PermissionListener {

    /**
     * Request code given to the permission library in check(); onRequestPermissionsResult hands it
     * back with the results.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Stays true unless initData finds an "addressObj" extra. It chooses between the add and
     * update requests and decides whether a region pick is required before submit.
     */
    private boolean isAdd = true;
    /**
     * Set when the contacts permission is denied or its rationale dialog is cancelled. While it is
     * true, tapping the contact row asks for the permission again instead of opening the picker.
     */
    private boolean needPermissions;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS};
    EditText nameEdit,phoneEdit,detailEdit;
    TabPagerAdapter tabPagerAdapter;
    /**
     * The address being edited, set only in edit mode. Its district names are stripped from the
     * detail text, and its district is reused when no new region is picked.
     */
    DeliveryAddressObject addressObject;
    /**
     * Shared list that each successful area reply clears and refills, then passes to the adapter
     * of the level being loaded.
     */
    ArrayList<DeliveryAddressSelectObject> selectObjects = new ArrayList<>();
    GoodDetailAddressSelectAdapter provinceAdapter, cityAdapter, areaAdapter, districtAdapter;
    /**
     * Level that the next area reply fills: 0 province, 1 city, 2 area, 3 district. The value 4
     * marks a tap on a district, which selectAddress treats as a completed pick.
     */
    int selectType;
    /**
     * Region picker dialog. showAddressDialog rebuilds it on every call, and it is dismissed once
     * a pick completes.
     */
    BottomDialog promotionDialog;
    /**
     * Set once a region pick completes. In edit mode it makes submit send lastDistId and
     * lastAddress instead of the stored address's district.
     */
    boolean changAddress = false;
    /**
     * District id of the last completed pick. An add cannot be submitted while it is empty.
     */
    String lastDistId;
    /** The area text of the last complete pick, saved with lastDistId. */
    String lastAddress;

    /**
     * Opens the screen in add mode with no extras.
     */
    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, AddressEditActivity.class);
    }

    /**
     * Opens the screen in edit mode. The address travels as a Serializable under "addressObj", the
     * key initData checks.
     */
    public static void startActivity(Context context, DeliveryAddressObject addressObj){
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressObj", addressObj);
        ActivityUtil.startActivity(context, AddressEditActivity.class, bundle);
    }

    /**
     * Its state is sent as isdefault. In edit mode it is preset from the stored address.
     */
    CheckBox setDefaultCheckBox;

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_address_edit_activity;
    }

    /**
     * Finds the form views and routes clicks on the submit, region and contact rows to this
     * activity's onClick.
     */
    @Override
    protected void initView() {
        TextView sureView = (TextView) findViewById(R.id.addressEdit_sureTv);
        PercentRelativeLayout areaRelativeLayout = (PercentRelativeLayout) findViewById(R.id.addressEdit_areaRL);
        nameEdit = (EditText) findViewById(R.id.addressEdit_nameTV);
        phoneEdit= (EditText) findViewById(R.id.addressEdit_phoneTV);
        PercentRelativeLayout selectContactRelativeLayout = (PercentRelativeLayout) findViewById(R.id.addressEdit_selectContactRL);
        detailEdit = (EditText) findViewById(R.id.addressEdit_detailEdit);
        setDefaultCheckBox= (CheckBox) findViewById(R.id.editAddress_setDefaultCheckBox);
        // Caps the detail field at 50 characters of input.
        detailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        selectContactRelativeLayout.setOnClickListener(this);
        sureView.setOnClickListener(this);
        areaRelativeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title starts as the add title and is replaced below when an address is supplied.
        holder.mTitle.setText(getString(R.string.jd2b_addressEdit_title_add));

        if (getIntent().hasExtra("addressObj")){
            isAdd = false;
            holder.mTitle.setText(getString(R.string.jd2b_addressEdit_title));
            TextView areaTextView= (TextView) findViewById(R.id.addressEdit_areaTV);
            addressObject = (DeliveryAddressObject) getIntent().getSerializableExtra("addressObj");
            nameEdit.setText(addressObject.getDeliveryName());
            phoneEdit.setText(addressObject.getDeliveryPhone());
            areaTextView.setText(addressObject.getDistrictNames());
            // The submit handler stores deliveryAddress as the district names joined directly to
            // the detail text, so removing the names leaves only the detail. For example, names "P
            // C" and stored "P CRoom 5" give "Room 5". String.replace removes every occurrence of
            // the names, not just the leading one.
            detailEdit.setText(addressObject.getDeliveryAddress().replace(addressObject.getDistrictNames(),""));
            // Drops any change listener before presetting the box, so setting its state fires no
            // callback.
            setDefaultCheckBox.setOnCheckedChangeListener(null);
            // isdefault is compared as the string "true"; any other value leaves the box
            // unchecked.
            if(addressObject.getIsdefault().equals("true")){
                setDefaultCheckBox.setChecked(true);
            }else{
                setDefaultCheckBox.setChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the contacts permission on every resume, including the first, so the permission
        // is settled before the contact row is used.
        check();
    }

    /**
     * Checks the fields in order: name, phone, region (add mode only), then detail. It shows the
     * hint for the first missing field and stops. Otherwise it builds a JSON body and sends an add
     * or update request, whose reply arrives at addBuyerAction or updateBuyerAction.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addressEdit_sureTv) {
                if (StringUtil.isEmpty(nameEdit.getEditableText().toString())){
                    ToastUtil.showToast(mActivity, R.string.jd2b_addressEdit_name_hint);
                    return;
                }
                if (StringUtil.isEmpty(phoneEdit.getEditableText().toString())){
                    ToastUtil.showToast(mActivity, R.string.jd2b_addressEdit_phone_hint);
                    return;
                }
                // In add mode a region is required. A null tabPagerAdapter means the picker was
                // never opened, and an empty lastDistId means no pick reached its final level.
                if (isAdd){
                    if (tabPagerAdapter == null){
                        ToastUtil.showToast(mActivity, R.string.jd2b_addressEdit_area_hint);
                        return;
                    }
                    if(StringUtil.isEmpty(lastDistId)){
                        ToastUtil.showToast(mActivity, R.string.jd2b_addressEdit_area_hint);
                        return;
                    }
                }
                if (StringUtil.isEmpty(detailEdit.getEditableText().toString())){
                    ToastUtil.showToast(mActivity, R.string.jd2b_addressEdit_detailHint);
                    return;
                }

                // deliveryAddress is the region text followed directly by the detail, with no
                // separator; initData relies on this to split them apart again. deliveryPost is
                // sent empty for a new address.
                if (isAdd){
                    com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("mdmUserId", CoreModel.getInstance().getMdmUserId());
                    jsonObject.put("deliveryAddress", lastAddress+detailEdit.getEditableText().toString());
                    jsonObject.put("deliveryName", nameEdit.getEditableText().toString());
                    jsonObject.put("deliveryPhone",phoneEdit.getEditableText().toString());
                    jsonObject.put("deliveryPost", "");
                    jsonObject.put("districtId", lastDistId);
                    jsonObject.put("isdefault",  setDefaultCheckBox.isChecked());
                    UserBiz.addBuyerDelivery(mActivity, jsonObject);
                }else {
                    com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("mdmUserId", CoreModel.getInstance().getMdmUserId());
                    // A pick completed in this session replaces the region. Otherwise the stored
                    // district id and names are sent, so the address keeps its region.
                    if (changAddress) {
                        jsonObject.put("deliveryAddress", lastAddress+detailEdit.getEditableText().toString());
                        jsonObject.put("districtId", lastDistId);
                    }
                    else {
                        jsonObject.put("deliveryAddress", addressObject.getDistrictNames()+detailEdit.getEditableText().toString());
                        jsonObject.put("districtId", addressObject.getDistrictId());
                    }
                    jsonObject.put("deliveryName", nameEdit.getEditableText().toString());
                    jsonObject.put("deliveryPhone",phoneEdit.getEditableText().toString());
                    // The postcode is carried over from the stored address, and id tells the
                    // server which address to update.
                    jsonObject.put("deliveryPost", addressObject.getDeliveryPost());
                    jsonObject.put("isdefault",  setDefaultCheckBox.isChecked());
                    jsonObject.put("id",addressObject.getId());
                    UserBiz.updateBuyerDelivery(mActivity, jsonObject);
                }
        } else if (id == R.id.addressEdit_areaRL) {
                showAddressDialog();
        } else if (id == R.id.addressEdit_selectContactRL) {
                // After a denial, a tap asks for the permission again rather than opening the
                // contact picker.
                if (needPermissions){
                    check();
                    return;
                }
                // Opens the system contact picker. Request code 1 is the value onActivityResult
                // matches.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
        }
    }

    /**
     * Reads the picked contact's display name, then looks up that contact's phone rows and takes
     * the first number with its spaces removed. If the contact has no phone row, the phone field
     * is left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri result = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(result, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                nameEdit.setText(contactName.trim());
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Selects phone rows whose CONTACT_ID equals the picked contact's _ID, which is
                // joined into the selection string.
                Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (phoneCursor != null) {
                    if (phoneCursor.moveToFirst()) {
                    String phoneNum = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneEdit.setText(phoneNum.replace(" ",""));
                    }
                    phoneCursor.close();
                }
                cursor.close();
            }
        }
    }

    /**
     * Asks the permission library for READ_CONTACTS. When a rationale is needed, it shows the
     * library's rationale dialog, and tapping its negative button sets needPermissions so the next
     * contact tap asks again.
     */
    private void check() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSIONS)
                .permission(PERMISSIONS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        RationaleDialog rationaleDialog = AndPermission.rationaleDialog(mActivity, rationale);
                        rationaleDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                needPermissions = true;
                            }
                        });
                        rationaleDialog.show();
                    }
                })
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's permission results to the library, which then calls onSucceed or
        // onFailed on this listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // The contact picker is allowed again.
        needPermissions = false;
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // Blocks the contact picker. If the user chose never to be asked again, it opens the
        // library's dialog that leads to the app settings, using Constant.REQUEST_CODE_SETTING as
        // its request code.
        needPermissions = true;
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, Constant.REQUEST_CODE_SETTING).show();
        }
    }

    /**
     * Handles replies to area lookups. Code "0" means success; any other code is ignored and the
     * pages stay as they were. On success the parsed children replace selectObjects and go to the
     * adapter chosen by selectType.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAreaByParentId")
    public Action1 getAreaAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject commentResponseObject) {
            if (commentResponseObject.getCode().equals("0")){
                selectObjects.clear();
                List<DeliveryAddressSelectObject> objects =JSON.parseArray(commentResponseObject.getData(), DeliveryAddressSelectObject.class);
                selectObjects.addAll(objects);
                if (selectType == 0){
                    provinceAdapter.setData(selectObjects);
                }else if (selectType==1){
                    cityAdapter.setData(selectObjects);
                }else if (selectType==2){
                    areaAdapter.setData(selectObjects);
                }else if (selectType==3){
                    districtAdapter.setData(selectObjects);
                    // When an area has no districts, the pick ends at the third level and is
                    // treated as if a district had been tapped. For example, after province, city
                    // and area, an empty district list sets lastDistId to areaAdapter.getSelect()
                    // and lastAddress to tabPagerAdapter.getAddress(), then updates the area row
                    // and closes the dialog.
                    if (objects.size() == 0){
                        changAddress = true;
                        lastDistId = areaAdapter.getSelect();
                        lastAddress = tabPagerAdapter.getAddress();
                        refreshAddress(lastAddress);
                        promotionDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * On success it posts an empty event under the delivery-list refresh tag, shows a toast and
     * closes the screen. On failure it shows the server's message and keeps the form open.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "UserTagsAddBuyerDelivery")
    public  Action1 addBuyerAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject commentResponseObject) {
            if (commentResponseObject.getCode().equals("0")){
                RxBus.getInstance().post("","UserTagsRefreshDeliveryList");
                ToastUtil.showToast(mActivity,R.string.jd2b_addressEdit_add_success);
                finish();
            }else {
                ToastUtil.showToast(mActivity,commentResponseObject.getMsg());
            }
        }
    };
    /**
     * Works like the add reply handler, but posts no refresh event on success.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "UserTagsUpdateBuyerDelivery")
    public  Action1 updateBuyerAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject commentResponseObject) {
            if (commentResponseObject.getCode().equals("0")){
                ToastUtil.showToast(mActivity,R.string.jd2b_addressEdit_edit_success);
                finish();
            }else {
                ToastUtil.showToast(mActivity,commentResponseObject.getMsg());
            }
        }
    };



    /**
     * Builds a new four-page picker on each call and requests the top level with an empty parent
     * id. The reply fills the province page through getAreaAction. setCount is called with 1 here,
     * then with 2, 3 and 4 as each level is tapped. Every tap labels its tab, advances selectType
     * and requests the next level's children.
     */
    private void showAddressDialog(){
        UserBiz.getAreaByParentId(mActivity,"");
        View customView = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_noaddress_dialog, null);
        promotionDialog = new BottomDialog.Builder(this)
                .setCustomView(customView)
                .build();
        promotionDialog.show();
        ImageView closeView = (ImageView) customView.findViewById(R.id.jd2b_noaddressCloseImg);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });

        ImageView backView = (ImageView) customView.findViewById(R.id.jd2b_noaddressBackImg);
        // The back icon is hidden; tabs are the only way to move between levels.
        backView.setVisibility(View.GONE);

        TabLayout tabLayout = (TabLayout) customView.findViewById(R.id.jd2b_noaddress_tablayout);
        final ViewPager noaddressViewPager = (ViewPager) customView.findViewById(R.id.jd2b_noaddressViewpager);

        ArrayList<View> viewList = new ArrayList<>();
        View provinceView = getLayoutInflater().inflate(R.layout.jd2b_item_address_provice, null);
        View cityView = getLayoutInflater().inflate(R.layout.jd2b_item_address_city, null);
        View areaView = getLayoutInflater().inflate(R.layout.jd2b_item_address_area, null);
        View districtView = getLayoutInflater().inflate(R.layout.jd2b_item_address_district, null);
        viewList.add(provinceView);
        viewList.add(cityView);
        viewList.add(areaView);
        viewList.add(districtView);
        // The pager holds the four level pages in order: province, city, area, district.
        tabPagerAdapter = new TabPagerAdapter(viewList);
        tabPagerAdapter.setCount(1);
        tabPagerAdapter.setProvince(getString(R.string.jd2b_province));
        tabPagerAdapter.setCity(getString(R.string.jd2b_city));
        tabPagerAdapter.setArea(getString(R.string.jd2b_area));
        tabPagerAdapter.setArea(getString(R.string.jd2b_district));
        noaddressViewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(noaddressViewPager);

        RecyclerView provinceRecyclerView = (RecyclerView) provinceView.findViewById(R.id.itemAddress_provinceRecycler);
        RecyclerView cityRecyclerView = (RecyclerView) cityView.findViewById(R.id.itemAddress_cityRecycler);
        RecyclerView areaRecyclerView = (RecyclerView) areaView.findViewById(R.id.itemAddress_areaRecycler);
        RecyclerView districtRecyclerView = (RecyclerView) districtView.findViewById(R.id.itemAddress_districtRecycler);
        provinceAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        cityAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        areaAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        districtAdapter = new GoodDetailAddressSelectAdapter(mActivity);
        setAddressRecyclerView(provinceRecyclerView, provinceAdapter);
        setAddressRecyclerView(cityRecyclerView, cityAdapter);
        setAddressRecyclerView(areaRecyclerView, areaAdapter);
        setAddressRecyclerView(districtRecyclerView, districtAdapter);

        provinceAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                // Labels the first tab with the tapped province. selectType is set before
                // selectAddress, so the reply carrying the cities is routed to cityAdapter.
                tabPagerAdapter.setProvince(object.getName());
                tabPagerAdapter.setCount(2);
                selectType = 1;
                noaddressViewPager.setCurrentItem(2);

                selectAddress(selectType, object);

                provinceAdapter.setSelect(object.getDistrictId());
            }
        });

        cityAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                // Labels the city tab. selectType 2 routes the coming list of areas to
                // areaAdapter.
                tabPagerAdapter.setCity(object.getName());
                tabPagerAdapter.setCount(3);
                selectType = 2;
                noaddressViewPager.setCurrentItem(3);

                selectAddress(selectType, object);

                cityAdapter.setSelect(object.getDistrictId());
            }
        });
        areaAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                // Labels the area tab. selectType 3 routes the coming list of districts to
                // districtAdapter; an empty list ends the pick in getAreaAction.
                tabPagerAdapter.setArea(object.getName());
                tabPagerAdapter.setCount(4);
                selectType = 3;
                noaddressViewPager.setCurrentItem(4);

                selectAddress(selectType, object);


                areaAdapter.setSelect(object.getDistrictId());
            }
        });

        districtAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject object) {
                // A district tap is final: selectType 4 makes selectAddress store the pick instead
                // of requesting more, and the dialog then closes.
                selectType = 4;
                tabPagerAdapter.setDistrict(object.getName());

                selectAddress(selectType, object);

                districtAdapter.setSelect(object.getDistrictId());
                promotionDialog.dismiss();
            }
        });

        // Gives the province adapter the shared list and resets selectType to 0. The reset matters
        // when the dialog is reopened after an earlier pick left selectType at 3 or 4, since
        // otherwise the province reply would go to the wrong adapter.
        provinceAdapter.setData(selectObjects);
        selectType = 0;
    }

    /**
     * Levels 1 to 3 request the children of the tapped item. Any other level stores the pick: the
     * district id goes into lastDistId, the tab text into lastAddress, and that text is shown in
     * the area row.
     */
    private void selectAddress(int selectType, DeliveryAddressSelectObject object) {
        if (selectType == 1) {
            UserBiz.getAreaByParentId(mActivity, object.getDistrictId());
        }else if (selectType == 2){
            UserBiz.getAreaByParentId(mActivity,object.getDistrictId());
        }else if (selectType==3){
            UserBiz.getAreaByParentId(mActivity,object.getDistrictId());
        } else {
            changAddress = true;
            lastDistId = object.getDistrictId();
            lastAddress = tabPagerAdapter.getAddress();
            refreshAddress(lastAddress);
        }
    }

    /**
     * A blank address leaves the area row's current text in place.
     */
    private void refreshAddress(String address){
        TextView areaTextView= (TextView) findViewById(R.id.addressEdit_areaTV);
        if (!StringUtil.isEmpty(address)) areaTextView.setText(address);
    }

    /**
     * Gives each level a vertical, non-reversed list layout and attaches its adapter.
     */
    private void setAddressRecyclerView(RecyclerView recyclerView, GoodDetailAddressSelectAdapter adapter){
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

}
