/*
 * Serves each download by writing one 8 MiB random buffer, filled once in start and shared by all
 * requests, 128 times, and answers each upload with the byte count of its discarded body.
 */
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

/**
 * Stand-in for the speed-test hosts listed in assets/speedtesthosting.json: an HTTP server on this
 * machine that answers GET /speedtest/random4000x4000.jpg with random bytes and reads the body of
 * POST /speedtest/upload.php. Run it with
 * {@code java stubs/speedtest/SpeedTestServer.java [port]} (port 80 by default, which needs root).
 */
public class SpeedTestServer {
    private static final int DOWNLOAD_SIZE = 8 * 1024 * 1024;

    public static HttpServer start(int port) throws IOException {
        byte[] download = new byte[DOWNLOAD_SIZE];
        new Random().nextBytes(download);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/speedtest/random4000x4000.jpg", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            // A gigabyte per request, so that a measurement on this machine needs few requests
            exchange.sendResponseHeaders(200, (long) download.length * 128);
            try (OutputStream body = exchange.getResponseBody()) {
                for (int i = 0; i < 128; i++) body.write(download);
            }
        });
        server.createContext("/speedtest/upload.php", SpeedTestServer::upload);
        server.start();
        return server;
    }

    private static void upload(HttpExchange exchange) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long total = 0;
        try (InputStream body = exchange.getRequestBody()) {
            for (int n; (n = body.read(buffer)) > 0; ) total += n;
        }
        byte[] answer = ("received " + total + " bytes").getBytes();
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("speed-test stand-in listening on port " + port);
    }
}
