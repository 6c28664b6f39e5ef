/*
 * Runnable that calls StatSender's access$3900 twice for one slot, first with true and then with
 * false.
 */
package com.tencent.wxop.stat;

final class PulseTask implements Runnable {
    final StatSender owner;
    final int slot;

    PulseTask(StatSender owner, int id) {
        this.owner = owner;
        this.slot = id;
    }

    @Override
    public final void run() {
        StatSender.access$3900(this.owner, this.slot, true);
        StatSender.access$3900(this.owner, this.slot, false);
    }
}
