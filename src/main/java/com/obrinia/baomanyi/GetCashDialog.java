/*
 * Bottom dialog for entering a cash-out amount. It shows the withdrawable and non-withdrawable
 * balances, trims the input as it is typed, and enables the confirm button only while the field is
 * non-blank. On confirm, the text is checked against a minimum of 1 and against the withdrawable
 * balance coin_cash. Only a passing amount is handed unchanged to
 * GetCashDialogClickListener.onSureClick, and the dialog then closes. The views exist only after
 * onCreate, so judgeButtonIsCliable must not be called before it.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;

/**
 * 提现Dialog
 */
public class GetCashDialog extends Dialog implements OnClickListener{

    private EditText et_inputCash;
    private TextView tv_cash_number;
    private TextView tv_not_cash_number;
    private Button bt_getcash;
    private Button btn_cancel;
    /**
     * Upper limit for a withdrawal; coin_no_cash is only displayed.
     */
    private double coin_cash;
    private double coin_no_cash;
    private Context context;
    private GetCashDialogClickListener listener;

    public GetCashDialog(Context context, double coin_cash, double coin_no_cash, GetCashDialogClickListener listener) {
        super(context, R.style.bottomrDialogStyle);
        this.listener = listener;
        this.context = context;
        this.coin_cash = coin_cash;
        this.coin_no_cash = coin_no_cash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_cash_key_board_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);// 点外面可以关闭

        initView();
        initEvent();
        // Runs once after the views are bound, so the button starts disabled for an empty field.
        judgeButtonIsCliable();
    }

	private void initView() {
    	et_inputCash = (EditText) findViewById(R.id.et_inputCash);
    	tv_cash_number = (TextView) findViewById(R.id.tv_cash_number);
    	tv_not_cash_number = (TextView) findViewById(R.id.tv_not_cash_number);
    	bt_getcash = (Button) findViewById(R.id.bt_getcash);
    	btn_cancel = (Button) findViewById(R.id.btn_cancel);
    	
    	// Plain double-to-string conversion, so 100 shows as "100.0".
    	tv_cash_number.setText(coin_cash+"");
    	tv_not_cash_number.setText("不可提现:"+coin_no_cash);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
	
	private void initEvent() {
		addEditTextListener(et_inputCash);
    	bt_getcash.setOnClickListener(this);
    	btn_cancel.setOnClickListener(this);
	}

	private void addEditTextListener(final EditText et_text) {
		et_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String apply_coin  = s.toString();
                // A leading "0" or "." clears the whole field, so values like "0.5" or "05" cannot
                // be typed.
                if(apply_coin.startsWith("0") || apply_coin.startsWith(".")){
                    et_text.setText("");
                }else {
                    int i = apply_coin.indexOf(".");
                    if(i != -1){
                        // 小数点后最多保留两位
                        String head = apply_coin.substring(0,i);
                        String foot = apply_coin.substring(i+1);
                        if(!TextUtils.isEmpty(foot) && foot.length()>2){
                            apply_coin = head+"."+foot.substring(0,2);
                            et_text.setText(apply_coin);
                            et_text.setSelection(apply_coin.length());
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override  
            public void afterTextChanged(Editable s) {
            	// Runs after every change, including the ones made by setText above, so the button
            	// state follows the final text.
            	judgeButtonIsCliable();
            }  
        });
	}
	
	public void judgeButtonIsCliable(){
		boolean blank = StringUtil.isBlank(StringUtil
				.getEditText(et_inputCash));
		if (blank) {
			bt_getcash.setBackgroundResource(R.drawable.btn_shape_huise);
			bt_getcash.setEnabled(false);
		} else {
			bt_getcash.setBackgroundResource(R.drawable.btn_bg_seletor);
			bt_getcash.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_getcash:
			//确定提现
			String apply_coin = StringUtil.getEditText(et_inputCash);

				// A trailing dot such as "12." is rejected before any parsing.
				if (apply_coin.endsWith(".")) {
					T.ss("亲，您输入的金额格式不对");
				}else if(apply_coin.contains(".")){
					if (Double.parseDouble(apply_coin) < 1) {
						T.ss("亲，提现金额不能低于1元");
					} else if(coin_cash < Double.parseDouble(apply_coin)){
						T.ss("亲，余额不足");
					}else {
						// The listener gets the text as typed, not a parsed number.
						listener.onSureClick(apply_coin);
						dismiss();
					}
				}else {
					if (Double.parseDouble(apply_coin) < 1) {
						T.ss("亲，提现金额不能低于1元");
					} else if(coin_cash < Double.parseDouble(apply_coin)){
						T.ss("亲，余额不足");
					}else {
						listener.onSureClick(apply_coin);
						dismiss();
					}
				}

		    break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the validated amount string just before the dialog dismisses.
	 */
	public interface GetCashDialogClickListener{
	   public void onSureClick(String applyCoin);
	}
}
