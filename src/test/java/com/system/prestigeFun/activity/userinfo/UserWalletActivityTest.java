/*
 * Tests the wallet screen against the test backend. It covers the income and coin balance, two
 * paged lists of chat records, the Alipay account flow through the account and add screens, and
 * the checks a withdrawal passes before the backend takes it. Rows are added through putRow, and
 * the screen reloads from the backend on open, on a pull and on the wallet broadcast.
 */
package com.system.prestigeFun.activity.userinfo;

import static com.system.prestigeFun.activity.userinfo.PaymentTest.count;
import static com.system.prestigeFun.activity.userinfo.PaymentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.widget.PullToRefreshView;

import org.junit.Test;

public class UserWalletActivityTest extends AppTestBase {

    /**
     * Builds a row from alternating name and value arguments, so an odd count throws
     * ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException.
     */
    private void putRow(String table, Object... fields) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        backend.insert(table, row);
    }

    private void withdraw(UserWalletActivity wallet, String money) {
        type(wallet, R.id.withdrawmoney, money);
        click(wallet, R.id.walletwithdraw);
    }

    @Test
    public void walletShowsBalanceIncomeAndTheirRecordsPaged() {
        logIn(1);
        backend.find("persion", "id", 1).put("capitalBalance", 120);
        // Ten records in which user 1 sold to user 3, one per day from the 10th to the 19th, so
        // they fill exactly one page.
        for (int day = 10; day < 20; day++) {
            putRow("chat_record", "buy_id", 3, "sell_id", 1, "token", 5, "type", 1, "time", "00:01:00", "state", 1,
                    "finish_date", "2018-06-" + day + " 10:00:00");
        }
        UserWalletActivity wallet = open(UserWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.walletincome).equals("¥ 120.0"));
        assertEquals("100金币", text(wallet, R.id.walletbalance));
        // The default list holds records in which user 1 bought; there are none here, so the error
        // view shows.
        waitUntil(() -> wallet.findViewById(R.id.rela_error).getVisibility() == View.VISIBLE);
        assertEquals(0, count(wallet, R.id.walletlist));

        click(wallet, R.id.walletget);
        // The income list holds records in which user 1 sold, and its first page is the ten new
        // ones.
        waitUntil(() -> count(wallet, R.id.walletlist) == 10);
        View first = wallet.adapterchatlist.getView(0, null, wallet.walletlist);
        assertEquals("婷婷", text(first, R.id.chatname));
        assertEquals("+5金币", text(first, R.id.chatpaytoken));
        assertEquals("[视频]", text(first, R.id.chattypetext));
        PullToRefreshView pull = wallet.findViewById(R.id.pull_wallet);
        // A footer pull loads the next page, which holds one more record, the 11th; a second
        // footer pull finds nothing and toasts, and a header pull goes back to the first page of
        // ten.
        wallet.onFooterRefresh(pull);
        waitUntil(() -> count(wallet, R.id.walletlist) == 11);
        assertEquals("阿杰", text(wallet.adapterchatlist.getView(10, null, wallet.walletlist), R.id.chatname));
        wallet.onFooterRefresh(pull);
        waitForToast("没有更多数据");
        wallet.onHeaderRefresh(pull);
        waitUntil(() -> count(wallet, R.id.walletlist) == 10);
    }

    @Test
    public void aRecordWhoseFinishDateHasNoHourShowsItAsItCameBothWays() {
        logIn(1);
        // There is one record on each side, with dates that have no time part, and each list shows
        // the date as stored.
        putRow("chat_record", "buy_id", 1, "sell_id", 3, "token", 5, "type", 2, "time", "00:01:00", "state", 1,
                "finish_date", "2018-06-10");
        putRow("chat_record", "buy_id", 3, "sell_id", 1, "token", 5, "type", 2, "time", "00:01:00", "state", 1,
                "finish_date", "2018-06-11");
        UserWalletActivity wallet = open(UserWalletActivity.class);
        waitUntil(() -> count(wallet, R.id.walletlist) == 1);
        assertEquals("2018-06-10", text(wallet.adapterchatlist.getView(0, null, wallet.walletlist), R.id.chattime));
        click(wallet, R.id.walletget);
        waitUntil(() -> count(wallet, R.id.walletlist) == 2);
        assertEquals("2018-06-11", text(wallet.adapterchatlist.getView(0, null, wallet.walletlist), R.id.chattime));
    }

    @Test
    public void bindAnAlipayAccountThenEditIt() {
        logIn(1);
        UserWalletActivity wallet = open(UserWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.walletaccount).equals("未绑定提现账户"));
        click(wallet, R.id.walletaccount);
        UserWithdrawalAccountActivity account = open(nextStarted(wallet));
        click(account, R.id.zfb);
        AddzfbActivity add = open(nextStarted(account));
        assertEquals("添加提现账户", text(add, R.id.tvBaseTitle));
        // Validation runs in order: empty account, then empty name, then account format; alipay
        // fails the format check, while an email and later a phone number are accepted.
        click(add, R.id.addzfb);
        assertEquals("请填写账户", latestToast());
        type(add, R.id.zh, "13800000001");
        click(add, R.id.addzfb);
        assertEquals("请填写姓名", latestToast());
        type(add, R.id.zh, "alipay");
        type(add, R.id.name, "王小雨");
        click(add, R.id.addzfb);
        assertEquals("您支付账户的格式不正确", latestToast());
        type(add, R.id.zh, "xiaoyu@example.com");
        click(add, R.id.addzfb);
        waitForToast("添加成功");
        assertEquals("王小雨", backend.find("alicount", "persion_id", 1).getString("realname"));
        // Adding an account sends an update back to the wallet screen, which then shows the bound
        // account.
        waitUntil(() -> text(wallet, R.id.walletaccount).equals("支付宝：xiaoyu@example.com"));

        click(wallet, R.id.walletaccount);
        Intent edit = nextStarted(wallet);
        // With an account bound, the wallet opens the add screen directly with alaccount 1, in
        // edit mode with the stored account filled in.
        assertEquals(1, edit.getIntExtra("alaccount", 0));
        AddzfbActivity change = open(edit);
        assertEquals("修改提现账户", text(change, R.id.tvBaseTitle));
        assertEquals("xiaoyu@example.com", text(change, R.id.zh));
        type(change, R.id.zh, "13800000001");
        click(change, R.id.addzfb);
        waitForToast("添加成功");
        // Saving an edit replaces the one row rather than adding a second.
        assertEquals(1, backend.table("alicount").size());
        waitUntil(() -> text(wallet, R.id.walletaccount).equals("支付宝：13800000001"));
    }

    @Test
    public void withdrawalNeedsAnAccountAndStaysWithinTheLowerLimitAndTheIncome() {
        logIn(1);
        backend.find("persion", "id", 1).put("capitalBalance", 120);
        UserWalletActivity wallet = open(UserWalletActivity.class);
        // Waits for all three loads, since the withdrawal checks read the account, the lower limit
        // of 50 and the income.
        waitUntil(() -> text(wallet, R.id.walletaccount).equals("未绑定提现账户") && wallet.lowerlimit == 50
                && text(wallet, R.id.walletincome).equals("¥ 120.0"));
        withdraw(wallet, "100");
        assertEquals("请先绑定提现账户", latestToast());

        putRow("alicount", "persion_id", 1, "account", "13800000001", "realname", "王小雨");
        // The wallet broadcast makes the screen reload the account the test just inserted.
        wallet.sendBroadcast(new Intent("wallet"));
        waitUntil(() -> text(wallet, R.id.walletaccount).equals("支付宝：13800000001"));
        // Checks run in order: the amount must parse as a number, be at least the lower limit and
        // be at most the income. With 120 income, 30 fails the limit, 200 fails the income, and
        // 100 passes, leaving 20.
        withdraw(wallet, ".");
        assertEquals("请输入正确的数字", latestToast());
        withdraw(wallet, "30");
        assertEquals("提现金额不能低于50元", latestToast());
        withdraw(wallet, "200");
        assertEquals("可提现余额不足", latestToast());
        withdraw(wallet, "100");
        waitForToast("提现申请已提交");
        assertEquals(20, backend.find("persion", "id", 1).getIntValue("capitalBalance"));
        assertEquals("13800000001", backend.find("withdraw", "persion_id", 1).getString("account"));
        waitUntil(() -> text(wallet, R.id.walletincome).equals("¥ 20.0"));
    }
}
