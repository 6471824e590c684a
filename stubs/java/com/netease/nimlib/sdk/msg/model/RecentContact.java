// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.RecentContact (served by no registry): a
// session of the recent list and its latest message.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {

    String getContactId();

    String getRecentMessageId();
}
