/*
 * Checks how SignInfo picks its signature bytes and how BlockList stores its blocks. SignInfo is
 * built either from a SignV1 alone or from a BlockList plus a SignV1, and whenever a block list is
 * given it decides the result. Reflection reads BlockList's private list to check the encoded
 * record kept for each block.
 */
package com.fm.openinstall.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInfoTest {

    private static final int CHANNEL_BLOCK = 0x3AE21354;

    @Test
    public void signatureIsTheV2PayloadWhenV2BlocksAreThereElseTheV1Data() {
        SignV1 v1 = new SignV1();
        v1.data = new byte[]{9, 9};
        BlockList blocks = new BlockList();
        blocks.addBlock(0x7109871a, new byte[]{1});
        // A block list without the block under CHANNEL_BLOCK gives null, even though the SignV1
        // holds data, so the V1 data is not a fallback here.
        assertNull(new SignInfo(0, blocks, v1).getSignature());

        // Adds to the same list, so the next SignInfo sees both blocks.
        blocks.addBlock(CHANNEL_BLOCK, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, new SignInfo(0, blocks, v1).getSignature());
        assertArrayEquals(new byte[]{9, 9}, new SignInfo(v1).getSignature());
    }

    @Test
    public void aCloneOfAV1OnlyOrEmptyInfoKeepsWhatItHas() {
        SignV1 v1 = new SignV1();
        v1.data = new byte[]{9, 9};
        assertArrayEquals(new byte[]{9, 9}, ((SignInfo) new SignInfo(v1).clone()).getSignature());
        // Only checks that cloning an info with nothing in it returns without throwing.
        new SignInfo().clone();
    }

    @Test
    public void addBlockReplacesTheSameIdAndStoresTheLengthOfIdAndPayload() throws Exception {
        BlockList blocks = new BlockList();
        blocks.addBlock(CHANNEL_BLOCK, new byte[10]);
        blocks.addBlock(5, new byte[]{4});
        // Same id again: the record is replaced in place, so the list keeps two entries and this
        // id stays first.
        blocks.addBlock(CHANNEL_BLOCK, new byte[]{7, 8});
        assertArrayEquals(new byte[]{7, 8}, blocks.getSignBlock());

        java.lang.reflect.Field f = BlockList.class.getDeclaredField("blocks");
        f.setAccessible(true);
        List<Pair> list = (List<Pair>) f.get(blocks);
        assertEquals(2, list.size());
        assertEquals(CHANNEL_BLOCK, ((Integer) list.get(0).first).intValue());
        ByteBuffer record = ByteBuffer.wrap(((SignBlock) list.get(0).second).data).order(ByteOrder.LITTLE_ENDIAN);
        // 14 bytes = an 8-byte length, the 4-byte id and the 2-byte payload; the length, 6, counts
        // only the id and the payload.
        assertEquals(14, record.capacity());
        assertEquals(6L, record.getLong());
        assertEquals(CHANNEL_BLOCK, record.getInt());
    }
}
