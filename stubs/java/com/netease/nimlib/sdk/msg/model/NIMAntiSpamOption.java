// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption (served by no registry): whether
// a message goes through the anti-spam check, and the text checked in place of its own.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {

    public boolean enable;

    public String content;
}
