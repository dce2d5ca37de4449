/*
 * Parses the reply to MfApi.xtjInit. When messageCode is 1200, it stores data.token under
 * "xtj_token" in PrefStore, which stops further xtjInit requests and supplies the token to
 * xtjEvent. Any exception during parsing is caught without further action.
 */
package com.dropbox.mfsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.log.LogUtil;
import com.dropbox.mfsdk.utils.PrefStore;

final class XtjInitCallback extends HttpCallback<String> {
    @Override
    public void onResponse(String response) {

        try{
            LogUtil.log(response);

            JSONObject jobj = JSON.parseObject(response);
            // fastjson's getIntValue returns 0 for a missing messageCode, so such a reply stores
            // nothing.
            int code = jobj.getIntValue("messageCode");
            if(code == 1200){
                String token = jobj.getJSONObject("data").getString("token");
                PrefStore.getInstance(MFSdk.mContext).put("xtj_token",token);
            }
        }catch (Exception ex){

        }
    }

}
