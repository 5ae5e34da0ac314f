/*
 * Deals 0 to size-1 once each in random order: next returns the value in a random unpicked slot
 * and refills that slot with the last unpicked value. A call after size draws throws from
 * nextInt(0).
 */
package com.dorsario.privacyace.component.particle;

import java.util.Random;

public class ShuffleDeck {
    private final int size;
    private int[] pool;
    private Random random;
    private int pickedCount = 0;

    public ShuffleDeck(int s) {
        size = s;
        pool = new int[size];
        for (int i = 0; i < size; ++i) {
            pool[i] = i;
        }
        random = new Random();
    }

    public int next() {
        int index = random.nextInt(size - pickedCount);
        int value = pool[index];
        pool[index] = pool[size - pickedCount - 1];
        ++pickedCount;
        return value;
    }
}
