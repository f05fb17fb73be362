package com.minolio.school;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minolio.school.webservice.dao.DAOS;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SchoolServer;

/**
 * Runs each test against the school server stand-in (started once, seed data reloaded per test)
 * with no user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String PASS = "123456";
	private static SchoolServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = SchoolServer.start(Paths.get("stubs/server/data"), 5567, 80);
		}
		server.reload();
		BaseActivity.student = null;
		BaseActivity.teacher = null;
		DAOS.mHeader = null;
	}

	@After
	public void idleOut() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in as LoginActivity's task does: the SOAP header, then the user's info. */
	public static void signIn(String uid, String role) {
		DAOS dao = new DAOS();
		if (!dao.login(uid, PASS, role, "")) {
			throw new AssertionError("sign-in refused: " + uid);
		}
		BaseActivity.student = "1".equals(role) ? dao.getStudentInfo(uid) : null;
		BaseActivity.teacher = "5".equals(role) ? dao.getTeacherInfo(uid) : null;
	}

	/** Lets background tasks and the main looper run until the condition holds (30 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
