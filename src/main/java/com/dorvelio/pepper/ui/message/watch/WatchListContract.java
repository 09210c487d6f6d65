/*
 * Declares the view side of the watch list screen, which the presenter feeds one page of users at
 * a time.
 */
package com.dorvelio.pepper.ui.message.watch;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

/**
 * 关注列表契约
 */
public final class WatchListContract {

  public interface WatchListView extends BaseView {

    /**
     * 分页显示用户
     */
    void showUsers(List<User> users);
  }
}
