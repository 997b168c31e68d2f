/*
 * A bottom panel that lets the user pick one of four cancel reasons and then confirm or close. The
 * constructor inflates the layout into this view and sends clicks on the four reason rows, the
 * confirm row and the close image to onClick. Tapping a row stores its index (0 to 3) and its
 * reason text, and changeChecked then redraws the check images so only that row is on. Confirm
 * passes the index as a string plus the text to the listener, or shows a toast if no row was
 * chosen. Close calls closeBackListener. Set the listener with setOnCancelBackListener before
 * either button can be tapped.
 */
package com.ralrizo.jd2b.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.common.util.ToastUtil;
import com.common.util.StringUtil;

public class JD2BCancelSelectView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private ImageView jd2b_cancel_reason1, jd2b_cancel_reason2,jd2b_cancel_reason3,jd2b_cancel_reason4,closeImg;
    private PercentLinearLayout jd2b_cancel_pll1,jd2b_cancel_pll2,jd2b_cancel_pll3,jd2b_cancel_pll4,jd2b_cancel_pll;
    /**
     * -1 means no reason is chosen yet; 0 to 3 match rows pll1 to pll4.
     */
    private int reasonCheck =-1;
    /**
     * Empty until a row is tapped. Confirm checks this text, not reasonCheck, to decide whether a
     * choice was made.
     */
    private String reason = "";
    private  OnCancelBackListener onCancelBackListener;

    public JD2BCancelSelectView(Context context) {
        this(context, null);
    }

    public JD2BCancelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this view as the root makes the layout's views children of this
        // LinearLayout, so the findViewById calls below find them.
        View view = View.inflate(context, R.layout.jd2b_bottom_cancel_dialog, this);

        closeImg = (ImageView) view.findViewById(R.id.jd2b_cancelCloseImg);

        jd2b_cancel_reason1 = (ImageView) view.findViewById(R.id.jd2b_cancel_reason1);
        jd2b_cancel_reason2 = (ImageView) view.findViewById(R.id.jd2b_cancel_reason2);
        jd2b_cancel_reason3 = (ImageView) view.findViewById(R.id.jd2b_cancel_reason3);
        jd2b_cancel_reason4 = (ImageView) view.findViewById(R.id.jd2b_cancel_reason4);
        jd2b_cancel_pll1 = (PercentLinearLayout) view.findViewById(R.id.jd2b_cancel_pll1);
        jd2b_cancel_pll2 = (PercentLinearLayout) view.findViewById(R.id.jd2b_cancel_pll2);
        jd2b_cancel_pll3 = (PercentLinearLayout) view.findViewById(R.id.jd2b_cancel_pll3);
        jd2b_cancel_pll4 = (PercentLinearLayout) view.findViewById(R.id.jd2b_cancel_pll4);
        jd2b_cancel_pll = (PercentLinearLayout) view.findViewById(R.id.jd2b_cancel_pll);

        closeImg.setOnClickListener(this);
        jd2b_cancel_pll1.setOnClickListener(this);
        jd2b_cancel_pll2.setOnClickListener(this);
        jd2b_cancel_pll3.setOnClickListener(this);
        jd2b_cancel_pll4.setOnClickListener(this);
        jd2b_cancel_pll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each row sets the index and the matching string resource together, so the two always
        // name the same reason.
        if (v.getId() == R.id.jd2b_cancel_pll1) {
            reasonCheck = 0;
            reason = context.getString(R.string.jd2b_cancel_reason1);
            changeChecked();
        } else if (v.getId() == R.id.jd2b_cancel_pll2) {
            reasonCheck = 1;
            reason = context.getString(R.string.jd2b_cancel_reason2);
            changeChecked();
        } else if (v.getId() == R.id.jd2b_cancel_pll3) {
            reasonCheck = 2;
            reason = context.getString(R.string.jd2b_cancel_reason3);
            changeChecked();
        } else if (v.getId() == R.id.jd2b_cancel_pll4) {
            reasonCheck = 3;
            reason = context.getString(R.string.jd2b_cancel_reason4);
            changeChecked();
        } else if (v.getId() == R.id.jd2b_cancel_pll) {

            // For example, after the third row is tapped the listener receives "2" and the text of
            // jd2b_cancel_reason3. With nothing picked, only the toast appears.
            if(!StringUtil.isEmpty(reason))
                onCancelBackListener.cancelBackListener(String.valueOf(reasonCheck),reason);
            else
                ToastUtil.showToast(context,"请选择取消原因");

        } else if (v.getId() == R.id.jd2b_cancelCloseImg) {
            onCancelBackListener.closeBackListener();
        }
    }

    public void setOnCancelBackListener(OnCancelBackListener onCancelBackListener) {
        this.onCancelBackListener = onCancelBackListener;
    }

    /**
     * All four images are reset to the off drawable first, then the one at reasonCheck is switched
     * on, so at most one shows as checked. With -1 no case matches and all four stay off.
     */
    private void changeChecked() {
        jd2b_cancel_reason1.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_off_circle42));
        jd2b_cancel_reason2.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_off_circle42));
        jd2b_cancel_reason3.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_off_circle42));
        jd2b_cancel_reason4.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_off_circle42));
        switch (reasonCheck) {
            case 0:
                jd2b_cancel_reason1.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_on42));
                break;
            case 1:
                jd2b_cancel_reason2.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_on42));
                break;
            case 2:
                jd2b_cancel_reason3.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_on42));
                break;
            case 3:
                jd2b_cancel_reason4.setBackground(context.getResources().getDrawable(R.mipmap.jd2b_checkbox_on42));
                break;
        }
    }

    /**
     * cancelBackListener receives the reason index as a decimal string and the reason text.
     * closeBackListener takes no arguments.
     */
    public interface OnCancelBackListener{
        void cancelBackListener(String reasonType,String reason);
        void closeBackListener();
    }
}
