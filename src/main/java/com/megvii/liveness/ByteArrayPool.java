/*
 * Pools recycled byte arrays for reuse within a total of maxSize bytes. Every pooled array is in
 * both lists: lruList in recycle order, for evicting the oldest first, and sizeSortedList in
 * ascending length, for finding the smallest fit. currentSize sums the lengths of the pooled
 * arrays.
 */
package com.megvii.liveness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    public static final Comparator<byte[]> SIZE_COMPARATOR = new SizeComparator();
    public int currentSize = 0;
    public final int maxSize;
    public final List<byte[]> lruList = new LinkedList<>();
    public final List<byte[]> sizeSortedList = new ArrayList<>(64);

    static class SizeComparator implements Comparator<byte[]> {
        public int compare(byte[] obj, byte[] another) {
            return obj.length - another.length;
        }
    }

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized byte[] obtain(int len) {
        byte[] buf;
        int i = 0;
        while (true) {
            if (i >= this.sizeSortedList.size()) {
                // Nothing pooled fits, so a new array of exactly len is made; a reused array may
                // be longer than len.
                buf = new byte[len];
                break;
            }
            buf = this.sizeSortedList.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.sizeSortedList.remove(i);
                // Array equality is identity, so this removes exactly this array.
                this.lruList.remove(buf);
                break;
            }
            i++;
        }
        return buf;
    }

    public synchronized void recycle(byte[] buf) {
        if (buf != null) {
            if (buf.length <= this.maxSize) {
                this.lruList.add(buf);
                int pos = Collections.binarySearch(this.sizeSortedList, buf, SIZE_COMPARATOR);
                if (pos < 0) {
                    // A not-found result becomes the insertion point, e.g. -3 becomes 2.
                    pos = -(pos + 1);
                }
                this.sizeSortedList.add(pos, buf);
                this.currentSize += buf.length;
                synchronized (this) {
                    // E.g. maxSize 100 holding 60 then 30: recycling 40 totals 130, so the 60 is
                    // evicted, leaving 70.
                    while (this.currentSize > this.maxSize) {
                        byte[] item = this.lruList.remove(0);
                        this.sizeSortedList.remove(item);
                        this.currentSize -= item.length;
                    }
                }
            }
        }
    }
}
