/*
 * Wraps one raw byte record and keeps the array reference as given.
 */
package com.fm.openinstall.sign;

/**
 * @Description: SignBlock
 */
final class SignBlock {

    byte[] data;

    public SignBlock(byte[] data) {
        this.data = data;
    }
}
