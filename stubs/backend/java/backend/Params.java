package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** The parameters of one request (query string and form body), looked up without regard to case. */
final class Params {
    private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    void addAll(String encoded) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            if (!key.isEmpty() && !values.containsKey(key)) {
                values.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** The value of a parameter, "" when it was not sent. */
    String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // the app sends some user text unencoded: keep it as it came
        }
    }
}
