package com.dorvelio.pepper.ui.container;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvelio.pepper.internal.ImConfig;

final class SystemSettingsConsumer<T> implements rx.functions.Action1<JsonArray> {
    public static final SystemSettingsConsumer INSTANCE = new SystemSettingsConsumer();

    @Override
    public final void call(JsonArray it) {
        JsonElement first = it.get(0);
        JsonObject data = first.getAsJsonObject();
        ImConfig config = ImConfig.INSTANCE;
        JsonElement element = data.get("system");
        String value = element.getAsString();
        config.setSystemId(value);
        config = ImConfig.INSTANCE;
        element = data.get("dynamic");
        value = element.getAsString();
        config.setFeedNoticeId(value);
        config = ImConfig.INSTANCE;
        element = data.get("touch");
        value = element.getAsString();
        config.setWatchNoticeId(value);
        config = ImConfig.INSTANCE;
        element = data.get("service");
        value = element.getAsString();
        config.setServiceId(value);
        config = ImConfig.INSTANCE;
        element = data.get("interview");
        value = element.getAsString();
        config.setVisitorNoticeId(value);
        config = ImConfig.INSTANCE;
        element = data.get("date");
        value = element.getAsString();
        config.setDateNoticeId(value);
    }
}
