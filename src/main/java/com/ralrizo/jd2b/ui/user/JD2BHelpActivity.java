/*
 * Shows a help page built from one string resource, turned into styled text that is partly
 * clickable. initData finds fixed phrases in that text with indexOf. It puts click spans on two
 * link phrases and three phone numbers, and it enlarges and recolors six heading phrases. Each
 * click span stamps its phrase as the tag of the tapped view and then hands the click to this
 * activity's onClick. onClick compares that tag with the phrases: the two link phrases are only
 * logged, and any other tag is dialed as a phone number. initView must run before initData,
 * because initData writes into the text view that initView finds.
 */
package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.LogUtil;

/**
 * 帮助页
 */
public class JD2BHelpActivity extends BaseSwipeBackParentOnClickActivity {
    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, JD2BHelpActivity.class);
    }


    private TextView jd2b_help_text;

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_mine_help;
    }

    @Override
    protected void initView() {
        initTitle();
        jd2b_help_text=findViewById(R.id.jd2b_help_text);
    }

    /**
     * Tapping the title bar's left area calls finish() and closes the page.
     */
    private void initTitle() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_help_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each key field must match the help string resource character for character, because it is
     * found with indexOf and only its first occurrence is styled. key1 to key5 become clickable,
     * and key6 to key11 are styled as headings.
     */
    private String key1=">>立即前往<<";
    private String key2=">>点我申请<<";
    private String key3="0755-5550100";
    private String key4="4000-555-0101";
    private String key5="400-555-0102";
    private String key6="1. 关于 一应·京东";
    private String key7="2. 什么是企业采购？";
    private String key8="3. 个人用户是否可以使用企业采购";
    private String key9="4. 企业采购如何申请";
    private String key10="5. 审核被拒绝后怎么办";
    private String key11="6. 售后服务";
    @Override
    protected void initData() {
        String helpContent = mActivity.getResources().getString(R.string.jd2b_help_content);

        // The "End" values are end offsets. If key1 starts at 10, its 8 characters give an end of
        // 18.
        int index=helpContent.indexOf(key1);
        int key1End=index+key1.length();
        int index2=helpContent.indexOf(key2);
        int key2End=index2+key2.length();
        int index3=helpContent.indexOf(key3);
        int key3End=index3+key3.length();
        int index4=helpContent.indexOf(key4);
        int key4End=index4+key4.length();
        int index5=helpContent.indexOf(key5);
        int key5End=index5+key5.length();
        // If any key is missing from the resource, indexOf returns -1 and setSpan on the builder
        // throws IndexOutOfBoundsException, so the resource text and the keys have to be changed
        // together.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(helpContent);
        // Each click span carries its own phrase as the tag that onClick later reads, and the
        // activity itself is passed in as the listener.
        spannableBuilder.setSpan(new ClickSpannable(this,key1),index,key1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickSpannable(this,key2),index2,key2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickSpannable(this,key3),index3,key3End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickSpannable(this,key4),index4,key4End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ClickSpannable(this,key5),index5,key5End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index6=helpContent.indexOf(key6);
        int key6End=index6+key6.length();
        // A factor of 1.17 scales the heading relative to the view's text size, so 15sp text is
        // drawn at about 17.6sp. The color span in the next call covers the same range.
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index6,key6End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index6,key6End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;
        int index7=helpContent.indexOf(key7);
        int key7End=index7+key7.length();
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index7,key7End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index7,key7End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;

        int index8=helpContent.indexOf(key8);
        int key8End=index8+key8.length();
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index8,key8End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index8,key8End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;

        int index9=helpContent.indexOf(key9);
        int key9End=index9+key9.length();
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index9,key9End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index9,key9End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;

        int index10=helpContent.indexOf(key10);
        int key10End=index10+key10.length();
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index10,key10End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index10,key10End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;

        int index11=helpContent.indexOf(key11);
        int key11End=index11+key11.length();
        spannableBuilder.setSpan(new RelativeSizeSpan(1.17f),index11,key11End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.jd2b_color_333333)),index11,key11End,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;

        // Without LinkMovementMethod the TextView does not pass touches on to ClickableSpans, so
        // none of the phrases or numbers would react to taps.
        jd2b_help_text.setMovementMethod(LinkMovementMethod.getInstance());
        jd2b_help_text.setText(spannableBuilder);
    }


    /**
     * 可点携带TAG的TEXT
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener onClickListener;
        private String tag;

        public ClickSpannable(View.OnClickListener onClickListener,String tag) {
            super();
            this.onClickListener = onClickListener;
            this.tag=tag;
        }

        @Override
        public void onClick(View widget) {
            // The tag is set on the whole TextView, so it holds the phrase of whichever span was
            // tapped most recently.
            widget.setTag(tag);
            onClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link look, so the phrases are drawn in the accent color and
            // without the underline that ClickableSpan would add.
            ds.setColor(mActivity.getResources().getColor(R.color.jd2b_color_ff4400));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dispatches on the tag set by ClickSpannable. key1 and key2 only write log lines. Any other
     * tag, which in practice means key3 to key5, is prefixed with tel: and sent to the dialer, so
     * the dialer opens with that number already filled in.
     */
    @Override
    public void onClick(View v) {
        if((v.getTag()).equals(key1)){
            LogUtil.e("JD2BHelpActivity:",""+v.getId());
            LogUtil.e("JD2BHelpActivity:","立即前往===");
        }else if((v.getTag()).equals(key2)){
            LogUtil.e("key2:",""+v.getId());
            LogUtil.e("key2:","立即前往===");
        }else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:" + (v.getTag()))));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            LogUtil.e("else:",""+v.getTag());
        }
    }
}
