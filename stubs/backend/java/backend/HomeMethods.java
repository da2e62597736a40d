package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Backend stand-in: the news of the home screen. */
final class HomeMethods {
    static void register(Map<Integer, Method> m) {
        m.put(26, p -> {
            List<Map<String, String>> news = new ArrayList<>();
            for (Map<String, String> item : Store.table("news")) {
                String photo = item.get("PhotoPath");
                news.add(Json.row("Title", item.get("Title"), "Description", item.get("Description"),
                        "PhotoPath", photo.isEmpty() ? "" : Store.url(photo), "BinderAcNo", item.get("BinderAcNo")));
            }
            return Json.data(news);
        });
    }
}
