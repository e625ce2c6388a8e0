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

    /**
     * titleView is never assigned in this class's own code, yet it must be non-null by the time
     * init calls setText.
     */
    @ViewInject(R.id.pay_title)
    private TextView titleView;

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
		// Must follow the inflate and precede setText; reordering these calls leaves titleView
		// unset.
		ViewUtils.inject(this,contentView);
        titleView.setText(title);
    }


    public interface PayCallback {
        void onInputFinish(CharSequence result);
    }
}
