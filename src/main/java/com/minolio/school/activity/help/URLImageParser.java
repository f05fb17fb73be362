/*
 * Abstract Html.ImageGetter with no members, so subclasses must supply getDrawable.
 */
package com.minolio.school.activity.help;

import android.text.Html;

public abstract class URLImageParser implements Html.ImageGetter {

}
