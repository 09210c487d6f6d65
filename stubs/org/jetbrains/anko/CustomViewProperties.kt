// Stand-in for anko-commons (org.jetbrains.anko) CustomViewProperties.kt: textColorResource.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.widget.TextView

/**
 * Getting this throws UnsupportedOperationException, where Anko throws AnkoException.
 */
var TextView.textColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
