/*
 * Lets the user change the quantity for recId within 1 to 99, with minus and plus images or by
 * typing, and reports the change on OK. The buttons and the TextWatcher all write the shared
 * newNum. OK compares newNum with the saved starting value and calls the listener only when the
 * two differ.
 */
package com.pridavo.hfd.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.pridavo.hfd.R;

public class ModifyGoodNumDialog extends BaseDialog {
    @Override
    public int getContentLayout() {
        return R.layout.modify_goods_num_dialog;
    }

    @Bind(R.id.img_reduce)
    ImageView img_reduce;
    @Bind(R.id.edt_good_num)
    EditText edt_good_num;
    @Bind(R.id.img_add)
    ImageView img_add;
    @Bind(R.id.btn_cancel)
    Button btn_cancel;
    @Bind(R.id.btn_ok)
    Button btn_ok;

    private String mRecId;
    private int newNum;
    private int saveOrginNum;
    public static final int MIN_NUM = 1;
    public static final int MAX_NUM = 99;
    private OnChangeNumListener listener;

    public void setListener(OnChangeNumListener listener) {
        this.listener = listener;
    }

    public ModifyGoodNumDialog(Context context, String recId, int num) {
        super(context);
        this.newNum = num;
        saveOrginNum = num;
        this.mRecId = recId;
        edt_good_num.setText("" + num);
        // The text is set before the watcher is attached, so this first value does not run the
        // watcher.
        edt_good_num.setSelection((edt_good_num.getText().length()));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK on an empty field does nothing and leaves the dialog open. Opened with 3 and
                // raised to 5, OK calls changeNum(recId, 5); going from 3 back to 3 only
                // dismisses.
                if (TextUtils.isEmpty(edt_good_num.getText().toString().trim())) {
                    return;
                }
                if (saveOrginNum == newNum) {
                    dismiss();
                } else {
                    listener.changeNum(mRecId, newNum);
                    dismiss();
                }
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus on an empty field shows MIN_NUM (1) instead of incrementing.
                if (TextUtils.isEmpty(edt_good_num.getText().toString().trim())) {
                    newNum = MIN_NUM;
                    edt_good_num.setText(String.valueOf(newNum));
                    return;
                }
                newNum = Integer.parseInt(edt_good_num.getText().toString().trim());
                // Clamps at MAX_NUM: 98 becomes 99, and 99 stays 99.
                if (newNum >= MAX_NUM) {

                    newNum = MAX_NUM;
                } else {
                    newNum++;
                }
                edt_good_num.setText(String.valueOf(newNum));
            }
        });

        img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus on an empty field does nothing; 1 stays 1, and 5 becomes 4.
                if (TextUtils.isEmpty(edt_good_num.getText().toString().trim())) {
                    return;
                }
                newNum = Integer.parseInt(edt_good_num.getText().toString().trim());
                if (newNum <= MIN_NUM) {
                    newNum = MIN_NUM;
                } else {
                    newNum--;
                }
                edt_good_num.setText(String.valueOf(newNum));
            }
        });
        edt_good_num.addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Keeps newNum in step with the typed text. A blank field sets newNum to MIN_NUM but stays
        // blank, so OK still ignores it. "0" or "00" is replaced by "1"; that setText re-enters
        // this method, which then parses "1".
        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString().trim())) {
                newNum = MIN_NUM;
            } else if (TextUtils.equals("0", editable.toString().trim())) {
                edt_good_num.setText("1");
                newNum = MIN_NUM;
            } else if (TextUtils.equals("00", editable.toString().trim())) {
                edt_good_num.setText("1");
                newNum = MIN_NUM;
            } else {
                newNum = Integer.parseInt(editable.toString().trim());
            }
            // Moves the caret to the end after every change, including the plus and minus setText
            // calls.
            edt_good_num.setSelection((edt_good_num.getText().length()));
        }
    };

    public interface OnChangeNumListener {
        void changeNum(String recId,int newNum);
    }
}
