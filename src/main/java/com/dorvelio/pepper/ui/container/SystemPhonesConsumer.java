package com.dorvelio.pepper.ui.container;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvelio.pepper.internal.ImConfig;

final class SystemPhonesConsumer<T> implements rx.functions.Action1<JsonArray> {
    public static final SystemPhonesConsumer INSTANCE = new SystemPhonesConsumer();

    @Override
    public final void call(JsonArray it) {
        JsonObject data = it.get(0).getAsJsonObject();
        ImConfig.INSTANCE.setSystemId(data.get("system").getAsString());
        ImConfig.INSTANCE.setFeedNoticeId(data.get("dynamic").getAsString());
        ImConfig.INSTANCE.setWatchNoticeId(data.get("touch").getAsString());
        ImConfig.INSTANCE.setServiceId(data.get("service").getAsString());
        ImConfig.INSTANCE.setVisitorNoticeId(data.get("interview").getAsString());
        ImConfig.INSTANCE.setDateNoticeId(data.get("date").getAsString());
    }
}
