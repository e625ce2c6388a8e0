/*
 * Shows the user's coupons in a pull-to-refresh list, lets the user redeem a coupon code, and
 * shows a usage explanation in a dialog. Requests run off the UI thread: loadCoupons starts
 * CouponQueryThread for a page, exchangeCoupon starts CouponExchangeThread with the entered code,
 * and TipContentLoader fetches the explanation text. Results come back as messages to
 * CouponsHandler, which reads the response and result fields for exchange and list outcomes and
 * msg.obj for the explanation. A successful exchange resets paging to 1, clears the list and
 * reloads it.
 */
package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.CouponAdapter;
import com.alnotec.f.sync.TipContentLoader;
import com.alnotec.model.Record;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;
import com.alnotec.util.ServerRequester;
import com.alnotec.util.ValidateUtils;
import com.alnotec.widget.PullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCoupons extends BaseActivity {

	private ImageButton returnButton;
	private Button explainButton, exchangeButton;
	private PullToRefreshListView listView;
	private EditText couponCodeInput;
	private ProgressDialog progressDialog;
	/**
	 * Response of the exchange request, read by the handler on failure code 15.
	 */
	JSONObject response;
	/**
	 * Response of the list request, parsed by the handler on code 17 and shown on failure code 18.
	 */
	JSONObject result;
	ServerRequester couponRequest=new ServerRequester();
	private CouponsHandler handler = new CouponsHandler();
	private RelativeLayout networkLayout;
	private ImageView emptyTip;

	@Override
	protected void onViewClick(View v) {
		// Clicks that FastClickGuard reports as too quick are dropped, so a double tap does not
		// start two exchanges.
		if (!FastClickGuard.isFastClick()) {
			switch (v.getId()) {
			case R.id.bt_my_coupon_return:
				finish();
				break;

			case R.id.bt_my_coupon_explain:

				// explainText stays empty until the tip content arrives with code 84, so a tap
				// before then shows the dialog with no message.
				new AlertDialog.Builder(MyCoupons.this)
						.setTitle("优惠券使用说明").setMessage(explainText)
						.setPositiveButton("确定", null).show();

				break;

			case R.id.bt_my_coupon:

				// The code is passed as typed, with no check here for an empty string.
				exchangeCoupon(couponCodeInput.getText().toString());

				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void initViews() {
		couponCodeInput = (EditText) findViewById(R.id.et_my_coupon);
		returnButton = (ImageButton) findViewById(R.id.bt_my_coupon_return);
		explainButton = (Button) findViewById(R.id.bt_my_coupon_explain);
		exchangeButton = (Button) findViewById(R.id.bt_my_coupon);
		listView = (PullToRefreshListView) findViewById(R.id.lv_my_coupon);
		listView.setMode(com.alnotec.widget.PullToRefreshListView.PullToRefreshBase.Mode.BOTH);
		networkLayout=(RelativeLayout) findViewById(R.id.relative_network);
		emptyTip=(ImageView) findViewById(R.id.my_my_coupeons_nothing_tip);
	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);

		listView.setOnRefreshListener(new MyCouponsRefreshListener(this));
	}

	@Override
	protected void initData() {
		progressDialog=new ProgressDialog(context);
		// couponAdapter was built during field initialization over the coupons list, so later
		// appends show up after notifyDataSetChanged.
		listView.setAdapter(couponAdapter);
		// The list stays hidden until a non-empty page arrives with code 17.
		listView.setVisibility(View.GONE);
		LoadingDialog.showLoadingDialog(MyCoupons.this, "正在加载优惠券......");
        loadCoupons(pageIndex);
        couponTypeRequest.fetchTipContent(this,handler,"YHJSYGZ");
	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.activity_my_coupon);
	}

	private void exchangeCoupon(String s) {
		CouponExchangeThread couponExchangeThead=new CouponExchangeThread(this, s);
		couponExchangeThead.start();
	}

	/**
	 * p is the page number to query, and the callers here pass pageIndex.
	 */
	final void loadCoupons(final int p) {
		CouponQueryThread couponQueryThread=new CouponQueryThread(this, p);
		couponQueryThread.start();
	}

	/**
	 * The message carries only a what code and no obj, so for these codes the handler takes its
	 * data from the response and result fields.
	 */
	protected void sendHandlerMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Next page to request; 1 at start and after a successful exchange, and one higher after each
	 * code 17 that is handled without an exception.
	 */
	int pageIndex=1;
	List<Record> coupons = new ArrayList<Record>();
	CouponAdapter couponAdapter = new CouponAdapter(this, coupons);
	private String explainText="";
	private TipContentLoader couponTypeRequest=new TipContentLoader();
	
	
    @SuppressLint("HandlerLeak") class CouponsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // coupon exchanged
                    case 14:
                        Toast.makeText(MyCoupons.this, "兑换成功!", Toast.LENGTH_SHORT).show();
                        couponCodeInput.setText("");
                        // Starting over from page 1 with an emptied list shows the redeemed coupon
                        // in the fresh result instead of after pages already loaded.
                        pageIndex=1;
                        coupons.clear();
                        couponAdapter.notifyDataSetChanged();
                        loadCoupons(pageIndex);
                        break;

                    // coupon exchange failed
                    case 15:
                        // A null response means there is no server message to show, so only a
                        // generic failure toast appears.
                        if (response != null) {
                            ResultCodeHandler.showResultMessage(response, MyCoupons.this);
                        } else {
                            Toast.makeText(MyCoupons.this, "兑换失败!", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // coupon list loaded
                    case 17:
                    	// A null result or a missing key throws here. The exception is caught, the
                    	// loading dialog and the refresh end, and pageIndex is left unchanged.
                    	JSONObject myCouponResult = result.getJSONObject("data");
                        JSONArray firstCouponReturn = myCouponResult.getJSONArray("entity");
                        // Rows are appended rather than replaced, so pull-up pages accumulate,
                        // e.g. two pages of 10 leave 20 coupons.
                        if (firstCouponReturn.length()!=0) {
                        	 for (int i = 0; i < firstCouponReturn.length(); i++) {
                                 JSONObject couponObject = (JSONObject) firstCouponReturn.get(i);
                                 Record coupon = new Record();
                                 // The Record setters receive fields other than their names
                                 // suggest: name takes money, code takes type, type takes rules,
                                 // status takes id, and remark takes status.
                                 coupon.setName(couponObject.getString("money"));
                                 coupon.setCode(couponObject.getString("type"));
                                 coupon.setType(couponObject.getString("rules"));
                                 coupon.setStatus(couponObject.getString("id"));
                                 coupon.setRemark(couponObject.getString("status"));
                                 coupons.add(coupon);
                             }
                             couponAdapter.notifyDataSetChanged();
                             listView.setVisibility(View.VISIBLE);
                             emptyTip.setVisibility(View.GONE);
						}else if (pageIndex==1) {
							listView.setVisibility(View.GONE);
							emptyTip.setVisibility(View.VISIBLE);
						}else {
							Toast.makeText(MyCoupons.this,"无更多", Toast.LENGTH_SHORT).show();
						}
                       
                        LoadingDialog.dismissLoadingDialog(MyCoupons.this);
                        listView.onRefreshComplete();
                       // pageIndex advances even when the page was empty, so after the end toast
                       // the next pull asks for the page after that.
                       pageIndex=pageIndex+1;
                        break;

                    // coupon list failed
                    case 18:
                        if (result != null) {
                            ResultCodeHandler.showResultMessage(result, MyCoupons.this);
                        } else {
                        	 // A null result is treated as a network failure, and the network
                        	 // layout replaces the list.
                        	 listView.setVisibility(View.GONE);
                        	 networkLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(MyCoupons.this, "优惠券获取失败!", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismissLoadingDialog(MyCoupons.this);
                        listView.onRefreshComplete();
                        break;
                        
                    // explanation text loaded
                    case 84:
                    	
                    	JSONObject explainResponse=(JSONObject) msg.obj;
                    	if (explainResponse!=null) {
                            if (explainResponse!=null) {
                            	JSONObject explainData = null;
                            	// Keys are checked with ValidateUtils.hasJsonKey before they are
                            	// read, so explainText is only assigned when tipContent is
                            	// present.
                            	if (ValidateUtils.hasJsonKey(explainResponse, "data")) {
                            		explainData = explainResponse.getJSONObject("data");
								}
                            	
                            	if (ValidateUtils.hasJsonKey(explainData, "tipContent")) {
                            		explainText = explainData.getString("tipContent");
								}
                            	
                            	
        					}
        				}
                    	
                        break;
                        
                    // explanation text failed
                    case 85:
                    	
                    	 JSONObject failedResponse=(JSONObject) msg.obj;
                    	 // A failure message without an obj shows nothing.
                    	 if ((JSONObject) msg.obj!=null) {
                             ResultCodeHandler.showResultMessage(failedResponse, MyCoupons.this);
                         } 
                    	
                    	break;


                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only the list case is cleaned up here; otherwise the loading dialog and the
                // refresh would stay open after a parse error.
                if (msg.what == 17) {
                    LoadingDialog.dismissLoadingDialog(MyCoupons.this);
                    listView.onRefreshComplete();
                    Toast.makeText(MyCoupons.this, "优惠券获取失败!", Toast.LENGTH_SHORT).show();
                }
            } finally {
                // progressDialog is dismissed after every message, whatever its code and whether
                // or not an exception was thrown.
                progressDialog.dismiss();
            }
        };
    };

}
