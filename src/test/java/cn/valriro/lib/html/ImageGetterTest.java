/*
 * Checks that ImageGetter first renders each img as a shared loading drawable, then swaps in
 * either the downloaded bitmap or a shared failed drawable. It also checks that rendering the same
 * HTML again reuses those results. The test reads the two shared drawables through reflection and
 * polls with waitFor, forcing garbage collection on each pass, so the cache must survive
 * collections.
 */
package cn.valriro.lib.html;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.minolio.school.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ImageGetterTest extends AppTestBase {
	/**
	 * Returns the drawables of the first two ImageSpans in the view's text, which must hold at
	 * least two.
	 */
	private static Drawable[] images(TextView tv) {
		Spanned text = (Spanned) tv.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		return new Drawable[] {spans[0].getDrawable(), spans[1].getDrawable()};
	}

	@Test
	public void rendersLoadingThenPictureAndFailed() throws Exception {
		String html = "<p>a<img src=\"http://school.example:5567/files/notice1.png\"/>"
				+ "b<img src=\"http://school.example:5567/files/missing.png\"/></p>";
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		ImageGetter getter = new ImageGetter(tv.getContext());
		tv.setText(Html.fromHtml(html, getter.create(html, tv), null));
		Drawable loading = ReflectionHelpers.getStaticField(ImageGetter.class, "loadingDrawable");
		Drawable failed = ReflectionHelpers.getStaticField(ImageGetter.class, "failedDrawable");
		assertSame(loading, images(tv)[0]);
		assertSame(loading, images(tv)[1]);

		// collections while the downloads answer, and before the HTML is rendered again, keep the cache
		waitFor(() -> {
			System.gc();
			return images(tv)[0] instanceof BitmapDrawable && images(tv)[0] != loading && images(tv)[1] == failed;
		});
		Drawable picture = images(tv)[0];
		// The decoded picture is expected to be laid out at 96 by 64, checked on the drawable's
		// bounds rather than on the bitmap.
		assertEquals(96, picture.getBounds().width());
		assertEquals(64, picture.getBounds().height());
		System.gc();
		tv.setText(Html.fromHtml(html, getter.create(html, tv), null));
		assertSame(picture, images(tv)[0]);
		assertSame(failed, images(tv)[1]);
	}
}
