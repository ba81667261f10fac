/*
 * A millisecond cooldown: isDoneReload turns true once timeReload ms have passed since the last
 * action call, and before any action call the check already passes because t holds 0 or -99999.
 */
package com.rennevex.fruit.effect;

public class TimeCount {
    private long t;
    private long timeReload;

    public TimeCount(long timeReload) {
        this.timeReload = timeReload;
    }

    public TimeCount(long timeReload, boolean isFirstImmediately) {
        this(timeReload);
        if (isFirstImmediately) {
            t = -99999;
        }
    }

    public void setTimeReload(long timeReload) {
        this.timeReload = timeReload;
    }

    public boolean isDoneReload() {
        return System.currentTimeMillis() - t >= timeReload;
    }

    public void action() {
        t = System.currentTimeMillis();
    }
}
