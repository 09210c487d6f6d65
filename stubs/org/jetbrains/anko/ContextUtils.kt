// Stand-in for anko-commons (org.jetbrains.anko) ContextUtils.kt: find a view by id.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
