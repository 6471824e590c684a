/*
 * Queues a picked image file or an already built message, then runs two background HTTP requests
 * before sending it. Request code 1 loads the peer's profile and, on success, starts request code
 * 2, which refreshes the current user's own record. The code 2 response takes the oldest queued
 * item and refuses to send it if the peer's profile has OtherIsBlack above zero or if the user's
 * token count is below the peer's sms_money. Otherwise it sends the item as is, or wraps a File in
 * an image message. A failure at either step drops the head of the queue and shows a toast.
 */
package com.netease.nim.uikit.session.actions;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.R;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.model.Present;
import com.system.prestigeFun.model.Rcode;
import com.netease.nim.uikit.util.HttpRequest;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.LinkedList;

import zuo.biao.library.interfaces.OnHttpResponseListener;

public class ImageAction extends PickImageAction implements OnHttpResponseListener {
    /**
     * Items are taken from the head in arrival order, so overlapping sends are matched to
     * responses by queue position, not by which call queued them.
     */
    LinkedList<Object> fileimgs = new LinkedList<>();//待发的图片 (File) 或文字消息 (IMMessage), 每次加载用掉一个
    /**
     * Peer profile from request 1; request 2 reads its block flag and its price.
     */
    Persion persion;
    /**
     * Read from shared preferences key "userid"; 0 means no stored user.
     */
    int myid=0;

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, true);
    }
    @Override
    protected void onPicked(File file) {
        send(file);
    }

    // 查过对方的拉黑和自己的金币再发: 选中的图片, 或输入的文字消息
    public void send(Object item) {
       myid = SharedPreferencesUtil.getInt(getActivity(),"userid",0);
        // With no stored id the item is dropped here, without queueing and without a toast.
        if(myid!=0){
            this.fileimgs.add(item);
            loaduserinfo();//加载用户信息
        }

    }
    private void loaduserinfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The session account is parsed with Integer.valueOf, so it must be a numeric
                // string.
                HttpRequest.loaduserinfo(1,ImageAction.this,myid,Integer.valueOf(getAccount()));
            }
        }).start();
    }

    @Override
    public IMMessage giftsonClick(Present peresent) {
        // No gift message is built by this action; null is returned.
        return null;
    }

    private void LoadDataUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reached only after request 1 succeeded, so persion is set when the code 2
                // response arrives.
                HttpRequest.loginupdage(2, ImageAction.this, myid);
            }
        }).start();
    }

    /**接口回调---数据接口*/
    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        switch (requestCode) {
            case 1://获取用户信息
                if(e==null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        persion = JSON.parseObject(JSON.toJSONString(rcode.getData()),Persion.class);
                        LoadDataUpdate();
                    } else {
                        // Removes the item queued for this attempt so a later response cannot send
                        // it.
                        fileimgs.poll();
                        Toast.makeText(getActivity(),"加载信息失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    fileimgs.poll();
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // Polled before any check, so the item is consumed on every outcome of this case,
                // including errors.
                Object item = fileimgs.poll();
                if(e==null&&resultJson!=null){
                    Rcode rcode = JSON.parseObject(resultJson,Rcode.class);
                    if (rcode.getCode() == 1) {
                        Persion p = JSON.parseObject(JSON.toJSONString(rcode.getData()),Persion.class);
                        // The block check uses the peer profile from request 1; the balance check
                        // below uses the freshly loaded p.
                        if (persion.getOtherIsBlack()>0){
                            Toast.makeText(getActivity(),"你已经被对方拉黑",Toast.LENGTH_SHORT).show();
                        }else{
                            // Example: token 5 and sms_money 5 sends; token 4 and sms_money 5
                            // shows the top-up toast.
                            if(p!=null&&p.getToken()>=persion.getSms_money()){
                                if(item instanceof IMMessage){
                                    sendMessage((IMMessage) item);
                                }else{
                                    // Any item that is not an IMMessage is treated as a File,
                                    // which matches the two kinds that onPicked and send queue.
                                    File fileimg = (File) item;
                                    IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), fileimg, fileimg.getName());
                                    sendMessage(message);
                                }
                            }else{
                                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.money)+"不足,请充值！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(),"信息更新失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

}
