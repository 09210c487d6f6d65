/*
 * Shows one feed post in full, with the author header, text, images, a row of thumb avatars and a
 * paged comment list, and lets the user comment, thumb, delete or report it through the presenter.
 * initViews reads the Feed from the intent, draws it with refreshFeed and asks the presenter for
 * thumbs and the first comment page. The presenter answers through showThumbs, showComments,
 * onCommentsFailed, onReported and onError. Bus events for thumbs, deletion and a forced exit
 * update or close the page. The feed object and commentPage are shared by all of these, and the
 * local counts are edited in place before refreshFeed redraws them.
 */
package com.dorvelio.pepper.ui.feed.detail

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.DeleteFeedEvent
import com.dorvelio.pepper.event.ThumbEvent
import com.dorvelio.pepper.ext.loadImage
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.Comment
import com.dorvelio.pepper.model.Feed
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.ImageExplorerActivity
import com.dorvelio.pepper.ui.feed.thumb.ThumbListActivity
import com.dorvelio.pepper.view.FeedView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_feed_detail.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.toast

/**
 * 动态详情页面。
 */
class FeedDetailActivity : BaseActivity<FeedDetailPresenter>(true),
    FeedDetailContract.FeedDetailView, FeedView.OnItemActionListener {

    /**
     * Index of the last comment page asked for; it starts at 0 and rises by one per "more" tap.
     */
    private var commentPage = 0

    /**
     * Set once in initViews from the intent; every other member reads it, so initViews must run
     * first.
     */
    private lateinit var feed: Feed

    override fun getLayoutId(): Int = R.layout.activity_feed_detail

    override fun createPresenter() = FeedDetailPresenter()

    @Subscribe
    fun onThumbEvent(event: ThumbEvent) {
        // Events for other feeds are ignored. A match flips the local thumb state and moves the
        // count to agree, so 5 thumbed becomes 4 not thumbed. The thumb avatar row is then
        // reloaded.
        if (event.feedId == feed.id) {
            feed.thumbed = !feed.thumbed
            feed.thumbCount = if (feed.thumbed) feed.thumbCount + 1 else feed.thumbCount - 1
            refreshFeed()
            presenter?.loadThumbs(feed.id)
        }
    }

    override fun initViews() {
        // Needs the feed extra that start puts in the intent under BUNDLE_FEED.
        feed = intent.getParcelableExtra(BUNDLE_FEED)
        refreshFeed()

        mTitleText.text = getString(R.string.title_feed_detail)

        mBackImage.setOnClickListener { finish() }
        mTitleMenuImage.setOnClickListener {
            // The menu holds one item, delete for the author or report for anyone else, so the
            // item callback only checks isMe.
            val isMe = (feed.userId == UserSession.getUserId())
            val action = if (isMe) R.string.dialog_delete else R.string.dialog_report
            MaterialDialog.Builder(this@FeedDetailActivity)
                .items(getString(action))
                .itemsCallback(MaterialDialog.ListCallback { _, _, _, _ ->
                    if (isMe) {
                        showDeleteDialog()
                    } else {
                        showReportMenu()
                    }
                })
                .show()
        }

        // When opened with the comment flag, the keyboard is raised. The scroll is posted so it
        // runs after layout, when the bottom is known.
        if (intent.getBooleanExtra(EXTRA_CONTENT, false)) {
            mCommentInput.showKeyboard()
            mContentLayout.post {
                mContentLayout.fullScroll(View.FOCUS_DOWN)
            }
        }

        mCommentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled only while the input holds non-blank text.
                mSendText.isEnabled = !s.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The new comment is shown at once, placed first in the list, and the comment count is
        // raised before the presenter is told. The nick falls back to "" when no user is stored.
        mSendText.setOnClickListener {
            val user = UserSession.loadUser()
            val nick = user?.nick ?: ""
            val content = mCommentInput.text.toString()
            mCommentContainer.addView(buildInfoRow(nick, content), 0)

            feed.commentCount = (feed.commentCount + 1)
            refreshFeed()
            updateSections()
            mCommentInput.text = null
            mContentLayout.post {
                mContentLayout.fullScroll(View.FOCUS_DOWN)
            }
            presenter?.postComment(feed.id, content)
        }

        // The page number is raised before the request, and onCommentsFailed lowers it again if
        // the load fails.
        mMoreCommentText.setOnClickListener {
            commentPage = commentPage + 1
            presenter?.loadComments(commentPage, feed.id)
        }

        mThumbContainer.setOnClickListener {
            ThumbListActivity.start(this, feed.id)
        }

        presenter?.loadThumbs(feed.id)
        presenter?.loadComments(commentPage, feed.id)
    }

    private fun showReportMenu() {
        MaterialDialog.Builder(this).items(R.array.enum_report).itemsCallback(MaterialDialog.ListCallback { _, _, _, text ->
            reportFeedWithReason(text.toString())
        }).show()
    }

    private fun reportFeedWithReason(reason: String) {
        MaterialDialog.Builder(this).content(R.string.dialog_report_feed)
            .positiveText(R.string.dialog_confirm)
            .negativeText(R.string.dialog_cancel)
            .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                presenter?.reportItem(feed.id, reason)
            }).show()
    }

    override fun onReported() {
        toast(R.string.toast_report_success)
    }

    // A failed "more" gives its page back, so that the next tap asks for the same page again.
    override fun onCommentsFailed() {
        // The guard keeps the page at 0, so a failed first load cannot make it negative.
        if (commentPage > 0) commentPage--
    }

    @SuppressLint("SetTextI18n")
    private fun refreshFeed() {
        mAvatarImage.loadImage(feed.userAvatar, crop = true)
        mNickText.text = feed.userNick
        // Level 0 gives the plain colour and no badge. Level 1 gives the normal member icon, and
        // any other nonzero level gives the other icon.
        mNickText.textColorResource = if (feed.userMemberLevel != 0) R.color.accent else R.color.text
        mMemberImage.visibility = if (feed.userMemberLevel == 0) View.GONE else View.VISIBLE
        mMemberImage.imageResource = if (feed.userMemberLevel == 1)
            R.drawable.ic_member_normal else R.drawable.ic_member
        mInfoText.text = "${feed.userAge}岁/${feed.userConstellation}"
        mContentText.text = feed.content
        mContentText.visibility = if (feed.content.isNullOrBlank()) View.GONE else View.VISIBLE
        // Lifts any line limit, so the full text is shown here.
        mContentText.maxLines = Int.MAX_VALUE
        mFeedView.setItemClickListener(this)
        // The images field is a comma-separated list, so "a.jpg,b.jpg" becomes two image URLs.
        mFeedView.setImages(feed.images.split(","), false)
        mThumbText.text = feed.thumbCount.toString()
        mThumbImage.imageResource = if (feed.thumbed)
            R.drawable.ic_thumb_selected else R.drawable.ic_thumb
        mCommentText.text = feed.commentCount.toString()
        mMenuImage.setViewHidden()
        mThumbCountText.text = feed.thumbCount.toString()
        // The listeners are set again on each refresh, so each click reads the feed's current
        // thumbed state.
        mThumbLayout.setOnClickListener {
            presenter?.thumbItem(feed.id, feed.thumbed)
        }
        mCommentLayout.setOnClickListener {
            mCommentInput.showKeyboard()
        }
    }

    /**
     * Section visibility is recomputed from the feed counts before the avatars are drawn.
     */
    override fun showThumbs(users: MutableList<User>) {
        updateSections()
        val thumbViews = listOf(mAvatarImage0, mAvatarImage1, mAvatarImage2,
            mAvatarImage3, mAvatarImage4)
        // Every slot is hidden first, then the first users are shown in order. For example, 3
        // users fill slots 0 to 2 and leave 3 and 4 hidden.
        thumbViews.forEach { it.setViewHidden() }
        users.take(thumbViews.size).forEachIndexed { index, user ->
            val thumbImage = thumbViews[index]
            thumbImage.showView()
            thumbImage.loadImage(user.avatar, crop = true)
        }
    }

    override fun showComments(comments: MutableList<Comment>) {
        updateSections()
        // A page shorter than 20 means there are no more pages. So 20 comments keep "more"
        // visible, and 7 hide it.
        if (comments.size < 20) {
            mMoreCommentText.setViewHidden()
        } else {
            mMoreCommentText.showView()
        }
        comments.forEach {
            // Loaded pages are appended below the rows already there.
            mCommentContainer.addView(buildInfoRow(it.nick, it.content))
        }
    }

    /**
     * Each section is shown only when its count is nonzero, and the divider only when both are.
     * For example, 2 thumbs and 0 comments show the thumbs alone, with no divider.
     */
    private fun updateSections() {
        if (feed.thumbCount == 0) {
            mThumbContainer.setViewHidden()
        } else {
            mThumbContainer.showView()
        }
        if (feed.commentCount == 0) {
            mCommentContainer.setViewHidden()
        } else {
            mCommentContainer.showView()
        }
        if (feed.thumbCount != 0 && feed.commentCount != 0) {
            mDivider.showView()
        } else {
            mDivider.setViewHidden()
        }
    }

    private fun buildInfoRow(nick: String, content: String): TextView {
        return TextView(this).apply {
            // The colon is a full-width character, so the name span covers nick.length + 1
            // characters. For example, "Ann" becomes 4 coloured characters.
            val nickStr = SpannableString("$nick：")
            nickStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.text)),
                0, nick.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val contentSpan = SpannableString(content)
            contentSpan.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_light)),
                0, content.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            text = SpannableStringBuilder().append(nickStr).append(contentSpan)
        }
    }

    override fun onItemsClick(position: Int, urls: List<String>) {
        // Opens the image viewer on the tapped image, with the whole list of URLs.
        ImageExplorerActivity.start(this, 2, urls, position)
    }

    /**
     * Deletion is sent only after the user confirms. The page closes when onDeleteEvent arrives.
     */
    private fun showDeleteDialog() {
        MaterialDialog.Builder(this).content(R.string.dialog_delete_content_feed)
            .positiveText(R.string.dialog_confirm)
            .negativeText(R.string.dialog_cancel)
            .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                presenter?.deleteItem(feed.id)
            }).show()
    }

    @Subscribe
    fun onDeleteEvent(event: DeleteFeedEvent) {
        toast(R.string.toast_delete_success)
        finish()
    }

    override fun onError(error: Throwable) {
        // Errors with no message show no toast.
        error.message?.let { toast(it) }
    }

    /**
     * Closes the page whenever a ForceEvent is posted.
     */
    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    companion object {

        private const val BUNDLE_FEED = "feed"
        private const val EXTRA_CONTENT = "content"

        /**
         * 打开动态详情页面
         *
         * @param content 是否打开后直接评论
         */
        fun start(context: Context?, feed: Feed, content: Boolean) {
            // A null context starts nothing. The feed must be Parcelable to travel in the intent
            // extras.
            context?.startActivity<FeedDetailActivity>(BUNDLE_FEED to feed,
                EXTRA_CONTENT to content)
        }
    }
}
