package com.qualelix;

/** Version counter of the collected statistics, incremented by bump(). */
final class StatsVersion {

    private static volatile int value = 0;

    private StatsVersion() {
    }

    /**
     * The lock makes the increment atomic. Because the field is volatile, get() can read it
     * without the lock.
     */
    static synchronized void bump() {
        value++;
    }

    static int get() {
        return value;
    }
}
