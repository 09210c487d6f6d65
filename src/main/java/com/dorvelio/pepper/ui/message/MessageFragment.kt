package com.dorvelio.pepper.ui.message

import com.dorvelio.pepper.base.BaseFragment
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.event.ContactChangeEvent
import com.dorvelio.pepper.event.MessageEvent
import com.dorvelio.pepper.internal.ImConfig
import com.dorvelio.pepper.ui.FragmentArrayPagerAdapter
import com.dorvelio.pepper.ui.message.attend.AttendFragment
import com.dorvelio.pepper.ui.message.contact.ContactFragment
import com.dorvelio.pepper.ui.message.visitor.VisitorFragment
import com.dorvelio.pepper.ui.message.watch.WatchContainerFragment
import com.dorvelio.pepper.view.MessageTabView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.onPageChangeListener

/**
 * The Message tab: conversations, visitors, watch lists and date requests in one pager under
 * MessageTabView. Visitor, watch and date notices come as IM messages from the ImConfig accounts
 * (fifth, third, sixth), so each of those tabs counts the unread messages of its account, and the
 * message tab counts every conversation that ContactFragment lists.
 */
class MessageFragment : BaseFragment(true), MessageTabView.OnTabSelectedListener {

    override fun getLayoutId() = R.layout.fragment_message

    override fun createPresenter(): BasePresenter<*>? = null

    override fun loadData() {
        mTab.setListener(this)
        mPager.offscreenPageLimit = 4
        mPager.adapter = FragmentArrayPagerAdapter(childFragmentManager, ContactFragment.companion.newInstance(),
                VisitorFragment.COMPANION.newInstance(), WatchContainerFragment(),
                AttendFragment.factory.create())
        mPager.onPageChangeListener {
            onPageSelected { i ->
                mTab.selectTab(i, false)
                markRead(i)
            }
        }
        updateCounts()
    }

    override fun onTabSelected(position: Int) {
        mPager.setCurrentItem(position, true)
    }

    private fun noticeId(tab: Int): String? = when (tab) {
        1 -> ImConfig.fifthId
        2 -> ImConfig.thirdId
        3 -> ImConfig.sixthId
        else -> null
    }

    private fun unread(peer: String?) = if (peer.isNullOrEmpty()) 0 else
        TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer)).unreadMessageNum.toInt()

    // Opening a notice tab reads its account's messages, which clears that tab's count.
    private fun markRead(tab: Int) {
        val peer = noticeId(tab)
        if (unread(peer) == 0) return
        TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))
                .setReadMessage(null, object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {}
                    override fun onSuccess() = updateCounts()
                })
    }

    private fun updateCounts() {
        view ?: return
        val notices = listOf(ImConfig.secondId, ImConfig.thirdId, ImConfig.fifthId, ImConfig.sixthId)
        val messages = TIMManagerExt.getInstance().conversationList.filter { it.peer !in notices }
                .sumBy { TIMConversationExt(it).unreadMessageNum.toInt() }
        mTab.setNotificationCounts(messages, unread(noticeId(1)), unread(noticeId(2)), unread(noticeId(3)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) = updateCounts()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChangeEvent(event: ContactChangeEvent) = updateCounts()

    companion object {
        fun newInstance() = MessageFragment()
    }
}
