/*
 * Shows one conversation. onCreateView reads the session from the fragment arguments, wires the
 * send button and the photo action, subscribes to incoming messages and loads recent history
 * asynchronously. The items list is shared by the history query, the incoming-message observer and
 * the adapter, and the subscription made in onCreateView is removed in onDestroyView. Text is
 * routed through the image action's send, sendMessage passes messages straight to MsgService, and
 * activity results are forwarded to the image action.
 */
package com.netease.nim.uikit.session.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话的消息列表和输入框: 列出和对方的消息, 发送文字, 输入面板的按钮 (图片) 发送其他消息
 * 参数: "account" 对方帐号, "type" 会话类型
 */
public class MessageFragment extends Fragment {

    /**
     * Upper bound on how many past messages the initial history query returns.
     */
    private static final int MESSAGE_LIMIT = 100;

    private int containerId;
    protected String sessionId;
    protected SessionTypeEnum sessionType;

    // view
    private EditText editTextMessage;
    private MessageAdapter adapter;
    private ImageAction imageAction;

    // data
    private final List<IMMessage> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_fragment, container, false);
        // The arguments must be set with account and type before the view is created, or these
        // lines throw.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");

        adapter = new MessageAdapter();
        ((ListView) view.findViewById(R.id.messageListView)).setAdapter(adapter);
        editTextMessage = (EditText) view.findViewById(R.id.editTextMessage);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        // The action needs this fragment before its click handler or getters run, so setFragment
        // follows construction immediately.
        imageAction = new ImageAction();
        imageAction.setFragment(this);
        TextView actionPhoto = (TextView) view.findViewById(R.id.actionPhoto);
        // getTitleId and getIconResId are resource ids: the label text and the icon drawn above
        // it.
        actionPhoto.setText(imageAction.getTitleId());
        actionPhoto.setCompoundDrawablesWithIntrinsicBounds(0, imageAction.getIconResId(), 0, 0);
        actionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageAction.onClick();
            }
        });

        // Subscribed with true here and removed with false in onDestroyView. The two calls must
        // stay paired, or a recreated view would add a second subscription.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType, MESSAGE_LIMIT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        if (messages != null) {
                            // History is inserted at index 0 because the query completes
                            // asynchronously, so messages the observer appended in the meantime
                            // stay after the older history.
                            items.addAll(0, messages);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    private void sendText() {
        String text = editTextMessage.getText().toString();
        // Whitespace-only input is ignored, but non-empty text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        imageAction.send(MessageBuilder.createTextMessage(sessionId, sessionType, text));// 和图片一样先查拉黑和金币
        // The input is cleared right after the message is handed off, without waiting for the send
        // outcome.
        editTextMessage.setText("");
    }

    // 发出的消息由消息观察者加入列表
    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * The field initializer runs at construction, so the observer exists before onCreateView
     * registers it.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                // Messages for other sessions are dropped. Both session type and id must match,
                // and sessionId is already set because registration happens after it is read.
                if (message.getSessionType() == sessionType && sessionId.equals(message.getSessionId())) {
                    items.add(message);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to the image action.
        imageAction.onActivityResult(requestCode, resultCode, data);
    }

    // 没有展开的面板要收起, 返回键交给界面
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Adapter over the shared items list; row ids are simply positions.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.message_item_text);
            ImageView image = (ImageView) convertView.findViewById(R.id.message_item_image);
            IMMessage message = getItem(position);
            // Rows are recycled, so the image is reset to GONE first to keep a reused row from
            // showing a previous message's picture; only the image branch makes it visible again.
            image.setVisibility(View.GONE);
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                text.setText(attachment.getDisplayName());
                // The attachment's local path is turned into a file URI string for ImageLoader.
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(attachment.getPath())).toString(), image);
                image.setVisibility(View.VISIBLE);
            } else if (message.getMsgType() == MsgTypeEnum.tip && message.getRemoteExtension() != null) {
                // Tip messages with a remote extension show its content entry; other tips and all
                // other types fall back to getContent.
                text.setText(String.valueOf(message.getRemoteExtension().get("content")));
            } else {
                text.setText(message.getContent());
            }
            return convertView;
        }
    }
}
