package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The reply envelope the app reads: {"Data":[{...}]} with string values. */
final class Json {

    static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    static String data(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("{\"Data\":[");
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(object(rows.get(i)));
        }
        return sb.append("]}").toString();
    }

    static String ok(String... keyValues) {
        Map<String, String> row = row("Status", "1");
        row.putAll(row(keyValues));
        return data(Collections.singletonList(row));
    }

    static String fail(String response) {
        return data(Collections.singletonList(row("Status", "0", "Response", response)));
    }

    static String object(Map<String, String> row) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            sb.append(sb.length() == 1 ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
