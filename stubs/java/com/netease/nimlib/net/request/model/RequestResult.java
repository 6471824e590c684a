// Part of the NetEase IM SDK stand-in (served by no registry): the answer that a request gives at once. A send gives
// none (null): its outcome comes through its callback.
package com.netease.nimlib.net.request.model;

public class RequestResult {
}
