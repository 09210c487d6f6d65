/*
 * Runs a one-to-one chat with a single peer, identified by the phone extra, and shows the
 * conversation in a reversed list where index 0 is the newest message. Text, voice and image
 * messages are built as TIMMessage objects, inserted at the top of the adapter and then handed to
 * the presenter to send. Older history is paged in from the presenter, using the oldest loaded
 * message as the anchor. Voice recording is a press-and-hold gesture on mVoiceLayout, and the
 * recording and canceling flags it sets also gate the back key, list scrolling and the input
 * buttons. NotificationHelper holds this peer's phone only while the screen is in the foreground.
 */
package com.dorvelio.pepper.ui.message.chat

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.hideKeyboard
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showKeyboard
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.ext.startImagePicker
import com.dorvelio.pepper.internal.MemberPermissionDialog
import com.dorvelio.pepper.internal.NotificationHelper
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.ui.ImageExplorerActivity
import com.dorvelio.pepper.view.ChatLoadMoreView
import com.elrimex.picker.ForceEvent
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_message_chat.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import top.zibin.luban.Luban

class ChatActivity : BaseActivity<ChatPresenter>(true), ChatContract.ChatContractView, ChatAdapter.Listener {

    companion object {

        /**
         * Puts the four extras that initViews reads back by the same keys. A null context starts
         * nothing.
         */
        fun start(context: Context?,
                  user: Int,
                  nick: String,
                  avatar: String,
                  phone: String) {
            context?.startActivity<ChatActivity>("user" to user, "nick" to nick, "avatar" to avatar, "phone" to phone)
        }
    }

    /**
     * Drives updateRecordView. SHORT hides itself again after a delay, while GONE hides the
     * overlay at once.
     */
    private enum class RecordState {
        RECORDING,
        CANCELING,
        SHORT,
        GONE
    }

    private lateinit var adapter: ChatAdapter
    /**
     * Reset on every ACTION_DOWN. A release less than 1000 ms later counts as too short.
     */
    private var recordStartTime = System.currentTimeMillis()
    private var recording: Boolean = false
    /**
     * Only ACTION_MOVE assigns this flag. A press that never moves keeps whatever value the
     * previous gesture left.
     */
    private var canceling: Boolean = false
    /**
     * Holds the y of the press. ACTION_MOVE compares later y values against it, and y shrinks as
     * the finger moves up.
     */
    private var touchStartY = 0f

    private var userId: Int = 0
    private var nick: String = ""
    private var avatar: String = ""
    private var phone: String = ""

    override fun getLayoutId() = R.layout.activity_message_chat

