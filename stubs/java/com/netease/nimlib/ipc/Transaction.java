// Part of the NetEase IM SDK stand-in (served by no registry): a request that the app's side hands to the SDK's side.
// Both run in this one process here, so it carries nothing.
package com.netease.nimlib.ipc;

public class Transaction {
}
