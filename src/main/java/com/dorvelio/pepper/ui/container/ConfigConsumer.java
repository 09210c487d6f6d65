package com.dorvelio.pepper.ui.container;

import com.dorvelio.pepper.internal.ConfigStore;
import com.dorvelio.pepper.model.AppConfig;

final class ConfigConsumer<T> implements rx.functions.Action1<AppConfig> {
    public static final ConfigConsumer INSTANCE = new ConfigConsumer();

    @Override
    public final void call(AppConfig it) {
        ConfigStore.INSTANCE.saveConfig(it);
    }
}
