// Stand-in for the analytics library's hit builder, used by the app under its shipped name
// com.google.a.a.a.ar. It builds the hit as a map of "&"-prefixed fields (the convention the app
// itself uses for "&cd"); null values are left out.
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class ar {
    private final Map<String, String> fields = new HashMap<String, String>();

    private ar set(String key, Object value) {
        if (value != null) {
            fields.put(key, String.valueOf(value));
        }
        return this;
    }

    /** An app-view hit. */
    public static ar b() {
        return new ar().set("&t", "appview");
    }

    /** An exception hit with its description and whether it was fatal. */
    public static ar a(String description, Boolean fatal) {
        return new ar().set("&t", "exception").set("&exd", description)
                .set("&exf", fatal == null ? null : (fatal.booleanValue() ? "1" : "0"));
    }

    /** An event hit: category, action, label and an optional value. */
    public static ar a(String category, String action, String label, Long value) {
        return new ar().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value);
    }

    /** A timing hit: category, interval, name and an optional label. */
    public static ar a(String category, Long interval, String name, String label) {
        return new ar().set("&t", "timing").set("&utc", category).set("&utt", interval)
                .set("&utv", name).set("&utl", label);
    }

    /** The built hit, a copy of the fields. */
    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
