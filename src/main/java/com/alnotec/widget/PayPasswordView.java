/*
 * Inflates a six-digit payment PIN pad and reports the entered digits to a PayCallback. init
 * injects the annotated views, sets the title and gives each keyboard child a click handler. That
 * handler appends or deletes from items, redraws the masked box, and calls onInputFinish when the
 * count reaches six. Callers get the view through getContentView.
 */
package com.alnotec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnotec.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PayPasswordView {

    @ViewInject(R.id.pay_title)
    private TextView titleView;
    @ViewInject(R.id.pay_box)
    private TextView boxView;
    @ViewInject(R.id.pay_keyboard)
    private android.view.ViewGroup keyboard;

    private ArrayList<String> items =new ArrayList<String>();
    private View contentView;
    private PayCallback callback;

    private Context context;

    public PayPasswordView(String title,Context mContext,PayCallback callback){
        init(title,mContext, callback);
    }


    public static PayPasswordView create(String title, Context mContext, PayCallback callback){
        return new PayPasswordView(title,mContext,callback);
    }


    public View getContentView() {
        return contentView;
    }

    public void init(String title,Context mContext, PayCallback callback) {
        this.callback = callback;
        this.context = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.item_paypassword,null);
		// ViewUtils.inject fills the @ViewInject fields from contentView; it must run before
		// titleView or keyboard are touched, or they are null.
		ViewUtils.inject(this,contentView);
        titleView.setText(title);
        // 键盘：数字键加一位，删除键去掉一位，满6位交给 callback
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            keyboard.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View key) {
                    // Every keyboard child must be a TextView. A single-digit label appends a
                    // digit, and any other label removes the last one.
                    String text = ((TextView) key).getText().toString();
                    int before = items.size();
                    if (text.matches("[0-9]") && items.size() < 6) {
                        items.add(text);
                    } else if (!text.matches("[0-9]") && !items.isEmpty()) {
                        items.remove(items.size() - 1);
                    }
                    // Shows one star per digit: with 4 digits, substring(2) leaves four stars, and
                    // with none it leaves an empty string.
                    boxView.setText("******".substring(6 - items.size()));
                    // Fires only on the press that reaches six, so further digit presses at six do
                    // nothing. Deleting one digit and entering another fires again with the new
                    // six.
                    if (items.size() == 6 && before < 6) {
                        PayPasswordView.this.callback.onInputFinish(android.text.TextUtils.join("", items));
                    }
                }
            });
        }
    }


    public interface PayCallback {
        void onInputFinish(CharSequence result);
    }
}
