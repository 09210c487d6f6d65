package com.dorvelio.pepper.ui.container;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import com.dorvelio.pepper.base.BasePresenter;
import com.dorvelio.pepper.event.ContactEvent;
import com.dorvelio.pepper.internal.HelloStore;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ResponseMapper;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.wanimal.travel.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ContainerPresenter extends BasePresenter<ContainerContract.ContainerView> {

    private final String randomHelloWord(Context context) {
        final Ref.ObjectRef words = new Ref.ObjectRef();
        String[] helloWords = context.getResources().getStringArray(R.array.hello_word);
        words.element = kotlin.collections.ArraysKt.toList(helloWords);

        // The local words are used unless the server list is delivered before shuffling
        ApiClient.INSTANCE.getPrimaryService().getHelloWords().map(new ResponseMapper()).subscribe(new rx.functions.Action1<List<String>>() {
            @Override
            public final void call(List<String> it) {
                words.element = it;
            }
        }, IgnoreHelloWordError.INSTANCE);
        Object word = kotlin.collections.CollectionsKt.shuffled((Iterable)(List)words.element).get(0);
        return (String)word;
    }

    public void sendHelloMessages(final Context context, final List<String> phones) {
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                this.run((org.jetbrains.anko.AnkoAsyncContext)receiver);
                return Unit.INSTANCE;
            }

            public final void run(org.jetbrains.anko.AnkoAsyncContext asyncContext) {
                try {
                    String hello = HelloStore.INSTANCE.getHello(UserSession.INSTANCE.getPhone()).getWord();
                    if(kotlin.text.StringsKt.isBlank(hello)) {
                        hello = randomHelloWord(context);
                    }

                    Iterator iterator = phones.iterator();

                    while(iterator.hasNext()) {
                        String phone = (String)iterator.next();
                        final CountDownLatch latch = new CountDownLatch(1);
                        TIMMessage message = new TIMMessage();
                        TIMTextElem elem = new TIMTextElem();
                        elem.setText(hello);
                        message.addElement(elem);
                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                latch.countDown();
                            }

                            @Override
                            public void onSuccess(TIMMessage sent) {
                                latch.countDown();
                            }
                        });
                        // Each message is sent only after the previous one finished
                        latch.await();
                    }
                    HelloStore.INSTANCE.touch(UserSession.INSTANCE.getPhone());
                    org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new Function1() {
                        @Override
                        public Object invoke(Object presenter) {
                            this.run((ContainerPresenter)presenter);
                            return Unit.INSTANCE;
                        }

                        public final void run(ContainerPresenter it) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ContactEvent());
                            ContainerContract.ContainerView view = ContainerPresenter.this.getView();
                            if(view != null) {
                                view.onMessagesSent();
                            }

                        }
                    });
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, 1, null);
    }

    public void loginWithPhone(final String phone) {
        ApiClient.INSTANCE.getSecondaryService().getUserToken(phone).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public final void call(String it) {
                loginIm(phone, it);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public final void call(Throwable it) {
                ContainerContract.ContainerView v = ContainerPresenter.this.getView();
                if(v != null) {
                    v.onLoginResult(false);
                }

            }
        });
    }

    private void loginIm(final String phone, final String loginToken) {
        TIMOfflinePushSettings setting = new TIMOfflinePushSettings();
        setting.setEnabled(true);
        Uri noSound = null;
        setting.setC2cMsgRemindSound(noSound);
        setting.setGroupMsgRemindSound(noSound);
        TIMManager.getInstance().setOfflinePushSettings(setting);
        TIMManager.getInstance().login(phone, loginToken, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ContainerContract.ContainerView v = ContainerPresenter.this.getView();
                if(v != null) {
                    v.onLoginResult(false);
                }

            }

            @Override
            public void onSuccess() {
                ContainerContract.ContainerView v = ContainerPresenter.this.getView();
                if(v != null) {
                    v.onLoginResult(true);
                }

            }
        });
    }

    private void saveUser(final User user) {
        org.jetbrains.anko.AsyncKt.doAsync$default(this, null, new Function1() {
            @Override
            public Object invoke(Object receiver) {
                this.run((org.jetbrains.anko.AnkoAsyncContext)receiver);
                return Unit.INSTANCE;
            }

            public final void run(org.jetbrains.anko.AnkoAsyncContext asyncContext) {
                UserSession.INSTANCE.saveUser(user);
            }
        }, 1, null);
    }

    public void loadSystemPhones() {
        ApiClient.INSTANCE.getPrimaryService().getSystemPhones().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(SystemPhonesConsumer.INSTANCE, IgnoreSystemPhonesError.INSTANCE);
    }

    public void loadUserList() {
        ApiClient.INSTANCE.getPrimaryService().getUserList(UserSession.INSTANCE.getUserId(), 9, UserSession.INSTANCE.getRole()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new rx.functions.Action1<List<User>>() {
            @Override
            public final void call(List<User> it) {
                ContainerContract.ContainerView v = ContainerPresenter.this.getView();
                if(v != null) {
                    v.showContacts(it);
                }

            }
        }, IgnoreUserListError.INSTANCE);
    }

    public void refreshContacts() {
        TIMManagerExt managerExt = TIMManagerExt.getInstance();
        List conversations = managerExt.getConversationList();
        int count = 0;
        Iterator iterator = conversations.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            TIMConversationExt conversationExt = new TIMConversationExt((TIMConversation)element);
            count = count + (int)conversationExt.getUnreadMessageNum();
        }

        ContainerContract.ContainerView v = this.getView();
        if(v != null) {
            v.updateUnreadCounts(0, 0, 0, count, 0);
        }

    }

    public void loadConfig() {
        ApiClient.INSTANCE.getPrimaryService().getConfig("2.0.5", 6).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(ConfigConsumer.INSTANCE, IgnoreConfigError.INSTANCE);
    }

    public void loadUser() {
        ApiClient.INSTANCE.getPrimaryService().getUser(UserSession.INSTANCE.getPhone()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new ResponseMapper()).subscribe(new rx.functions.Action1<User>() {
            @Override
            public final void call(User it) {
                saveUser(it);
            }
        }, IgnoreUserError.INSTANCE);
    }
}
