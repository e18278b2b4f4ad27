/*
 * Real-name verification dialog. The user types a name and an 18-character ID number; ageOf checks
 * the number's format, its weighted check character and its birth date, then turns it into an age.
 * Only the name and that age, not the ID number, are passed to Api.getUserIdCard. The submit
 * button stays disabled while the request runs. Success dismisses the dialog and calls ok(); the
 * cancel button, the back key and any other cancel all reach cancel() through the one
 * OnCancelListener.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Calendar;

/**
 * 实名认证: 填写姓名和身份证号, 校验身份证号 (18 位, 出生日期, 校验码) 后把姓名和由出生日期算出的年龄
 * 上报服务端; 上报成功回调 ok(), 取消 (按钮或返回键) 回调 cancel().
 */
public class CertificationDialog extends BaseDialog {
    private static final String TAG = "CertificationDialog";
    /**
     * One weight for each of the first 17 digits; ageOf reads it with i from 0 to 16, so it must
     * keep 17 entries.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so it needs one character for each remainder from 0
     * to 10.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    private final CertificationDialogCallback callback;
    private final TextView tvUser;
    private final TextView tvNote;
    private final EditText etName;
    private final EditText etIdCard;
    private final TextView tvError;
    private final Button btnSubmit;

    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }

    public CertificationDialog(Context context, CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.wina_certification_dialog);
        tvUser = findViewById(R.id.certification_user);
        tvNote = findViewById(R.id.certification_note);
        etName = findViewById(R.id.certification_name);
        etIdCard = findViewById(R.id.certification_id_card);
        tvError = findViewById(R.id.certification_error);
        btnSubmit = findViewById(R.id.certification_submit);
        // Touches outside are ignored, but the back key still cancels and so reaches
        // callback.cancel().
        setCanceledOnTouchOutside(false);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.certification_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so this button also goes through the
                // OnCancelListener and the callback hears cancel().
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CertificationDialog.this.callback != null) {
                    CertificationDialog.this.callback.cancel();
                }
            }
        });
    }

    public void setUserName(String userName) {
        // A null name is shown as an empty string, not as the text null.
        tvUser.setText(getContext().getString(R.string.certification_user, userName == null ? "" : userName));
    }

    @Override
    public void show() {
        // Without card info no note is chosen; otherwise mustCertification() picks one of the two
        // notes. An empty note leaves the layout's own text in place.
        CardResult card = CertificationHelper.getInstance().getCardInfo();
        String note = card == null ? null
                : CertificationHelper.getInstance().mustCertification() ? card.getMustCertificationNote() : card.getNotMustCertificationNote();
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
        }
        // Clears any error left from an earlier showing of the same dialog.
        tvError.setText("");
        super.show();
        etName.requestFocus();
    }

    private void submit() {
        final String name = etName.getText().toString().trim();
        // Upper-casing lets a lowercase x as the last character pass the pattern in ageOf.
        String idCard = etIdCard.getText().toString().trim().toUpperCase();
        // The name is checked first, so only one error is shown at a time; a name shorter than 2
        // characters after trimming is rejected.
        if (name.length() < 2) {
            tvError.setText(R.string.certification_name_error);
            return;
        }
        int age = ageOf(idCard);
        if (age < 0) {
            tvError.setText(R.string.certification_id_error);
            return;
        }
        tvError.setText("");
        // Disabled so a second press cannot send the request twice; both callbacks enable it
        // again.
        btnSubmit.setEnabled(false);
        Api.getUserIdCard(false, name, String.valueOf(age), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "实名认证上报失败: " + e.getMessage());
                btnSubmit.setEnabled(true);
                // String.valueOf lets a null message through as the text null instead of failing.
                tvError.setText(getContext().getString(R.string.certification_failed, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG, "实名认证上报结果: " + response);
                btnSubmit.setEnabled(true);
                // dismiss(), not cancel(), so the OnCancelListener does not run and the callback
                // hears only ok().
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
    }

    /** 18 位身份证号对应的周岁; 号码不合法时返回 -1 */
    private static int ageOf(String idCard) {
        // Exactly 17 digits followed by a digit or X; anything else, including null, gives -1.
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) return -1;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder picks the expected last character: a weighted sum of 100 gives 100 % 11 =
        // 1, so the 18th character must equal ID_CHECK_CODES.charAt(1).
        if (ID_CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) return -1;

        // Characters 7 to 10 hold the birth year, 11 to 12 the month, 13 to 14 the day.
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // With leniency off, set() only stores the fields; getTimeInMillis forces the check and
        // throws for a month of 13 or a 30th of February.
        birth.setLenient(false);
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        // Birth years before 1900 and birth dates after now are rejected.
        if (year < 1900 || birth.after(now)) return -1;
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, hence the +1. A year difference of 30 becomes 29 when this
        // year's birthday has not come yet: a later month, or the same month with a later day.
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
