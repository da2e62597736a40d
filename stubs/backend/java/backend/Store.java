package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's records, in memory. Each table starts from stubs/backend/data/<name>.tsv (a header line of
 * column names, then tab-separated rows); every other file there is served at files/<name>.
 */
final class Store {
    private static final Path DATA = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
    private static final Map<String, List<Map<String, String>>> TABLES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Back to the seed data: the tables are read again when next used, the served files are the data files. */
    static void reset() {
        TABLES.clear();
        FILES.clear();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(DATA)) {
            for (Path file : dir) {
                if (!file.toString().endsWith(".tsv")) {
                    FILES.put("files/" + file.getFileName(), Files.readAllBytes(file));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no data at " + DATA.toAbsolutePath(), e);
        }
    }

    static List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, Store::load);
    }

    private static List<Map<String, String>> load(String name) {
        List<Map<String, String>> rows = new CopyOnWriteArrayList<>();
        Path file = DATA.resolve(name + ".tsv");
        if (!Files.exists(file)) {
            return rows;
        }
        try {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            String[] columns = lines.get(0).split("\t", -1);
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static Map<String, String> find(String table, String column, String value) {
        List<Map<String, String>> rows = findAll(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static List<Map<String, String>> findAll(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            String cell = row.get(column);
            if (cell != null && value != null && cell.trim().equalsIgnoreCase(value.trim())) {
                found.add(row);
            }
        }
        return found;
    }

    static synchronized String nextId(String table, String column) {
        long max = 0;
        for (Map<String, String> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.getOrDefault(column, "").trim()));
            } catch (NumberFormatException e) {
                // not a number: not an id of this series
            }
        }
        return String.valueOf(max + 1);
    }

    static void putFile(String path, byte[] bytes) {
        FILES.put(path, bytes);
    }

    static byte[] file(String path) {
        return FILES.get(path);
    }

    static String url(String path) {
        return "https://utility.example/" + path;
    }
}
