// Command-line start of the stand-in for the app's content server (see StubServer):
//   java -cp <classes>:<gson.jar> stubs.server.Main [--port N] [--data DIR] [--files DIR]
// prints "port=N" and the base URL, then serves until stopped.
package stubs.server;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        Path data = StubServer.defaultDataDir();
        Path files = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[++i]);
                    break;
                case "--data":
                    data = Paths.get(args[++i]);
                    break;
                case "--files":
                    files = Paths.get(args[++i]);
                    break;
                default:
                    System.err.println("usage: Main [--port N] [--data DIR] [--files DIR]");
                    System.exit(2);
            }
        }
        StubServer server = new StubServer(data, files);
        int bound = server.start(port);
        System.out.println("port=" + bound);
        System.out.println("base=" + server.baseUrl() + "  (app setting " + StubServer.APP_SERVER_URL_KEY + ", log setting "
                + StubServer.LOG_BASE_URL_KEY + ")");
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
