/*
 * Builds and sends the SDK's server requests. Each method fills a map with its fields, and most
 * add app_id from MFSdk.mfContext and then a "signature" from Crypto.sign over the map as it
 * stands at that point. The map is attached to a request for a RemoteRequestUrl address and queued
 * on RequestDispatcher with a numeric tag. Replies reach the caller's HttpCallback through
 * JsonResponseListener, NotifyResponseListener or StringResponseListener. MFSdk.mfContext and, for
 * some methods, MFSdk.mContext are dereferenced, so both must be set before calling.
 */
package com.dropbox.mfsdk;

import com.a.a.f.f;
import com.a.a.p;
import com.a.a.t;
import com.alibaba.fastjson.JSON;
import com.dropbox.mfsdk.fcm.FcmPush;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.http.JsonResponseListener;
import com.dropbox.mfsdk.http.NotifyResponseListener;
import com.dropbox.mfsdk.http.StringResponseListener;
import com.dropbox.mfsdk.log.LogUtil;
import com.dropbox.mfsdk.net.RequestDispatcher;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.utils.DeviceUtil;
import com.dropbox.mfsdk.utils.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MfApi {

    // Asks the server for the init config: login entries, page addresses and the notice.
    public static void init(final HttpCallback listener) {

        Map<String, Object> v = new HashMap<>();

        v.put("app_id", MFSdk.mfContext.appId);
        // The signature covers only the entries already in the map, which here is just app_id.
        // Anything put in after this line is sent but is not part of the signature.
        v.put("signature", Crypto.sign(v));

        f<String> request = p.a(RemoteRequestUrl.Init(),t.POST);
        request.a(v);

        // Each method passes its own tag to the dispatcher. register and forgotPassword share tag
        // 3, amazonNotify and gpgpNotify share 9, and fbLogin and googleLogin share 70.
        RequestDispatcher.getInstance().add(1,request,new JsonResponseListener(listener));
    }

    // Registers a new account.
    public static void register(String account, String password, String confirm_password,String email,String device_id, final HttpCallback listener) {

        Map<String, Object> v = new HashMap<>();

        v.put("app_id", MFSdk.mfContext.appId);
        v.put("account", account);
        v.put("password", password);
        v.put("confirm_password", confirm_password);
        v.put("email", email);
        v.put("device_id", device_id);

        // All six register fields are signed, including both password entries and the device id.
        v.put("signature", Crypto.sign(v));

        f<String> request = p.a(RemoteRequestUrl.Register(),t.POST);
        request.a(v);

        RequestDispatcher.getInstance().add(3,request,new JsonResponseListener(listener));
    }

    // 忘记密码
    public static void forgotPassword(String email, final HttpCallback listener) {

        Map<String, Object> params = new HashMap<>();

        params.put("email", email);
        // Unlike the other signed requests, this one sends no app_id, so the signature covers only
        // the email.
        params.put("signature", Crypto.sign(params));

        f<String> request =  p.a(RemoteRequestUrl.ForgotPassword(),t.POST);

        request.a(params);

        RequestDispatcher.getInstance().add(3,request,new JsonResponseListener(listener));
    }


    /**
     * Sends the account and password together with app_id. The reply is parsed by
     * JsonResponseListener and passed to listener.
     */
    public static void login(String username, String password, final HttpCallback listener) {

        Map<String, Object> v = new HashMap<>();

        v.put("app_id", MFSdk.mfContext.appId);
        v.put("account", username);
        v.put("password", password);

        v.put("signature", Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.Login(),t.POST);
        request.a(v);

        RequestDispatcher.getInstance().add(5,request,new JsonResponseListener(listener));
    }

    public static void autoLogin(String token,final HttpCallback listener) {

        Map<String, Object> params = new HashMap<>();
        params.put("token",token);
        params.put("dv_id",DeviceUtil.getDeviceId(MFSdk.mContext));

        String fcm = FcmPush.getToken();

        // Only token and dv_id are signed. The fcm_token entry, added only when FcmPush returns a
        // non-empty token, goes in after signing, so it is sent without being covered by the
        // signature.
        params.put("signature", Crypto.sign(params));

        if(fcm != null && !fcm.equals("")){
            params.put("fcm_token",fcm);
        }

        LogUtil.log("fcm=====|"+fcm);

        f<String> request =  p.a(RemoteRequestUrl.AutoLogin(),t.POST);

        request.a(params);
        RequestDispatcher.getInstance().add(6,request,new JsonResponseListener(listener));
    }

    /**
     * Signs app_id and device_id. LoginResultCallback is a typical callback here: it stores the
     * returned account and token, then starts auto-login.
     */
    public static void tryLogin(String device_id, final HttpCallback callback) {

        Map<String, Object> v = new HashMap<>();

        v.put("app_id", MFSdk.mfContext.appId);
        v.put("device_id", device_id);

        v.put("signature", Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.TryLogin(),t.POST);

        request.a(v);

        RequestDispatcher.getInstance().add(7,request,new JsonResponseListener(callback));
    }

    /**
     * A GET request with no body and no signature. The reply goes through JsonResponseListener.
     */
    public static void getOrder(final HttpCallback callback) {

        f<String> request =  p.a(RemoteRequestUrl.GetOrder(),t.GET);

        RequestDispatcher.getInstance().add(8,request,new JsonResponseListener(callback));
    }

    public static void fbLogin(String token, final HttpCallback listener){
        Map<String,Object> v = new HashMap<>();
        // The token is sent in the "account" field, the same field that password login uses for
        // the account name.
        v.put("account",token);
        v.put("app_id", MFSdk.mfContext.appId);
        v.put("signature",Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.FBLogin(),t.POST);
        request.a(v);

        RequestDispatcher.getInstance().add(70,request,new JsonResponseListener(listener));
    }

    public static void googleLogin(String token, String email, String name, final HttpCallback listener){
        Map<String,Object> v = new HashMap<>();
        v.put("account",token);
        // device_type is the literal "0" here, whereas getGpOrder sends GlobalConfig.deviceType.
        v.put("device_type","0");
        v.put("email",email);
        v.put("name",name);
        v.put("app_id", MFSdk.mfContext.appId);
        v.put("signature",Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.GoogleLogin(),t.POST);
        request.a(v);

        RequestDispatcher.getInstance().add(70,request,new JsonResponseListener(listener));
    }


    public static void amazonNotify(String user, String receiptId, String order_id, final HttpCallback callback) {

        Map<String, Object> v = new HashMap<>();

        v.put("user", user);
        v.put("receiptId", receiptId);
        v.put("orderId", order_id);
        v.put("s", MFSdk.mfContext.secret);
        v.put("signature", Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.AmazonNotify(),t.POST);
        request.a(v);

        // The reply is handled by NotifyResponseListener, unlike the other purchase calls in this
        // class.
        RequestDispatcher.getInstance().add(9,request,new NotifyResponseListener(callback));
    }

    /**
     * 发送GPGP订单数据给服务器进行验证
     */
    public static void gpgpNotify(String json, String token, String order_id, final HttpCallback callback) {

        // The purchase token travels under "signatures", while "signature" holds the Crypto.sign
        // value over all the other fields. The raw reply string is handed to callback.
        Map<String, Object> v = new HashMap<>();

        v.put("originalJson", json);
        v.put("signatures", token);
        v.put("order_id", order_id);
        v.put("s", MFSdk.mfContext.secret);
        v.put("app_id", MFSdk.mfContext.appId);
        v.put("signature", Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.GPGPNotify(),t.POST);

        request.a(v);

        RequestDispatcher.getInstance().add(9,request,new StringResponseListener(callback));
    }

    /**
     * Asks the server for an order for productId. uuid, token and extInfo are all included in the
     * signed fields.
     */
    public static void getGpOrder(String uuid, String productId, String token, String extInfo, final HttpCallback listener) {

        Map<String, Object> v = new HashMap<>();

        v.put("uuid",uuid);
        v.put("product_id",productId);
        v.put("device_type", GlobalConfig.deviceType);
        v.put("app_id", MFSdk.mfContext.appId);
        v.put("token",token);
        v.put("extInfo",extInfo);

        v.put("signature", Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.GetGPOrder(),t.POST);

        request.a(v);

        RequestDispatcher.getInstance().add(10,request,new JsonResponseListener(listener));
    }


    /**
     * Reports purchase data together with an error description; the reply is passed as a string to
     * listener.
     */
    public static void log(String originalJson, String signatures, String orderId, long date, String error, final HttpCallback listener) {

        Map<String, Object> v = new HashMap<>();

        v.put("originalJson",originalJson);
        v.put("signatures",signatures);
        v.put("order_id",orderId);
        v.put("error_detail",error);
        // date is in epoch milliseconds and is formatted in the device's default time zone. For
        // example, 0 becomes "1970-01-01 00:00:00" only when that zone is UTC.
        v.put("occured_time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date)));
        v.put("app_id", MFSdk.mfContext.appId);
        v.put("signature",Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.Log(),t.POST);

        request.a(v);

        RequestDispatcher.getInstance().add(11,request,new StringResponseListener(listener));
    }


    public static void eventLog(String appid, String event, String user_name, String amount, String params) {

        Map<String, Object> v = new HashMap<>();

        // When appid is null, it is replaced by the configured app id before signing. user_id,
        // amount and ext are left out when null, so the signature covers only the fields that are
        // present.
        v.put("app_id",appid);

        if(appid == null){
            v.put("app_id", MFSdk.mfContext.appId);
        }

        v.put("event_name",event);

        if(user_name != null){
            v.put("user_id",user_name);
        }

        if(amount != null){
            v.put("amount",amount);
        }

        if(params != null){
            v.put("ext",params);
        }

        v.put("signature",Crypto.sign(v));

        f<String> request =  p.a(RemoteRequestUrl.EventLog(),t.POST);
        request.a(v);

        // The reply is only written to the log by EventLogCallback, so no caller is told the
        // outcome.
        RequestDispatcher.getInstance().add(13,request,new StringResponseListener(new EventLogCallback()));
    }


    public static void xtjInit() {

        // Once XtjInitCallback has stored an "xtj_token", later calls return early. Until a reply
        // stores the token, every call sends a new request.
        String token = PrefStore.getInstance(MFSdk.mContext).get("xtj_token");

        if(token != null){
            return;
        }

        Map<String, Object> v = new HashMap<>();

        v.put("app_id",MFSdk.mfContext.appId);
        v.put("device_type","0");
        v.put("device_id", DeviceUtil.getDeviceId(MFSdk.mContext));

        if(RemoteRequestUrl.IsChessClass){
            v.put("platform","3");
        }else{
            v.put("platform","2");
        }

        f<String> request =  p.a(RemoteRequestUrl.XTJ_Init(),t.POST);
        request.a(v);
        RequestDispatcher.getInstance().add(112,request,new StringResponseListener(new XtjInitCallback()));
    }

    /**
     * Sends an "entered" event using the token that XtjInitCallback stored, so xtjInit must have
     * succeeded first for a token to be present. No signature is added.
     */
    public static void xtjEvent(String uid, String server_id, String server_name, String serv_new) {

        // The event's fields are serialized with fastjson into a single "data" string field.
        Map<String, Object> info = new HashMap<>();

        info.put("username",uid);
        info.put("server_id",server_id);
        info.put("server_name",server_name);
        info.put("serv_new",serv_new);

        String token = PrefStore.getInstance(MFSdk.mContext).get("xtj_token");

        Map<String, Object> v = new HashMap<>();
        v.put("event","entered");
        v.put("data", JSON.toJSONString(info));
        v.put("token",token);

        f<String> request =  p.a(RemoteRequestUrl.XTJ_Event(),t.POST);
        request.a(v);

        RequestDispatcher.getInstance().add(113,request,new StringResponseListener(new XtjEventCallback()));
    }
}
