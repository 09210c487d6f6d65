/*
 * Fetches one page of the watch list for the session's user id and hands it to the attached view.
 * Mode 10 and mode 11 call two different service endpoints; any other mode sends no request and
 * reports an error instead. Results and errors both reach the view on the main thread, and are
 * dropped if no view is attached.
 */
package com.dorvelio.pepper.ui.message.watch;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ResponseMapper;

import rx.Observable;

import java.util.List;

/**
 * 关注列表代理
 */
public final class WatchListPresenter
    extends BasePresenter<WatchListContract.WatchListView> {
  public void loadWatchList(int page, int mode) {
    int userId = UserSession.INSTANCE.getUserId();
    Observable<ApiResponse<List<User>>> observable;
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
        view.onError(new Throwable("当前模式不受支持"));
      }
    } else {
      // The request runs on an io thread, and its reply is mapped by ResponseMapper after the
      // switch to the main thread, so the mapping also runs there.
      observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map((rx.functions.Func1) new ResponseMapper()).subscribe((rx.functions.Action1) (new rx.functions.Action1() {
        public final void handleUsers(List<User> users) {
          WatchListContract.WatchListView view = WatchListPresenter.this.getView();
          if (view != null) {
            view.showUsers(users);
          }

        }

        @Override public void call(Object result) {
          this.handleUsers((List<User>) result);
        }
      }), (rx.functions.Action1) (new rx.functions.Action1<Throwable>() {
        @Override public final void call(Throwable error) {
          // Network and mapping failures go to onError, where the fragment undoes its page step.
          WatchListContract.WatchListView view = WatchListPresenter.this.getView();
          if (view != null) {
            view.onError(error);
          }
        }
      }));
    }

  }
}
