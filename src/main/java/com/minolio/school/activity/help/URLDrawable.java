/*
 * An empty BitmapDrawable subclass that adds no fields or behaviour.
 */
package com.minolio.school.activity.help;

import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable{

}
