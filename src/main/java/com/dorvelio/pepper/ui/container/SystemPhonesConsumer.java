/*
 * Takes the first object of a JSON array and stores six of its string values as ImConfig's ids.
 * App's message listener later leaves the second, third, fifth and sixth ids out of contact
 * updates.
 */
package com.dorvelio.pepper.ui.container;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvelio.pepper.internal.ImConfig;

final class SystemPhonesConsumer<T> implements rx.functions.Action1<JsonArray> {
    public static final SystemPhonesConsumer INSTANCE = new SystemPhonesConsumer();

    @Override
    public final void call(JsonArray it) {
        // An empty array throws here, before any id is set. A missing or null key throws at its
        // own line, after the earlier ids are already set.
        JsonObject data = it.get(0).getAsJsonObject();
        ImConfig.INSTANCE.setFirstId(data.get("system").getAsString());
        ImConfig.INSTANCE.setSecondId(data.get("dynamic").getAsString());
        ImConfig.INSTANCE.setThirdId(data.get("touch").getAsString());
        ImConfig.INSTANCE.setFourthId(data.get("service").getAsString());
        ImConfig.INSTANCE.setFifthId(data.get("interview").getAsString());
        ImConfig.INSTANCE.setSixthId(data.get("date").getAsString());
    }
}
