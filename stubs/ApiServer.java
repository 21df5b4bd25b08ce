// Stand-in for the app's server: java stubs/ApiServer.java PORT DATA_DIR (prints its port).
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class ApiServer {
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        String value = "\"(\\\\.|[^\"\\\\])*\"";
        server.createContext("/", e -> {
            Path file = dir.resolve(e.getRequestURI().getPath().substring(1));
            String request = new String(e.getRequestBody().readAllBytes(), ISO_8859_1);
            String answer = Files.isRegularFile(file) ? Files.readString(file, ISO_8859_1) : null;
            if (file.endsWith("upload")) {
                file = dir.resolve(System.nanoTime() + ".png");
                Files.writeString(file, request, ISO_8859_1);
                answer = "{base}/" + file.getFileName();
            } else if (answer != null && file.toString().endsWith(".json")) {
                Matcher field = Pattern.compile("\"(\\w+)\":" + value).matcher(request);
                while (field.find()) {
                    answer = answer.replaceFirst("\"" + field.group(1) + "\":" + value, Matcher.quoteReplacement(field.group()));
                }
                Files.writeString(file, answer, ISO_8859_1);
            }
            byte[] body = answer == null ? new byte[0] : answer.replace("{base}", base).getBytes(ISO_8859_1);
            e.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
