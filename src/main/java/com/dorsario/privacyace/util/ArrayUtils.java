/*
 * Package-private static helpers: null-tolerant equality, shared zero-length arrays, and a binary
 * search over a sorted prefix of an int array.
 */
package com.dorsario.privacyace.util;

class ArrayUtils {

    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];    
    static final Object[] EMPTY_OBJECTS = new Object[0];
    
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    
    /**
     * Searches only indices 0 to size-1, which must be sorted ascending; a miss returns
     * ~insertionPoint, e.g. 6 in {2,5,9} returns ~2 = -3.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }
    
   
}
