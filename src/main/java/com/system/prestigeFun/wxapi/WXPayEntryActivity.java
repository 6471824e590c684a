/*
 * Hands each launching intent to the WeChat API, which reports the payment result through onResp.
 * onResp turns that result into the wxplay broadcast and closes the page.
 */
package com.system.prestigeFun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: 微信回调本页, 结果以广播 "wxplay" 告诉支付页 (type 1 成功, 2 失败, 3 取消)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when the already open activity is launched again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("wxplay");
            // ERR_OK gives 1, ERR_USER_CANCEL gives 3, and every other code gives 2.
            intent.putExtra("type", resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 3 : 2);
            sendBroadcast(intent);
        }
        // Finishes after any response, payment or not; the activity sets no content of its own.
        finish();
    }
}
