// Stand-in for the update server: nanohttpd's SimpleWebServer serves dir on 127.0.0.1.
package update;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;

public class UpdateServer {

    public static String start(File dir) throws Exception {
        SimpleWebServer server = new SimpleWebServer("127.0.0.1", 0, dir, true);
        server.start();
        return "http://127.0.0.1:" + server.getListeningPort() + "/";
    }
}
