/*
 * Sets the process up once at start. The local stores and MediaUploader get the application
 * context first, then TIMManager, JPushInterface and UMConfigure start. Last, a message listener
 * is added to TIMManager. That listener turns each batch of new messages into one notification per
 * message, one EventBus post of the whole list, and one ContactChangeEvent per distinct sender
 * outside four of the ids kept in ImConfig.
 */
package com.dorvelio.pepper

import android.app.Application
import com.dorvelio.pepper.internal.ConfigStore
import com.dorvelio.pepper.event.ContactChangeEvent
import com.dorvelio.pepper.internal.DateStore
import com.dorvelio.pepper.internal.HelloStore
import com.dorvelio.pepper.internal.ImConfig
import com.dorvelio.pepper.internal.MediaUploader
import com.dorvelio.pepper.internal.NotificationHelper
import com.dorvelio.pepper.internal.SmsLimitStore
import com.dorvelio.pepper.internal.UserSession
import cn.jpush.android.api.JPushInterface
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMTextElem
import com.umeng.commonsdk.UMConfigure
import org.greenrobot.eventbus.EventBus

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The stores are set up before the SDKs start and before the listener is added, so they
        // are ready by the time any message arrives.
        UserSession.INSTANCE.init(this)
        ConfigStore.INSTANCE.init(this)
        DateStore.INSTANCE.init(this)
        HelloStore.INSTANCE.init(this)
        SmsLimitStore.INSTANCE.init(this)
        MediaUploader.INSTANCE.setContext(this)
        TIMManager.getInstance().init(this, TIMSdkConfig(0))
        JPushInterface.init(this)
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)
        // Each incoming message notifies (and posts its MessageEvent); the open chat takes the list;
        // each sender that the conversation list can show gets one ContactChangeEvent (its row, the tab counts and the badge).
        TIMManager.getInstance().addMessageListener { messages ->
            messages.forEach {
                // Only the first element decides the preview: a text element gives its own text,
                // image and sound get fixed labels, and any other type gets the generic label.
                val content = when (it.getElement(0).type) {
                    TIMElemType.Text -> (it.getElement(0) as TIMTextElem).text
                    TIMElemType.Image -> "[图片]"
                    TIMElemType.Sound -> "[语音]"
                    else -> "[未知消息]"
                }
                NotificationHelper.notifyIncomingMessage(this, it.sender, content)
            }
            // The list itself is the event, so subscribers must take a List. It is posted once per
            // batch, after every notification has been shown.
            EventBus.getDefault().post(messages)
            val notices = listOf(ImConfig.secondId, ImConfig.thirdId, ImConfig.fifthId, ImConfig.sixthId)
            // Example: a batch of three messages from one sender, one from another and one from
            // ImConfig.secondId posts two ContactChangeEvents.
            messages.map { it.sender }.distinct().filter { it !in notices }.forEach { EventBus.getDefault().post(ContactChangeEvent(it)) }
            false
        }
    }
}
