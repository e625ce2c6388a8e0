/*
 * Turns the response code of a server reply into user feedback on the given activity.
 * showResultMessage reads rspHeader.rspCode and walks a single else-if chain of exact string
 * matches. Most codes show a Toast. Three codes (1103, 1104, 5203) hand off to
 * AutoLogin.autoLogin, 1107 also clears stored user data through UserPrefs, and 1200 and 1201 also
 * open CardInformationActivity. Codes not in the chain, including any success code, have no
 * visible effect, and the class keeps no state between calls.
 */
package com.alnotec.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alnotec.view.general.shop.CardInformationActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a static method, so it is used without an instance.
 */
public class ResultCodeHandler {

	/**
	 * Expects a non-null reply, because only JSONException is caught and a null result throws out
	 * of this method. It shows Toasts and starts activities, so call it from a thread with a
	 * Looper, normally the UI thread, since Toast.makeText needs one.
	 */
	public static void showResultMessage(JSONObject result, Activity activity) {
		try {
			
			// getJSONObject throws JSONException when rspHeader is absent or is not an object,
			// which skips every branch and lands in the catch below.
			JSONObject rspHeader = result.getJSONObject("rspHeader");
			
			// The code is compared as text with equals, so it must match a literal exactly; for
			// example "1101" matches the first branch, while " 1101" or "01101" matches none and
			// nothing is shown.
			String rspCode = rspHeader.getString("rspCode");
			
			// Branches are tried top to bottom and at most one runs per call; each literal appears
			// once, so the order only changes how many comparisons run before a match.
			if (rspCode.equals("1101")) {
				Toast.makeText(activity, "参数缺失", Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("1102")) {
				Toast.makeText(activity, "格式错误", Toast.LENGTH_SHORT).show();
			}		
			else if(rspCode.equals("1103")){
				// No message is shown for 1103; it delegates to AutoLogin.autoLogin with the same
				// activity, and any feedback for this code comes from there.
				AutoLogin.autoLogin(activity);
			}
			else if(rspCode.equals("1104")){
				// 1104 takes the same AutoLogin path as 1103.
				AutoLogin.autoLogin(activity);
			}
			else if (rspCode.equals("1105")) {
				Toast.makeText(activity, "出错啦！",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("1106")) {
				Toast.makeText(activity, "昵称或账号不存在",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1107")) {
				// 1107 is the only branch that changes stored state: a fresh UserPrefs instance
				// clears the saved user information through this activity's context, and only then
				// is the Toast shown.
				UserPrefs prefs = new UserPrefs();
				prefs.clearUserInfo(activity);
				Toast.makeText(activity, "密码错误",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1108")) {
				Toast.makeText(activity, "日期格式错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("1109")) {
				Toast.makeText(activity, "账号不能为空",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1110")) {
				Toast.makeText(activity, "密码不能为空",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1111")) {
				Toast.makeText(activity, "验证码不能为空",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1112")) {
				Toast.makeText(activity, "验证码错误",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("1113")) {
				Toast.makeText(activity, "短信发送失败",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("1114")) {
				Toast.makeText(activity, "无法获取定位信息",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("1200")) {
				// 1200 and 1201 run identical bodies: a short Toast, then an explicit Intent that
				// opens CardInformationActivity.
				Toast.makeText(activity, "请先购买会员卡!",
						Toast.LENGTH_SHORT).show();
				// startActivity is called on the passed activity, which is not finished here and
				// stays on the back stack beneath the new screen.
				activity.startActivity(new Intent(activity,CardInformationActivity.class));
			}
			else if (rspCode.equals("1201")) {
				Toast.makeText(activity, "请先购买会员卡!",
						Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity,CardInformationActivity.class));
			}
			else if (rspCode.equals("1202")) {
				// 1202 only informs the user; unlike 1200 and 1201 it does not navigate anywhere.
				Toast.makeText(activity, "您的会员卡还未激活",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("4999")) {
				Toast.makeText(activity, "验证码不能为空",
						Toast.LENGTH_LONG).show();
			}
			else if (rspCode.equals("5000")) {
				Toast.makeText(activity, "昵称不能为空",
						Toast.LENGTH_SHORT).show();
			}
			else  if (rspCode.equals("5001")) {
				Toast.makeText(activity, "手机号已注册",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5002")) {
				Toast.makeText(activity, "昵称不能为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5003")) {
				Toast.makeText(activity, "电话号不能为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5004")) {
				Toast.makeText(activity, "没有空余席位",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5005")) {
				Toast.makeText(activity, "个人信息有误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5006")) {
				Toast.makeText(activity, "会所信息有误",
						Toast.LENGTH_SHORT).show();
			}
			
			else if (rspCode.equals("5007")) {
				Toast.makeText(activity, "预约时间错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5008")) {
				Toast.makeText(activity, "没有空余席位",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5009")) {
				Toast.makeText(activity, "预约会员错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5010")) {
				Toast.makeText(activity, "预约课程表错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5011")) {
				Toast.makeText(activity, "会员id为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5012")) {
				Toast.makeText(activity, "昵称为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5013")) {
				Toast.makeText(activity, "不能和原昵称重复",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5014")) {
				Toast.makeText(activity, "昵称已存在",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5015")) {
				Toast.makeText(activity, "新手机号为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5016")) {
				Toast.makeText(activity, "新手机号已存在",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5017")) {
				Toast.makeText(activity, "不能和原号码相同",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5018")) {
				Toast.makeText(activity, "旧手机号错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5019")) {
				Toast.makeText(activity, "新手机号已被注册",
						Toast.LENGTH_SHORT).show();
			}
			
			
			else if (rspCode.equals("5020")) {
				Toast.makeText(activity, "旧密码输入错误",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5021")) {
				Toast.makeText(activity, "不能和旧密码一样",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5022")) {
				Toast.makeText(activity, "该手机号未注册",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5023")) {
				Toast.makeText(activity, "性别为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5024")) {
				Toast.makeText(activity, "个性签名为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5025")) {
				Toast.makeText(activity, "纠错类型为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5026")) {
				Toast.makeText(activity, "生日为空",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5027")) {
				Toast.makeText(activity, "不能输入敏感字符",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5203")){
				// 5203 is the third code routed to AutoLogin.autoLogin, placed among the 52xx
				// booking codes; no Toast is shown for it.
				AutoLogin.autoLogin(activity);
			}
			else if (rspCode.equals("5204")) {
				Toast.makeText(activity, "今天会所停止预约",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5205")) {
				// The limit of two named in this text is not checked here; this branch only
				// displays the text when the reply carries 5205.
				Toast.makeText(activity, "今天已预约两次，如需预约请先取消今日预约！",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5206")) {
				Toast.makeText(activity, "您在该时段已有健身活动",
						Toast.LENGTH_SHORT).show();
			}
			else if (rspCode.equals("5207")) {
				Toast.makeText(activity, "会员id或场馆id为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5208")){
				Toast.makeText(activity, "该用户无预约",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5209")){
				Toast.makeText(activity, "该用户还未签到",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5210")){
				Toast.makeText(activity, "优惠码错误",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5211")){
				Toast.makeText(activity, "优惠码已使用",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5212")){
				Toast.makeText(activity, "优惠码已过期",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5213")){
				Toast.makeText(activity, "时间已经过去",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5214")){
				Toast.makeText(activity, "银联支付异常",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5215")){
				Toast.makeText(activity, "二维码错误",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5216")){
				Toast.makeText(activity, "参数为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5217")){
				Toast.makeText(activity, "参数为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5218")){
				Toast.makeText(activity, "手机号为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5219")){
				Toast.makeText(activity, "手机号码已存在",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5220")){
				Toast.makeText(activity, "筛选条件已存在",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("5221")){
				Toast.makeText(activity, "爱好不能为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("6001")){
				// The 60xx group covers feed posts, follows and location, and every branch in it
				// shows a short Toast.
				Toast.makeText(activity, "微博id 不能为空",
						Toast.LENGTH_SHORT).show();	
			}
			else if(rspCode.equals("6002")){
				Toast.makeText(activity, "微博内容不能为空",
						Toast.LENGTH_SHORT).show();	
			}
			else if(rspCode.equals("6003")){
				Toast.makeText(activity, "关注者不能为空",
						Toast.LENGTH_SHORT).show();	
			}
			else if(rspCode.equals("6004")){
				Toast.makeText(activity, "自己不能关注自己",
						Toast.LENGTH_SHORT).show();	
			}
			else if(rspCode.equals("6005")){
				Toast.makeText(activity, "经纬度不能为空",
						Toast.LENGTH_SHORT).show();	
			}
			else if(rspCode.equals("7001")){
				// The 70xx group is the last in the chain; all thirteen codes, 7001 to 7013, show
				// a short Toast and change no state.
				Toast.makeText(activity, "您在该时间段内已经发布有约动，不能继续发布约动",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7002")){
				Toast.makeText(activity, "您已经和别人有约啦",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7003")){
				Toast.makeText(activity, "参数为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7004")){
				Toast.makeText(activity, "没有选择约动日期",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7005")){
				Toast.makeText(activity, "求约单ID不能为空",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7006")){
				Toast.makeText(activity, "预约单已过期或已被预订",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7007")){
				Toast.makeText(activity, "自己不能预约自己发起的活动",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7008")){
				Toast.makeText(activity, "改预约单已支付",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7009")){
				Toast.makeText(activity, "该预约单不能取消",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7010")){
				Toast.makeText(activity, "该预约单不能退款",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7011")){
				Toast.makeText(activity, "该消息已经过期",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7012")){
				Toast.makeText(activity, "暂无收款账号信息",
						Toast.LENGTH_SHORT).show();
			}
			else if(rspCode.equals("7013")){
				Toast.makeText(activity, "此会员已有收款账号",
						Toast.LENGTH_SHORT).show();
			}
			
		}
		catch (JSONException e) {
			// A missing rspHeader or rspCode ends up here: the trace is printed and the method
			// returns with no Toast, navigation or login attempt.
			e.printStackTrace();
		}

	}

}
