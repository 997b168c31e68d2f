/*
 * Lets the user fill in invoice details and hands them back to the calling screen as an
 * InvoiceObject under the "invoice" extra. curType holds one of three invoice kinds: personal
 * general, business general or business special. Each kind shows its own input fields and asks the
 * server for saved invoice records of that kind. Those records become header suggestions, filtered
 * as the header field is typed. A delivery-address section, driven by the isDefault switch and by
 * the server's address list or the address manager screen, supplies the address id that is
 * attached on confirm.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.DeliveryAddressObject;
import com.ralrizo.jd2b.bean.InvoiceObject;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.InvoiceBiz;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.InvoiceTipListAdapter;
import com.ralrizo.jd2b.ui.user.AddressManagerActivity;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.Pinyin4jUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InvoiceActivity extends BaseSwipeBackParentOnClickActivity {
    /**
     * Starts true, is replaced by the incoming invoice's flag in initData, is flipped by the
     * address switch, and is copied onto every InvoiceObject returned by the confirm button.
     */
    private boolean isDefault = true;
    private boolean hassAddress = true;

    private ImageView businessImg1;
    private TextView specialTV;

    private EditText userEdit;
    private EditText generalEdit1;
    private EditText generalEdit2;

    private EditText specialEdit1;
    private EditText specialEdit2;
    private EditText specialEdit3;
    private EditText specialEdit4;
    private EditText specialEdit5;
    private EditText specialEdit6;
    /**
     * Request code used by both address-manager launches; onActivityResult only handles results
     * that come back under this code.
     */
    private static final int ADDRESS_DEFAULT = 1;

    private ImageView ivAddressChoose;
    private PercentRelativeLayout rlDefaultAddress;
    private TextView tvAddressDetail;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvNoAddress;
    /**
     * Id of the address last passed to setAddress; stays null until an address list reply or the
     * address screen provides one, and saveAndUse skips it while empty.
     */
    private String addressId;
    /**
     * False until an address list reply or the address screen reports an address; showAddress
     * reads it only while the default switch is off.
     */
    private boolean hasAddress;

    /**
     * Codes for the three invoice kinds. curType is -1 until the first setInvoiceType call, and
     * while it is -1 the confirm button matches no branch and does nothing.
     */
    int generalUser = 1;
    int generalBusiness = 2;
    int specialBusiness = 3;
    int curType = -1;
    /**
     * invoiceObjects keeps every record from the last reply. filterObjects holds the distinct
     * headers shown as suggestions, and filterInvoiceObjects holds the record each one came from,
     * at the same index. A clicked position therefore maps straight back to its record.
     */
    List<InvoiceObject> invoiceObjects;
    List<InvoiceObject> filterInvoiceObjects;
    List<String> filterObjects;
    InvoiceTipListAdapter invoiceTipListAdapter;

    /**
     * The caller receives the edited invoice in its onActivityResult under this requestCode, read
     * from the same "invoice" key.
     */
    public static void startActivity(Activity context, int requestCode, InvoiceObject invoiceObject) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoice", invoiceObject);
        ActivityUtil.startActivityForResult(context, InvoiceActivity.class, bundle, requestCode);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_invoice_activity;
    }

    @Override
    protected void initView() {
        // The back button finishes without setResult, so the caller sees a cancelled result and no
        // invoice data.
        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder.mTitle.setText(getString(R.string.jd2b_invoice_title));
        TextView sureTv = (TextView) findViewById(R.id.invoice_sureTv);
        TextView generalTv = (TextView) findViewById(R.id.invoice_type_generalTV);
        specialTV = (TextView) findViewById(R.id.invoice_type_specialTV);

        ImageView userImg = (ImageView) findViewById(R.id.invoice_header_userImg);
        businessImg1 = (ImageView) findViewById(R.id.invoice_header_businessImg);
        tvNoAddress = (TextView) findViewById(R.id.jd2b_no_address);
        userEdit = (EditText) findViewById(R.id.invoice_userEdit);
        generalEdit1 = (EditText) findViewById(R.id.invoice_generalEdit1);
        generalEdit2 = (EditText) findViewById(R.id.invoice_generalEdit2);

        specialEdit1 = (EditText) findViewById(R.id.invoice_specialEdit1);
        specialEdit2 = (EditText) findViewById(R.id.invoice_specialEdit2);
        specialEdit3 = (EditText) findViewById(R.id.invoice_specialEdit3);
        specialEdit4 = (EditText) findViewById(R.id.invoice_specialEdit4);
        specialEdit5 = (EditText) findViewById(R.id.invoice_specialEdit5);
        specialEdit6 = (EditText) findViewById(R.id.invoice_specialEdit6);
        sureTv.setOnClickListener(this);
        generalTv.setOnClickListener(this);
        specialTV.setOnClickListener(this);
        userImg.setOnClickListener(this);
        businessImg1.setOnClickListener(this);
        ivAddressChoose = (ImageView) findViewById(R.id.jd2b_address_choose);
        ivAddressChoose.setOnClickListener(this);
        rlDefaultAddress = (PercentRelativeLayout) findViewById(R.id.jd2b_default_addressRL);
        rlDefaultAddress.setOnClickListener(this);
        tvAddressDetail = (TextView) findViewById(R.id.jd2b_address_detail);
        tvAddressName = (TextView) findViewById(R.id.jd2b_address_name);
        tvAddressPhone = (TextView) findViewById(R.id.jd2b_address_phone);
        tvNoAddress.setOnClickListener(this);
        // Runs while isDefault still has its initial true, so both the address row and the
        // no-address prompt start hidden. initData repeats this after reading the incoming
        // invoice's flag.
        showAddress();
    }

    @Override
    protected void initEvent() {
        // Only the three header fields (userEdit, generalEdit1, specialEdit1) drive the suggestion
        // filter; every edit, including programmatic setText calls, rebuilds the list through
        // changeText.
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeText(s.toString());
            }
        });
        generalEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeText(s.toString());
            }
        });
        specialEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeText(s.toString());
            }
        });
    }

    /**
     * Rebuilds the suggestions from the full invoiceObjects list rather than narrowing the
     * previous result, so deleting characters widens the list again. An empty filter string keeps
     * every distinct header.
     */
    private void changeText(String filterStr) {
        filterObjects.clear();
        filterInvoiceObjects.clear();
        for (InvoiceObject invoiceObjectPojo : invoiceObjects) {
            String name = invoiceObjectPojo.getHeader();
            String nameLetter = Pinyin4jUtil.getFirstLettersLo(name).toLowerCase();
            String pinyin = Pinyin4jUtil.getPinyinString(name).toLowerCase();
            // A record matches if the lower-cased typed text appears in the header's lower-cased
            // first letters or full pinyin, or if the typed text appears unchanged in the header
            // itself. Only that last check is case-sensitive.
            boolean matches = nameLetter.contains(filterStr.toString().toLowerCase()) || name.contains(filterStr) || pinyin.contains(filterStr.toString().toLowerCase());
            if (StringUtil.isEmpty(filterStr) || matches) {
                // Duplicate headers are dropped, and the first record wins. For example, if two
                // records are both headed "A", only the first is added to both lists, which keeps
                // the two lists index-aligned.
                if (filterObjects.contains(name)) {
                    continue;
                }
                filterInvoiceObjects.add(invoiceObjectPojo);
                filterObjects.add(name);
            }
        }
        // The adapter exists only after the first invoice list reply; edits made earlier still
        // refresh the filter lists but display nothing.
        if (invoiceTipListAdapter != null) {
            invoiceTipListAdapter.setData(filterObjects);
        }
    }

    /**
     * Company state read in initData; setView hides the special invoice option only when it equals
     * "2".
     */
    private String state;

    @Override
    protected void initData() {
        state = CoreModel.getInstance().getState();
        // The reply comes back to buyerDeliveryListInvoiceAction through the tag given here.
        UserBiz.buyerDeliveryList(mActivity, CoreModel.getInstance().getMdmUserId(), "UserTagsBuyerDeliveryListInvoice");
        // These lists must exist before any setText below reaches a header watcher, since
        // changeText clears them.
        invoiceObjects = new ArrayList<>();
        filterInvoiceObjects = new ArrayList<>();
        filterObjects = new ArrayList<>();
        // The incoming invoice's codes pick the kind: invoice type "1" with header type "1" is
        // personal, "1" with "2" is business general, and "2" with "2" is business special. Each
        // kind's fields are refilled from the record.
        if (getIntent().hasExtra("invoice")) {
            InvoiceObject invoiceObject = (InvoiceObject) getIntent().getSerializableExtra("invoice");
            // The default-address flag comes from the incoming invoice, so showAddress is re-run
            // to redraw the switch and the address row.
            isDefault = invoiceObject.isDefault();
            showAddress();
            if (invoiceObject.getInvoiceType().equals("1") && invoiceObject.getHeaderType().equals("1")) {
                setInvoiceType(generalUser);
                userEdit.setText(invoiceObject.getHeader());
            } else if (invoiceObject.getInvoiceType().equals("1") && invoiceObject.getHeaderType().equals("2")) {
                setInvoiceType(generalBusiness);
                generalEdit1.setText(invoiceObject.getHeader());
                generalEdit2.setText(invoiceObject.getIdentificationNumber());
            } else if (invoiceObject.getInvoiceType().equals("2") && invoiceObject.getHeaderType().equals("2")) {
                setInvoiceType(specialBusiness);
                specialEdit1.setText(invoiceObject.getHeader());
                specialEdit2.setText(invoiceObject.getIdentificationNumber());
                specialEdit3.setText(invoiceObject.getCompany());
                specialEdit4.setText(invoiceObject.getTaxphone());
                specialEdit5.setText(invoiceObject.getBank());
                specialEdit6.setText(invoiceObject.getBankAccount());
            } else {
                setInvoiceType(generalUser);
                userEdit.setText(getResources().getString(R.string.jd2b_invoice_user));
            }
        } else {
            setInvoiceType(generalUser);
            userEdit.setText(getResources().getString(R.string.jd2b_invoice_user));
        }
        // Runs after setInvoiceType, because setInvoiceType only recolours the special tab and
        // never changes its visibility, so the hide decided here stays in effect.
        setView();
    }

    private void setView() {
        if ("2".equals(state)) {//隐藏专业发票
            specialTV.setClickable(false);
            specialTV.setVisibility(View.GONE);
        } else {//显示专业发票
            specialTV.setClickable(true);
            specialTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Builds a new InvoiceObject from the fields visible for curType, with invoice-type and
        // header-type codes matching the ones initData decodes, and returns it only if every
        // required field is filled.
        if (view.getId() == R.id.invoice_sureTv) {
            InvoiceObject invoiceObject = new InvoiceObject();
            invoiceObject.setDefault(isDefault);
            if (curType == generalUser) {
                invoiceObject.setHeaderType("1");
                invoiceObject.setInvoiceType("1");
                // A blank personal header is not an error; it falls back to the default personal
                // header text.
                if (!StringUtil.isEmpty(userEdit.getEditableText().toString())) {
                    invoiceObject.setHeader(userEdit.getEditableText().toString());
                } else {
                    invoiceObject.setHeader(getResources().getString(R.string.jd2b_invoice_user));
                }
                saveAndUse(invoiceObject);
            } else if (curType == generalBusiness) {
                invoiceObject.setHeaderType("2");
                invoiceObject.setInvoiceType("1");
                // Fields are checked in order, and the first empty one shows its own toast and
                // returns, so the screen stays open with nothing returned.
                if (StringUtil.isEmpty(generalEdit1.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_generalTip1));
                    return;
                }
                if (StringUtil.isEmpty(generalEdit2.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_generalTip2));
                    return;
                }
                invoiceObject.setHeader(generalEdit1.getEditableText().toString());
                invoiceObject.setIdentificationNumber(generalEdit2.getEditableText().toString());
                saveAndUse(invoiceObject);
            } else if (curType == specialBusiness) {
                invoiceObject.setHeaderType("2");
                invoiceObject.setInvoiceType("2");
                // Special invoices need all six fields; checking runs top to bottom and stops at
                // the first empty one.
                if (StringUtil.isEmpty(specialEdit1.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip1));
                    return;
                }
                if (StringUtil.isEmpty(specialEdit2.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip2));
                    return;
                }
                if (StringUtil.isEmpty(specialEdit3.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip3));
                    return;
                }
                if (StringUtil.isEmpty(specialEdit4.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip4));
                    return;
                }
                if (StringUtil.isEmpty(specialEdit5.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip5));
                    return;
                }
                if (StringUtil.isEmpty(specialEdit6.getEditableText().toString())) {
                    ToastUtil.showToast(mActivity, getString(R.string.jd2b_invoice_specialTip6));
                    return;
                }
                invoiceObject.setHeader(specialEdit1.getEditableText().toString());
                invoiceObject.setIdentificationNumber(specialEdit2.getEditableText().toString());
                invoiceObject.setCompany(specialEdit3.getEditableText().toString());
                invoiceObject.setTaxphone(specialEdit4.getEditableText().toString());
                invoiceObject.setBank(specialEdit5.getEditableText().toString());
                invoiceObject.setBankAccount(specialEdit6.getEditableText().toString());
                saveAndUse(invoiceObject);
            }
        } else if (view.getId() == R.id.invoice_type_generalTV) {//普通发票
            setInvoiceType(generalUser);
        } else if (view.getId() == R.id.invoice_type_specialTV) {//专业发票
            setInvoiceType(specialBusiness);
        } else if (view.getId() == R.id.invoice_header_userImg) {//个人
            setInvoiceType(generalUser);
        } else if (view.getId() == R.id.invoice_header_businessImg) {//单位
            // A special invoice always has a business header, so tapping the business option while
            // special is selected is ignored. Otherwise it would switch the kind to business
            // general.
            if (curType != specialBusiness) {
                setInvoiceType(generalBusiness);
            }
        } else if (view.getId() == R.id.jd2b_address_choose) {
            // Only flips the flag and redraws; no request is made. The address already loaded
            // stays in addressId either way.
            isDefault = !isDefault;
            showAddress();
        } else if (view.getId() == R.id.jd2b_default_addressRL) {
            // The address row and the no-address prompt both open the address manager under the
            // same request code, so onActivityResult handles their results the same way.
            AddressManagerActivity.startActivity(mActivity, ADDRESS_DEFAULT);
        } else if (view.getId() == R.id.jd2b_no_address) {
            AddressManagerActivity.startActivity(mActivity, ADDRESS_DEFAULT);
        }
    }

    /**
     * With the default switch on, both the address row and the no-address prompt are hidden. With
     * it off, the prompt shows until buyerDeliveryListInvoiceAction or the address screen supplies an address, since
     * hasAddress starts false.
     */
    private void showAddress() {
        if (isDefault) {
            ivAddressChoose.setImageResource(R.mipmap.jd2b_switch_btn_on);
            rlDefaultAddress.setVisibility(View.GONE);
            tvNoAddress.setVisibility(View.GONE);
        } else {
            ivAddressChoose.setImageResource(R.mipmap.jd2b_switch_btn_off);
            if (!hasAddress) {
                tvNoAddress.setVisibility(View.VISIBLE);
                rlDefaultAddress.setVisibility(View.GONE);
            } else {
                tvNoAddress.setVisibility(View.GONE);
                rlDefaultAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The address id is attached only once an address has been set, from buyerDeliveryListInvoiceAction or from the
     * address screen. The result uses the same "invoice" key that startActivity uses for input.
     */
    private void saveAndUse(InvoiceObject invoiceObject) {
        if (!TextUtils.isEmpty(addressId)) {
            invoiceObject.setAddressId(addressId);
        }
        Intent intent = new Intent();
        intent.putExtra("invoice", invoiceObject);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Every call resets all field visibilities and sends a fresh invoice list request; the reply
     * reaches invoiceListAction and rebuilds the suggestions for whatever curType is then.
     */
    private void setInvoiceType(int type) {
        // curType is set before the request goes out because setWidgetListener reads it when the
        // reply arrives to decide which list to show.
        curType = type;
        TextView generalTv = (TextView) findViewById(R.id.invoice_type_generalTV);
        TextView specialTv = (TextView) findViewById(R.id.invoice_type_specialTV);

        ImageView userImg = (ImageView) findViewById(R.id.invoice_header_userImg);
        TextView userTv = (TextView) findViewById(R.id.invoice_header_userTv);
        // businessImg is looked up from the same view id that initView stores in businessImg1.
        businessImg = (ImageView) findViewById(R.id.invoice_header_businessImg);
        businessTv = (TextView) findViewById(R.id.invoice_header_businessTv);
        if (type == generalUser) {
            generalTv.setTextColor(getResources().getColor(R.color.white));
            generalTv.setBackground(getResources().getDrawable(R.drawable.jd2b_main_round_bg_shape));
            specialTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
            specialTv.setBackground(getResources().getDrawable(R.drawable.jd2b_corners_board_333333_shape));

            userImg.setVisibility(View.VISIBLE);
            userTv.setVisibility(View.VISIBLE);
            userImg.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
            userTv.setTextColor(getResources().getColor(R.color.jd2b_color_main));

            businessImg.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
            businessTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));

            userEdit.setVisibility(View.VISIBLE);
            generalEdit1.setVisibility(View.GONE);
            generalEdit2.setVisibility(View.GONE);

            specialEdit1.setVisibility(View.GONE);
            specialEdit2.setVisibility(View.GONE);
            specialEdit3.setVisibility(View.GONE);
            specialEdit4.setVisibility(View.GONE);
            specialEdit5.setVisibility(View.GONE);
            specialEdit6.setVisibility(View.GONE);
            // The two number arguments line up with the header-type and invoice-type codes that
            // onClick writes for the same kind: personal is 1,1, business general is 2,1 and
            // business special is 2,2.
            InvoiceBiz.invoiceList(mActivity, 1, 1, CoreModel.getInstance().getMdmUserId());
        } else if (type == generalBusiness) {
            generalTv.setTextColor(getResources().getColor(R.color.white));
            generalTv.setBackground(getResources().getDrawable(R.drawable.jd2b_main_round_bg_shape));
            specialTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
            specialTv.setBackground(getResources().getDrawable(R.drawable.jd2b_corners_board_333333_shape));

            userImg.setVisibility(View.VISIBLE);
            userTv.setVisibility(View.VISIBLE);
            userImg.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
            userTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));

            businessImg.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
            businessTv.setTextColor(getResources().getColor(R.color.jd2b_color_main));

            userEdit.setVisibility(View.GONE);
            generalEdit1.setVisibility(View.VISIBLE);
            generalEdit2.setVisibility(View.VISIBLE);

            specialEdit1.setVisibility(View.GONE);
            specialEdit2.setVisibility(View.GONE);
            specialEdit3.setVisibility(View.GONE);
            specialEdit4.setVisibility(View.GONE);
            specialEdit5.setVisibility(View.GONE);
            specialEdit6.setVisibility(View.GONE);
            InvoiceBiz.invoiceList(mActivity, 2, 1, CoreModel.getInstance().getMdmUserId());
        } else if (type == specialBusiness) {
            generalTv.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
            generalTv.setBackground(getResources().getDrawable(R.drawable.jd2b_corners_board_333333_shape));
            specialTv.setTextColor(getResources().getColor(R.color.white));
            specialTv.setBackground(getResources().getDrawable(R.drawable.jd2b_main_round_bg_shape));

            // The personal header option is removed entirely for special invoices, leaving
            // business as the only header choice.
            userImg.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
            businessImg.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
            businessTv.setTextColor(getResources().getColor(R.color.jd2b_color_main));

            userEdit.setVisibility(View.GONE);
            generalEdit1.setVisibility(View.GONE);
            generalEdit2.setVisibility(View.GONE);

            specialEdit1.setVisibility(View.VISIBLE);
            specialEdit2.setVisibility(View.VISIBLE);
            specialEdit3.setVisibility(View.VISIBLE);
            specialEdit4.setVisibility(View.VISIBLE);
            specialEdit5.setVisibility(View.VISIBLE);
            specialEdit6.setVisibility(View.VISIBLE);
            InvoiceBiz.invoiceList(mActivity, 2, 2, CoreModel.getInstance().getMdmUserId());
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "InvoiceTagsInvoiceList")
    public Action1<Jd2bResponseObject> invoiceListAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseNetObject) {
            // Only code "0" is treated as success; any other reply is ignored, and the previous
            // suggestions stay as they were.
            if (baseNetObject.getCode().equals("0")) {
                List<InvoiceObject> objectJSONArray = JSON.parseArray(baseNetObject.getData(), InvoiceObject.class);
                setWidgetListener(objectJSONArray);
            }
        }
    };

    private TextView businessTv;
    private ImageView businessImg;

    /**
     * Replaces the stored records with the reply, rebuilds the deduplicated, index-aligned header
     * lists, and attaches a fresh adapter to the one list view that matches curType.
     */
    private void setWidgetListener(List<InvoiceObject> invoiceObjects) {
        this.invoiceObjects.clear();
        this.filterInvoiceObjects.clear();
        this.filterObjects.clear();
        this.invoiceObjects.addAll(invoiceObjects);
        for (InvoiceObject invoiceObject : this.invoiceObjects) {
            String name = invoiceObject.getHeader();
            // Same first-wins dedupe as changeText, but with no text filter, so every distinct
            // header is shown.
            if (filterObjects.contains(name)) {
                continue;
            }
            filterInvoiceObjects.add(invoiceObject);
            filterObjects.add(name);
        }
        RecyclerView userRecyclerView = (RecyclerView) findViewById(R.id.invoice_userRecyclerView);
        RecyclerView generalRecyclerView = (RecyclerView) findViewById(R.id.invoice_generalRecyclerView);
        RecyclerView specialRecyclerView = (RecyclerView) findViewById(R.id.invoice_specialRecyclerView);

        // All three lists are hidden first so that a list left over from a previous kind
        // disappears when the kind changes.
        userRecyclerView.setVisibility(View.GONE);
        generalRecyclerView.setVisibility(View.GONE);
        specialRecyclerView.setVisibility(View.GONE);

        // A new adapter is created on every reply, and the field is replaced, so changeText always
        // feeds the adapter that is currently shown.
        invoiceTipListAdapter = new InvoiceTipListAdapter(mActivity);

        if (curType == generalUser) {
            userRecyclerView.setVisibility(View.VISIBLE);
            userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            userRecyclerView.setAdapter(invoiceTipListAdapter);
        } else if (curType == generalBusiness) {
            generalRecyclerView.setVisibility(View.VISIBLE);
            generalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            generalRecyclerView.setAdapter(invoiceTipListAdapter);
        } else if (curType == specialBusiness) {
            specialRecyclerView.setVisibility(View.VISIBLE);
            specialRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            specialRecyclerView.setAdapter(invoiceTipListAdapter);
        }
        invoiceTipListAdapter.setData(filterObjects);
        invoiceTipListAdapter.setOnItemClickListener(new InvoiceTipListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int postion) {
                // Relies on filterInvoiceObjects staying index-aligned with the headers the
                // adapter was given.
                InvoiceObject invoiceObject = filterInvoiceObjects.get(postion);
                String name = invoiceObject.getHeader();
                if (curType == generalUser) {
                    if (!StringUtil.isEmpty(name)) {
                        userEdit.setText(name);
                    }
                } else if (curType == generalBusiness) {
                    if (!StringUtil.isEmpty(name)) {
                        generalEdit1.setText(name);
                    }
                    // Only non-empty values from the record overwrite a field, so text the user
                    // already typed survives when the record lacks that value.
                    if (!StringUtil.isEmpty(invoiceObject.getIdentificationNumber())) {
                        generalEdit2.setText(invoiceObject.getIdentificationNumber());
                    }
                } else if (curType == specialBusiness) {
                    if (!StringUtil.isEmpty(name)) {
                        specialEdit1.setText(name);
                    }
                    if (!StringUtil.isEmpty(invoiceObject.getIdentificationNumber())) {
                        specialEdit2.setText(invoiceObject.getIdentificationNumber());
                    }
                    if (!StringUtil.isEmpty(invoiceObject.getCompany())) {
                        specialEdit3.setText(invoiceObject.getCompany());
                    }

                    if (!StringUtil.isEmpty(invoiceObject.getTaxphone())) {
                        specialEdit4.setText(invoiceObject.getTaxphone());
                    }

                    if (!StringUtil.isEmpty(invoiceObject.getBank())) {
                        specialEdit5.setText(invoiceObject.getBank());
                    }

                    if (!StringUtil.isEmpty(invoiceObject.getBankAccount())) {
                        specialEdit6.setText(invoiceObject.getBankAccount());
                    }
                }
                // Clearing must happen after the setText calls above. Each setText on a watched
                // header field re-runs changeText and refills filterObjects, so clearing last
                // leaves the suggestion list empty after a pick.
                filterObjects.clear();
                invoiceTipListAdapter.setData(filterObjects);
            }
        });
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsBuyerDeliveryListInvoice")
    public Action1<Jd2bResponseObject> buyerDeliveryListInvoiceAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject baseNetObject) {
            // Any reply code other than "0" leaves hasAddress and the address views unchanged.
            if (baseNetObject.getCode().equals("0")) {
                List<DeliveryAddressObject> addressObjects = JSON.parseArray(baseNetObject.getData(), DeliveryAddressObject.class);
                if (addressObjects == null || addressObjects.size() == 0) {
                    hasAddress = false;
                    tvNoAddress.setVisibility(View.VISIBLE);
                    // With the switch on, showAddress hides the prompt that was just made visible,
                    // so the switch state decides the final result.
                    showAddress();
                } else {
                    // Sets the row visibility directly, following the same rule showAddress uses,
                    // instead of calling it.
                    hasAddress = true;
                    tvNoAddress.setVisibility(View.GONE);
                    if (!isDefault) {
                        rlDefaultAddress.setVisibility(View.VISIBLE);
                    } else {
                        rlDefaultAddress.setVisibility(View.GONE);
                    }
                    // A stored index outside the list's range falls back to getAddress.
                    int selectIndex2=PreferencesUtil.getFieldIntValue(mActivity,"address_position");
                    // For example, with three addresses a stored index of 1 picks the second
                    // address.
                    setAddress(selectIndex2 >= 0 && selectIndex2 < addressObjects.size() ? addressObjects.get(selectIndex2) : getAddress(addressObjects));
                }
            }
        }
    };

    /**
     * Stores the id that saveAndUse later attaches, and fills the address row's three text views.
     */
    private void setAddress(DeliveryAddressObject addressObject) {
        addressId = addressObject.getId();
        tvAddressDetail.setText(addressObject.getDeliveryAddress());
        tvAddressName.setText(addressObject.getDeliveryName());
        tvAddressPhone.setText(addressObject.getDeliveryPhone());
    }

    /**
     * Needs a non-empty list; its one caller here passes it only after ruling out an empty list.
     * Every entry is scanned without stopping early, so when several entries are flagged the last
     * flagged one wins. For example, flags of "false", "true", "true" give index 2. With no entry
     * flagged, the first address is returned.
     */
    public DeliveryAddressObject getAddress(List<DeliveryAddressObject> addressObjects) {
        DeliveryAddressObject defaultAddress;
        int selectedIndex = -1;
        boolean hasDefault = false;
        for (int i = 0; i < addressObjects.size(); i++) {
            // Matches only the exact string "true".
            if ("true".equals(addressObjects.get(i).getIsdefault())) {
                selectedIndex = i;
                hasDefault = true;
            }
        }
        if (hasDefault) {
            defaultAddress = addressObjects.get(selectedIndex);
        } else {
            defaultAddress = addressObjects.get(0);
        }
        return defaultAddress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out of the address screen, keep the
        // current address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESS_DEFAULT:
                    // The address screen returns the chosen address under the "address" key.
                    // Marking hasAddress before calling showAddress makes the address row appear
                    // when the switch is off.
                    DeliveryAddressObject addressObject = (DeliveryAddressObject) data.getSerializableExtra("address");
                    setAddress(addressObject);
                    hasAddress = true;
                    showAddress();
                    break;
            }
        }
        // Called for every request code after this screen's own handling, so the base activity
        // still receives each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
