package com.fm.openinstall.sign;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * @Description: BlockList
 */
public final class BlockList implements Cloneable {

    private List blocks = new ArrayList();

    /**
     * Record layout, little-endian: 8-byte length, 4-byte id, payload. Payload of 10 gives a
     * 22-byte array and a stored length of 14 (the id and the payload). An existing entry with the same id is replaced in
     * place; otherwise it is appended.
     */
    public final void addBlock(int blockId, byte[] bytes) {
        byte[] newSignBlockData = new byte[(bytes.length + 8 + 4)];
        ByteBuffer byteBuffer = ByteBuffer.wrap(newSignBlockData);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putLong(newSignBlockData.length - 8);
        byteBuffer.putInt(blockId);
        byteBuffer.put(bytes);
        Pair newPair = new Pair(blockId, new SignBlock(newSignBlockData));
        ListIterator<Pair> it = blocks.listIterator();
        while (true) {
            if (it.hasNext()) {
                if (((Integer) it.next().first).intValue() == blockId) {
                    it.set(newPair);
                    break;
                }
            } else {
                blocks.add(newPair);
                break;
            }
        }
    }

    /**
     * Returns a copy of the payload without the 12-byte header, or null when no entry has this id.
     */
    public final byte[] getSignBlock() {
        for (Pair pair : (List<Pair>) blocks) {
            if (((Integer) pair.first).intValue() == 987894612) {
                byte[] copiedSignBlockData = new byte[(((SignBlock) pair.second).data.length - 12)];
                System.arraycopy(((SignBlock) pair.second).data, 12, copiedSignBlockData, 0, copiedSignBlockData.length);
                return copiedSignBlockData;
            }
        }
        return null;
    }

    public final BlockList copy() {
        // Shallow: the clone shares the same list, so addBlock on either one changes both.
        try {
            return (BlockList) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new Error(exception);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
