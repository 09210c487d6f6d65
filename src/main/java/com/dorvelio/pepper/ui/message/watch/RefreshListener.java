package com.dorvelio.pepper.ui.message.watch;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  private final b.e.a.a_2 callback;

  public RefreshListener(b.e.a.a_2 callback) {
    this.callback = callback;
  }

  @Override public final void onRefresh() {
    this.callback.a();
  }
}
