/*
 * Shows a seller's profile and lets the user dial the seller or follow them. onCreate sets up the
 * title bar, takes the seller id from a prinero link or from an extra, and asks UserBiz for
 * merchant info. The reply arrives as an RxBus event, which parses it into sellerObject and fills
 * the views through setUpView. Tapping the follow row sends a follow request. Its reply updates
 * the fan count and the collected flag on the same sellerObject and redraws. sellerObject is null
 * until the first successful reply, and the click listeners that read it are attached only in
 * setUpView.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.SellerObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.util.DoubleUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;

import rx.functions.Action1;

/**
 * 类注释：商家信息
 */
public class JD2BSellerInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Also read by onClick for the follow request, so both requests use the id chosen in initData.
     */
    String sellerId;
    /**
     * Null until merchantInfoAction succeeds; followMerchantAction then changes it in place
     * instead of replacing it.
     */
    SellerObject sellerObject;

    /**
     * Passes the seller id under the "sellerId" extra key, which is the key initData reads when
     * the launch is not an "prinero" link.
     */
    public static void startActivity(Context con, String sellerId) {
        Bundle bundle = new Bundle();
        bundle.putString("sellerId", sellerId);
        ActivityUtil.startActivity(con, JD2BSellerInfoActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because TitleBarHolder and the later
        // findViewById calls look up views in it.
        setContentView(R.layout.activity_sellerinfo);
        initView();
        initData(getIntent());
    }

    private void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBarHolder barHolder = new TitleBarHolder(this);
        barHolder.mTitle.setText(getString(R.string.jd2b_sellerInfo_title));
        barHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * An intent with the "prinero" scheme is treated as a link, and sellerId comes from the URI's
     * sellerId query parameter. Any other intent reads the extra. If the link has no data or no
     * such parameter, sellerId stays null and is still sent to the merchant-info request.
     */
    private void initData(Intent intent) {
        String scheme = intent.getScheme();
        if (!StringUtil.isEmpty(scheme) && scheme.equals("prinero")) {
            Uri uri = intent.getData();
            if (uri != null) {
                sellerId = uri.getQueryParameter("sellerId");
            }
        } else {
            sellerId = intent.getStringExtra("sellerId");
        }
        UserBiz.getMerchantInfo(mActivity, sellerId);
    }


    /**
     * Receives the reply to UserBiz.getMerchantInfo on the main thread; any code other than "0" is
     * ignored, so the views keep their layout defaults.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsGetMerchantInfo")
    public Action1 merchantInfoAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                sellerObject = JSON.parseObject(jd2bResponseObject.getData(), SellerObject.class);
                setUpView();
            }
        }
    };

    /**
     * Runs again after every follow reply; it looks the views up again and overwrites them, and a
     * field whose value is empty leaves the previous text in place.
     */
    private void setUpView() {
        ImageView shopImg = (ImageView) findViewById(R.id.sellerInfo_shopImg);
        TextView nameTv = (TextView) findViewById(R.id.sellerInfo_nameTV);
        PercentLinearLayout phone = (PercentLinearLayout) findViewById(R.id.sellerInfo_phoneLL);
        PercentLinearLayout collect = (PercentLinearLayout) findViewById(R.id.sellerInfo_collectLL);
        ImageView collecImg = (ImageView) findViewById(R.id.sellerInfo_collectImg);
        TextView collecTv = (TextView) findViewById(R.id.sellerInfo_collectTv);
        TextView fansNumTv = (TextView) findViewById(R.id.sellerInfo_fansNumTV);
        TextView descriptionTv = (TextView) findViewById(R.id.sellerInfo_descriptionTV);
        TextView addressTv = (TextView) findViewById(R.id.sellerInfo_addressTV);

        String imgUrl = sellerObject.getImgUrl();
        if (!StringUtil.isEmpty(imgUrl)) {
            CCPGImageLoader.dispalyImage(mActivity, imgUrl, shopImg);
        }

        if (!StringUtil.isEmpty(sellerObject.getSellerName())) {
            nameTv.setText(sellerObject.getSellerName());
        }
        // Only the value 1 counts as followed; 0 or any other value shows the unfollowed icon and
        // grey text.
        if (sellerObject.getIsCollected() == 1) {
            collecImg.setImageResource(R.mipmap.collect_yes_btn);
            collecTv.setTextColor(Color.parseColor("#ff4400"));
        } else {
            collecImg.setImageResource(R.mipmap.collect_no_btn);
            collecTv.setTextColor(Color.parseColor("#666666"));
        }
        int fansNums = sellerObject.getFansNums();
        // From 10000 upward the count is shown in units of ten thousand: 25000 becomes the
        // DoubleUtil.div quotient 2.5 followed by the jd2b_wan string, while 9999 is shown as the
        // plain number.
        if (fansNums >= 10000) {
            Double div = DoubleUtil.div(Double.valueOf(fansNums), Double.valueOf(10000.0));
            fansNumTv.setText(String.valueOf(div.doubleValue()) + getString(R.string.jd2b_wan));
        } else {
            fansNumTv.setText(String.valueOf(sellerObject.getFansNums()));
        }

        if (!StringUtil.isEmpty(sellerObject.getContractAddress())) {
            addressTv.setText(sellerObject.getContractAddress());
        }

        if (!StringUtil.isEmpty(sellerObject.getIntroduce())) {
            descriptionTv.setText(sellerObject.getIntroduce());
        }

        // Listeners are attached here rather than in initView, so onClick cannot run before
        // sellerObject is set.
        phone.setOnClickListener(this);
        collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty phone number falls back to the fixed number below; ACTION_DIAL only opens the
        // dialer with the number filled in and does not place the call.
        if (v.getId() == R.id.sellerInfo_phoneLL) {
            String phoneNum = sellerObject.getPhoneNum();
            if (StringUtil.isEmpty(phoneNum)) {
                phoneNum = "4000000000";
            }
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        } else if (v.getId() == R.id.sellerInfo_collectLL) {
            // The result comes back through followMerchantAction, which redraws the follow state.
            UserBiz.followMerchant(mActivity, sellerId);
        }
    }

    /**
     * Copies only fansNums and isCollected from the follow reply into sellerObject, then redraws;
     * fastjson's getIntValue gives 0 for a missing key, so a reply without these fields shows zero
     * fans and unfollowed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsFollowMerchant")
    public Action1 followMerchantAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject jd2bResponseObject) {
            if (jd2bResponseObject.getCode().equals("0")) {
                JSONObject jsonObject = JSON.parseObject(jd2bResponseObject.getData());
                int fansNums = jsonObject.getIntValue("fansNums");
                int isCollected = jsonObject.getIntValue("isCollected");
                sellerObject.setFansNums(fansNums);
                sellerObject.setIsCollected(isCollected);
                setUpView();
            }
        }
    };

}
