/*
 * Declares the view callbacks FeedDetailPresenter drives: comment pages, the thumb user list, a
 * report confirmation and a comment-load failure, alongside what BaseView declares.
 */
package com.dorvelio.pepper.ui.feed.detail;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.Comment;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class FeedDetailContract {

    public interface FeedDetailView extends BaseView {
        void showComments(List<Comment> comments);
        void showThumbs(List<User> users);
        void onReported();
        /** A comment page failed to load (onError follows). */
        void onCommentsFailed();
    }
}
