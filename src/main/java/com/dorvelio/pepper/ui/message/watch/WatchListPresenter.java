package com.dorvelio.pepper.ui.message.watch;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ResponseMapper;

import g.f_2;

import java.util.List;

/**
 * 关注列表代理
 */
public final class WatchListPresenter
    extends BasePresenter<WatchListContract.WatchListView> {
  public void loadWatchList(int page, int mode) {
    int userId = UserSession.INSTANCE.getUserId();
    f_2<ApiResponse<List<User>>> observable;
    switch (mode) {
      case 10:
        observable = ApiClient.INSTANCE.getPrimaryService().getWatchListFromSelf(page, userId);
        break;
      case 11:
        observable = ApiClient.INSTANCE.getPrimaryService().getWatchListFromOther(page, userId);
        break;
      default:
        observable = null;
        break;
    }

    if (observable == null) {
      WatchListContract.WatchListView view = this.getView();
      if (view != null) {
        view.onError2(new Throwable("当前模式不受支持"));
      }
    } else {
      observable.b(g.g.a_2.b()).a(g.a.b.a_2.mainThread()).a((g.c.d_2) new ResponseMapper()).a((g.c.b_2) (new g.c.b_2() {
        public final void handleUsers(List<User> users) {
          WatchListContract.WatchListView view = WatchListPresenter.this.getView();
          if (view != null) {
            view.showUsers(users);
          }

        }

        @Override public void a(Object p1) {
          this.handleUsers((List<User>) p1);
        }
      }), (g.c.b_2) (new g.c.b_2<Throwable>() {
        @Override public final void a(Throwable it) {
          WatchListContract.WatchListView view = WatchListPresenter.this.getView();
          if (view != null) {
            view.onError2(it);
          }
        }
      }));
    }

  }
}
