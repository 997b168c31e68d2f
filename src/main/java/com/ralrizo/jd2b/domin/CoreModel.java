/*
 * Keeps module-wide state in one lazily created instance: a user id, two state strings with their
 * change flags, a screen-to-path map parsed from an embedded JSON array, and a cached analytics
 * tracker. getInstance builds the instance on first call, and the constructor fills the map at
 * once. release only clears the static reference, so the next getInstance starts again from
 * default field values. getTracker creates the Piwik tracker on first success and returns the
 * cached one after that.
 */
package com.ralrizo.jd2b.domin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.common.request.config.BaseURLConfig;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

import timber.log.Timber;

public class CoreModel {

    /**
     * Null before the first getInstance call and again after release.
     */
    private static CoreModel mCoreModel = null;
    /**
     * Starts empty rather than null, so getMdmUserId returns an empty string until a caller sets
     * it.
     */
    private String mdmUserId = ""; // 主数据用户id
    /**
     * Set and read only through the accessors; setApplyState and setState never touch these flags,
     * so callers must flip them themselves.
     */
    private boolean applyChange = false;
    private boolean stateChange = false;
    private String state;
    private String applyState;
    /**
     * Stays null until newTracker succeeds; after a malformed URL it remains null, so the next
     * getTracker call tries again.
     */
    private Tracker mPiwikTracker;
    /**
     * A JSON array of one-key objects, each mapping a screen class name such as JD2BMainActivity
     * to its page path; init flattens them into piwikMap.
     */
    private String piwikStr = "[{\"JD2BMainActivity\": \"/京东采购/主页面\" }, \n"
            + "{\"JD2BGoodsDetailActivity\": \"/京东采购/商品详情\" }, \n"
            + "{\"CreateOrderActivity\": \"/京东采购/商品下单\" }, \n"
            + "{\"JD2bImageBrowseActivity\": \"/京东采购/图片浏览\" }, \n"
            + "{\"InvoiceActivity\": \"/京东采购/设置发票\" }, \n"
            + "{\"GoodsListActivity\": \"/京东采购/商品清单\" }, \n"
            + "{\"PayTypeActivity\": \"/京东采购/支付方式\" }, \n"
            + "{\"Public2PublicActivity\": \"/京东采购/支付信息\" }, \n"
            + "{\"PaySuccessActivity\": \"/京东采购/支付成功\" }, \n"
            + "{\"AddressManagerActivity\": \"/京东采购/地址管理\" }, \n"
            + "{\"AddressEditActivity\": \"/京东采购/地址新增或编辑\" }, \n"
            + "{\"JD2BMyPurchaseActivity\": \"/京东采购/采购列表\" }, \n"
            + "{\"JD2BPurchaseDetailActivity\": \"/京东采购/采购详情\" }, \n"
            + "{\"JD2BHelpActivity\": \"/京东采购/帮助\" }, \n"
            + "{\"JD2BHelph5Activity\": \"/京东采购/帮助H5\" }, \n"
            + "{\"JD2BAgreementActivity\": \"/京东采购/用户协议\" }, \n"
            + "{\"JD2BPrivacyActivity\": \"/京东采购/隐私政策\" }, \n"
            + "{\"JD2BOrderTrackActivity\": \"/京东采购/订单跟踪\" }, \n"
            + "{\"AfterSaleActivity\": \"/京东采购/售后服务\" }, \n"
            + "{\"ApplyDetailActivity\": \"/京东采购/售后申请详情\" },\n"
            + "{\"AfterSaleAddress\": \"/京东采购/售后地址编辑\" },\n"
            + "{\"CreateApplyActivity\": \"/京东采购/申请售后\" }]";
    /**
     * If two objects shared a key, HashMap.put would keep the later value.
     */
    private HashMap<String,String> piwikMap = null;
    private CoreModel() {
        init();
    }

    /**
     * Check-then-create: the first call builds the instance, and later calls return the same
     * object until release.
     */
    public static CoreModel getInstance() {
        if (mCoreModel == null) {
            mCoreModel = new CoreModel();
        }
        return mCoreModel;
    }

    /**
     * Objects already handed out keep their fields and stay usable; only the static reference is
     * dropped.
     */
    public void release() {
        mCoreModel = null;
    }

    /**
     * Builds a new map on every call, replacing the old one. Each value is cast to String, so a
     * non-string value in piwikStr would throw ClassCastException here.
     */
    private void init() {
        piwikMap = new HashMap<>();
        JSONArray array = JSON.parseArray(piwikStr);
        for(int i = 0; i<array.size(); i++){
            Set<Map.Entry<String, Object>> set = array.getJSONObject(i).entrySet();
            // Copies every entry of each object, not only the first; for example {"A": "/x"} adds
            // A -> /x.
            for(Map.Entry entry : set){
                piwikMap.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public HashMap<String,String> getPiwikMap(){
        // The returned map is the live field, not a copy. Because piwikStr is fixed and non-empty,
        // a rebuild happens only if a caller has emptied that map.
        if(piwikMap == null || piwikMap.size() == 0){
            init();
        }
        return piwikMap;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setApplyState(String applyState){
        this.applyState = applyState;
    }

    public String getApplyState() {
        return applyState;
    }

    /**
     * 主数据用户Id
     */
    public String getMdmUserId() {
        return mdmUserId;
    }

    public void setMdmUserId(String mdmUserId) {
        this.mdmUserId = mdmUserId;
    }

    public boolean isApplyChange() {
        return applyChange;
    }

    public void setApplyChange(boolean applyChange) {
        this.applyChange = applyChange;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    public void setStateChange(boolean stateChange) {
        this.stateChange = stateChange;
    }

    /**
     * Synchronized on the instance, so two callers cannot both create a tracker at the same time.
     */
    public synchronized Tracker getTracker(Context context){
        if (mPiwikTracker != null) {
            return mPiwikTracker;
        } else {
            try {
                // Runs only on the path where no tracker is cached yet.
                Timber.plant(new Timber.DebugTree());
                // With dry run off, the SDK sends tracking data instead of only recording it
                // locally.
                Piwik.getInstance(context).setDryRun(false);

                // newTracker throws MalformedURLException if the configured base URL is invalid,
                // which sends control to the catch below.
                mPiwikTracker = Piwik.getInstance(context).newTracker(BaseURLConfig.BASE_PIWIK_URL,
                        BaseURLConfig.BASE_PIWIK_SITE);
                return mPiwikTracker;
            } catch (MalformedURLException e) {
                Log.w("PiwikTracker", "url is malformed", e);
                // Callers must handle null here; the field is left unset, so a later call retries.
                return null;
            }
        }

    }

}
