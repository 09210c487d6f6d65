/*
 * Shows instant-messaging messages in a chat list with six row kinds: text, image and voice, each
 * in a sent and a received variant chosen by whether the message is the user's own. The type
 * delegate set up in init maps each message's first element to a view type. convert routes that
 * type to an avatar binder plus a content binder. Taps on image and voice rows are forwarded to a
 * Listener the host sets through setListener. Received images and voice clips are downloaded into
 * the cache directory under the element's uuid, and a file already there is reused.
 */
package com.dorvelio.pepper.ui.message.chat

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.dorvelio.pepper.ext.formatTimeAgo
import com.dorvelio.pepper.ext.loadImage
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.wanimal.travel.R
import java.io.File
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.dip

class ChatAdapter(private val senderAvatar: String,
                  private val receiverAvatar: String,
                  data: MutableList<TIMMessage>?) : BaseQuickAdapter<TIMMessage, BaseViewHolder>(data) {

    /**
     * Stays null until setListener is called; every tap reaches it through a null-safe call, so
     * earlier taps do nothing.
     */
    private var listener: Listener? = null

    init {
        multiTypeDelegate = object : MultiTypeDelegate<TIMMessage>() {
            // Only the first element decides the row. Sent messages get 0 to 2 and received ones 3
            // to 5. Any element that is neither image nor sound lands on 0 or 3, for example a
            // received sound gives 5 and a received text gives 3.
            override fun getItemType(message: TIMMessage): Int {
                val element = message.getElement(0)
                val type: Int
                if (message.isSelf) {
                    when (element.type) {
                        TIMElemType.Image -> type = 1
                        TIMElemType.Sound -> type = 2
                        else -> type = 0
                    }
                } else {
                    when (element.type) {
                        TIMElemType.Image -> type = 4
                        TIMElemType.Sound -> type = 5
                        else -> type = 3
                    }
                }
                return type
            }
        }

        // Auto-increase registration gives these layouts types 0 to 5 in argument order, so this
        // order must match the numbers returned by getItemType and the branches in convertMessage.
        multiTypeDelegate.registerItemTypeAutoIncrease(R.layout.item_chat_send_text, R.layout.item_chat_send_image,
            R.layout.item_chat_send_voice, R.layout.item_chat_receive_text, R.layout.item_chat_receive_image,
            R.layout.item_chat_receive_voice)
    }

    /**
     * Implemented by the host screen. openImage and playVoice always receive a local file path,
     * and playVoice also gets the row's voice icon.
     */
    interface Listener {

        fun openImage(path: String)

        fun playVoice(image: ImageView, path: String)

        fun stopVoice()
    }

    override fun convert(holder: BaseViewHolder, item: TIMMessage) {
        // The avatars given to the constructor are passed on to every row.
        convertMessage(holder, item, senderAvatar, receiverAvatar)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun bindVoice(holder: BaseViewHolder, element: TIMSoundElem, self: Boolean) {
        // The bubble width grows with the clip length. One second gives 80dp, 60 seconds or more
        // is capped at 256dp, and 10 seconds gives 80 + 29.3 = 109.3dp. A zero length also falls
        // to the formula and gives 80dp.
        val duration = element.duration.toInt()
        val width: Int

        if (duration == 1) {
            width = mContext.dip(80)
        } else if (duration >= 60) {
            width = mContext.dip(256)
        } else {
            width = mContext.dip(80f + 2.93f * duration)
        }

        holder.getView<TextView>(R.id.mDurationText).setText(mContext.getString(R.string.data_duration, duration))
        // The width is written into the view's existing layout params object rather than a new
        // one.
        val params = holder.getView<FrameLayout>(R.id.mVoiceLayout).layoutParams
        params.width = width
        holder.getView<FrameLayout>(R.id.mVoiceLayout).onClick {
            val voiceImage = holder.getView<ImageView>(R.id.mVoiceImage)

            val animation = voiceImage.getAnimation()
            // A started animation on the icon is read as "playing", so tapping a playing row stops
            // it instead of starting again.
            if (animation != null && animation.hasStarted()) {
                listener?.stopVoice()
            } else {
                if (self) {
                    listener?.playVoice(voiceImage, element.path)
                } else {
                    // A received clip is fetched to cache/<uuid>.amr on its first tap. Later taps
                    // find the file and play it at once.
                    val path = mContext.cacheDir.absolutePath + "/" + element.uuid + ".amr"
                    if (!File(path).exists()) {
                        element.getSoundToFile(path, object : TIMCallBack {
                            override fun onSuccess() {
                                listener?.playVoice(voiceImage, path)
                            }

                            override fun onError(code: Int, desc: String?) {

                            }
                        })
                    } else {
                        listener?.playVoice(voiceImage, path)
                    }
                }
            }
        }
    }

    private fun bindText(holder: BaseViewHolder, element: TIMTextElem, timestamp: Long) {
        holder.getView<TextView>(R.id.mContentText).setText(element.text)
        holder.getView<TextView>(R.id.mTimeText).setText(timestamp.formatTimeAgo())
    }

    /**
     * The second argument to loadImage is true only for avatars; content images pass false.
     */
    private fun bindAvatar(holder: BaseViewHolder, avatarPath: String) {
        val image = holder.getView<ImageView>(R.id.mAvatarImage)
        image.loadImage(avatarPath, true)
    }

    private fun bindImage(holder: BaseViewHolder, element: TIMImageElem, self: Boolean) {
        val image = holder.getView<RoundedImageView>(R.id.mContentImage)
        // The view remembers the element it shows, so a download that lands after the row was reused stays out of it.
        image.setTag(R.id.mContentImage, element)

        if (self) {
            val path = element.path
            image.loadImage(path, false)
            image.onClick {
                listener?.openImage(path)
            }
        } else {
            // Only the first entry of imageList is fetched. Its uuid names the cached .jpg, so
            // every later bind of the same image reads from disk.
            val path = mContext.cacheDir.absolutePath + "/" + element.imageList[0].uuid + ".jpg"
            if (!File(path).exists()) {
                // A reused view shows nothing and opens nothing until the download lands.
                Glide.with(image).clear(image)
                image.setOnClickListener(null)
                element.imageList[0].getImage(path, object : TIMCallBack {
                    override fun onSuccess() {
                        // This is a reference comparison. If the row was rebound in the meantime,
                        // the downloaded file still stays in the cache and the next bind finds it.
                        if (image.getTag(R.id.mContentImage) !== element) return
                        image.loadImage(path, false)
                        image.onClick {
                            listener?.openImage(path)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
            } else {
                image.loadImage(path, false)
                image.onClick {
                    listener?.openImage(path)
                }
            }
        }
    }

    private fun convertMessage(holder: BaseViewHolder, item: TIMMessage, senderAvatar: String, receiverAvatar: String) {
        // The view type comes from the holder, which the delegate set, so each cast below matches
        // the element that chose the type.
        when (holder.itemViewType) {
            0 -> {
                // SendText
                bindAvatar(holder, senderAvatar)
                try {
                    // Type 0 also covers elements that are not text, image or sound. Their cast
                    // fails here and a placeholder text is shown with the message time instead.
                    val element = item.getElement(0) as TIMTextElem
                    bindText(holder, element, item.timestamp())
                } catch (e: Exception) {
                    val element = TIMTextElem()
                    element.text = "[未知消息]"
                    bindText(holder, element, item.timestamp())
                }

            }
            1 -> {
                // SendImage
                bindAvatar(holder, senderAvatar)
                val element = item.getElement(0) as TIMImageElem
                bindImage(holder, element, true)
            }
            2 -> {
                // SendVoice
                bindAvatar(holder, senderAvatar)
                val element = item.getElement(0) as TIMSoundElem
                bindVoice(holder, element, true)
            }
            3 -> {
                // ReceivedText
                bindAvatar(holder, receiverAvatar)
                // Same fallback as the sent text branch, but with the receiver's avatar.
                try {
                    val element = item.getElement(0) as TIMTextElem
                    bindText(holder, element, item.timestamp())
                } catch (e: Exception) {
                    val element = TIMTextElem()
                    element.text = "[未知消息]"
                    bindText(holder, element, item.timestamp())
                }
            }
            4 -> {
                // Received Image
                bindAvatar(holder, receiverAvatar)
                val element = item.getElement(0) as TIMImageElem
                bindImage(holder, element, false)
            }
            5 -> {
                // Received Voice
                bindAvatar(holder, receiverAvatar)
                val element = item.getElement(0) as TIMSoundElem
                bindVoice(holder, element, false)
            }
        }
    }
}
