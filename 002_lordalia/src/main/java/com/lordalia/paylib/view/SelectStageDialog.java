/*
 * A dialog for choosing how many stages to split a Huabei payment into. Each stage button is
 * tagged with its count from STAGES. select stores the chosen count on the confirm button's tag
 * and marks only the matching button as selected. setData turns a total in fen into the yuan text
 * for the total and for the amount per stage. The confirm listener gets confirmBtn, whose tag is
 * the chosen count.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.math.BigDecimal;

/**
 * 花呗分期: 选 3/6/12 期, "确认支付" 按钮的 tag 为所选期数 (Integer)
 */
public class SelectStageDialog extends BaseDialog {
    private static final int[] STAGES = {3, 6, 12};

    private final TextView tvTotal;
    private final Button[] stageBtns;
    private final Button confirmBtn;

    public SelectStageDialog(Context context) {
        super(context);
        // 按钮的 context 为宿主 Activity (StvPay 的支付宝 App 支付把点击的 View 的 context 当作 Activity)
        View content = LayoutInflater.from(context).inflate(R.layout.pay_dialog_select_stage, new FrameLayout(context), false);
        setContentView(content, content.getLayoutParams());
        tvTotal = findViewById(R.id.pay_stage_total);
        stageBtns = new Button[]{findViewById(R.id.pay_stage_3), findViewById(R.id.pay_stage_6),
                findViewById(R.id.pay_stage_12)};
        confirmBtn = findViewById(R.id.pay_stage_confirm);
        View.OnClickListener selectLsn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is always one of the Integer counts set in the loop below.
                select((Integer) v.getTag());
            }
        };
        for (int i = 0; i < STAGES.length; i++) {
            stageBtns[i].setTag(STAGES[i]);
            stageBtns[i].setOnClickListener(selectLsn);
        }
        // The first entry, 3, is selected at construction, so the confirm tag is never empty.
        select(STAGES[0]);
    }

    private void select(int stages) {
        confirmBtn.setTag(stages);
        for (Button btn : stageBtns) {
            // The Integer tag is unboxed before the comparison, so values are compared, not object
            // identities.
            btn.setSelected(((Integer) btn.getTag()) == stages);
        }
    }

    /** @param amount 分期总额, 单位: 分 */
    public void setData(double amount) {
        // Going through Double.toString keeps the decimal form, for example 10000.0, instead of
        // the long binary expansion that new BigDecimal(double) would give.
        BigDecimal fen = new BigDecimal(Double.toString(amount));
        tvTotal.setText(getContext().getString(R.string.pay_stage_total,
                fen.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        for (int i = 0; i < STAGES.length; i++) {
            // Multiplying the count by 100 converts fen to yuan and splits in one step. For 10000
            // fen this gives 33.33, 16.67 and 8.33. Each share is rounded half-up on its own, so
            // the shares need not add up exactly to the total.
            String perStage = fen.divide(new BigDecimal(STAGES[i] * 100), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
            stageBtns[i].setText(getContext().getString(R.string.pay_stage_item, STAGES[i], perStage));
        }
    }

    public void setOnConfirmCallBack(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }
}
