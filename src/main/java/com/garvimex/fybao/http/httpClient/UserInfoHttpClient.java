/*
 * Static helpers that each put string form fields into a new RequestParam and post it with
 * IwjwHttpClient.post to one fixed endpoint, passing along the caller's listener and Context. The
 * endpoint URLs are static fields, built once when the class is first loaded from
 * AppConfigBiz.getRequestPrefix(). A later change to the server settings through the AppConfigBiz
 * setters therefore does not reach these URLs. The calls cover password recovery, a three-step
 * mobile change, a three-step registration with a resubmission, referral and location upload. The
 * class keeps no state between steps: each call sends only its own arguments plus, for some, the
 * uid from UserBiz.
 */
package com.garvimex.fybao.http.httpClient;

import android.content.Context;

import com.android.baselib.http.RequestParam;
import com.garvimex.fybao.cache.UserBiz;
import com.garvimex.fybao.http.IwjwHttpClient;
import com.garvimex.fybao.http.IwjwJsonHttpResponseListener;
import com.garvimex.fybao.module.AppConfigBiz;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterGetVerifyCodeResponse;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterSubmitRequest;
import com.garvimex.fybao.module.loginAndRegister.dto.RegisterSubmitRequestAgain;
import com.garvimex.fybao.util.Bitmap2StringUtil;
import com.garvimex.fybaolib.dto.BaseResponse;

/**
 * 用户相关接口
 */
public class UserInfoHttpClient {
	
    private static String UC = AppConfigBiz.getRequestPrefix() + "/uc";
    /**
     * Uses the same prefix as UC but a different sub-path, and is used only to build USERLOCATION.
     */
    private static String LOCATION = AppConfigBiz.getRequestPrefix() + "/userLocation";
    
    /**
     * 找回密码中验证手机号
     */
    private static String FINDPASSWORD = UC + "/checkVerifyCode.rest";
    
   /**
    *   找回密码时获取验证码
    */
    private static String FINDPASSWORDGETVERIFYCODE= UC + "/findLoginPwd.rest";
    
   
    
    /**
     * 找回密码中输入新密码
     */
    private static String RESETPASSWORD = UC + "/updateLoginPwd.rest";
    
    /**
     * 修改密码接口
     */
    private static String MODIFYPASSWORD = UC+"/modifyLoginPwd.rest";
    
    /**
     * 修改手机号接口1：获取验证码
     */
    private static String MODIFYMOBILEGETVERIFYCODE = UC+"/sendUpdateMobileSMS.rest";
    
    /**
     * 修改手机号接口2：下一步
     */
    private static String MODIFYMOBILENEXT = UC+"/checkUpdateMobile.rest";
    
    /**
     * 修改手机号接口3：提交审核
     */
    private static String MODIFYMOBILESUBMIT = UC+"/updateMobile.rest";
    
    /**
     * 分享返点
     */
    private static String SHAREMESSAGE = UC+"/recommend.rest";
    
    /**
     * 注册接口1
     */
    private static String REGISTERGETVERIFYCODE = UC+"/findMsgCode.rest";
    
    /**
     * 注册接口2
     */
    private static String REGISTERNEXT = UC+"/checkMsgCode.rest";
    
    /**
     * 注册接口3
     */
    private static String REGISTERSUBMIT = UC+"/regist.rest";
    
    /**
     * 再次注册接口
     */
    private static String REGISTERSUBMITAGAIN = UC+"/againRegist.rest";
    
    
    /**
     * 定时上送经纬度接口
     */
    private static String USERLOCATION = LOCATION+"/addUserLocation.rest";
    
    
    /**
     * 找回密码中在第一步验证手机号，进入第二步
     * @param mContext
     * @param code   验证码
     * @param responseListener
     */
    public static void httpForFindPassword (Context mContext,String code,IwjwJsonHttpResponseListener responseListener)
    {
    	// Only the verification code is sent here; the phone number from the send-code call is not
    	// part of this request.
    	RequestParam params = new RequestParam();
    	params.put("checkVerifyCode", code);
    	IwjwHttpClient.post(FINDPASSWORD, params, responseListener,mContext);
    }
    
