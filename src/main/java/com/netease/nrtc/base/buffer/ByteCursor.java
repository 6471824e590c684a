/*
 * Reads and writes fixed-width integers and raw byte runs at a moving index in a caller-supplied
 * array, least significant byte first. Each put or get advances position by the width of its
 * value. A sequence of puts, a rewind through setBuffer or wrap on the same array, and the
 * matching gets returns the same values. Only the array's own bounds are checked, so running past
 * the end throws ArrayIndexOutOfBoundsException, possibly after the first bytes of that value are
 * already written.
 */
package com.netease.nrtc.base.buffer;

/*
 * define a small buffer cursor based on little endian
 */
public final class ByteCursor {
    private byte[] buffer;
    public int position;

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    /**
     * Copies everything written so far (the first position bytes) into to only when it fits, but
     * returns position either way; a result larger than to.length means nothing was copied.
     */
    public int dumpBuffer(byte[] to) {
        int size = this.position;
        if (size <= to.length) {
            System.arraycopy(this.buffer, 0, to, 0, size);
        }
        return size;
    }

    public void wrap(byte[] buffer) {
        this.buffer = buffer;
        this.position = 0;
    }

    public ByteCursor putByte(byte value) {
        buffer[position++] = value;
        return this;
    }

    public byte getByte() {
        return buffer[position++];
    }

    public ByteCursor putShort(short value) {
        buffer[position] = (byte)value;
        buffer[position+1] = (byte)(value >> 8);
        position += 2;
        return this;
    }

    public short getShort() {
        // Masking each byte with 0xff stops sign extension; bytes 0xFF, 0x7F give 0x7FFF, whereas
        // an unmasked 0xFF would become -1 and set every upper bit.
        short value = (short)((buffer[position] & 0xff) | ((buffer[position+1] & 0xff) << 8));
        position += 2;
        return value;
    }

    public ByteCursor putInt(int value) {
        buffer[position] = (byte)value;
        buffer[position+1] = (byte)(value >> 8);
        buffer[position+2] = (byte)(value >> 16);
        buffer[position+3] = (byte)(value >> 24);
        position += 4;
        return this;
    }

    public int getInt() {
        int value = (buffer[position] & 0xff) | ((buffer[position+1] & 0xff) << 8) | ((buffer[position+2] & 0xff) << 16)
                | ((buffer[position+3] & 0xff) << 24);
        position += 4;
        return value;
    }

    public ByteCursor putLong(long value) {
        buffer[position] = (byte)value;
        buffer[position+1] = (byte)(value >> 8);
        buffer[position+2] = (byte)(value >> 16);
        buffer[position+3] = (byte)(value >> 24);
        buffer[position+4] = (byte)(value >> 32);
        buffer[position+5] = (byte)(value >> 40);
        buffer[position+6] = (byte)(value >> 48);
        buffer[position+7] = (byte)(value >> 56);
        position += 8;
        return this;
    }

    public long getLong() {
        // The 0xffL masks widen each byte to long before shifting; with int operands, shifts of 32
        // or more would wrap modulo 32 and land in the wrong bits.
        long value = (buffer[position] & 0xffL) | ((buffer[position+1] & 0xffL) << 8) | ((buffer[position+2] & 0xffL) << 16)
                | ((buffer[position+3] & 0xffL) << 24) | ((buffer[position+4] & 0xffL) << 32) | ((buffer[position+5] & 0xffL) << 40)
                | ((buffer[position+6] & 0xffL) << 48) | ((buffer[position+7] & 0xffL) << 56);
        position += 8;
        return value;
    }

    public ByteCursor putBytes(byte[] data, int len) {
        System.arraycopy(data, 0, buffer, position, len);
        position += len;
        return this;
    }

    public void getBytes(byte[] data, int len) {
        System.arraycopy(buffer, position, data, 0, len);
        position += len;
    }
}
