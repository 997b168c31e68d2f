/*
 * Runs the after-sale application screen for one order line, from the eligibility check through
 * submitting a return, exchange or repair request. initData builds the ApplyParam request and asks
 * whether the item qualifies. If it does, accordAftersaleAction shows the form and starts four
 * lookups: expectations, return types, default address and after-sale address. Their RxBus
 * callbacks fill the option lists, address rows and contact fields, all on the main thread. The
 * submit button copies the form into the shared applyParam, and createApply sends it through the
 * AfterSaleBiz call chosen by repairType. Picked photos go into photoList, and a background thread
 * writes compressed copies of them.
 */
package com.ralrizo.jd2b.ui.user.after;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.afterSale.ApplyParam;
import com.ralrizo.jd2b.bean.afterSale.ApplyProcess;
import com.ralrizo.jd2b.bean.afterSale.RepairObject;
import com.ralrizo.jd2b.bean.afterSale.ReturnObject;
import com.ralrizo.jd2b.biz.AfterSaleBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BasePermissionCameraActivity;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.JD2bImageViewAdapter;
import com.ralrizo.jd2b.ui.view.JD2BTitleView;
import com.ralrizo.jd2b.ui.view.bottom.BottomObject;
import com.ralrizo.jd2b.ui.view.bottom.JD2BBottomListView;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.BitmapCompressor;
import com.prinero.lifelib.lib.utils.BitmapUtil;
import com.prinero.lifelib.lib.utils.FileUtils;
import com.prinero.lifelib.lib.utils.MD5;
import com.prinero.lifelib.view.ChooseView;
import com.imnjh.imagepicker.SImagePicker;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CreateApplyActivity extends BasePermissionCameraActivity implements View.OnClickListener {
    private JD2BBottomListView blvReturn;
    private ImageView ivIcon;
    private ScrollView scrollView;
    private PercentRelativeLayout rlEmpty, llPickup, llReceiving, rlGood;
    private PercentLinearLayout llReturnTip;
    private TextView tvPrice, tvCount, tvTitle, tvAdterTitle, tvRepairTitle, tvReturnDesc, tvReceivingAddress, tvPickupAddress;
    private JD2BBottomListView blvRepair;
    private TextView tvDesc;
    private ChooseView cvChoose;
    private ApplyProcess applyProcess;
    /**
     * Both stay 0 until the option lists arrive. repairType picks which create call createApply
     * makes, and both values together decide which address rows setAddress shows.
     */
    private int repairType = 0, returnType = 0; //类型 1 退货 2换货 3维修
    private List<ReturnObject> returnList = new ArrayList<>();
    private List<RepairObject> repairList = new ArrayList<>();
    private List<BottomObject> returnBottomList, repairBottomList;
    private DeliveryAddressObject pickUpAddress, receivingUpAddress;
    private JD2bImageViewAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Holds picked image paths plus at most one "add" placeholder, which addAddToList keeps last
     * while fewer than three entries exist.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    private EditText etPhone, etPerson;
    /**
     * Created in initData and filled step by step by the callbacks, the item and count chooser,
     * and the submit handler. Every callback that writes to it depends on initData having run
     * first.
     */
    private ApplyParam applyParam;
    private String skuId, orderId;

    /**
     * Fills the contact phone and name from the after-sale address. It listens on the same tag as
     * pickupAddressAction and writes the same two pickup fields into applyParam.
     */
    @Subscriber(tag = "getAfterSaleAddress", mode = ThreadMode.MAIN)
    public Action1 contactAddressAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            // Every handler in this class treats the code string "0" as success.
            if (object.getCode().equals("0")) {
                DeliveryAddressObject deliveryAddressObject = JSON.parseObject(object.getData(), DeliveryAddressObject.class);
                etPhone.setText(deliveryAddressObject.getDeliveryPhone());
                etPerson.setText(deliveryAddressObject.getDeliveryName());
                applyParam.setPickUpAddress(deliveryAddressObject.getDeliveryAddress());
                applyParam.setPickUpDistrictId(deliveryAddressObject.getDistrictId());
            }
        }
    };

    @Subscriber(tag = "getCustomerExpectComp", mode = ThreadMode.MAIN)
    public Action1 customerCompAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                repairList = JSON.parseArray(object.getData(), RepairObject.class);
                // The second entry is preselected, so a one-entry list selects nothing and leaves
                // repairType at 0. createApply would then return without sending anything.
                if (repairList != null && repairList.size() > 0) {
                    repairBottomList = new ArrayList<>();
                    for (int i = 0; i < repairList.size(); i++) {
                        RepairObject repairObject = repairList.get(i);
                        BottomObject bottomObject = new BottomObject();
                        bottomObject.setType(repairObject.getCode());
                        bottomObject.setName(repairObject.getName());
                        // The second entry is preselected and its code becomes repairType.
                        if (i == 1) {
                            bottomObject.setSelect(true);
                            repairType = Integer.parseInt(bottomObject.getType());
                        } else {
                            bottomObject.setSelect(false);
                        }
                        repairBottomList.add(bottomObject);
                    }
                    blvRepair.setData(repairBottomList);
                }
                // This handler and returnTypeAction both call setAddress because the rows depend
                // on both types and the two replies can arrive in either order.
                setAddress();
            }
        }
    };

    @Subscriber(tag = "getSupportedReturnType", mode = ThreadMode.MAIN)
    public Action1 returnTypeAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                returnList = JSON.parseArray(object.getData(), ReturnObject.class);
                if (returnList != null && returnList.size() > 0) {
                    returnBottomList = new ArrayList<>();
                    for (int i = 0; i < returnList.size(); i++) {
                        ReturnObject returnObject = returnList.get(i);
                        BottomObject bottomObject = new BottomObject();
                        bottomObject.setType(returnObject.getReturnType());
                        bottomObject.setDesc(returnObject.getReturnTypeDesc());
                        bottomObject.setName(returnObject.getReturnTypeName());
                        if (i == 0) {
                            bottomObject.setSelect(true);
                            // Only the local field is set here; applyParam gets the return type
                            // when the user taps an option or at submit time.
                            returnType = Integer.parseInt(bottomObject.getType());
                        } else {
                            bottomObject.setSelect(false);
                        }
                        returnBottomList.add(bottomObject);
                    }
                    blvReturn.setData(returnBottomList);
                    tvReturnDesc.setText(returnBottomList.get(0).getDesc());
                }
                setAddress();
            }
        }
    };

    @Subscriber(tag = "createRepairApply", mode = ThreadMode.MAIN)
    public Action1 repairApplyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            // On success the screen closes; on failure the server message is shown and the form
            // stays as it is.
            if (object.getCode().equals("0")) {
                finish();
            } else {
                ToastUtil.showLongToast(CreateApplyActivity.this, object.getMsg());
            }
        }
    };

    @Subscriber(tag = "createReturnApply", mode = ThreadMode.MAIN)
    public Action1 returnApplyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                finish();
            } else {
                ToastUtil.showLongToast(CreateApplyActivity.this, object.getMsg());
            }
        }
    };

    @Subscriber(tag = "createExchangeApply", mode = ThreadMode.MAIN)
    public Action1 exchangeApplyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                finish();
            } else {
                ToastUtil.showLongToast(CreateApplyActivity.this, object.getMsg());
            }
        }
    };

    @Subscriber(tag = "UserTagsDefaultAddress", mode = ThreadMode.MAIN)
    public Action1 defaultAddressAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                // The user's default address becomes the receiving address, both in the visible
                // row and in applyParam's delivery fields.
                receivingUpAddress = JSON.parseObject(object.getData(), DeliveryAddressObject.class);
                applyParam.setDeliveryDistrictId(receivingUpAddress.getDistrictId());
                applyParam.setDeliveryAddress(receivingUpAddress.getDeliveryAddress());
                tvReceivingAddress.setText(receivingUpAddress.getDeliveryAddress());
            } else {
                ToastUtil.showLongToast(CreateApplyActivity.this, object.getMsg());
            }
        }
    };

    /**
     * Shares the "getAfterSaleAddress" tag with contactAddressAction. This one fills the pickup
     * row text and keeps the parsed object in pickUpAddress.
     */
    @Subscriber(tag = "getAfterSaleAddress", mode = ThreadMode.MAIN)
    public Action1 pickupAddressAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                pickUpAddress = JSON.parseObject(object.getData(), DeliveryAddressObject.class);
                tvPickupAddress.setText(pickUpAddress.getDeliveryAddress());
                applyParam.setPickUpAddress(pickUpAddress.getDeliveryAddress());
                applyParam.setPickUpDistrictId(pickUpAddress.getDistrictId());

            } else {
                ToastUtil.showLongToast(CreateApplyActivity.this, object.getMsg());
            }
        }
    };

    @Subscriber(tag = "afterTags_saveAddress", mode = ThreadMode.MAIN)
    public Action1 saveAddressAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                // The payload carries the chosen address, its district id, and a "type" string
                // saying which row it belongs to.
                JSONObject jsonObject = JSON.parseObject(object.getData(), JSONObject.class);
                //设置选中的地址
                String save = jsonObject.getString("type");
                String address = jsonObject.getString("address");
                String districtId = jsonObject.getString("districtId");
                // The value "pickup" matches the string onClick passes to AfterSaleAddress for the
                // pickup row. Any other value is applied to the receiving address.
                if (save.equals("pickup")) {
                    tvPickupAddress.setText(address);
                    applyParam.setPickUpDistrictId(districtId);
                    applyParam.setPickUpAddress(address);
                } else {
                    tvReceivingAddress.setText(address);
                    applyParam.setDeliveryAddress(address);
                    applyParam.setDeliveryDistrictId(districtId);
                }
            }
        }
    };

    @Subscriber(tag = "afterTags_getAccordAftersale", mode = ThreadMode.MAIN)
    public Action1 accordAftersaleAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject object) {
            if (object.getCode().equals("0")) {
                // On a failure code nothing changes, so the empty view set up in initView stays
                // visible.
                JSONObject jsonObject = JSON.parseObject(object.getData(), JSONObject.class);
                String isApply = jsonObject.getString("isApply");
                String desc = jsonObject.getString("desc");
                tvAdterTitle.setText(desc);
                // Only "1" unlocks the form; any other value keeps the empty view and shows a
                // toast. The server's desc text is shown in both cases.
                if (isApply.equals("1")) {//可以申请售后
                    scrollView.setVisibility(View.VISIBLE);
                    rlGood.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    //获取客户期望
                    AfterSaleBiz.getCustomerComp(CreateApplyActivity.this, Long.parseLong(orderId), Long.parseLong(skuId));
                    //查询支持的退货
                    AfterSaleBiz.getReturnType(CreateApplyActivity.this, Long.parseLong(orderId), Long.parseLong(skuId));
                    //获取默认地址
                    UserBiz.defaultAddress(CreateApplyActivity.this, CoreModel.getInstance().getMdmUserId(), "UserTagsDefaultAddress");
                    // Takes orderId as a string, unlike the calls above. Its reply reaches both
                    // subscribers of the "getAfterSaleAddress" tag.
                    AfterSaleBiz.getAfterSaleAddress(CreateApplyActivity.this, orderId);
                    // Fills the product header and count chooser from the ApplyProcess passed in
                    // by startActivity.
                    setData(applyProcess);
                } else {
                    scrollView.setVisibility(View.GONE);
                    rlGood.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    ToastUtil.showLongToast(CreateApplyActivity.this, "商品不支持售后");
                }
            }
        }
    };

    /**
     * The "applyProcess" and "orderId" keys must match the extras initData reads back.
     */
    public static void startActivity(Context context, ApplyProcess applyProcess, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("applyProcess", applyProcess);
        bundle.putString("orderId", orderId);
        ActivityUtil.startActivity(context, CreateApplyActivity.class, bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_create_apply_activity;
    }

    @Override
    protected void initView() {

        ivIcon = (ImageView) findViewById(R.id.jd2b_iv_icon);
        tvPrice = (TextView) findViewById(R.id.jd2b_tv_price);
        tvCount = (TextView) findViewById(R.id.jd2b_tv_count);
        tvTitle = (TextView) findViewById(R.id.jd2b_tv_title);
        tvAdterTitle = (TextView) findViewById(R.id.jd2b_tv_after_title);
        llReturnTip = (PercentLinearLayout) findViewById(R.id.jd2b_ll_return_tip);
        // The return tip and repair title start hidden. Only the repair list's item click shows
        // them, when repairType is 1.
        llReturnTip.setVisibility(View.GONE);
        tvRepairTitle = (TextView) findViewById(R.id.jd2b_tv_repair_title);
        tvRepairTitle.setVisibility(View.GONE);
        tvDesc = (TextView) findViewById(R.id.jd2b_et_desc);
        tvReturnDesc = (TextView) findViewById(R.id.jd2b_tv_return);
        blvReturn = (JD2BBottomListView) findViewById(R.id.jd2b_blv_return);
        blvRepair = (JD2BBottomListView) findViewById(R.id.jd2b_blv_repair);
        tvReceivingAddress = (TextView) findViewById(R.id.jd2b_tv_address_receiving);
        tvPickupAddress = (TextView) findViewById(R.id.jd2b_tv_address_pickup);
        llPickup = (PercentRelativeLayout) findViewById(R.id.jd2b_ll_address_pickup);
        llReceiving = (PercentRelativeLayout) findViewById(R.id.jd2b_ll_address_receiving);
        etPhone = (EditText) findViewById(R.id.jd2b_et_phone);
        etPerson = (EditText) findViewById(R.id.jd2b_et_person);
        cvChoose = (ChooseView) findViewById(R.id.jd2b_tv_count_apply);
        scrollView = (ScrollView) findViewById(R.id.jd2b_scroll_view);
        // The form and product block stay hidden, and the empty view stays shown, until
        // accordAftersaleAction reports the item is eligible.
        scrollView.setVisibility(View.GONE);
        rlEmpty = (PercentRelativeLayout) findViewById(R.id.jd2b_rl_empty);
        rlEmpty.setVisibility(View.VISIBLE);
        rlGood = (PercentRelativeLayout) findViewById(R.id.jd2b_rl_good);
        rlGood.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.jd2b_rv_recycler_create);
        // Six spans per row for the photo thumbnails.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JD2bImageViewAdapter(this);
        // Seeds the list with the "add" tile so the grid can open the picker before any photo
        // exists.
        addAddToList();
        adapter.setData(photoList);
        recyclerView.setAdapter(adapter);
        Button buttonSedn = (Button) findViewById(R.id.jd2b_btn_send);
        buttonSedn.setOnClickListener(this);
        llPickup.setOnClickListener(this);
        llReceiving.setOnClickListener(this);
        JD2BTitleView title = (JD2BTitleView) findViewById(R.id.jd2b_tv_title_apply);
        title.setTitle(getString(R.string.jd2b_text_after_apply));
        title.setOnLeftContainerClickListener(new JD2BTitleView.OnLeftContainerClickListener() {
            @Override
            public void onLeftClick(PercentRelativeLayout rl) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        blvReturn.setOnItemClickListener(new JD2BBottomListView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int index) {
                // Guards against an index past the current list; returnBottomList is only built
                // once returnTypeAction has run.
                if (index < returnBottomList.size()) {
                    BottomObject bottomObject = returnBottomList.get(index);
                    returnType = Integer.parseInt(bottomObject.getType());
                    applyParam.setReturnType(bottomObject.getType());
                    tvReturnDesc.setText(bottomObject.getDesc());
                    setAddress();
                }
            }
        });

        blvRepair.setOnItemClickListener(new JD2BBottomListView.OnItemClickListener() {
            @Override
            public void onItemClickListener(int index) {
                if (index < repairBottomList.size()) {
                    BottomObject bottomObject = repairBottomList.get(index);
                    repairType = Integer.parseInt(bottomObject.getType());
                    // Type 1 shows the return tip and title and hides the receiving row.
                    // setAddress then applies the full rule, including the pickup row.
                    if (repairType == 1) {
                        tvRepairTitle.setVisibility(View.VISIBLE);
                        llReturnTip.setVisibility(View.VISIBLE);
                        llReceiving.setVisibility(View.GONE);
                    } else {
                        llReturnTip.setVisibility(View.GONE);
                        tvRepairTitle.setVisibility(View.GONE);
                        llReceiving.setVisibility(View.VISIBLE);
                    }
                    setAddress();
                }
            }
        });

        adapter.setOnItemClickLitener(new JD2bImageViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(int position) {
                SImagePicker.from(mActivity)
                        .maxCount(3 - photoList.size() + 1)
                        .rowCount(3)
                        .pickMode(1)
                        .showCamera(true)
                        .forResult(0);
            }

            @Override
            public void onItemDelClick(int position) {
                // Removing any entry drops the count below three, so addAddToList puts the "add"
                // tile back, for example when one of three photos is deleted.
                photoList.remove(position);
                addAddToList();
                adapter.setData(photoList);
            }
        });

    }

    /**
     * For repairType 1 the receiving row is hidden; for 2 or 3 it is shown. In all three cases the
     * pickup row shows only when returnType is 1. For 0 or any other value, visibility is left
     * unchanged.
     */
    private void setAddress() {
        if (repairType == 1) {
            llReceiving.setVisibility(View.GONE);
            llPickup.setVisibility(View.GONE);
            if (returnType == 1) {
                llPickup.setVisibility(View.VISIBLE);
            }
        } else if (repairType == 2 || repairType == 3) {
            llReceiving.setVisibility(View.VISIBLE);
            llPickup.setVisibility(View.GONE);
            if (returnType == 1) {
                llPickup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caps the grid at three photos. With three photos plus "add" (size 4), the tile is removed.
     * With fewer than three entries and no tile, it is appended at the end, because picked images
     * are inserted at index 0.
     */
    private void addAddToList() {
        if (photoList.size() >= 3 && photoList.contains("add")) {
            photoList.remove("add");
        }
        if (photoList.size() < 3 && !photoList.contains("add")) {
            photoList.add("add");
        }
    }

    @Override
    protected void initData() {
        // The extras come from startActivity. orderId and skuId must be numeric strings, because
        // they are passed to Long.parseLong here and in accordAftersaleAction.
        applyProcess = (ApplyProcess) getIntent().getSerializableExtra("applyProcess");
        skuId = applyProcess.getSkuID();
        orderId = getIntent().getStringExtra("orderId");
        applyParam = new ApplyParam();
        applyParam.setOrderId(orderId);
        applyParam.setOrderItemId(applyProcess.getOrderItemId());
        // The eligibility reply arrives in accordAftersaleAction, which starts every other
        // request.
        AfterSaleBiz.getAccordAftersale(this, Long.parseLong(orderId), Long.parseLong(skuId));

    }

    private void setData(ApplyProcess applyProcess) {
        tvTitle.setText(applyProcess.getItemName());
        tvCount.setText("x" + applyProcess.getNumber());
        String iconUrl = applyProcess.getImageUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            CCPGImageLoader.dispalyImage(this, iconUrl, ivIcon);
        }
        tvPrice.setText("￥ " + applyProcess.getProductSkuUnitPrice());

        // The chooser starts at the ordered quantity and is bounded between 1 and that quantity.
        // applyParam's skuNum starts at the full amount and changes when the chooser is clicked.
        cvChoose.setCount(Integer.parseInt(applyProcess.getNumber()));
        applyParam.setSkuNum(applyProcess.getNumber());
        cvChoose.setMaxCount(Integer.parseInt(applyProcess.getNumber()) );
        cvChoose.setMinCount(1);
        applyParam.setSkuId(applyProcess.getSkuID());
        cvChoose.setOnChooseViewClickListener(new ChooseView.OnChooseViewClickListener() {
            @Override
            public void onChooseViewClick(int num) {
                applyParam.setSkuNum(String.valueOf(num));
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone is checked untrimmed and the name after trimming, so a name of only spaces is
        // rejected but a phone of only spaces passes.
        if (id == R.id.jd2b_btn_send) {
            String phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showLongToast(this, getString(R.string.jd2b_addressEdit_phone_hint));
                return;
            }
            String name = etPerson.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showLongToast(this, getString(R.string.jd2b_addressEdit_name_hint));
                return;
            }
            // The contact fields, description and return type are copied into applyParam at submit
            // time, so any edits made before tapping the button are included.
            applyParam.setReturnType(String.valueOf(returnType));
            applyParam.setQuestionDesc(tvDesc.getText().toString().trim());
            applyParam.setCustomerContactName(name);
            applyParam.setCustomerTel(phone);
            createApply();
        } else if (id == R.id.jd2b_ll_address_pickup) {
            AfterSaleAddress.startActivity(this, "pickup");
        } else if (id == R.id.jd2b_ll_address_receiving) {
            AfterSaleAddress.startActivity(this, "receiving");
        }
    }

    private void createApply() {
        // Codes follow the repair list's option codes. Each create call answers on its own tag:
        // createReturnApply, createExchangeApply or createRepairApply.
        switch (repairType) {
            // 0 means no expectation is selected yet, so submitting does nothing and shows no
            // message.
            case 0:
                return;
            case 1://退货
                AfterSaleBiz.createReturn(this, applyParam, photoList);
                break;
            case 2://换货
                AfterSaleBiz.createExchange(this, applyParam, photoList);
                break;
            case 3://维修
                AfterSaleBiz.createRepair(this, applyParam, photoList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches forResult(0) in the picker launched from the photo grid.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            ArrayList<String> imageList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            if (imageList != null && imageList.size() > 0) {
                // New paths go to the front so the "add" tile stays last. addAddToList then drops
                // it if the total reaches three.
                photoList.addAll(0, imageList);
                addAddToList();
                if (adapter != null) {
                    adapter.setData(photoList);
                    // The adapter is set again after its data changes so the grid rebuilds with
                    // the new list.
                    recyclerView.setAdapter(adapter);
                }
                //压缩图片
                final List<String> photoSnapshot = new ArrayList<>(photoList);
                // The thread works on photoSnapshot, a copy of photoList, so later changes to
                // photoList on the main thread do not affect the loop. It skips the "add" tile.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String str : photoSnapshot) {
                            if (!str.equals("add")) {
                                // The cache name is the MD5 of the source path. A photo that was
                                // already compressed on an earlier pick is found by
                                // FileUtils.exists and skipped.
                                String filePath = FileUtils.BUFFER + MD5.md5(str) + ".jpg";
                                if (!FileUtils.exists(filePath)) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(str);
                                    // Decodes the original file, compresses it with
                                    // BitmapCompressor using the value 150, and writes the result
                                    // to the cache file.
                                    BitmapUtil.saveBitmapFile(BitmapCompressor.compressBitmap(bitmap, 150), FileUtils.createFile(filePath));
                                }
                            }
                        }
                    }
                });
                t.start();
            }
        }
    }

}
