// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

/** The H5 pages (h5Server, host www): a plain page naming the path it stands for. */
public class H5Api {

    public static void register(StubBackend b) {
        b.anyPath("www", r -> "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(r.path)
                + "</title></head>\n<body><h3>H5 " + escape(r.path) + "</h3><p>" + escape(r.params.toString())
                + "</p></body></html>\n");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
