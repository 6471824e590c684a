/*
 * Drives the one-to-one chat screen end to end. Each test logs in, opens the chat the way the
 * profile screen starts it, then types, taps, picks gallery photos or sends broadcasts, and reads
 * back the message rows, the toasts and the chat-tag rows kept in the test backend. openChat waits
 * until the screen has its chat id, pick answers the gallery request that the photo button starts,
 * and rows renders every adapter position to read its text.
 */
package com.netease.nim.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.system.prestigeFun.AppTestBase;
import com.system.prestigeFun.R;
import com.system.prestigeFun.wangyiyun.SessionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserMessageDetailesActivityTest extends AppTestBase {

    /**
     * The tip row the screen puts at the top of a conversation; the history test expects it
     * exactly once.
     */
    private static final String TIP = "聊天时请注意保持社交礼仪，如果发现谩骂、色情及骚扰信息，请及时举报，一旦核实立即封号！";

    @Test
    public void sentTextShowsInTheList() {
        UserMessageDetailesActivity chat = openChat(2, "1");
        assertEquals("小雨", ((TextView) chat.findViewById(R.id.tvBaseTitle)).getText().toString());
        type(chat, R.id.editTextMessage, "你好");
        click(chat, R.id.buttonSendMessage);
        waitUntil(() -> rows(chat).contains("你好"));
        // Sending clears the input box.
        assertEquals("", ((TextView) chat.findViewById(R.id.editTextMessage)).getText().toString());
    }

    @Test
    public void reopenedChatShowsItsHistoryAndTheTipOnlyOnce() {
        UserMessageDetailesActivity chat = openChat(2, "1");
        type(chat, R.id.editTextMessage, "你好");
        click(chat, R.id.buttonSendMessage);
        waitUntil(() -> rows(chat).contains("你好"));
        UserMessageDetailesActivity again = openChat(2, "1");
        // Exact equality: the reopened screen lists the tip once and then the earlier message,
        // with no second tip.
        assertEquals(Arrays.asList(TIP, "你好"), rows(again));
    }

    @Test
    public void photosAreSentAsImageMessages() throws IOException {
        UserMessageDetailesActivity chat = openChat(2, "1");
        pick(chat, "a.jpg", "b.jpg");
        // Image rows show the picked file's name, so both names appearing means both photos went
        // out as messages.
        waitUntil(() -> rows(chat).containsAll(Arrays.asList("a.jpg", "b.jpg")));
    }

    @Test
    public void photoAndTextBlockedByThePeerGiveItsToast() throws IOException {
        JSONObject block = new JSONObject();
        block.put("persion_id", 1);
        block.put("other_id", 2);
        // A black-list row in which the peer, account 1, blocks the logged-in user, 2.
        backend.insert("black", block);
        refusedWith(openChat(2, "1"), "你已经被对方拉黑");
    }

    @Test
    public void photoAndTextWithTooFewCoinsGiveItsToast() throws IOException {
        // Only the logged-in id differs from the passing tests, so the refusal rests on user 3's
        // backend data.
        refusedWith(openChat(3, "1"), "金币不足,请充值！");
    }

    /** A photo, then a text, are each refused with this toast and not sent. */
    private static void refusedWith(Activity chat, String toast) throws IOException {
        pick(chat, "a.jpg");
        waitForToast(toast);
        type(chat, R.id.editTextMessage, "你好");
        click(chat, R.id.buttonSendMessage);
        waitForToast(toast);
        // Checked after both refusals, so neither the photo nor the text reached the list.
        assertFalse(rows(chat).contains("a.jpg") || rows(chat).contains("你好"));
    }

    @Test
    public void photoWhenAProfileIsMissingGivesItsToast() throws IOException {
        // An unknown peer and an unknown logged-in user each give their own toast.
        pick(openChat(2, "99"), "a.jpg");
        waitForToast("加载信息失败");
        pick(openChat(99, "1"), "a.jpg");
        waitForToast("信息更新失败");
    }

    @Test
    public void leavingDeletesTheChatTag() {
        UserMessageDetailesActivity chat = openChat(2, "1");
        // Opening added one chat-tag row; leaving through the header's left button must remove it.
        assertEquals(1, backend.table("persionchat").size());
        click(chat, R.id.headerthemeleft);
        waitUntil(chat::isFinishing);
        assertEquals(0, backend.table("persionchat").size());
    }

    @Test
    public void backWhenTheTagIsGoneGivesItsToastAndStays() {
        UserMessageDetailesActivity chat = openChat(2, "1");
        // Removing the tag behind the screen's back makes the back key fail instead of leaving.
        backend.table("persionchat").clear();
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("当前聊天退出异常，请重试!");
        assertFalse(chat.isFinishing());
    }

    @Test
    public void blockOnTheProfileClosesTheChat() {
        UserMessageDetailesActivity chat = openChat(2, "1");
        chat.sendBroadcast(new Intent("blackfinish"));
        // The broadcast is delivered on the main looper, so the looper is run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    /** Opens the chat of myId with account as the profile screen does, once the chat tag is added. */
    private UserMessageDetailesActivity openChat(int myId, String account) {
        NimUIKit.doLogin(new LoginInfo(String.valueOf(myId), "t" + myId), null);
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startP2PSession(profile, myId, account);
        UserMessageDetailesActivity chat = open(nextStarted(profile));
        // A non-zero chat id means the tag row exists, which the tag tests count right after
        // opening.
        waitUntil(() -> chat.chatId != 0);
        return chat;
    }

    /** Taps the photo button and picks files with these names in the gallery. */
    private static void pick(Activity chat, String... names) throws IOException {
        click(chat, R.id.actionPhoto);
        // The photo button must have started a gallery request, which is answered below as if the
        // user chose these files.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent data = new Intent();
        for (String name : names) {
            File file = new File(chat.getFilesDir(), name);
            // Each file holds its own name, so every picked photo is a distinct, readable file.
            Files.write(file.toPath(), name.getBytes());
            Uri uri = Uri.fromFile(file);
            // One pick goes in the intent's data; several go in ClipData, the first creating it
            // and the rest appended.
            if (names.length == 1) {
                data.setData(uri);
            } else if (data.getClipData() == null) {
                data.setClipData(ClipData.newRawUri(name, uri));
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static List<String> rows(Activity chat) {
        ListView list = chat.findViewById(R.id.messageListView);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view per position, with no recycled view, so each row's text is read from
            // its own message.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.message_item_text)).getText().toString());
        }
        return rows;
    }
}
