// Stand-in for the stats SDK's sender (com.tencent.wxop.stat), which no registry serves: sends nothing.
package com.tencent.wxop.stat;

import java.util.List;

/**
 * The two calls FlushTask and PulseTask make; neither sends anything.
 */
public class StatSender {

	/** Would send the pending events (force: even when the send policy would wait). */
	static void access$4300(StatSender owner, List pending, boolean force) {
	}

	/** Would mark the pulse slot as running (true) and then as done (false). */
	static void access$3900(StatSender owner, int slot, boolean flag) {
	}
}
