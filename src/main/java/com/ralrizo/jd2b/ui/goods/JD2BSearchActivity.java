/*
 * Search entry screen with a text box, fixed hot-keyword tags and a search history stored in
 * preferences as a JSON string list under "jd2b_searchData". initView loads the history into the
 * history tags and into list, wires the clicks and finds hotFlowLayout. initData then fills the
 * hot tags, so initView must run first. Typed text, history tags and recycler rows all go through
 * setResult, which records the term, rewrites the stored history and opens JD2BGoodsListActivity.
 * Hot tags open the goods list directly without touching history. The clear button empties the
 * history and saves an empty list.
 */
package com.ralrizo.jd2b.ui.goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.ui.adapter.JD2BSearchAdapter;
import com.ralrizo.jd2b.ui.fragment.JD2BGoodsListActivity;
import com.prinero.lifelib.lib.flowlayout.FlowLayout;
import com.prinero.lifelib.lib.flowlayout.TagAdapter;
import com.prinero.lifelib.lib.flowlayout.TagFlowLayout;
import com.common.util.ActivityUtil;
import com.prinero.lifelib.lib.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 京东商品搜索页面
 */
public class JD2BSearchActivity extends BaseSwipeBackParentOnClickActivity {

    private RecyclerView recyclerView;
    private JD2BSearchAdapter adapter;
    /**
     * Backing list for both the recycler adapter and saveData; it grows with each search made on
     * this screen.
     */
    private List<String> list = new ArrayList<>();
    private EditText edSearch;
    private TagFlowLayout hotFlowLayout;
    private List<String> mHotTags = new ArrayList<>();
    private List<String> mHistoryTags = new ArrayList<>();
    private TagFlowLayout historyFlowlayout;
    /**
     * Null when the screen was started with the one-argument startActivity; it is forwarded as-is
     * to JD2BGoodsListActivity.
     */
    private String isCategory;

    public static void startActivity(Activity context) {
        ActivityUtil.startActivity(context, JD2BSearchActivity.class);
    }

    public static void startActivity(Activity context, String isCategory) {
        Bundle bundle = new Bundle();
        bundle.putString("isCategory", isCategory);
        ActivityUtil.startActivity(context, JD2BSearchActivity.class, bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_serach_activity;
    }

    @Override
    protected void initData() {
        isCategory = getIntent().getStringExtra("isCategory");
        mHotTags = new ArrayList<>();
        // The hot keywords are a fixed list set here, not loaded from storage or the network.
        mHotTags.add("贡米");
        mHotTags.add("玉米油");
        mHotTags.add("洗衣液");
        mHotTags.add("擦手纸");
        mHotTags.add("记录本");
        mHotTags.add("垃圾桶");
        mHotTags.add("考勤机");
        mHotTags.add("灯管");
        mHotTags.add("电线电缆");
        hotFlowLayout.setAdapter(new TagAdapter<String>(mHotTags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag inflates item_hottag without attaching it to the parent; the FlowLayout
                // adds the view itself. History tags use the same layout.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_hottag, hotFlowLayout, false);
                TextView tv = (TextView) view.findViewById(R.id.item_hotTagTV);
                tv.setText(s);
                return view;
            }
        });
    }

    @Override
    protected void initView() {
        ImageView btnClear = (ImageView) findViewById(R.id.jd2b_clear_btn);
        PercentRelativeLayout ivBack = (PercentRelativeLayout) findViewById(R.id.jd2b_back_rl);
        ivBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        PercentLinearLayout searchLayout = (PercentLinearLayout) findViewById(R.id.jd2b_search_ll);
        TextView searchTv = (TextView) findViewById(R.id.jd2b_search_tv);
        historyFlowlayout = (TagFlowLayout) findViewById(R.id.goodsSearch_historyFlowlayout);
        historyFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes mHistoryTags, the same list the history adapter was built from,
                // so the clicked tag and the term looked up match.
                setResult(mHistoryTags.get(position));
                return true;
            }
        });
        // getData can return null when Gson parses nothing; then the history tags get no adapter
        // and this code never sets them visible.
        mHistoryTags = getData();
        if (mHistoryTags != null && mHistoryTags.size() > 0) {
            historyFlowlayout.setVisibility(View.VISIBLE);
            historyFlowlayout.setAdapter(new TagAdapter<String>(mHistoryTags) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_hottag, historyFlowlayout, false);
                    TextView tv = (TextView) view.findViewById(R.id.item_hotTagTV);
                    tv.setText(s);
                    return view;
                }
            });
        }

        recyclerView = (RecyclerView) findViewById(R.id.jd2b_rv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.GONE);
        adapter = new JD2BSearchAdapter(mActivity);
        // A second parse gives list its own copy of the history, separate from mHistoryTags, so
        // later additions in setResult do not change the tags already shown.
        List<String> list = getData();
        if (list != null && getData().size() > 0) {
            this.list.addAll(list);
        }
        adapter.setData(this.list);
        recyclerView.setAdapter(adapter);
        edSearch = (EditText) findViewById(R.id.jd2b_search_et);
        adapter.setItemClick(new JD2BSearchAdapter.ItemClick() {
            @Override
            public void itemClick(String s) {
                setResult(s);
            }
        });
        searchLayout.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        getData();

        hotFlowLayout = (TagFlowLayout) findViewById(R.id.goodsSearch_hotFlowlayout);
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Hot-tag searches go straight to the goods list and are not added to the stored
                // history.
                JD2BGoodsListActivity.startActivity(mActivity, "", mHotTags.get(position), isCategory);
                finish();
                return true;
            }
        });
    }

    private void setResult(String s) {
        // Empty input does nothing: no history write and no navigation.
        if (TextUtils.isEmpty(s)) return;
        // Appending keeps older terms first; after saveData removes duplicates, a term searched
        // again keeps its earlier position instead of moving to the end.
        list.add(s);
        saveData();
        JD2BGoodsListActivity.startActivity(mActivity,  "",s,isCategory);
        // The search screen closes after every search, so going back from the goods list skips it.
        finish();

    }


    /**
     * 持久化存储用户的搜索数据
     */
    private void saveData() {
        Gson gson = new Gson();
        // The LinkedHashSet drops duplicates and keeps search order: ["a","b","a"] is stored as
        // ["a","b"].
        List<String> newList = new ArrayList<>(new LinkedHashSet(list));
        String listString = gson.toJson(newList);
        PreferencesUtil.setFieldStringValue(mActivity, "jd2b_searchData", listString);
    }

    private List<String> getData() {
        // Gson returns null for null or empty input, which is why every caller of getData checks
        // for null.
        String listString = PreferencesUtil.getFieldStringValue(mActivity, "jd2b_searchData");
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic type, so Gson builds a list of String elements
        // rather than untyped objects.
        List<String> list = gson.fromJson(listString, new TypeToken<List<String>>() {
        }.getType());
        return list;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jd2b_search_ll || id == R.id.jd2b_search_tv) {
            // Both the search bar and the search label send the typed text through setResult, so
            // blank input is ignored there.
            setResult(edSearch.getText().toString());
        } else if (id == R.id.jd2b_back_rl) {
            finish();
        } else if (id == R.id.jd2b_clear_btn) {
            // no saved history yet leaves mHistoryTags null
            if (mHistoryTags != null) {
                mHistoryTags.clear();
            }
            // Saving the emptied list stores "[]", so later reads return an empty list rather than
            // null. Only the recycler and the history tags are hidden; the hot tags stay visible.
            list.clear();
            saveData();
            recyclerView.setVisibility(View.GONE);
            historyFlowlayout.setVisibility(View.GONE);
        }
    }
}
