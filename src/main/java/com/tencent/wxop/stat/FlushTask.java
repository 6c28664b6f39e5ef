/*
 * Runnable that passes its list and force flag to the owning StatSender through access$4300, then
 * empties that same list once the call returns.
 */
package com.tencent.wxop.stat;

import java.util.List;

final class FlushTask implements Runnable {
    final StatSender owner;
    final List pending;
    final boolean force;
    final boolean clearOnRun;

    FlushTask(StatSender owner, List list, boolean force) {
        this.owner = owner;
        this.pending = list;
        this.force = force;
        // The only constructor sets this, so every run clears the list.
        this.clearOnRun = true;
    }

    @Override
    public final void run() {
        StatSender.access$4300(this.owner, this.pending, this.force);
        if (this.clearOnRun) {
            this.pending.clear();
        }
    }
}
