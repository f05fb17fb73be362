package cn.valriro.lib.html;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.minolio.school.AppTestBase;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ImageGetterTest extends AppTestBase {
	private static Drawable[] images(TextView tv) {
		Spanned text = (Spanned) tv.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		return new Drawable[] {spans[0].getDrawable(), spans[1].getDrawable()};
	}

	@Test
	public void rendersLoadingThenPictureAndFailed() throws Exception {
		String html = "<p>a<img src=\"http://school.example:5567/files/notice1.png\"/>"
				+ "b<img src=\"http://school.example:5567/files/missing.png\"/></p>";
		// the cache's weak keys may go at any GC (then a picture shows loading until rendered
		// again): strong keys keep this test independent of GC timing
		ReflectionHelpers.setStaticField(ImageGetter.class, "cache", Collections.synchronizedMap(new HashMap<>()));
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText(Html.fromHtml(html, new ImageGetter(tv.getContext()).create(html, tv), null));
		Drawable loading = ReflectionHelpers.getStaticField(ImageGetter.class, "loadingDrawable");
		Drawable failed = ReflectionHelpers.getStaticField(ImageGetter.class, "failedDrawable");
		assertSame(loading, images(tv)[0]);
		assertSame(loading, images(tv)[1]);

		waitFor(() -> images(tv)[0] instanceof BitmapDrawable && images(tv)[0] != loading && images(tv)[1] == failed);
		assertEquals(96, images(tv)[0].getBounds().width());
		assertEquals(64, images(tv)[0].getBounds().height());
	}
}
