/*
 * Walks coin recharge and VIP purchase from their list screens through PaymentActivity to the
 * backend. The list screens start PaymentActivity by intent; the test opens that intent itself,
 * taps pay and reads the outcome from the latest popup window. Alipay succeeds only after
 * PayTask.payNextOrder, so a test that skips it sees a failed payment. The starting screen then
 * gets result code 1 through receiveResult, which makes it reload the balance or VIP state. WeChat
 * results arrive through WXPayEntryActivity.onResp instead.
 */
package com.system.prestigeFun.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Recharge and VIP through the payment screen; the Alipay stand-in pays only when the test says so. */
public class PaymentTest extends AppTestBase {

    /**
     * Reads a TextView on an activity. The View overload serves popup content and adapter rows
     * that belong to no activity.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow application records the most recently shown PopupWindow, which is where
     * the payment result appears.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the popup shows the payment result, and returns it. */
    static String payResult() {
        // Both checks are needed: the popup may not exist yet, and once it exists it may not be
        // showing yet.
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return text(latestPopup().getContentView(), R.id.attentionts);
    }

    /**
     * Counts adapter items rather than child views, so rows that are not laid out yet still count.
     */
    static int count(Activity screen, int listId) {
        AdapterView<?> list = screen.findViewById(listId);
        return list.getAdapter().getCount();
    }

    /** Opens the recharge screen and waits for its packages and rate. */
    private UserRechargeActivity openRecharge() {
        UserRechargeActivity recharge = open(UserRechargeActivity.class);
        // The package list and the exchange-rate label load separately, so the wait needs both
        // before any assert reads them.
        waitUntil(() -> count(recharge, R.id.rechargelist) == 1 && text(recharge, R.id.zhuanhuan).length() > 0);
        return recharge;
    }

    /** Taps the coin package at this position and pays for it by Alipay. */
    private Intent payFor(UserRechargeActivity recharge, int position) {
        ((AdapterView<?>) recharge.findViewById(R.id.rechargelist)).performItemClick(null, position, position);
        // nextStarted returns the intent the recharge screen started. The test opens it by hand,
        // because Robolectric only records started activities.
        Intent intent = nextStarted(recharge);
        PaymentActivity payment = open(intent);
        // Only the seeded 60-coin package passes this check, so payFor works for position 0.
        assertEquals("购买：60金币", text(payment, R.id.beikenums));
        click(payment, R.id.zhifupay);
        return intent;
    }

    @Test
    public void rechargeListsPackagesAndUnpaidLeavesTheBalance() {
        logIn(1);
        UserRechargeActivity recharge = openRecharge();
        // User 1 starts with 100 coins.
        assertEquals("100", text(recharge, R.id.rechangeuserye));
        assertEquals("1元=10金币", text(recharge, R.id.zhuanhuan));
        assertEquals(1, count(recharge, R.id.viprechargelist));
        ((AdapterView<?>) recharge.findViewById(R.id.viprechargelist)).performItemClick(null, 0, 0);
        // A non-VIP user who taps the VIP package gets a toast, not a payment screen.
        assertEquals("您是非VIP请升级VIP", latestToast());

        payFor(recharge, 0);
        // Without payNextOrder the payment fails, so the balance and the recharge table stay as
        // they were.
        assertEquals("充值失败", payResult());
        assertEquals(100, backend.find("persion", "id", 1).getIntValue("token"));
        assertEquals(0, backend.table("recharge").size());
    }

    @Test
    public void paidRechargeCreditsCoinsShownInTheWalletAndTheRecords() {
        logIn(1);
        UserRechargeActivity recharge = openRecharge();
        // Makes the next Alipay order succeed.
        PayTask.payNextOrder();
        Intent payment = payFor(recharge, 0);
        assertEquals("充值成功", payResult());
        // Result code 1 makes the recharge screen reload. 100 coins plus the 60-coin package gives
        // 160.
        shadowOf(recharge).receiveResult(payment, 1, null);
        waitUntil(() -> text(recharge, R.id.rechangeuserye).equals("160"));

        UserWalletActivity wallet = open(UserWalletActivity.class);
        assertEquals("160金币", text(wallet, R.id.walletbalance));
        UserRechargeRecordActivity records = open(UserRechargeRecordActivity.class);
        waitUntil(() -> count(records, R.id.listview1) == 1);
        AdapterView<?> list = records.findViewById(R.id.listview1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小雨", text(row, R.id.recordname));
        // 60 coins cost 6 yuan at the shown rate of 10 coins per yuan.
        assertEquals("6元", text(row, R.id.recordmoney));
    }

    @Test
    public void buyingVipPaysForTheChosenPackageAndMakesTheUserVip() {
        logIn(1);
        VipActivity vip = open(VipActivity.class);
        assertEquals("普通用户", text(vip, R.id.vsate));
        // Waits until both VIP packages have loaded before the popup is opened.
        waitUntil(() -> vip.lsittoken.size() == 2);
        click(vip, R.id.kaitonghuiyuan);
        View popup = latestPopup().getContentView();
        popup.findViewById(R.id.vipqueren).performClick();
        // Confirming with no package chosen only shows a toast.
        assertEquals("您还没有选择VIP套餐！", latestToast());
        ((AdapterView<?>) popup.findViewById(R.id.vipgridview)).performItemClick(null, 1, 1);
        // Position 1 is the 3-month package priced at 80.
        assertEquals("80元", text(popup, R.id.vipmoney));
        popup.findViewById(R.id.vipqueren).performClick();

        Intent intent = nextStarted(vip);
        PaymentActivity payment = open(intent);
        assertEquals("购买：3个月VIP", text(payment, R.id.beikenums));
        PayTask.payNextOrder();
        click(payment, R.id.zhifupay);
        assertEquals("充值成功", payResult());
        JSONObject user = backend.find("persion", "id", 1);
        assertEquals(2, user.getIntValue("vip_state"));
        // The user is now VIP state 2, with an end date three months from today. Buying VIP leaves
        // the 100-coin balance alone.
        assertEquals(LocalDate.now().plusMonths(3).toString(), user.getString("vip_endtime"));
        assertEquals(100, user.getIntValue("token"));
        shadowOf(vip).receiveResult(intent, 1, null);
        waitUntil(() -> text(vip, R.id.vsate).equals("VIP用户"));
    }

    @Test
    public void weChatPayOrdersAndItsResultComesBackFromTheEntryActivity() {
        logIn(2);
        UserRechargeActivity recharge = openRecharge();
        ((AdapterView<?>) recharge.findViewById(R.id.viprechargelist)).performItemClick(null, 0, 0);
        PaymentActivity payment = open(nextStarted(recharge));
        // As a VIP, user 2 can open this package, and the test expects it to be the 330-coin one.
        assertEquals("购买：330金币", text(payment, R.id.beikenums));
        click(payment, R.id.weixinzhifu);
        click(payment, R.id.zhifupay);
        // Once the progress dialog closes, the WeChat order request has returned and the order row
        // exists.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("wx", backend.table("pay_order").getJSONObject(0).getString("pay_type"));

        PayResp resp = new PayResp();
        // A user cancel is delivered through the entry activity's onResp, the same path a real
        // WeChat result takes.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        open(WXPayEntryActivity.class).onResp(resp);
        assertEquals("取消充值", payResult());
        // The cancelled payment leaves user 2's 500 coins unchanged.
        assertEquals(500, backend.find("persion", "id", 2).getIntValue("token"));
    }
}
