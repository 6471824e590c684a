/*
 * Holds signature data in two forms and returns the block-list form when it is present, otherwise
 * the single-record form.
 */
package com.fm.openinstall.sign;

import com.fm.openinstall.util.Logger;

/**
 * @Description: 签名信息
 */
public final class SignInfo implements Cloneable {

    private BlockList v2Blocks;

    private long timestamp;
    private SignV1 v1Sig;

    public SignInfo() {
    }

    public SignInfo(SignV1 v1Sig) {
        this.v1Sig = v1Sig;
    }

    public SignInfo(long timestamp, BlockList blocks, SignV1 sig) {
        this(sig);
        v2Blocks = blocks;
        this.timestamp = timestamp;
    }

    public final byte[] getSignature(){
        boolean isSignV2 = (v2Blocks != null);
        // Whether the block list is present alone decides the branch; v1Sig is read only when the
        // list is null.
        if (isSignV2){
            Logger.debug("isSignV2 true");
            return v2Blocks.getSignBlock();
        } else {
            Logger.debug("isSignV2 false");
            return v1Sig.data;
        }
    }

    @Override
    public final Object clone() {
        // Copies each part shallowly and keeps nulls as null, so the clone shares the underlying
        // byte arrays.
        return new SignInfo(timestamp,v2Blocks == null ? null : v2Blocks.copy(),v1Sig == null ? null : v1Sig.copy());
    }

}
