/*
 * Adapts a no-argument function to the support library's swipe-to-refresh listener, calling it
 * once each time a refresh gesture fires.
 */
package com.dorvelio.pepper.ui.message.watch;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  private final kotlin.jvm.functions.Function0 callback;

  public RefreshListener(kotlin.jvm.functions.Function0 callback) {
    this.callback = callback;
  }

  @Override public final void onRefresh() {
    this.callback.invoke();
  }
}
