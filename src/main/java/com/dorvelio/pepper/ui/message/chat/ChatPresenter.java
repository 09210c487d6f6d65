/*
 * Backs the chat screen: it sends one-to-one IM messages keyed by a peer phone number, marks them
 * read, loads history, records voice clips and plays them back. Playback and recording each keep
 * their state in fields between a call that starts them and a later call that stops them. A
 * stopping recordVoice call reads the file that its starting call created, so it expects that
 * start to have happened first. Results reach the screen through the view's callbacks. Checked
 * exceptions from the media classes are rethrown unchecked.
 */
package com.dorvelio.pepper.ui.message.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.internal.SmsLimitStore;
import com.dorvelio.pepper.internal.UserSession;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.wanimal.travel.R;

import java.io.File;
import java.util.List;

public final class ChatPresenter extends BasePresenter<ChatContract.ChatContractView> {
    /**
     * Holds the animation and the bubble of the voice now playing. The animation is reloaded on
     * each play, and both fields are nulled on stop.
     */
    private Animation animation;
    private ImageView animView;
    private MediaPlayer player;
    /**
     * The recorder and its output file exist only between a start and the matching stop or cancel.
     */
    private MediaRecorder recorder;
    private File recordFile;

    /**
     * For members at level 0, the peer phone is recorded in the limit store when it is not yet in
     * the list the store keeps for the user's own phone. The duplicate check means each phone is
     * recorded once. Whatever the level, the message is then sent on the C2C conversation
     * identified by the peer phone.
     */
    public void sendMessage(Context context, String phone, TIMMessage message) {
        if (UserSession.INSTANCE.getMemberLevel() == 0) {
            SmsLimitStore store = SmsLimitStore.INSTANCE;
            String userPhone = UserSession.INSTANCE.getPhone();
            if (!store.getLimit(userPhone).getPhones().contains(phone)) {
                SmsLimitStore.INSTANCE.recordPhone(phone);
            }
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone);
        conversation.sendMessage(message, new SendMessageCallback(phone));
    }

    public void playVoice(Context context, boolean play, String path, ImageView view) {
        try {
            if (play) {
                // The previous bubble's animation is cleared first, so when a second voice is
                // tapped while another plays, only one bubble animates.
                this.animation = AnimationUtils.loadAnimation(context, R.anim.anim_voice);
                ImageView previousView = this.animView;
                if (previousView != null) {
                    previousView.clearAnimation();
                }
                this.animView = view;
                // A voice still playing is released before the next one takes the field.
                if (this.player != null) this.player.release();
                this.player = new MediaPlayer();
                MediaPlayer mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    // MediaPlayer needs its data source before prepare, and must be prepared
                    // before start. prepare is synchronous, so a slow file blocks here and an
                    // unreadable one throws.
                    mediaPlayer.setDataSource(path);
                }
                mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public final void onPrepared(MediaPlayer preparedPlayer) {
                            ImageView animatedView = animView;
                            if (animatedView != null) {
                                // Starts the animation on whichever bubble is current once the
                                // player is ready.
                                animatedView.startAnimation(animation);
                            }
                        }
                    });
                }
                mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    // On completion only the animation stops. The player stays held until
                    // playVoice is called again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public final void onCompletion(MediaPlayer completedPlayer) {
                            ImageView animatedView = animView;
                            if (animatedView != null) {
                                animatedView.clearAnimation();
                            }
                        }
                    });
                }
                mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.prepare();
                }
                mediaPlayer = this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    return;
                }
                return;
            }
            // This is the stop path. With no voice playing, every step finds null and does
            // nothing.
            ImageView currentView = this.animView;
            if (currentView != null) {
                currentView.clearAnimation();
            }
            this.animView = null;
            this.animation = null;
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            this.player = null;
        } catch (Throwable error) {
            // An IOException from setDataSource or prepare leaves this method unchecked. Fields
            // already set before the failure, such as animView and the new player, keep their
            // values.
            throw sneakyThrow(error);
        }
    }

    public void recordVoice(Context context, boolean start, boolean cancel) {
        try {
            File file;
            // On stop, the recorder is released first. The clip is then either deleted on cancel
            // or measured and reported to the view.
            if (!start) {
                MediaRecorder mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
                this.recorder = null;
                if (cancel) {
                    file = this.recordFile;
                    if (file != null) {
                        file.delete();
                    }
                    this.recordFile = null;
                    return;
                }
                file = this.recordFile;
                String absolutePath = file.getAbsolutePath();
                // PLMediaFile reads the finished file to get its length in milliseconds for the
                // view.
                PLMediaFile media = new PLMediaFile(absolutePath);
                // recordFile is cleared before the callback, so the next start begins with an
                // empty field.
                this.recordFile = null;
                ChatContract.ChatContractView view = getView();
                if (view != null) {
                    String filepath = media.getFilepath();
                    view.onRecordFinished(filepath, media.getDurationMs());
                }
            } else {
                // The output path is the app's private files directory, then the current time in
                // milliseconds, then ".amr", for example <filesDir>/1234.amr. Each recording gets
                // its own name unless two start in the same millisecond.
                StringBuilder builder = new StringBuilder().append(context.getFilesDir());
                builder.append("/");
                builder.append(System.currentTimeMillis());
                builder.append(".amr");
                String path = builder.toString();
                this.recordFile = new File(path);
                this.recorder = new MediaRecorder();
                MediaRecorder mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    // MediaRecorder needs this order: audio source, then output format, then
                    // output file and encoder, then prepare and start. The AMR_NB format and the
                    // AMR_NB encoder are chosen to match.
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                }
                mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                }
                mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    File outputFile = this.recordFile;
                    mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
                }
                mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }
                mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.prepare();
                }
                mediaRecorder = this.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.start();
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void markRead(String phone) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // Marking read is skipped when the unread count is zero, so a conversation with nothing
        // unread makes no SDK call.
        if (ext.getUnreadMessageNum() != 0) {
            ext.setReadMessage(null, new SetReadCallback(phone));
        }
    }

    public void loadHistory(String phone, TIMMessage message) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // Asks for up to 20 locally stored messages, counted from the given message. The view
        // receives the list exactly as the SDK returns it.
        ext.getLocalMessage(20, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // getView is read inside the callback, so results are dropped whenever it returns
                // null at that moment.
                ChatContract.ChatContractView view = ChatPresenter.this.getView();
                if (view != null) {
                    view.onMessagesLoaded(messages);
                }
            }
        });
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // compiler sees the flow end.
        throw (T) thrown;
    }
}
