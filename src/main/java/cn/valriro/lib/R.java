package cn.valriro.lib;

public final class R {
    public static final class drawable {
		/**
		 * Drawable used for the failed image in ImageGetter.
		 */
        public static final int failed_img = 0x7f020078;
		/**
		 * Drawable used for the loading image in ImageGetter.
		 */
        public static final int loading_img = 0x7f0200b9;
    }
}
