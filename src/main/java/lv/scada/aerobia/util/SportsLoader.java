/*
 * Reads the bundled sports list from the app's assets for a given language and parses it into a
 * SportList with TrackProvider. Whenever the asset stream was opened, the finally block closes it,
 * whether parsing returns or throws.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.SportList;
import lv.scada.aerobia.server.model.responses.TrackProvider;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.support.Language;

public class SportsLoader {

    private final Context context;

    public SportsLoader(Context context) {
        this.context = context;
    }

    public SportList loadSports(Language language) throws IOException, ResponseException {
        AerobiaLog.info("Offline", "Get sports: " + language);
        AssetManager assetManager = context.getAssets();
        InputStream is = null;

        try {
            // Only Language.RU selects the Russian file; any other value, including null, falls
            // through to English.
            if (language == Language.RU) {
                is = new BufferedInputStream(assetManager.open("offline/ru_sports.xml"));
            } else {
                is = new BufferedInputStream(assetManager.open("offline/en_sports.xml"));
            }

            TrackProvider provider = new TrackProvider();
            // The asset bytes are decoded as UTF-8.
            provider.parse(is, Strings.UTF8);
            return provider.produce();
        } finally {
            // is is still null if opening the asset failed, so there is nothing to close.
            if (is != null) {
                try {
                    // A failure while closing is ignored, so it cannot replace the parsed result
                    // or the exception already being thrown.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
