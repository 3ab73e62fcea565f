/*
 * Sends the device's locales to the engine whenever a configuration is applied.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;

/**
 * Converts each locale of a configuration to a language tag and sends the whole list to the engine
 * as a setLocale call on flutter/localization.
 */
public final class LocaleSupport {
    public final Context context;
    public final ValueHolder localizationChannel;

    public LocaleSupport(Context context, ValueHolder localizationChannel) {
        this.context = context;
        this.localizationChannel = localizationChannel;
    }

    public final void applyConfiguration(Configuration configuration) {
        LocaleList locales = configuration.getLocales();
        ArrayList tags = new ArrayList();
        // Walking by index keeps the LocaleList's preference order; an empty list sends an empty
        // tag list.
        for (int i = 0; i < locales.size(); i++) {
            tags.add(locales.get(i).toLanguageTag());
        }
        ((MessageBus) localizationChannel.first).send("flutter/localization", new ValueHolder("setLocale", tags), null);
    }
}
