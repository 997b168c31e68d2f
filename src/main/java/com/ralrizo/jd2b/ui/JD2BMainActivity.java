/*
 * Hosts the four-tab shell: the four layouts in the bottom bar switch between the home, category,
 * cart and user fragments, which are created once and afterwards only shown or hidden. RxBus tags
 * posted elsewhere drive the tabs by simulating clicks. Result tags from UserBiz carry apply and
 * member states into the shared CoreModel singleton. onCreate registers with the bus, fires both
 * state requests and builds or restores the fragments. onResume re-requests a state only when
 * CoreModel reports that it changed. The back key needs two presses within two seconds and then
 * sends the app to the launcher instead of finishing it.
 */
package com.ralrizo.jd2b.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.domin.CoreModel;
import com.ralrizo.jd2b.ui.fragment.CartFragment;
import com.ralrizo.jd2b.ui.fragment.CategoryFragment;
import com.ralrizo.jd2b.ui.fragment.HomeFragment;
import com.ralrizo.jd2b.ui.fragment.UserFragment;
import com.common.util.ToastUtil;
import com.prinero.lifelib.lib.base.CCPGImageLoader;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.tencent.bugly.beta.Beta;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import rx.functions.Action1;

public class JD2BMainActivity extends SupportActivity implements View.OnClickListener {

    private PercentRelativeLayout rlHome;
    private PercentRelativeLayout rlCategory;
    PercentRelativeLayout rlCart;

    private ImageView ivGoods, ivCart, ivUser, ivCategory;
    private TextView tvGoods, tvCart, tvUser, tvCategory;
    /**
     * Index of the selected tab into fragments; it starts at home, matching the root fragment that
     * onCreate shows first.
     */
    private int type = TYPE_HOME;
    /**
     * The tab constants double as array indexes, so fragments must stay in the order that onCreate
     * fills in: home 0, category 1, cart 2, user 3.
     */
    private static final int TYPE_HOME = 0;
    private static final int TYPE_CART = 2;
    private static final int TYPE_USER = 3;
    private static final int TYPE_CATEGORY = 1;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is zero at start,
     * so the first press always shows the hint.
     */
    private long exitTime;

    private SupportFragment[] fragments = new SupportFragment[4];

