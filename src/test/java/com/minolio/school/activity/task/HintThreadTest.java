/*
 * Checks that HintThread.pause blocks its caller in WAITING until resume, after which that thread
 * ends within five seconds.
 */
package com.minolio.school.activity.task;

import static org.junit.Assert.*;

import org.junit.Test;

public class HintThreadTest {
	@Test
	public void pauseWaitsUntilResume() throws Exception {
		HintThread h = new HintThread();
		Thread t = new Thread(h::pause);
		t.start();
		while (t.isAlive() && t.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		assertTrue(t.isAlive());
		h.resume();
		t.join(5000);
		assertFalse(t.isAlive());
		h.destory();
	}
}
