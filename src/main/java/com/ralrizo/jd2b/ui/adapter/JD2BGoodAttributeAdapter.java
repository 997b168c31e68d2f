/*
 * Shows one row per product attribute, with the attribute name and a flow of value tags, and
 * allows one tag to be selected per row. setItemView builds a TagAdapter over the attribute's
 * values and preselects the value whose code equals the attribute's select code, found by
 * getSelectPosition. Tapping a tag sends the attribute name and the tapped value's code to the
 * listener, then redraws all rows, so the highlight is worked out again from the data.
 */
package com.ralrizo.jd2b.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.AttributeList;
import com.ralrizo.jd2b.bean.AttributesValue;
import com.prinero.lifelib.lib.flowlayout.FlowLayout;
import com.prinero.lifelib.lib.flowlayout.TagAdapter;
import com.prinero.lifelib.lib.flowlayout.TagFlowLayout;
import com.common.util.StringUtil;
import com.prinero.lifelib.view.BaseAdapter;

import java.util.ArrayList;

/**
 * 商品属性对应的adapter
 */

public class JD2BGoodAttributeAdapter extends BaseAdapter<AttributeList> {

    public JD2BGoodAttributeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.jd2b_item_good_attribute;
    }

    @Override
    protected void setItemView(View view, final BaseHolder holder, final int position) {
        final AttributeList attributeList = list.get(position);
        TextView title = (TextView) view.findViewById(R.id.jd2b_layoutAttribute_item_title);
        TagFlowLayout layout = (TagFlowLayout)view.findViewById(R.id.jd2b_layoutAttribute_item_tagFlowLayout);
        if(attributeList !=null){
            title.setText(attributeList.getAttributeName());
            // A new TagAdapter is created on every bind, so the tags always match the attribute's
            // current values.
            layout.setAdapter(new TagAdapter<AttributesValue>(attributeList.getAttributeValues()) {
                @Override
                public View getView(FlowLayout parent, int position, AttributesValue attribute) {
                    TextView tv = (TextView)LayoutInflater.from(context).
                            inflate(R.layout.jd2b_attribute_textview,parent,false);
                    // An empty value leaves the freshly inflated tag with no text set here.
                    if(!StringUtil.isEmpty(attribute.getAttributeValue())){
                        tv.setText(attribute.getAttributeValue());
                    }
                    return tv;
                }
            });
            layout.getAdapter().setSelectedList(getSelectPosition(attributeList));
        }

        layout.setMaxSelectCount(1);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {

                // The row position is read at tap time, while pos is the index of the tag within
                // that row's values.
                int position = holder.getLayoutPosition();
                AttributeList list1 = list.get(position);
                ArrayList<AttributesValue> list2 = list1.getAttributeValues();
                AttributesValue attributesValue = list2.get(pos);

                if(mOnItemClickLitener !=null){
                    mOnItemClickLitener.onItemClick(view,list1.getAttributeName(),attributesValue.getAttributeCode());
                    // The redraw happens only when a listener is set. Without one, the tap is
                    // neither reported nor redrawn.
                    notifyDataSetChanged();
                }

                return true;
            }
        });
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, String attributeName,String attributeCode);
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Returns the index of the first value whose code equals getSelectCode, or -1 when the value
     * list is null or nothing matches. For example, codes [a, b, c] with select code b give 1.
     */
    private int getSelectPosition(AttributeList list){
        ArrayList<AttributesValue> attributesValues = list.getAttributeValues();
        String attributeCode = list.getSelectCode();

        if(attributesValues == null){
            return -1;
        }
        for(int i=0;i<attributesValues.size();i++){
            AttributesValue attribute = attributesValues.get(i);
            if(attributeCode.equals(attribute.getAttributeCode())){
                return i;
            }
        }
        return -1;
    }


}
