// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.pageOrNone;

/**
 * Life insurance products by section, with the sections' filters (data file "sections",
 * "products" with their section_id and option ids, "filters" by section id), and the partner
 * companies' products ("partner_products").
 */
public class ProductApi {

    public static void register(StubBackend b) {
        b.route("sx", "/insurance/client/Product/products", ProductApi::products);
        b.route("sx", "/insurance/client/Product/agentProducts", ProductApi::products);
        b.route("sx", "/insurance/client/Product/sectionFilter", r -> {
            Map<String, Object> bySection = Store.refObject("filters");
            Object list = bySection.get(r.param("section_id"));
            return ok("0001000", list == null ? new ArrayList<Object>() : list);
        });
        b.route("jc", "/user/setting/getcooproduct/", r -> pageOrNone(r, Store.ref("partner_products")));
    }

    /** section_id "0" gives every product; search is [{"condition_id","id"}], each id a wanted option. */
    @SuppressWarnings("unchecked")
    private static String products(Req r) {
        String section = r.param("section_id");
        List<String> wanted = new ArrayList<String>();
        if (!r.param("search").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.param("search")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (!isDefaultOption(section, id)) {
                    wanted.add(id);
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : Store.ref("products")) {
            List<Object> options = (List<Object>) p.remove("options");
            boolean inSection = "0".equals(section) || section.isEmpty() || section.equals(p.remove("section_id"));
            if (inSection && (options == null ? wanted.isEmpty() : options.containsAll(wanted))) {
                p.remove("section_id");
                rows.add(p);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("title", Store.ref("sections"));
        data.put("products", r.page(rows));
        Object filter = Store.refObject("filters").get(section);
        data.put("filter", filter == null ? new ArrayList<Object>() : filter);
        return ok("0001000", data);
    }

    @SuppressWarnings("unchecked")
    private static boolean isDefaultOption(String section, String id) {
        Object filters = Store.refObject("filters").get(section);
        if (filters instanceof List) {
            for (Map<String, Object> f : (List<Map<String, Object>>) filters) {
                for (Map<String, Object> o : (List<Map<String, Object>>) f.get("option")) {
                    if (id.equals(o.get("id"))) {
                        return "1".equals(o.get("is_default"));
                    }
                }
            }
        }
        return false;
    }
}
