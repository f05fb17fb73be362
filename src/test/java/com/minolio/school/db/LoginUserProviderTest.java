/*
 * Inserts three saved logins through the content resolver, then checks that queries list names by
 * newest save date first and that a delete by name removes only that row.
 */
package com.minolio.school.db;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.minolio.school.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginUserProviderTest extends AppTestBase {
	private static void save(ContentResolver cr, String name, long date) {
		ContentValues v = new ContentValues();
		v.put("login_username", name);
		v.put("login_password", "p" + name);
		v.put("login_userrole", "1");
		v.put("login_savedate", date);
		cr.insert(LoginUserProvider.CONTENT_URI, v);
	}

	private static String names(ContentResolver cr) {
		StringBuilder sb = new StringBuilder();
		Cursor c = cr.query(LoginUserProvider.CONTENT_URI, new String[] {"login_username"}, null, null, null);
		while (c.moveToNext()) {
			sb.append(c.getString(0)).append(' ');
		}
		c.close();
		return sb.toString().trim();
	}

	@Test
	public void newestFirstAndDeleteByName() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		save(cr, "a", 2000);
		save(cr, "b", 3000);
		// A name holding a quote and SQL text is stored, sorted and listed as plain data, and the
		// table still answers the later queries.
		save(cr, "c'; DROP TABLE login_user; --", 1000);
		assertEquals("b a c'; DROP TABLE login_user; --", names(cr));
		// delete returns the number of rows removed, here 1.
		assertEquals(1, cr.delete(LoginUserProvider.CONTENT_URI, "login_username=?", new String[] {"b"}));
		assertEquals("a c'; DROP TABLE login_user; --", names(cr));
	}
}
