/*
 * Turns tagged Property packets into chat room member and room info models, logs batches of
 * received message uuids, and decides whether a failed request may be retried. The parse methods
 * only read fields by numeric tag and copy them into new objects, so they share no state. The
 * retry check consults the ChatRoomManager singleton.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.message.ExtensionUtil;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * 聊天室相关数据转换器
 */

public final class ChatRoomConverter {

    /**
     * 解析聊天室成员
     *
     * @param member 聊天室成员
     */

    public static final ChatRoomMember parseMember(Property member) {
        ChatRoomMember target = new ChatRoomMember();
        target.setRoomId(member.getString(1));//房间id
        target.setAccount(member.getString(2));//账号
        // When tag 9 equals 1 it overrides tag 3, so that member is GUEST whatever type value tag
        // 3 holds.
        if (member.getInteger(9) == 1) {
            target.setMemberType(MemberType.GUEST);
        } else {
            target.setMemberType(MemberType.typeOfValue(member.getInteger(3)));//成员类型
        }
        target.setMemberLevel(member.getInteger(4));//等级
        target.setNick(member.getString(5));//昵称
        target.setAvatar(member.getString(6));//头像
        target.setExtension(ExtensionUtil.toMap(member.getString(7)));//信息扩展字段
        target.setEnterTime(member.getLong(10));//进入房间的时间
        // Flag tags are stored as integers, and only the value 1 maps to true, so 0 or any other
        // value yields false.
        target.setOnline(member.getInteger(8) == 1);//是否在线
        target.setInBlackList(member.getInteger(12) == 1);//是否被拉黑
        target.setMuted(member.getInteger(13) == 1);//是否被禁言
        target.setValid(member.getInteger(14) == 1);//是否是有效成员
        target.setUpdateTime(member.getLong(15));//成员信息更新时间
        target.setTempMuted(member.getInteger(16) == 1);//是否被临时禁言
        target.setTempMuteDuration(member.getLong(17));//临时禁言时间
        return target;
    }

    /**
     * 解析聊天室信息
     *
     * @param chatRoomInfo 聊天室信息
     */

    public static final ChatRoomInfo parseInfo(Property chatRoomInfo) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.setRoomId(chatRoomInfo.getString(1));//房间id
        info.setName(chatRoomInfo.getString(3));//名字
        info.setAnnouncement(chatRoomInfo.getString(4));//房间公告
        info.setBroadcastUrl(chatRoomInfo.getString(5));//直播贴片地址
        // Tags are not contiguous: the creator, online count and mute state sit at 100 to 102,
        // next to the lower room fields.
        info.setCreator(chatRoomInfo.getString(100));//房间创建者ID
        info.setValidFlag(chatRoomInfo.getInteger(9));//是否有效
        info.setExtension(ExtensionUtil.toMap(chatRoomInfo.getString(12)));//扩展字段
        info.setOnlineUserCount(chatRoomInfo.getInteger(101));//房间在线人数
        info.setMute(chatRoomInfo.getInteger(102));//房间全员禁言状态
        return info;
    }

    public static void logReceivedMessages(List<MessageImpl> messages) {
        // Builds one line such as "notify received room messages: [a b ]", with a trailing space
        // after each uuid; an empty list logs "[]".
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("notify received room messages: ");
        logBuilder.append("[");
        for (MessageImpl message : messages) {
            logBuilder.append(message.getUuid()).append(" ");
        }
        logBuilder.append("]");
        NimLog.log(logBuilder.toString());
    }

    public static boolean isRetryableError(String methodName, int code) {
        // Retries only on codes 408, 415 and 500, and only if the manager has not disabled retry
        // for this method name; for example, code 408 on a method with retry disabled returns
        // false.
        return (code == 408
                || code == 415
                || code == 500)
                && !ChatRoomManager.Holder.INSTANCE.isRetryDisabled(methodName);
    }
}