    /**
     * 找回密码时发送验证码
     */
    public static void httpForGetVerifyCode(Context mContext,String phone,IwjwJsonHttpResponseListener responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The field key here is "phone", while the mobile-change and registration calls use
    	// "mobile" for the same kind of value.
    	params.put("phone", phone);
    	IwjwHttpClient.post(FINDPASSWORDGETVERIFYCODE, params, responseListener,mContext);
    }
    
    
    /**
     * 找回密码-重置密码
     * @param mContext 上下文
     * @param phone 用户手机号
     * @param newPwd  新密码
     * @param responseListener 请求回调接口
     */
    
    public static void httpForResetPassword (Context mContext, String phone,String newPwd, IwjwJsonHttpResponseListener responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The new password is sent as given, with no confirmation field, unlike the
    	// change-password call below.
    	params.put("phone", phone);
    	params.put("newPwd", newPwd);
    	IwjwHttpClient.post(RESETPASSWORD, params, responseListener,mContext);
    }
    
    /**
     * 修改登录密码接口
     * @param mContext        上下文
     * @param oldPwd          旧的密码
     * @param newPwd          新的密码
     * @param confPwd         再次确认新的密码
     * @param responseListener  请求回调接口
     */
    public static void httpForModifyPassword (Context mContext,String oldPwd,String newPwd,String confPwd, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The uid is joined with an empty string so that a numeric id goes out as its decimal
    	// text, for example 42 becomes "42". All three passwords are forwarded unchanged, and
    	// nothing here checks that newPwd equals confPwd.
    	params.put("uid", UserBiz.getUid()+"");
    	params.put("oldPwd",oldPwd);
    	params.put("newPwd",newPwd);
    	params.put("confPwd",confPwd);
    	IwjwHttpClient.post(MODIFYPASSWORD, params, responseListener,mContext);
    }

    /**
     * 修改手机号1：获取验证码
     */
    public static void httpForModifyMobileGetVerifyCode (Context mContext,String mobile, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// Step one sends only the new number, with no uid.
    	params.put("mobile", mobile);
    	IwjwHttpClient.post(MODIFYMOBILEGETVERIFYCODE, params, responseListener,mContext);
    }
    
    /**
     * 修改手机号2：下一步
     */
    public static void httpForModifyMobileNext (Context mContext,String verifyCode, String idCard, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// Step two identifies the user by uid and sends the SMS code together with the ID card
    	// number.
    	params.put("uid", UserBiz.getUid()+"");
    	params.put("verifyCode", verifyCode);
    	params.put("idCard", idCard);
    	IwjwHttpClient.post(MODIFYMOBILENEXT, params, responseListener,mContext);
    }
    
    /**
     * 修改手机号3：提交审核
     */
    public static void httpForModifyMobileSubmit (Context mContext,String mobile,String verifyCode, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// Step three sends the uid, the new number and the code again, because each step's request
    	// carries only its own fields.
    	params.put("uid", UserBiz.getUid()+"");
		params.put("mobile", mobile);
		params.put("verifyCode", verifyCode);
    	IwjwHttpClient.post(MODIFYMOBILESUBMIT, params, responseListener,mContext);
    }
    
    /**
     * 返点接口
     */
    public static void httpForShareMessage (Context mContext,String userTel,String recommendTel, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The current user's uid is sent along with both phone numbers.
    	params.put("uid", UserBiz.getUid()+"");
    	params.put("userTel", userTel);
    	params.put("recommendTel", recommendTel);
    	IwjwHttpClient.post(SHAREMESSAGE, params, responseListener,mContext);
    }
    
    /**
     * 注册请求验证码 
     * @param mContext
     * @param mobile
     * @param responseListener
     */
    public static void httpForRegisterGetVerifyCode (Context mContext,String mobile, IwjwJsonHttpResponseListener<RegisterGetVerifyCodeResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The result is parsed as RegisterGetVerifyCodeResponse rather than BaseResponse, as the
    	// listener's type parameter shows.
    	params.put("mobile", mobile);
    	IwjwHttpClient.post(REGISTERGETVERIFYCODE, params, responseListener,mContext);
    }
    