    /**
     * Back does nothing while a finger holds a recording, so the gesture must end first.
     */
    override fun onBackPressed() {
        if (recording) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Stops any recording with the discard flag set, as a cancelled gesture does, and stops any
     * playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.markRead(phone)
        presenter?.recordVoice(this, false, true)
        presenter?.playVoice(this, false, null, null)
        NotificationHelper.setCurrentUser(null)
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    @Subscribe
    fun onNewMessages(messages: List<TIMMessage>) {
        // Only messages from this peer are shown. Inserting them at index 0 puts them at the
        // newest end.
        adapter.addData(0, messages.filter { it.sender == phone })
        mList.scrollToPosition(0)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the phone is registered only while the screen is visible.
        NotificationHelper.setCurrentUser(null)
    }

    override fun onResume() {
        super.onResume()
        NotificationHelper.setCurrentUser(phone)
    }

    override fun initViews() {
        intent.run {
            userId = getIntExtra("user", 0)
            nick = getStringExtra("nick")
            avatar = getStringExtra("avatar")
            phone = getStringExtra("phone")
        }

        mTitleText.text = nick
        mBackImage.onClick { finish() }

        // Own avatar first, then the peer's. The `!!` requires a logged-in session when the screen
        // opens.
        adapter = ChatAdapter(UserSession.loadUser()!!.avatar, avatar, null)
        adapter.setListener(this)
        adapter.setLoadMoreView(ChatLoadMoreView())
        adapter.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener {
                    // The last item is the oldest loaded message, because newer ones are inserted
                    // at index 0. It is null while the list is empty.
                    presenter?.loadHistory(phone, adapter.data.lastOrNull())
                }, mList)
        val layoutManager = LinearLayoutManager(this)
        // position 0 holds the newest message, shown at the bottom
        layoutManager.reverseLayout = true
        mList.itemAnimator = null
        mList.layoutManager = layoutManager
        mList.adapter = adapter
        // Returning true while recording consumes the touch, so the list cannot scroll under the
        // held finger.
        mList.setOnTouchListener { _, _ -> recording }


        mMessageInput.requestFocus()
        mMessageInput.textChangedListener {
            // Blank input such as "   " keeps the send button disabled.
            onTextChanged { text, _, _, _ ->
                mSendText.isEnabled = !text.isNullOrBlank()
            }
        }
        mSendText.onClick {
            // The input is cleared only when the permission check passes and the message has been
            // added.
            if (MemberPermissionDialog.checkChatPermission(this@ChatActivity, phone)) {
                addTextMessage(mMessageInput.text.toString())
                mMessageInput.text = null
            }
        }
        mTextImage.onClick {
            if (!recording) showTextLayout()
        }
        mVoiceImage.onClick {
            if (!recording && MemberPermissionDialog.checkChatPermission(this@ChatActivity, phone)) {
                showVoiceLayout()
            }
        }
        mCameraImage.onClick {
            if (!recording && MemberPermissionDialog.checkChatPermission(this@ChatActivity, phone)) {
                mMessageInput.hideKeyboard()
                startImagePicker(0)
            }
        }
        mVoiceLayout.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true claims the gesture so that the later MOVE and UP events reach
                // this listener.
                MotionEvent.ACTION_DOWN -> {
                    recording = true
                    touchStartY = event.y
                    recordStartTime = System.currentTimeMillis()
                    mVoiceLayout.setText(R.string.text_voice_release_to_send)
                    updateRecordView(RecordState.RECORDING)
                    presenter?.recordVoice(this, true, false)
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    recording = false
                    mVoiceLayout.setBackgroundResource(android.R.color.white)
                    mVoiceLayout.setText(R.string.text_voice_press_to_speak)
                    // For example, a release 800 ms after the press shows the SHORT warning and
                    // discards the recording.
                    if (System.currentTimeMillis() - recordStartTime < 1000) {
                        updateRecordView(RecordState.SHORT)
                        presenter?.recordVoice(this, false, true)
                    } else {
                        updateRecordView(RecordState.GONE)
                        // canceling holds the value from the last ACTION_MOVE: true if the finger
                        // was last above the cancel line. A gesture cancelled by the system is discarded too.
                        presenter?.recordVoice(this, false, canceling || event.action == MotionEvent.ACTION_CANCEL)
                    }
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    // The threshold is 144 dp of upward travel. At density 2 that is 288 px, so a
                    // press at y=900 enters canceling once y drops below 612.
                    if (touchStartY - event.y > dip(144)) {
                        mVoiceLayout.setText(R.string.text_voice_release_to_cancel)
                        canceling = true
                        updateRecordView(RecordState.CANCELING)
                    } else {
                        mVoiceLayout.setText(R.string.text_voice_release_to_send)
                        canceling = false
                        updateRecordView(RecordState.RECORDING)
                    }
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
        // First page of history. The adapter is still empty here, so the anchor is null.
        presenter?.loadHistory(phone, adapter.data.lastOrNull())
    }

    override fun playVoice(view: ImageView, path: String) {
        presenter?.playVoice(this, true, path, view)
    }

    override fun stopVoice() {
        presenter?.playVoice(this, false, null, null)
    }

    override fun openImage(path: String) {
        ImageExplorerActivity.start(this, 1, listOf(path), 0)
    }

    override fun onRecordFinished(path: String, duration: Long) {
        // Integer division truncates, so a duration of 2999 is passed on as 2.
        addVoiceMessage(path, duration / 1000)
    }

    override fun onError(error: Throwable) {
        // An error with no message shows no toast.
        error.message?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onMessagesLoaded(messages: List<TIMMessage>) {
        // History batches hold older messages, so they are appended at the end. An empty batch
        // ends paging and hides the load-more view.
        adapter.addData(messages)
        if (messages.isEmpty()) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun createPresenter() = ChatPresenter()

    private fun updateRecordView(state: RecordState) {
        // Only RECORDING makes the overlay visible. CANCELING and SHORT just change the icon and
        // text of the overlay already shown by the press.
        when (state) {
            RecordState.RECORDING -> {
                mRecordLayout.showView()
                mRecordImage.setImageResource(R.drawable.ic_mic)
                mRecordText.setText(R.string.text_voice_slide_to_cancel)
            }
            RecordState.CANCELING -> {
                mRecordImage.setImageResource(R.drawable.ic_delete)
                mRecordText.setText(R.string.text_voice_release_to_cancel)
            }
            RecordState.SHORT -> {
                mRecordImage.setImageResource(R.drawable.ic_warn)
                mRecordText.setText(R.string.text_voice_too_short)
                // Waits 500 ms off the main thread, then touches views only inside uiThread.
                doAsync {
                    Thread.sleep(500)
                    uiThread {
                        // A recording started in the meantime keeps its overlay.
                        if (!recording) updateRecordView(RecordState.GONE)
                    }
                }
            }
            RecordState.GONE -> {
                mRecordLayout.setViewHidden()
            }
        }
    }

    private fun addTextMessage(text: String) {
        val timMessage = TIMMessage()
        val timText = TIMTextElem()
        timText.text = text
        timMessage.addElement(timText)
        // The message appears locally before the presenter sends it.
        mList.scrollToPosition(0)
        adapter.addData(0, timMessage)
        presenter?.sendMessage(this, phone, timMessage)
    }

    private fun addVoiceMessage(voice: String, duration: Long) {
        val timMessage = TIMMessage()
        val timVoice = TIMSoundElem()
        timVoice.path = voice
        timVoice.duration = duration
        timMessage.addElement(timVoice)
        mList.scrollToPosition(0)
        adapter.addData(0, timMessage)
        presenter?.sendMessage(this, phone, timMessage)
    }

    private fun addImageMessage(image: String) {
        val timMessage = TIMMessage()
        val timImage = TIMImageElem()
        // Luban compresses the picked file synchronously on the calling thread and leaves files
        // under 128 KB as they are. Only the first result is used.
        val file = Luban.with(this).load(image).ignoreBy(128).get()[0]
        timImage.path = file.absolutePath
        timMessage.addElement(timImage)
        mList.scrollToPosition(0)
        adapter.addData(0, timMessage)
        presenter?.sendMessage(this, phone, timMessage)
    }

    private fun showTextLayout() {
        mTextLayout.showView()
        mVoiceLayout.setViewHidden()
        // Switching to text shows the keyboard, and switching to voice in showVoiceLayout hides
        // it.
        mMessageInput.showKeyboard()
    }

    private fun showVoiceLayout() {
        mTextLayout.setViewHidden()
        mVoiceLayout.showView()
        mMessageInput.hideKeyboard()
    }

    override fun onPathsSelected(requestCode: Int, paths: ArrayList<String>) {
        super.onPathsSelected(requestCode, paths)
        // Each path becomes its own message, in selection order. Because each one is inserted at
        // index 0, the last selected image ends up newest.
        paths.forEach {
            addImageMessage(it)
        }
    }
}
