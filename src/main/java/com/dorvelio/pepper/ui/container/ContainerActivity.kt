/*
 * Hosts the main tabbed screen: a pager that cannot be swiped, showing three fragments in single
 * mode and five otherwise, with a navigation bar choosing the page. In full mode, startup hands
 * the stored user's phone to the presenter for login and starts loading contacts, config and
 * system phones. The presenter reports back through callbacks for unread counts, login results and
 * the greeting dialog. That dialog shares `users` and `selectedPhones` with the check callbacks,
 * and request code 8017 links the greeting editor to `onActivityResult`. EventBus events either
 * refresh contacts or end the session when the account is forbidden or deleted.
 */
package com.dorvelio.pepper.ui.container

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.event.ChangeEvent
import com.dorvelio.pepper.event.ContactChangeEvent
import com.dorvelio.pepper.event.ContactEvent
import com.dorvelio.pepper.event.ContactDeletedEvent
import com.dorvelio.pepper.event.ReadAllEvent
import com.dorvelio.pepper.internal.HelloStore
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.NotificationHelper
import com.dorvelio.pepper.internal.UmengTracker
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.ui.TextEditorActivity
import com.dorvelio.pepper.ui.date.DateFragment
import com.dorvelio.pepper.ui.entry.EntryActivity
import com.dorvelio.pepper.ui.feed.FeedFragment
import com.dorvelio.pepper.ui.home.HomeFragment
import com.dorvelio.pepper.ui.message.MessageFragment
import com.dorvelio.pepper.ui.mine.MineFragment
import com.dorvelio.pepper.view.FeedView
import com.dorvelio.pepper.view.NavigationView
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_container_container.*
import kotlinx.android.synthetic.main.view_hello.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.longToast
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ContainerActivity : BaseActivity<ContainerPresenter>(true), ContainerContract.ContainerView, FeedView.OnItemActionListener, NavigationView.OnTabChangeListener {

    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mFeedFragment: FeedFragment
    private lateinit var mDateFragment: DateFragment
    private lateinit var mMessageFragment: MessageFragment
    private lateinit var mMineFragment: MineFragment
    /**
     * Read once when the activity is built and never changed, so it fixes which fragments and tabs
     * exist for the activity's whole life.
     */
    private var singleMode = MemberPermissionDialog.isVideoDisabled()
    private var users: List<User> = emptyList()
    /**
     * Holds the phones the greeting goes to; `showContacts` resets it to every shown user, and
     * `onCheckChanged` adds or removes entries by position.
     */
    private var selectedPhones: MutableList<String> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_container_container

    override fun initViews() {
        mHomeFragment = HomeFragment.newInstance()
        mFeedFragment = FeedFragment.createFragment()
        mDateFragment = DateFragment.newInstance()
        // In single mode these two lateinit fields stay unassigned, and any read of them would
        // throw, so code touching them must check `singleMode` first.
        if (!singleMode) {
            mMessageFragment = MessageFragment.newInstance()
            mMineFragment = MineFragment.newInstance()
        }

        // The last two tabs are disabled in single mode, so `onTabChanged` sends them to the sign
        // dialog and never asks the three-page adapter for index 3 or 4.
        mNavigation.setTabEnabledStates(true, true, true, !singleMode, !singleMode)
        mNavigation.setListener(this)

        // Pages change only through the navigation bar, and a limit of 5 keeps every page alive,
        // so switching tabs does not recreate fragments.
        mPager.scrollable = false
        mPager.offscreenPageLimit = 5
        mPager.adapter = if (singleMode)
            FragmentArrayPagerAdapter(supportFragmentManager, mHomeFragment, mFeedFragment, mDateFragment)
        else
            FragmentArrayPagerAdapter(supportFragmentManager, mHomeFragment, mFeedFragment, mDateFragment, mMessageFragment, mMineFragment)

        if (!singleMode) {
            // With no stored user the session is cleared and nothing loads; otherwise the login
            // result comes back later through `onLoginResult`.
            UserSession.loadUser()?.let {
                mPresenter?.loginWithPhone(it.phone)
                mPresenter?.refreshContacts()
                mPresenter?.loadConfig()
                mPresenter?.loadSystemPhones()
                // The user list loads only when `isDayChanged` reports a new day, not on every
                // start.
                if (MemberPermissionDialog.isDayChanged()) {
                    mPresenter?.loadUserList()
                }
            } ?: run {
                UserSession.clearUser()
            }
        }
    }

    override fun createPresenter(): ContainerPresenter = ContainerPresenter()

    override fun onError(error: Throwable) {
        error.message?.let { toast(it) }
    }

    override fun updateUnreadCounts(home: Int, feed: Int, date: Int, message: Int, mine: Int) {
        mNavigation.setNotificationCounts(home, feed, date, message, mine)
    }

    override fun onLoginResult(isSuccess: Boolean) {
        if (!isSuccess) {
            UserSession.clearUser()
        } else {
            mPresenter?.loadUser()
            mPresenter?.refreshContacts()
            // Registers the phone as the push alias; a DELETE `ChangeEvent` removes it again.
            JPushInterface.setAlias(applicationContext, 0, UserSession.phone)
            UmengTracker.trackLogin(this, UserSession.phone)
        }
    }

    override fun onItemsClick(position: Int, data: List<String>) {
    }

    override fun onTabChanged(selectedTab: Int, isEnabled: Boolean) {
        if (isEnabled) {
            // The tab index is used directly as the pager index, so tab order must match the
            // adapter's fragment order.
            mPager.setCurrentItem(selectedTab, false)
        } else {
            //提示登录
            showSignDialog(true)
        }
    }

    @SuppressLint("InflateParams")
    override fun showContacts(users: List<User>) {
        this.users = users
        // Every shown user starts out selected, so sending without unchecking anyone greets them
        // all.
        selectedPhones = users.map { it.phone }.toMutableList()
        val dialogView = LayoutInflater.from(this).inflate(R.layout.view_hello, null, false)
        // Not cancelable, so only the greeting button or the close image dismisses it.
        val dialog = MaterialDialog.Builder(this)
                .cancelable(false)
                .customView(dialogView, false)
                .build()
        with(dialogView) {
            mFeedView.setItemClickListener(this@ContainerActivity)
            mFeedView.setEnable(true)
            mFeedView.setImages(users.map { it.avatar }, false)
            mHelloButton.onClick {
                // An empty selection just records a touch for this phone, the same as closing the
                // dialog.
                if (selectedPhones.isEmpty()) {
                    HelloStore.touch(UserSession.phone)
                } else {
                    longToast(R.string.text_hello_sending)
                    // The user's own phone is filtered out before sending; `onMessagesSent` later
                    // shows the success toast.
                    mPresenter?.sendHelloMessages(this@ContainerActivity, selectedPhones.filterNot { it == UserSession.phone })
                }
                dialog.dismiss()
            }
            mCustomizeText.onClick {
                // Opens the editor prefilled with the stored word; the result returns to
                // `onActivityResult` under the same code 8017.
                TextEditorActivity.start(this@ContainerActivity, 8017, getString(R.string.text_hello_title), HelloStore.getHello(UserSession.phone).word, 4, 200)
            }
            mCloseImage.onClick {
                HelloStore.touch(UserSession.phone)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    override fun onMessagesSent() {
        toast(R.string.text_hello_success)
    }

    override fun onBackPressed() {
        // Single mode clears the role and finishes, while full mode only moves the task to the
        // back and keeps this activity alive.
        if (singleMode) {
            UserSession.role = ""
            finish()
        } else {
            moveTaskToBack(true)
        }
    }

    /**
     * The position indexes `users` as set by `showContacts`, matching the order of the avatars
     * passed to `setImages`.
     */
    override fun onCheckChanged(position: Int, isChecked: Boolean) {
        if (isChecked) {
            selectedPhones.add(users[position].phone)
        } else {
            selectedPhones.remove(users[position].phone)
        }
    }

    override fun onResume() {
        super.onResume()
        NotificationHelper.cancelAllNotifications(this)
        // Reloads the user on every resume in full mode, so status changes can reach
        // `onUserEvent`.
        if (!singleMode) {
            mPresenter?.loadUser()
        }
    }

    /**
     * Runs on the main thread because it may finish the activity or show a dialog. For example, an
     * UPDATE arriving while the stored user has forbidden status clears the session, posts a
     * `ForceEvent` and returns early, so the DELETE branch is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: ChangeEvent) {
        if (event.type == ChangeEvent.ChangeType.UPDATE) {
            UserSession.loadUser()?.let {
                if (it.status == User.STATUS_USER_FORBIDDEN) {
                    UserSession.clearUser()
                    EventBus.getDefault().post(ForceEvent())
                    return
                }
            }
        }
        if (event.type == ChangeEvent.ChangeType.DELETE) {
            JPushInterface.deleteAlias(applicationContext, 0)
            // A silent delete goes straight to the entry screen; otherwise the user must confirm a
            // dialog first.
            if (event.isSilent) {
                EntryActivity.start(this@ContainerActivity)
                finish()
            } else {
                showInvalidStatusDialog()
            }
        }
    }

    private fun showInvalidStatusDialog() {
        // Not cancelable, so the only way out is the confirm button, which opens the entry screen
        // and closes this one.
        MaterialDialog.Builder(this)
                .cancelable(false)
                .positiveText(R.string.dialog_confirm)
                .content(R.string.text_invalid_status)
                .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    EntryActivity.start(this@ContainerActivity)
                    finish()
                })
                .show()
    }

    /**
     * These four subscribers set no thread mode, so EventBus calls them on the posting thread;
     * each one only asks the presenter to refresh contacts.
     */
    @Subscribe
    fun onReadAllEvent(event: ReadAllEvent) {
        mPresenter?.refreshContacts()
    }

    @Subscribe
    fun onContactEvent(event: ContactEvent) {
        mPresenter?.refreshContacts()
    }

    @Subscribe
    fun onContactChangeEvent(event: ContactChangeEvent) {
        mPresenter?.refreshContacts()
    }

    @Subscribe
    fun onDeleteContactEvent(event: ContactDeletedEvent) {
        mPresenter?.refreshContacts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8017 && resultCode == Activity.RESULT_OK) {
            // If the data or its "content" extra is missing, an empty word is still stored for
            // this phone.
            val word = data?.getStringExtra("content") ?: ""
            HelloStore.setWord(UserSession.phone, word)
            toast(R.string.text_hello_word_success)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked statically so other code can check whether this activity is alive; onDestroy
        // resets both fields, so current is null once the activity is destroyed.
        created = true
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        created = false
        instance = null
    }

    /**
     * The static fields outlive any one instance; `current` becomes non-null in `onCreate` and
     * null again in `onDestroy`.
     */
    companion object {

        private var created = false
        private var instance: ContainerActivity? = null

        val isCreated: Boolean
            get() = created

        val current: ContainerActivity?
            get() = instance

        /**
         * Starts the activity with no extras, so mode and user state always come from
         * `MemberPermissionDialog` and `UserSession`.
         */
        fun start(context: Context) {
            context.startActivity<ContainerActivity>()
        }

    }
}
