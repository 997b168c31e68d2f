/*
 * Shows a screen where the user records a company-to-company bank transfer for an order and
 * submits it. initData fires requests for the payee details, the user's past payer companies and
 * accounts, and (when an order is given) the order's earlier transfers. Each reply arrives on the
 * main thread in a bus-subscribed Action1 field matched by its tag string. The company and account
 * fields each drop down a suggestion list that the text watchers filter and the focus handlers
 * show or hide, all sharing the history and filter lists. The suggestion adapters are built in
 * initData, so the watchers and focus handlers rely on it having run first.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.base.pickerview.TimePopupWindow;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.TransferObject;
import com.ralrizo.jd2b.bean.order.Pub2pubParam;
import com.ralrizo.jd2b.biz.OrderBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.adapter.InvoiceTipListAdapter;
import com.ralrizo.jd2b.ui.adapter.TransferAdapter;
import com.ralrizo.jd2b.util.DialogUtil;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.ralrizo.jd2b.util.JD2BLoadingUtils;
import com.ralrizo.jd2b.util.Util;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.prinero.lifelib.lib.utils.CommonUtils;
import com.prinero.lifelib.lib.utils.Pinyin4jUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import rx.functions.Action1;

public class Public2PublicActivity extends BaseSwipeBackParentOnClickActivity{

    /**
     * True only when the launch extra "isFirst" is exactly "true"; while false, a non-empty
     * transfer history makes setTransferHistory pop a dialog with the latest earlier transfer.
     */
    private boolean first;
    String orderNumber,amount;
    private EditText transferCompanyTv;
    private EditText transferBankAccountTv;
    EditText transferMoneyTv;
    TextView transferPayTimeTV;
    private TimePopupWindow timePW;

    private InvoiceTipListAdapter transferCompanyAdapter;
    private InvoiceTipListAdapter transferBankAccountAdapter;
    /**
     * accounts and companys hold the de-duplicated history from historyInfoAction, which replaces
     * both lists whole; the filter lists are the separate lists handed to the suggestion adapters.
     */
    List<String> accounts = new ArrayList<>();
    List<String> filterAccounts = new ArrayList<>();;
    List<String> companys = new ArrayList<>();
    List<String> filterCompanys = new ArrayList<>();;

    /**
     * 携带订单号、金额及是否首次转账
     * @param context
     * @param orderNumber
     * @param amount
     * @param isFirst
     */
    public static void startActivity(Context context,String orderNumber,String amount, String isFirst){
        // The isFirst string reaches initData, which only treats the exact value "true" as first.
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("amount", amount);
        bundle.putString("isFirst", isFirst);
        ActivityUtil.startActivity(context, Public2PublicActivity.class, bundle);
    }

    /**
     * 携带订单号和金额
     * @param context
     * @param orderNumber
     * @param amount
     */
    public static void startActivity(Context context,String orderNumber,String amount){
        // With no isFirst extra, first stays false, so any existing transfer history for the order
        // brings up the earlier-transfer dialog.
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        bundle.putString("amount", amount);
        ActivityUtil.startActivity(context, Public2PublicActivity.class, bundle);
    }


    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_pub2pub_activity;
    }

    @Override
    protected void initView() {

        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder.mTitle.setText(getString(R.string.jd2b_pub2pub_title));

        TextView submitTv = (TextView) findViewById(R.id.pub2pub_sureTv);
        TextView callPhoneTv = (TextView) findViewById(R.id.pub2pub_callPhoneTV);
        transferCompanyTv = (EditText) findViewById(R.id.pub2pub_transferInfo_companyEdit);
        transferBankAccountTv = (EditText) findViewById(R.id.pub2pub_transferInfo_bankAccountEdit);
        transferMoneyTv = (EditText) findViewById(R.id.pub2pub_transferInfo_moneyEdit);
        PercentRelativeLayout transferPayTimeRL = (PercentRelativeLayout) findViewById(R.id.pub2pub_transferInfo_payTimeRL);
        // Date picker for the pay time; with current year Y it allows years Y-100 to Y+100, and
        // cyclic mode lets the wheels wrap around.
        timePW = new TimePopupWindow(Public2PublicActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        timePW.setRange(nowYear - 100, nowYear + 100);
        timePW.setCyclic(true); // 是否循环展示数据
        timePW.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date now = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(now);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                calendar.getTime();
                // The chosen date goes into the pay-time view as yyyy-MM-dd, and onClick submits
                // that view's text unchanged as the pay time.
                String dateStr = CommonUtils.getTime(date, "yyyy-MM-dd");
                transferPayTimeTV.setText(dateStr);
            }
        });
        // Assigned after the listener is registered; the listener only reads the field once a date
        // is picked, by which point this assignment has run.
        transferPayTimeTV = (TextView) findViewById(R.id.pub2pub_transferInfo_payTimeTV);




        //监听公司输入框的值改变
        transferCompanyTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Rebuilds filterCompanys from the full history on each edit. An entry stays when its
            // initials or full pinyin (both lowercased) contain the lowercased input, or its raw
            // text contains the input case-sensitively. Empty input keeps every entry, so erasing
            // the field shows the whole history again.
            @Override
            public void afterTextChanged(Editable s) {
                //清空装有匹配后的数据的集合
                filterCompanys.clear();
                //遍历集合
                for (String company : companys) {
                    //将遍历到的data数据由汉字转成拼音,并全部变成小写

                    String initials = Pinyin4jUtil.getFirstLettersLo(company).toLowerCase();
                    String pinyin = Pinyin4jUtil.getPinyinString(company).toLowerCase();

                    //判断s字符是否包含在集合数据中
                    if (initials.contains(s.toString().toLowerCase())
                            || company.contains(s.toString())
                            || pinyin.contains(s.toString().toLowerCase())
                            || StringUtil.isEmpty(s.toString())) {

                        filterCompanys.add(company);
                    }
                }
                transferCompanyAdapter.setData(filterCompanys);
            }
        });

        //监听银行帐户输入框的值改变
        transferBankAccountTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Same matching rule as the company watcher, applied to the account history; e.g.
            // typing digits matches any account whose raw text contains them, since the raw
            // comparison is not lowercased.
            @Override
            public void afterTextChanged(Editable s) {
                //清空装有匹配后的数据的集合
                filterAccounts.clear();
                //遍历集合
                for (String account : accounts) {
                    //将遍历到的data数据由汉字转成拼音,并全部变成小写

                    String initials = Pinyin4jUtil.getFirstLettersLo(account).toLowerCase();
                    String pinyin = Pinyin4jUtil.getPinyinString(account).toLowerCase();

                    //判断s字符是否包含在集合数据中
                    if (initials.contains(s.toString().toLowerCase())
                            || account.contains(s.toString())
                            || pinyin.contains(s.toString().toLowerCase())
                            || StringUtil.isEmpty(s.toString())) {

                        filterAccounts.add(account);
                    }
                }
                transferBankAccountAdapter.setData(filterAccounts);
            }
        });

        //公司输入框获得焦点时显示匹配列表
        transferCompanyTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens this field's suggestion list and hides the other; losing it
                // hides both lists.
                if (hasFocus) {
                    setWidgetListener(1);
                } else {
                    setWidgetListener(3);
                }
            }
        });

        //银行帐户输入框获得焦点时显示匹配列表
        transferBankAccountTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setWidgetListener(2);
                } else {
                    setWidgetListener(3);
                }
            }
        });

        submitTv.setOnClickListener(this);
        callPhoneTv.setOnClickListener(this);
        transferPayTimeRL.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        //获取收款信息
        OrderBiz.getReceiptInfo(mActivity);

        //获取历史银行帐号和历史公司
        OrderBiz.getHistoryInfo(mActivity, CoreModel.getInstance().getMdmUserId());

        // Only the exact string "true" sets first; a missing extra or any other value leaves it
        // false.
        String tmp_first = getIntent().getStringExtra("isFirst");
        if (!TextUtils.isEmpty(tmp_first) && "true".equals(tmp_first)) {
            first = true;
        }
        // orderNumber and amount are read only when both extras are present; otherwise orderNumber
        // stays null, no pay history is requested, and the amount field is left as the layout has
        // it.
        if(getIntent().hasExtra("orderNumber") && getIntent().hasExtra("amount")){
            orderNumber = getIntent().getStringExtra("orderNumber");
            amount = getIntent().getStringExtra("amount");
            // The amount string is parsed and written back through DoubleUtil, so the field shows
            // the reformatted value rather than the raw extra.
            double moneyCount = DoubleUtil.parsePrice(amount);
            transferMoneyTv.setText(DoubleUtil.limit2(moneyCount));

            //根据订单号查历史支付
            OrderBiz.getPayHistory(mActivity, orderNumber);
        }

        // The adapters are created here, after initView has registered the watchers and focus
        // handlers that call setData on them.
        transferCompanyAdapter = new InvoiceTipListAdapter(mActivity);
        transferBankAccountAdapter = new InvoiceTipListAdapter(mActivity);
    }

    //公司名称、银行帐号的列表匹配控制
    private void setWidgetListener(int type) {
        final RecyclerView transferCompanyRecy = (RecyclerView) this.findViewById(R.id.pub2pub_transferInfo_companyRecyclerView);
        final RecyclerView transferBankAccountRecy = (RecyclerView) this.findViewById(R.id.pub2pub_transferInfo_bankAccountRecyclerView);

        if (type == 1) {
            transferCompanyRecy.setVisibility(View.VISIBLE);
            transferBankAccountRecy.setVisibility(View.GONE);
            transferCompanyRecy.setLayoutManager(new LinearLayoutManager(this));
            transferCompanyRecy.setAdapter(transferCompanyAdapter);
            filterCompanys.clear();
            filterCompanys.addAll(companys);
            transferCompanyAdapter.setData(filterCompanys);
            transferCompanyAdapter.setOnItemClickListener(new InvoiceTipListAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    String text = filterCompanys.get(position);
                    // setText fires afterTextChanged, which refills filterCompanys with matches
                    // for the chosen name; clearing it next is what leaves the suggestion list
                    // empty after a pick.
                    transferCompanyTv.setText(text);
                    filterCompanys.clear();
                    transferCompanyAdapter.setData(filterCompanys);
                }
            });
        }
        if (type == 2) {
            transferCompanyRecy.setVisibility(View.GONE);
            transferBankAccountRecy.setVisibility(View.VISIBLE);
            transferBankAccountRecy.setLayoutManager(new LinearLayoutManager(this));
            transferBankAccountRecy.setAdapter(transferBankAccountAdapter);
            filterAccounts.clear();
            filterAccounts.addAll(accounts);
            transferBankAccountAdapter.setData(filterAccounts);
            transferBankAccountAdapter.setOnItemClickListener(new InvoiceTipListAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // Same order as the company pick: the watcher refills filterAccounts from the
                    // new text, then the clear and setData empty the list.
                    String text = filterAccounts.get(position);
                    transferBankAccountTv.setText(text);
                    filterAccounts.clear();
                    transferBankAccountAdapter.setData(filterAccounts);
                }
            });
        }
        if (type == 3) {
            transferCompanyRecy.setVisibility(View.GONE);
            transferBankAccountRecy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Fields are checked in order company, account, amount, pay time; the first empty one
        // shows its prompt toast and stops the submit.
        if(id == R.id.pub2pub_sureTv){//确认
            if (StringUtil.isEmpty(transferCompanyTv.getText().toString())) {
                ToastUtil.showToast(mActivity, R.string.jd2b_pub2pub_transferInfo_company);
                return;
            }
            if (StringUtil.isEmpty(transferBankAccountTv.getText().toString())) {
                ToastUtil.showToast(mActivity, R.string.jd2b_pub2pub_transferInfo_bankAccount);
                return;
            }
            if (StringUtil.isEmpty(transferMoneyTv.getText().toString())) {
                ToastUtil.showToast(mActivity, R.string.jd2b_pub2pub_transferInfo_money);
                return;
            }
            if (StringUtil.isEmpty(transferPayTimeTV.getText().toString())) {
                ToastUtil.showToast(mActivity, R.string.jd2b_pub2pub_transferInfo_payTimeTip);
                return;
            }

            // The loading indicator stays up until transfersAction receives the reply and hides
            // it.
            JD2BLoadingUtils.showLoading(mActivity);
            Pub2pubParam pubparam = new Pub2pubParam();
            pubparam.setMdmUserId(CoreModel.getInstance().getMdmUserId());
            pubparam.setCompanyName(transferCompanyTv.getText().toString());
            pubparam.setPayAccount(transferBankAccountTv.getText().toString());
            pubparam.setMoney(transferMoneyTv.getText().toString());
            pubparam.setPayTime(transferPayTimeTV.getText().toString());
            // orderNumber is null when the screen was started without both extras.
            pubparam.setOrderNumber(orderNumber);
            OrderBiz.public2publicTransfers(mActivity, pubparam);
        }else if(id == R.id.pub2pub_callPhoneTV){//拨打电话
            Util.callPhone(mActivity,"4000000000");
        }else if(id == R.id.pub2pub_transferInfo_payTimeRL){//支付时间
            // The picker opens pre-set to the current date, not to any date already chosen.
            timePW.showAtLocation(v, Gravity.BOTTOM, 0, 0, new Date());
        }
    }

    //获取收款信息
    @Subscriber(mode = ThreadMode.MAIN, tag = "GetReceiptInfo")
    public Action1 receiptInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            // A code of "0" means success; on any other code the payee details are left as the
            // layout has them, with no message.
            if(jd2bResponseObject.getCode().equals("0")){
                //收款信息
                JSONObject receiptInfoObject = JSON.parseObject(jd2bResponseObject.getData());
                String company = receiptInfoObject.getString("company");
                String bankAccount = receiptInfoObject.getString("bankAccount");
                String bankAddress = receiptInfoObject.getString("bankAddress");
                TextView companyTv = (TextView) findViewById(R.id.pub2pub_receiptInfo_companyTv);
                TextView bankAccountTv = (TextView) findViewById(R.id.pub2pub_receiptInfo_bankAccountTv);
                TextView bankAddressTv = (TextView) findViewById(R.id.pub2pub_receiptInfo_bankAddressTv);
                companyTv.setText(company);
                bankAccountTv.setText(bankAccount);
                bankAddressTv.setText(bankAddress);
            }
        }
    };

    //获取历史银行帐号和历史公司
    @Subscriber(mode = ThreadMode.MAIN, tag = "GetHistoryInfo")
    public Action1 historyInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if(jd2bResponseObject.getCode().equals("0")){
                //历史银行帐号和历史公司
                JSONObject infoObject = JSON.parseObject(jd2bResponseObject.getData());
                // Both JSON arrays are expected in the reply; duplicates are removed before the
                // lists replace the history used by the watchers and focus handlers.
                List<String> accountsNoRepeat = infoObject.getJSONArray("accounts").toJavaList(String.class);
                List<String> companysNoRepeat = infoObject.getJSONArray("companys").toJavaList(String.class);
                accounts = Util.removeDuplicate(accountsNoRepeat);
                // A list already open keeps its old entries until the next focus change or edit
                // copies the new history into the filter list.
                companys = Util.removeDuplicate(companysNoRepeat);
            }

        }
    };

    //转账
    @Subscriber(mode = ThreadMode.MAIN, tag = "Public2publicTransfers")
    public Action1 transfersAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            // Hidden before the code check so that success and failure both clear the indicator
            // shown in onClick.
            JD2BLoadingUtils.hidengLoading();
            if (jd2bResponseObject.getCode().equals("0")) {
                ToastUtil.showToast(mActivity, R.string.jd2b_paysuccess_submit_success);
                // On success the pay-success screen opens and this one finishes, so going back
                // does not return to the filled form.
                JD2BPaySuccessActivity.startActivity(mActivity);
                finish();
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };

    //获取转账历史
    @Subscriber(mode = ThreadMode.MAIN, tag = "GetPayHistory")
    public Action1 payHistoryAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                // The data string is parsed as a JSON array of TransferObject and passed on;
                // failure codes show the server message instead.
                List<TransferObject> transferObjects = JSON.parseArray(jd2bResponseObject.getData(), TransferObject.class);
                setTransferHistory(transferObjects);
            } else {
                ToastUtil.showToast(mActivity, jd2bResponseObject.getMsg());
            }
        }
    };
    /**
     * A null or empty result hides the history list and returns before result.get(0), so the
     * dialog code below only runs with at least one entry. Otherwise the list shows every
     * transfer, and the first entry supplies the account, company and amount for the dialog shown
     * when first is false. The dialog's click handler finishes this screen.
     */
    private void setTransferHistory(List<TransferObject> result) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pub2pub_transferInfoRecyclerView);
        if (result != null && result.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            TransferAdapter transferAdapter = new TransferAdapter(mActivity);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(transferAdapter);
            transferAdapter.setData(result);
        } else {
            recyclerView.setVisibility(View.GONE);
            return;
        }

        TransferObject obj = result.get(0);
        final String payCompany = obj.getCompanyName();
        final String payBank = obj.getPayAccount();
        final String payAmount = obj.getMoney();
        if (!first) {
            //弹框提醒之前的转账信息
            DialogUtil.showPublic2PublicDialog(mActivity, "银行账户：" + payBank, "企业名称：" + payCompany, "转账金额：" + payAmount, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
