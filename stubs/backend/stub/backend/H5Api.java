// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import static stub.backend.NewCarApi.esc;
import static stub.backend.NewCarApi.h5;

/** The H5 pages (h5Server, host www): a plain page naming the path it stands for, and the life agent's page. */
public class H5Api {

    public static void register(StubBackend b) {
        b.anyPath("www", r -> "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(r.path)
                + "</title></head>\n<body><h3>H5 " + esc(r.path) + "</h3><p>" + esc(r.params.toString())
                + "</p>" + (r.params.containsKey("share") ? acceptShare(r, r.path, "H5 " + r.path, r.params.keySet().toArray(new String[0])) : "")
                + "</body></html>\n");
        // The life agent's page asks the app for the agent (id) and where it was opened from (enterId, see
        // NewCarApi.h5); opened from the life agents list (1), it links to the free consultation with this agent.
        b.open("www", "/view/jichu/manager_life.html", r -> {
            if (r.param("t").isEmpty()) {
                return h5("经纪人详情", "<p>加载中…</p>", "id", "enterId");
            }
            Map<String, Object> p = AgentApi.profile(r.param("id"), "life");
            if (p == null) {
                return h5("经纪人详情", "<p>该经纪人不存在</p>");
            }
            String name = Store.str(p, "real_name");
            String intro = Store.str(p, "intro");
            return h5(name, "<p>" + esc(intro) + "</p>" + ("1".equals(r.param("enterId"))
                    ? "<p><a href=\"bmy://app.dialog/agent/detail/insureAdvisory\">免费咨询</a></p>" : "")
                    + acceptShare(r, name, intro, "id"));
        });
    }

    /**
     * The script of a page that the app opens with share=: the app shows the share icon once the page has
     * loaded and, on its tap, calls acceptShare(), which hands the app's share bridge (bmy://app.call/share)
     * the page's title, text and link (its address with the keys named, without the user's token).
     */
    static String acceptShare(Req r, String title, String text, String... keys) {
        StringBuilder link = new StringBuilder("http://www.service.example" + r.path);
        for (int i = 0; i < keys.length; i++) {
            link.append(i == 0 ? '?' : '&').append(encode(keys[i])).append('=').append(encode(r.param(keys[i])));
        }
        return "<script>function acceptShare(){location.href='bmy://app.call/share?title=" + encode(title) + "&content="
                + encode(text) + "&linkUrl=" + encode(link.toString()) + "';}</script>";
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
