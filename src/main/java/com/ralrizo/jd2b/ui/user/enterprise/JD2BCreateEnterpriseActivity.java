/*
 * Runs the enterprise membership registration form: text fields, an agreement toggle, one business
 * licence image picked from the gallery or camera, and a registered address chosen in a bottom
 * dialog that steps through province, city, area and district lists. The send button builds a
 * request with getParam, which checks every input first, and passes it to
 * UserBiz.enterpriseRegister; the reply reaches enterpriseRegisterAction through the subscriber
 * tag. In the address dialog, each pick asks UserBiz.getAreaByParentId for the children of the
 * picked id, and the shared field selectType tells areaByParentIdAction which level's adapter the
 * reply fills. A final pick, or an area with no districts, calls refreshAddress, which sets the
 * shown address and districtId that getParam later requires.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.DeliveryAddressSelectObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.enterprise.EnterpriseParam;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressAdapter;
import com.ralrizo.jd2b.ui.adapter.GoodDetailAddressSelectAdapter;
import com.ralrizo.jd2b.ui.adapter.TabPagerAdapter;
import com.ralrizo.jd2b.util.DialogUtil;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BitmapCompressor;
import com.prinero.lifelib.lib.utils.BitmapUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.FileUtils;
import com.prinero.lifelib.lib.utils.MD5;
import com.prinero.lifelib.view.NoScrollViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.imnjh.imagepicker.SImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class JD2BCreateEnterpriseActivity extends BaseSwipeBackParentOnClickActivity {
    /**
     * Opens this screen from any context with no extras.
     */
    public static void startActivity(Context from) {
        ActivityUtil.startActivity(from, JD2BCreateEnterpriseActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_enterprise_create_activity;
    }

    /**
     * getParam reads these as trimmed text when the form is submitted.
     */
    private EditText etBankName, etBankAccount, etApplyName, etApplyPhone,
            etPhone, etName,
            etRegisterAddress, etRegisterPhone, etTaxpayer;
    /**
     * Shows the chosen address text written by refreshAddress, and getParam submits that text as
     * the enterprise address; tapping it also opens the address dialog.
     */
    private TextView tvRegisterAddressChoose;


    /**
     * Starts false and is flipped by the agree icon; getParam refuses to build a request while it
     * is false.
     */
    private boolean isAgree = false;
    private ImageView ivAgreeIcon;
    private SimpleDraweeView imageFile;
    /**
     * Path of the first image picked in onActivityResult; getParam requires it and sends it as a
     * File.
     */
    private String filePath;
    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarHolder.mTitle.setText("联盟购会员注册");
        titleBarHolder.mRightImg.setImageResource(R.mipmap.jd2b_tip_icon);
        titleBarHolder.titleRightRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCreateInfoDialog(JD2BCreateEnterpriseActivity.this);
            }
        });
        ivAgreeIcon = (ImageView) findViewById(R.id.jd2b_agree_icon);
        ((Button) findViewById(R.id.jd2b_btn_send)).setOnClickListener(this);
        etBankName = (EditText) findViewById(R.id.jd2b_enterprise_bankName);
        etBankAccount = (EditText) findViewById(R.id.jd2b_enterprise_bankAccount);
        etApplyName = (EditText) findViewById(R.id.jd2b_enterprise_applyName);
        etApplyPhone = (EditText) findViewById(R.id.jd2b_enterprise_applyPhone);
        etPhone = (EditText) findViewById(R.id.jd2b_enterprise_phone);
        etName = (EditText) findViewById(R.id.jd2b_enterprise_name);
        PercentLinearLayout rlRegisterAddress = (PercentLinearLayout) findViewById(R.id.jd2b_rl_registerAddress);
        etRegisterAddress = (EditText) findViewById(R.id.jd2b_enterprise_registerAddress);
        tvRegisterAddressChoose = (TextView) findViewById(R.id.jd2b_enterprise_address_choose);
        etRegisterPhone = (EditText) findViewById(R.id.jd2b_enterprise_registerPhone);
        etTaxpayer = (EditText) findViewById(R.id.jd2b_enterprise_taxpayer);
        TextView showInfoText = (TextView) findViewById(R.id.jd2b_show_info);
        imageFile = (SimpleDraweeView) findViewById(R.id.jd2b_image_file);
        imageFile.setOnClickListener(this);
        showInfoText.setOnClickListener(this);
        rlRegisterAddress.setOnClickListener(this);
        ivAgreeIcon.setOnClickListener(this);
        tvRegisterAddressChoose.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ArrayList<String> pathList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                    if (pathList!=null&&pathList.size()>0){

                        // 压缩选中的图片并缓存
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String s : pathList) {
                                    // Entries equal to "add" are skipped and never decoded as
                                    // files.
                                    if (!s.equals("add")) {
                                        String path = FileUtils.BUFFER + MD5.md5(s) + ".jpg";
                                        if (!FileUtils.exists(path)) {
                                            Bitmap bitmap = BitmapFactory.decodeFile(s);
                                            bitmap = BitmapCompressor.compressBitmap(bitmap, 150);
                                            File file = FileUtils.createFile(path);
                                            BitmapUtil.saveBitmapFile(bitmap, file);
                                        }
                                    }
                                }

                            }
                        }).start();
                        // Only the first path is kept, matching maxCount(1) in the picker;
                        // filePath holds the original source path, not the cached copy.
                        filePath = pathList.get(0);
                        // The preview is decoded at 144 by 144, so a large photo does not fill
                        // memory just for the thumbnail; passing the old controller lets the view
                        // reuse it.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath)))
                                .setResizeOptions(new ResizeOptions(144, 144))
                                .build();
                        PipelineDraweeControllerBuilder mControllerBuilder = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(imageFile.getController());
                        // The base listener overrides nothing, so load events cause no extra
                        // action.
                        AbstractDraweeController mDrawController = mControllerBuilder.setControllerListener(new BaseControllerListener<>()).build();

                        imageFile.setController(mDrawController);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jd2b_btn_send) {
            // getParam has already shown a toast when it returns null, so submission simply stops
            // here.
            EnterpriseParam param = getParam();
            if (param==null){
                return;
            }
            // The server reply comes back through enterpriseRegisterAction.
            UserBiz.enterpriseRegister(this,param);
        } else if (id == R.id.jd2b_image_file) {
            // Single image, three columns, camera entry shown; request code 0 routes the result to
            // onActivityResult.
            SImagePicker.from(this)
                    .maxCount(1)
                    .rowCount(3)
                    .pickMode(1)
                    .showCamera(true)
                    .forResult(0);
        } else if (id == R.id.jd2b_show_info) {
            JD2BShowInfoActivity.startActivity(this);
        } else if (id == R.id.jd2b_agree_icon) {
            // The icon follows the new state, so its picture always shows whether the agreement is
            // accepted.
            isAgree = !isAgree;
            if (isAgree) {
                ivAgreeIcon.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
            } else {
                ivAgreeIcon.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
            }
        } else if (id == R.id.jd2b_enterprise_address_choose) {
            // Opens the cascading address picker, which ends by calling refreshAddress.
            showAddressDialog();
        }
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns null: agreement,
     * then ten required values, then districtId, then the licence image. For example, if every
     * field is filled but no address was chosen, districtId is still null, TextUtils.isEmpty(null)
     * is true, and the address toast is shown.
     */
    public EnterpriseParam getParam(){
        if (!isAgree){
            ToastUtil.showToast(this,"请同意 《联盟购服务协议》");
            return null;
        }
        EnterpriseParam enterpriseParam =new EnterpriseParam();
        String bankName = getEditString(etBankName);
        String bankAccount = getEditString(etBankAccount);
        String applyName = getEditString(etApplyName);
        String applyPhone = getEditString(etApplyPhone);
        // Unlike the other values, this one comes from the address label and is not trimmed.
        String enterpriseAddress = tvRegisterAddressChoose.getText().toString();
        String enterpriseContactNumber = getEditString(etPhone);
        String enterpriseName = getEditString(etName);
        String registPhone = getEditString(etRegisterPhone);
        String registerAddress = getEditString(etRegisterAddress);
        String taxpayerIdentificationNumber = getEditString(etTaxpayer);
        // The true branch is empty; only the else branch acts, so any one empty value among the
        // ten stops the request.
        if (!TextUtils.isEmpty(bankName)&&!TextUtils.isEmpty(bankAccount)&&
                !TextUtils.isEmpty(applyName)&&!TextUtils.isEmpty(applyPhone)&&
                !TextUtils.isEmpty(enterpriseAddress)&&!TextUtils.isEmpty(enterpriseContactNumber)&&
                !TextUtils.isEmpty(enterpriseName)&&!TextUtils.isEmpty(registPhone)&&
                !TextUtils.isEmpty(registerAddress)&&!TextUtils.isEmpty(taxpayerIdentificationNumber)
               ){

        }else {
            ToastUtil.showToast(this,"请输入必填项目");
            return null;
        }
        // districtId is only set by refreshAddress with a non-empty id, so this passes only after
        // the address dialog has produced a result.
        if (TextUtils.isEmpty(districtId)){
            ToastUtil.showToast(this,"请选择地址");
            return null;
        }

        enterpriseParam.setBankName(bankName);
        enterpriseParam.setBankAccount(bankAccount);
        enterpriseParam.setApplyName(applyName);
        enterpriseParam.setApplyPhone(applyPhone);
        enterpriseParam.setEnterpriseAddress(enterpriseAddress);
        enterpriseParam.setEnterpriseContactNumber(enterpriseContactNumber);
        enterpriseParam.setEnterpriseName(enterpriseName);
        enterpriseParam.setRegisterAddress(registerAddress);
        enterpriseParam.setRegistPhone(registPhone);
        enterpriseParam.setTaxpayerIdentificationNumber(taxpayerIdentificationNumber);
        enterpriseParam.setDistrictId(districtId);

        // The image is checked last, so a missing licence is reported only after the text and
        // address checks pass.
        if (!TextUtils.isEmpty(filePath)){
            File file =new File(filePath);
            enterpriseParam.setFile(file);
        }else {
            ToastUtil.showLongToast(this,"请上传营业执照");
            return null;
        }


        return enterpriseParam;
    }
    /**
     * Trimming makes a field of only spaces count as empty; for example, "  " becomes "" and fails
     * the required check.
     */
    public String getEditString(EditText et){
        return  et.getText().toString().trim();
    }
    /**选择地址
     *
     */
    TabPagerAdapter tabPagerAdapter;
    /**
     * One adapter per address level; all four are created again each time the dialog opens.
     */
    GoodDetailAddressSelectAdapter provinceAdapter, cityAdapter, areaAdapter,districtAdapter;
    BottomDialog promotionDialog;
    /**
     * Level waiting for a reply or just picked: 0 province list, 1 city list, 2 area list, 3
     * district list, 4 district chosen. areaByParentIdAction routes replies by this value.
     */
    int selectType;
    private String districtId;
    private void showAddressDialog() {
        // An empty parent id requests the top level; because selectType is reset to 0 at the end
        // of this method, that reply fills provinceAdapter.
        UserBiz.getAreaByParentId(mActivity, "");
        View view = getLayoutInflater().inflate(R.layout.jd2b_address_viewpager, null);
        // Kept in a field so the item listeners and the reply handler can dismiss the dialog.
        promotionDialog = new BottomDialog.Builder(this).setCustomView(view).build();
        promotionDialog.show();
        NoScrollViewPager viewpager = (NoScrollViewPager) view.findViewById(R.id.jd2b_address_viewpager);
        View bottomDialogView = getLayoutInflater().inflate(R.layout.jd2b_gooddetail_noaddress_dialog, null);

        // The outer pager has a single page with swiping disabled.
        List<View> pagerLists = new ArrayList<>();
        pagerLists.add(bottomDialogView);
        viewpager.setNoScroll(true);
        viewpager.setAdapter(new DetailPagerAdapter(pagerLists));
        PercentRelativeLayout rlTitle = (PercentRelativeLayout) bottomDialogView.findViewById(R.id.jd2b_rl_title);

        ImageView closeImg = (ImageView) bottomDialogView.findViewById(R.id.jd2b_noaddressCloseImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });
        ImageView backImg = (ImageView) bottomDialogView.findViewById(R.id.jd2b_noaddressBackImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });

        TabLayout tabLayout = (TabLayout) bottomDialogView.findViewById(R.id.jd2b_noaddress_tablayout);
        ViewPager noaddressViewpager = (ViewPager) bottomDialogView.findViewById(R.id.jd2b_noaddressViewpager);

        GoodDetailAddressAdapter goodDetailAddressAdapter = new GoodDetailAddressAdapter(mActivity);
        // Picking a saved address closes the dialog and applies its text and district id directly.
        goodDetailAddressAdapter.setOnItemClickListener(new GoodDetailAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressObject myDeliveryAddress) {
                promotionDialog.dismiss();
                refreshAddress(myDeliveryAddress.getDeliveryAddress(), myDeliveryAddress.getDistrictId());
            }
        });
        goodDetailAddressAdapter.setData(addressObjects);

        //省、市、区、街道联动
        List<View> views = new ArrayList<>();
        View provinceView = getLayoutInflater().inflate(R.layout.jd2b_item_address_provice, null);
        View cityView = getLayoutInflater().inflate(R.layout.jd2b_item_address_city, null);
        View areaView = getLayoutInflater().inflate(R.layout.jd2b_item_address_area, null);
        View districtView = getLayoutInflater().inflate(R.layout.jd2b_item_address_district, null);
        views.add(provinceView);
        views.add(cityView);
        views.add(areaView);
        views.add(districtView);
        // The count starts at 1, so only the province tab shows; each level's pick raises the
        // count to reveal the next tab. The tab titles start as default labels and are replaced by
        // picked names.
        tabPagerAdapter = new TabPagerAdapter(views);
        tabPagerAdapter.setCount(1);
        tabPagerAdapter.setProvince(getString(R.string.jd2b_province));
        tabPagerAdapter.setCity(getString(R.string.jd2b_city));
        tabPagerAdapter.setArea(getString(R.string.jd2b_area));
        tabPagerAdapter.setDistrict(getString(R.string.jd2b_district));
        noaddressViewpager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(noaddressViewpager);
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

        // Picking a province labels its tab, reveals a second tab, and requests that province's
        // cities. ViewPager clamps setCurrentItem to count minus one, so item 2 with a count of 2
        // moves to index 1, the new city tab.
        provinceAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject deliveryAddressSelectObject) {
                tabPagerAdapter.setProvince(deliveryAddressSelectObject.getName());
                tabPagerAdapter.setCount(2);
                selectType = 1;
                noaddressViewpager.setCurrentItem(2);
                selectAddress(selectType,deliveryAddressSelectObject);
                provinceAdapter.setSelect(deliveryAddressSelectObject.getDistrictId());
            }
        });
        // Same steps one level down: with a count of 3, setCurrentItem(3) lands on index 2, the
        // area tab.
        cityAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject deliveryAddressSelectObject) {
                tabPagerAdapter.setCity(deliveryAddressSelectObject.getName());
                tabPagerAdapter.setCount(3);
                selectType = 2;
                noaddressViewpager.setCurrentItem(3);
                selectAddress(selectType, deliveryAddressSelectObject);
                cityAdapter.setSelect(deliveryAddressSelectObject.getDistrictId());
            }
        });
        // With a count of 4, setCurrentItem(4) lands on index 3, the district tab, and the
        // districts of the picked area are requested.
        areaAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject deliveryAddressSelectObject) {
                tabPagerAdapter.setArea(deliveryAddressSelectObject.getName());
                tabPagerAdapter.setCount(4);
                selectType = 3;
                noaddressViewpager.setCurrentItem(4);
                selectAddress(selectType, deliveryAddressSelectObject);
                areaAdapter.setSelect(deliveryAddressSelectObject.getDistrictId());
            }
        });
        // Setting selectType to 4 makes selectAddress take its final branch, so the composed
        // address and this district's id are written before the dialog closes.
        districtAdapter.setOnItemClickListener(new GoodDetailAddressSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryAddressSelectObject deliveryAddressSelectObject) {
                selectType = 4;
                tabPagerAdapter.setDistrict(deliveryAddressSelectObject.getName());
                selectAddress(selectType, deliveryAddressSelectObject);
                districtAdapter.setSelect(deliveryAddressSelectObject.getDistrictId());
                promotionDialog.dismiss();
            }
        });
        // Shows whatever selectObjects already holds, so the province list is not blank while the
        // new top-level request is pending.
        provinceAdapter.setData(selectObjects);
        selectType = 0;
    }

    ArrayList<DeliveryAddressObject> addressObjects = new ArrayList<>();
    /**
     * A single list shared by every level; each successful reply clears and refills it before
     * handing it to one adapter.
     */
    ArrayList<DeliveryAddressSelectObject> selectObjects = new ArrayList<>();

    /**
     * Levels 1 to 3 all request the children of the picked id; any other level ends the cascade by
     * writing the address.
     */
    private void selectAddress(int selectType, DeliveryAddressSelectObject deliveryAddressSelectObject) {
        if (selectType == 1) {
            UserBiz.getAreaByParentId(mActivity,deliveryAddressSelectObject.getDistrictId());
        } else if (selectType == 2) {
            UserBiz.getAreaByParentId(mActivity,deliveryAddressSelectObject.getDistrictId());
        } else if (selectType == 3) {
            UserBiz.getAreaByParentId(mActivity,deliveryAddressSelectObject.getDistrictId());
        } else {
            refreshAddress(tabPagerAdapter.getAddress(), deliveryAddressSelectObject.getDistrictId());
        }
    }

    /**
     * Runs on the main thread for replies tagged for area lookups. Only code "0" is handled, and
     * any other code leaves the lists unchanged without a message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetAreaByParentId")
    public Action1 areaByParentIdAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                selectObjects.clear();
                // The parsed list replaces the shared buffer; selectType decides which level shows
                // it.
                List<DeliveryAddressSelectObject> list = JSON.parseArray(responseObject.getData(), DeliveryAddressSelectObject.class);
                selectObjects.addAll(list);
                if (selectType == 0) {
                    provinceAdapter.setData(selectObjects);
                } else if (selectType == 1) {
                    cityAdapter.setData(selectObjects);
                } else if (selectType == 2) {
                    areaAdapter.setData(selectObjects);
                } else if (selectType == 3) {
                    districtAdapter.setData(selectObjects);
                    // An area with no districts ends the choice at the area: the tab titles give
                    // the text and the area adapter's selected id becomes districtId. For example,
                    // picking an area whose reply is an empty list sets districtId to that area's
                    // id and closes the dialog.
                    if (list.size()==0){
                        refreshAddress(tabPagerAdapter.getAddress(),areaAdapter.getSelect());
                        promotionDialog.dismiss();
                    }
                }
            }
        }
    };
    /**
     * 刷新所选的注册地址
     *
     * @param name
     * @param districtId
     */
    private void refreshAddress(String name, String districtId) {
        // Empty values are ignored, so an earlier address or id is kept instead of being cleared.
        if (!StringUtil.isEmpty(name)) {
            tvRegisterAddressChoose.setText(name);
        }
        if (!StringUtil.isEmpty(districtId)) {
            this.districtId = districtId;
        }

    }

    private void setAddressRecyclerView(RecyclerView recyclerView, GoodDetailAddressSelectAdapter adapter) {
        // Each level lists its choices in a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 地址弹出框ViewPager适配器
     */
    private class DetailPagerAdapter extends PagerAdapter {
        List<View> viewLists;

        /**
         * Pages are the given views themselves, kept in the list so they can be added again after
         * removal.
         */
        public DetailPagerAdapter(List<View> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view for this position; the list keeps it for later reuse.
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which matches the identity check in
            // isViewFromObject.
            container.addView(viewLists.get(position), 0);

            return viewLists.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Runs on the main thread for register replies. On code "0" it records apply state "1", opens
     * the state screen with "1" and finishes this form so Back does not return to it; otherwise it
     * shows the server's message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsEnterpriseRegister")
    public Action1 enterpriseRegisterAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                CoreModel.getInstance().setApplyState("1");
                JD2BEnterpriseStateActivity.startActivity(JD2BCreateEnterpriseActivity.this, "1");
                finish();
            } else {
                ToastUtil.showToast(mActivity, responseObject.getMsg());
            }

        }
    };

}
