// Not a class of the real SDK: the in-process store behind this stand-in of the Tencent IM SDK
// (com.tencent.imsdk), which no registry serves. No network: it keeps, per identifier, the
// conversations with their messages, the blacklist and the uploaded files, and hands each message
// addressed to the logged-in identifier to the message listeners on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InProcessIM {
    static volatile String loginUser;
    static TIMOfflinePushSettings pushSettings;
    static final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static long seq;

    private InProcessIM() {
    }

    static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        if (owner == null) return new TIMConversation(null, type, peer);
        Map<String, TIMConversation> peers = conversations.get(owner);
        if (peers == null) conversations.put(owner, peers = new HashMap<>());
        TIMConversation conversation = peers.get(peer);
        if (conversation == null) peers.put(peer, conversation = new TIMConversation(owner, type, peer));
        return conversation;
    }

    static void send(TIMConversation from, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        int code = 0;
        String desc = "";
        final List<TIMMessage> delivered = new ArrayList<>();
        synchronized (InProcessIM.class) {
            if (from.owner == null) {
                code = 6014;
                desc = "not logged in";
            } else {
                // "Uploads" the files of image and voice elements into the store.
                for (TIMElem elem : msg.elements) {
                    String path = elem instanceof TIMSoundElem ? ((TIMSoundElem) elem).getPath()
                            : elem instanceof TIMImageElem ? ((TIMImageElem) elem).getPath() : null;
                    if (path == null) continue;
                    byte[] data = read(path);
                    if (data == null) {
                        code = 6004;
                        desc = "cannot read " + path;
                        break;
                    }
                    String uuid = UUID.randomUUID().toString();
                    files.put(uuid, data);
                    if (elem instanceof TIMSoundElem) ((TIMSoundElem) elem).uuid = uuid;
                    else ((TIMImageElem) elem).imageList.add(new TIMImage(uuid));
                }
                msg.sender = from.owner;
                msg.timestamp = System.currentTimeMillis() / 1000;
                store(from, msg);
                Set<String> blocked = blacklists.get(from.peer);
                if (code == 0 && blocked != null && blocked.contains(from.owner)) {
                    code = 20007;
                    desc = "blocked by the peer";
                } else if (code == 0 && !from.peer.equals(from.owner)) {
                    TIMMessage copy = new TIMMessage(msg);
                    store(conversation(from.peer, from.type, from.owner), copy);
                    if (from.peer.equals(loginUser)) delivered.add(copy);
                }
            }
        }
        if (!delivered.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener listener : listeners) {
                        if (listener.onNewMessages(delivered)) break;
                    }
                }
            });
        }
        // The callback runs on the caller's thread before sendMessage returns, unlike the SDK,
        // which calls back later on the main thread.
        if (cb == null) return;
        if (code == 0) cb.onSuccess(msg);
        else cb.onError(code, desc);
    }

    /** Sends a text from one identifier to another, as that identifier's own client would (the server's notices). */
    public static void sendText(String from, String to, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        send(conversation(from, TIMConversationType.C2C, to), msg, null);
    }

    private static void store(TIMConversation conversation, TIMMessage msg) {
        msg.seq = ++seq;
        conversation.messages.add(msg);
    }

    public static synchronized List<TIMConversation> conversationList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> peers = loginUser == null ? null : conversations.get(loginUser);
        if (peers != null) {
            for (TIMConversation conversation : peers.values()) {
                if (!conversation.messages.isEmpty()) list.add(conversation);
            }
        }
        // The conversation with the newest message comes first.
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(last(b).seq, last(a).seq);
            }
        });
        return list;
    }

    private static TIMMessage last(TIMConversation conversation) {
        return conversation.messages.get(conversation.messages.size() - 1);
    }

    public static synchronized boolean deleteConversation(String peer) {
        Map<String, TIMConversation> peers = loginUser == null ? null : conversations.get(loginUser);
        TIMConversation removed = peers == null ? null : peers.remove(peer);
        if (removed != null) {
            removed.messages.clear();
            removed.read = 0;
        }
        return loginUser != null;
    }

    public static synchronized long unreadCount(TIMConversation conversation) {
        long count = 0;
        for (int i = conversation.read; i < conversation.messages.size(); i++) {
            if (!conversation.messages.get(i).self) count++;
        }
        return count;
    }

    /** Marks the messages up to and including upTo read, or all of them when upTo is null. */
    public static synchronized void markRead(TIMConversation conversation, TIMMessage upTo) {
        int end = upTo == null ? conversation.messages.size() : conversation.messages.indexOf(upTo) + 1;
        conversation.read = Math.max(conversation.read, end);
    }

    /** Up to count messages older than last (the newest when last is null), newest first. */
    public static synchronized List<TIMMessage> localMessages(TIMConversation conversation, int count, TIMMessage last) {
        List<TIMMessage> messages = conversation.messages;
        int end = last == null ? messages.size() : messages.indexOf(last);
        if (end < 0) {
            end = 0;
            while (end < messages.size() && messages.get(end).timestamp < last.timestamp) end++;
        }
        List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        return page;
    }

    /** Adds ids to, or removes them from, the logged-in identifier's blacklist; false when logged out. */
    public static synchronized boolean blacklist(List<String> ids, boolean add) {
        if (loginUser == null) return false;
        Set<String> blocked = blacklists.get(loginUser);
        if (blocked == null) blacklists.put(loginUser, blocked = new HashSet<>());
        if (add) blocked.addAll(ids);
        else blocked.removeAll(ids);
        return true;
    }

    static void download(String uuid, String path, TIMCallBack cb) {
        byte[] data;
        synchronized (InProcessIM.class) {
            data = files.get(uuid);
        }
        try {
            if (data == null) throw new IOException("no file " + uuid);
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (cb != null) cb.onError(6004, e.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess();
    }

    private static byte[] read(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