    /**
     * 注册身份验证
     * @param mContext
     * @param responseListener
     */
    public static void httpForRegisterNext (Context mContext,String checkVerifyCode,String password, IwjwJsonHttpResponseListener<BaseResponse> responseListener){
    	RequestParam params = new RequestParam();
    	// The password is already sent at this step, together with the code; the submit step sends
    	// it again from RegisterSubmitRequest.
    	params.put("checkVerifyCode", checkVerifyCode);
    	params.put("password", password);
    	IwjwHttpClient.post(REGISTERNEXT, params, responseListener,mContext);
    }
    
    
    
    /**
     * 定时上送经纬度接口
     * @param mContext
     * @param userId
     * @param responseListener
     */
    public static void httpForUserLocation (Context mContext,int userId, double Lng, double Lat, IwjwJsonHttpResponseListener<BaseResponse> responseListener)
    {
    	RequestParam params = new RequestParam();
    	// The user id comes from the argument, not from UserBiz. The doubles are turned into text
    	// by string concatenation, so 121.47 becomes "121.47". Under Java's double formatting, a
    	// magnitude below 0.001 would be written as something like "1.0E-4".
    	params.put("userId",userId + "");
    	params.put("longitude", Lng+"");
    	params.put("latitude", Lat+"");
    	IwjwHttpClient.post(USERLOCATION, params, responseListener,mContext);
    }
   
   
    
    
    /**
     * 注册接口三: 提交注册
     * @param mContext
     * @param registerSubmitRequest
     * @param responseListener
     */
    public static void httpForRegisterSubmit (Context mContext,RegisterSubmitRequest registerSubmitRequest, IwjwJsonHttpResponseListener<BaseResponse> responseListener){
    	
    	// Every field is read from the request object, so a null registerSubmitRequest throws
    	// before anything is sent.
    	RequestParam params = new RequestParam();
    	params.put("mobile", registerSubmitRequest.getMobile());
    	params.put("password", registerSubmitRequest.getPassword());
    	params.put("spreadName",registerSubmitRequest.getSpreadName());
    	params.put("realName",registerSubmitRequest.getRealName());
    	params.put("code",registerSubmitRequest.getCode());
    	params.put("vilidate",registerSubmitRequest.getVilidate());
    	// Both images are converted to strings on the calling thread before the post starts, so
    	// large bitmaps delay the call itself.
    	params.put("cardFile",Bitmap2StringUtil.bitmapToString(registerSubmitRequest.getCardFile()));
    	params.put("codeFile",Bitmap2StringUtil.bitmapToString(registerSubmitRequest.getCodeFile()));
    	// The numeric region ids are sent as decimal text through concatenation with an empty
    	// string.
    	params.put("areaId",registerSubmitRequest.getAreaId()+"");
    	params.put("cityId",registerSubmitRequest.getCityId()+"");
    	params.put("townId",registerSubmitRequest.getTownId()+"");
    	IwjwHttpClient.post(REGISTERSUBMIT, params, responseListener,mContext);
    }
    
    /**
     * 再次注册提交
     */
    public static void httpForRegisterSubmitAgain (Context mContext,RegisterSubmitRequestAgain registerSubmitRequestAgain, IwjwJsonHttpResponseListener<BaseResponse> responseListener){
    	
    	RequestParam params = new RequestParam();
    	// The resubmission identifies the account by userId and sends no mobile, password or
    	// validation field, only the profile fields and the two images.
    	params.put("userId", registerSubmitRequestAgain.getUserId()+"");
    	params.put("spreadName",registerSubmitRequestAgain.getSpreadName());
    	params.put("realName",registerSubmitRequestAgain.getRealName());
    	params.put("code",registerSubmitRequestAgain.getCode());
    	params.put("cardFile",Bitmap2StringUtil.bitmapToString(registerSubmitRequestAgain.getCardFile()));
    	params.put("codeFile",Bitmap2StringUtil.bitmapToString(registerSubmitRequestAgain.getCodeFile()));
    	params.put("areaId",registerSubmitRequestAgain.getAreaId()+"");
    	params.put("cityId",registerSubmitRequestAgain.getCityId()+"");
    	params.put("townId",registerSubmitRequestAgain.getTownId()+"");
    	IwjwHttpClient.post(REGISTERSUBMITAGAIN, params, responseListener,mContext);
    }
}