    /**
     * Runs on the main thread when "GoodsTagsShowCart" is posted: the simulated cart click
     * switches the tab and highlight through onClick, then a response with code "0" is posted to
     * the cart update tag.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsShowCart")
    public Action1 showCartAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            rlCart.performClick();  //跳转到购物车界面
            Jd2bResponseObject responseObject = new Jd2bResponseObject();
            responseObject.setCode("0");
            RxBus.getInstance().post(responseObject, "CarTagsUpdateShoppingCart");
        }
    };

    /**
     * Lets other screens return to the home tab by replaying a click, so the tab highlight and
     * type stay in step with the shown fragment.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsShowHome")
    public Action1 showHomeAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            rlHome.performClick();  //跳转到首页界面
        }
    };

    /**
     * Same click replay for the category tab.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "CarTagsShowCategory")
    public Action1 showCategoryAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            rlCategory.performClick();  //跳转到分类界面
        }
    };

    /**
     * Receives the result of the apply-state request; only code "0" is parsed, and the "state"
     * field of the JSON data string is stored in CoreModel. Any other code leaves the stored state
     * unchanged.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsSearchApplyState")
    public Action1 applyStateAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                String json = responseObject.getData();
                JSONObject obj = JSON.parseObject(json);
                String state = obj.getString("state");
                CoreModel.getInstance().setApplyState(state);
            }
        }
    };

    /**
     * Same pattern for the member check, storing "state" through setState instead.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsCheckUserMember")
    public Action1 memberStateAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            if (responseObject.getCode().equals("0")) {
                String json = responseObject.getData();
                JSONObject obj = JSON.parseObject(json);
                String state = obj.getString("state");
                CoreModel.getInstance().setState(state);
            }
        }
    };

    // 退出登录时关闭页面
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserLogout")
    public Action1 logoutAction = new Action1<String>() {
        @Override
        public void call(String s) {

            finish();
        }
    };


    /**
     * Starts the activity without extras.
     */
    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, JD2BMainActivity.class);
    }

    /**
     * Packs the session values into the extras under the keys "token", "mdmUserId", "registerId"
     * and "refreshToken"; onCreate here reads none of them and takes the user id from preferences
     * instead.
     */
    public static void startActivity(Context context, String token, String mdmUserId, String refreshToken, String registerId) {
        Bundle data = new Bundle();
        data.putString("token", token);
        data.putString("mdmUserId", mdmUserId);
        data.putString("registerId", registerId);
        data.putString("refreshToken", refreshToken);
        ActivityUtil.startActivity(context, JD2BMainActivity.class, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags come from CoreModel; each request goes out only when its flag is set, and the
        // answer comes back through the matching subscriber above.
        boolean isChange = CoreModel.getInstance().isApplyChange();
        boolean isState = CoreModel.getInstance().isStateChange();
        if (isChange) {
            UserBiz.searchApplyState(this, "UserTagsSearchApplyState");
        }
        if (isState) {
            UserBiz.checkUserMember(this, "UserTagsCheckUserMember");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jd2b_mainact);

        // Registering before the two requests puts the subscribers in place for whenever the
        // results are posted back under their tags; onDestroy undoes this registration.
        RxBus.getInstance().register(this);
        UserBiz.searchApplyState(this, "UserTagsSearchApplyState");
        UserBiz.checkUserMember(this, "UserTagsCheckUserMember");
        // The stored "MdmId" preference becomes the user id in CoreModel.
        String mdmid = PreferencesUtil.getFieldStringValue(this, "MdmId");
        CoreModel.getInstance().setMdmUserId(mdmid);
        // A fresh start creates the four fragments and loads them all into the container, with
        // index 0 (home) visible.
        if (savedInstanceState == null) {
            fragments[0] = HomeFragment.newInstance();
            fragments[1] = CategoryFragment.newInstance();
            fragments[2] = CartFragment.newInstance();
            fragments[3] = UserFragment.newInstance();
            loadMultipleRootFragment(R.id.jd2b_main_container, 0,
                    fragments[0], fragments[1], fragments[2], fragments[3]);
        } else {

            // After recreation the fragment manager has already restored the fragments, so they
            // are looked up by class rather than created again, which would stack duplicates in
            // the container.
            fragments[0] = findFragment(HomeFragment.class);
            fragments[1] = findFragment(CategoryFragment.class);
            fragments[2] = findFragment(CartFragment.class);
            fragments[3] = findFragment(UserFragment.class);
        }
        // onClick and the subscribers use the views that initView looks up, so it has to run here
        // before any tab interaction.
        initView();
        initData();
    }

    private void initData() {
        // Sets up the image loader with the application and Bugly's Beta module with the
        // application context.
        CCPGImageLoader.init(getApplication());
        Beta.init(getApplicationContext(), false);
    }

    /**
     * Looks up the tab views, wires all four layouts to onClick and paints the home tab as
     * selected, matching the fragment shown first.
     */
    private void initView() {
        ivGoods = (ImageView) findViewById(R.id.iv_goods);
        ivCart = (ImageView) findViewById(R.id.iv_cart);
        ivUser = (ImageView) findViewById(R.id.iv_user);
        ivCategory = (ImageView) findViewById(R.id.iv_category);

        tvGoods = (TextView) findViewById(R.id.tv_title_goods);
        tvCart = (TextView) findViewById(R.id.tv_title_cart);
        tvUser = (TextView) findViewById(R.id.tv_title_user);
        tvCategory = (TextView) findViewById(R.id.tv_title_category);


        rlHome = (PercentRelativeLayout) findViewById(R.id.rl_home);
        rlCart = (PercentRelativeLayout) findViewById(R.id.rl_cart);
        // The user tab layout is only needed here to attach its listener, so it stays a local
        // variable.
        PercentRelativeLayout rlUser = (PercentRelativeLayout) findViewById(R.id.rl_user);
        rlCategory = (PercentRelativeLayout) findViewById(R.id.rl_category);

        rlHome.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        rlUser.setOnClickListener(this);
        rlCategory.setOnClickListener(this);

        tvGoods.setTextColor(getResources().getColor(R.color.jd2b_color_main));
        ivGoods.setImageResource(R.mipmap.jd2b_main_home_h);

    }

    /**
     * Resets all four tabs to the unselected colour and icon, then highlights the tapped one,
     * records its index in type and shows fragments[type] while hiding the others. Example:
     * tapping rl_category sets type to 1 and shows the CategoryFragment.
     */
    @Override
    public void onClick(View v) {
        /**
         * 底部菜单 未选中的颜色更改
         * */
        tvGoods.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        tvCart.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        tvUser.setTextColor(getResources().getColor(R.color.jd2b_color_333333));
        tvCategory.setTextColor(getResources().getColor(R.color.jd2b_color_333333));

        ivGoods.setImageResource(R.mipmap.jd2b_main_home_n);
        ivCart.setImageResource(R.mipmap.jd2b_main_cart_n);
        ivUser.setImageResource(R.mipmap.jd2b_main_mine_n);
        ivCategory.setImageResource(R.mipmap.jd2b_main_category_n);

        int id = v.getId();
        if (id == R.id.rl_home) {
            type = TYPE_HOME;
            tvGoods.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            ivGoods.setImageResource(R.mipmap.jd2b_main_home_h);
        } else if (id == R.id.rl_cart) {
            // Entering the cart tab asks the cart to refresh by posting a code "0" response to the
            // update tag.
            type = TYPE_CART;
            tvCart.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            ivCart.setImageResource(R.mipmap.jd2b_main_cart_h);
            Jd2bResponseObject responseObject = new Jd2bResponseObject();
            responseObject.setCode("0");
            RxBus.getInstance().post(responseObject, "CarTagsUpdateShoppingCart");
        } else if (id == R.id.rl_user) {
            type = TYPE_USER;
            tvUser.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            ivUser.setImageResource(R.mipmap.jd2b_main_mine_h);
            // Tells listeners of "UserTagsClickMine" that the user tab was opened; the payload is
            // an empty string.
            RxBus.getInstance().post("", "UserTagsClickMine");

        } else if (id == R.id.rl_category) {
            type = TYPE_CATEGORY;
            tvCategory.setTextColor(getResources().getColor(R.color.jd2b_color_main));
            ivCategory.setImageResource(R.mipmap.jd2b_main_category_h);

        }
        showHideFragment(fragments[type]);

    }


    @Override
    protected void onDestroy() {
        // Unregisters before super, so the bus stops delivering tagged events to this activity.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down events are handled here; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //按下的如果是BACK，同时没有重复
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(getApplicationContext(), getString(R.string.c2_click_twice_exit));
                exitTime = System.currentTimeMillis();
            } else {
                // Launches the home screen as a new task, so the app goes to the background while
                // this activity stays alive.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }
            // The event is consumed in both branches, so the default back action never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
