/*
 * Shows a two-pane category browser, with top-level categories on the left and the selected
 * entry's subcategories on the right. initData shows a loading indicator and requests the category
 * data. The reply arrives on the main thread at categoryListDataAction, which fills the shared
 * listData, places recommended categories first when there are any, and loads both adapters.
 * Tapping a left item moves the selection and swaps the right pane's data, and tapping a
 * third-level item opens a goods list by its id. The reply handler uses both adapters, so initView
 * must have created them before a reply arrives.
 */
package com.ralrizo.jd2b.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.bean.goods.Category2Object;
import com.ralrizo.jd2b.bean.goods.Category3Object;
import com.ralrizo.jd2b.bean.goods.CategoryManagerObject;
import com.ralrizo.jd2b.bean.goods.CategoryObject;
import com.ralrizo.jd2b.biz.Jd2bGoodBiz;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.ui.adapter.goods.Category2Adapter;
import com.ralrizo.jd2b.ui.adapter.goods.CategoryAdapter;
import com.ralrizo.jd2b.ui.goods.JD2BSearchActivity;
import com.ralrizo.jd2b.util.JD2BLoadingUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 *
 * 分类
 */

public class CategoryFragment extends BaseFragment {

    private CategoryAdapter categoryAdapter;
    private Category2Adapter category2Adapter;
    /**
     * Top-level entries shared by the reply handler and the left-pane click handler; the click
     * position is used as an index into this list.
     */
    private List<CategoryObject> listData = new ArrayList<>();


    /**
     * Loading is hidden first, for both success and error replies. Code "0" means success; any
     * other code only shows the server message as a toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "GoodsTagsGetCategoryListData")
    public Action1 categoryListDataAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            JD2BLoadingUtils.hidengLoading();
            if (result.getCode().equals("0")) {
                CategoryManagerObject categoryData = JSON.parseObject(result.getData(), CategoryManagerObject.class);
                // A null parse leaves both panes unchanged.
                if (categoryData == null) return;
                List<CategoryObject> categorysListResponseList = categoryData.getCategorysListResponseList();
                List<Category3Object> recommendedcategoryList = categoryData.getRecommendedcategoryList();
                // A non-empty recommended list becomes one extra selected top-level entry, added
                // before the server categories, holding a single second-level group that wraps all
                // recommended items. Example: with 6 recommended items and 10 server categories,
                // listData ends with 11 entries and the synthetic one at index 0.
                if (null != recommendedcategoryList && recommendedcategoryList.size() > 0) {
                    CategoryObject category = new CategoryObject();
                    category.setCategoryName("推荐分类");
                    category.setSelect(true);

                    List<Category2Object> list2 = new ArrayList<>();
                    Category2Object co2 = new Category2Object();
                    co2.setCategoryName("热门分类");
                    co2.setSubCategorys(recommendedcategoryList);
                    list2.add(co2);

                    category.setSubCategorys(list2);
                    listData.add(category);
                }

                if (null != categorysListResponseList && categorysListResponseList.size() > 0) {
                    listData.addAll(categorysListResponseList);
                }
                categoryAdapter.setData(listData);
                // The right pane starts with the first entry's subcategories, which matches the
                // pre-selected recommended entry when one exists. If listData is empty, the right
                // pane is left unset.
                CategoryObject categoryObject = listData.isEmpty() ? null : listData.get(0);
                if (null != categoryObject) {
                    List<Category2Object> list2 = categoryObject.getSubCategorys();
                    category2Adapter.setData(list2);
                }
            } else {
                ToastUtil.showToast(getContext(), result.getMsg());
            }
        }
    };

    /**
     * The arguments Bundle is empty, so the fragment carries no start-up parameters.
     */
    public static CategoryFragment newInstance() {

        Bundle args = new Bundle();

        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd2b_category_fragment;
    }


    @Override
    protected void initData() {
        // The indicator stays visible until categoryListDataAction handles the reply.
        JD2BLoadingUtils.showLoading(getContext());
        Jd2bGoodBiz.getCategoryListData(getContext());
    }

    @Override
    protected void initView(View view) {
        // 搜索
        PercentRelativeLayout searchLayout = view.findViewById(R.id.jd2b_rl_title);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "isCategory" marker tells the search screen it was opened from this
                // fragment.
                JD2BSearchActivity.startActivity(getActivity(), "isCategory");
            }
        });


        RecyclerView left = view.findViewById(R.id.jd2b_category_left_rv);
        RecyclerView rv = view.findViewById(R.id.jd2b_category_right_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        left.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(getContext());
        left.setAdapter(categoryAdapter);
        // Exactly one entry ends up selected: the one at the clicked position. Example: for
        // position 2 of 5, only index 2 is true. The whole list is then set again so the adapter
        // redraws every row's highlight.
        categoryAdapter.setOnCategoryClick(new CategoryAdapter.OnCategoryItemClick() {
            @Override
            public void onCategoryClick(List<Category2Object> subCategorys, int position) {
                category2Adapter.setData(subCategorys);
                for (int i = 0; i < listData.size(); i++) {
                    CategoryObject categoryObject = listData.get(i);
                    if (i == position) {
                        categoryObject.setSelect(true);
                    } else {
                        categoryObject.setSelect(false);
                    }
                }
                categoryAdapter.setData(listData);
            }
        });

        category2Adapter = new Category2Adapter(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(category2Adapter);
        category2Adapter.setOnCategory3ItemClick(new Category2Adapter.OnCategory3ItemClick() {
            @Override
            public void onCategory3ItemClick(String id) {
                // The third-level id is passed with an empty second argument.
                JD2BGoodsListActivity.startActivity(getActivity(), id, "");
            }
        });
    }

}
