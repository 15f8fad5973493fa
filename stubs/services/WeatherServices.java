/*
 * Stand-in for the two outside services that the app asks (named in the README):
 * - the weather service: GET /s6/weather and /s6/air/now with ?location=..., answered in the
 *   service's HeWeather6 JSON shape from a data file of observations per location, with the update
 *   time taken from this program's clock; any other location gets the status "unknown location";
 * - the daily-picture service: GET /HPImageArchive.aspx, whose images[0].url names a picture that
 *   this program serves too (stubs/services/daily.png).
 * It listens on the loopback address only. Run it from the project root:
 *   java stubs/services/WeatherServices.java <port> <observations file>
 */
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Properties;

public class WeatherServices {

    private static final String[] LIFESTYLE_TYPES = {"comf", "drsg", "flu", "sport", "trav", "uv", "cw", "air"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Weather stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on the given loopback port (0 takes a free one). */
    public static HttpServer start(int port, Path observations) throws IOException {
        final Properties data = new Properties();
        try (Reader reader = Files.newBufferedReader(observations, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/s6/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendJson(exchange, weather(data, location(exchange)));
            }
        });
        server.createContext("/s6/air/now", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendJson(exchange, air(data, location(exchange)));
            }
        });
        server.createContext("/HPImageArchive.aspx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendJson(exchange, "{\"images\":[{\"url\":\"/daily.png\"}]}");
            }
        });
        server.createContext("/daily.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/services/daily.png")));
            }
        });
        server.start();
        return server;
    }

    private static String weather(Properties data, String location) {
        String now = data.getProperty(location + ".now");
        if (now == null) {
            return unknown();
        }
        // temperature, feels like, humidity, condition, wind direction, wind scale
        String[] n = now.split(",");
        StringBuilder json = new StringBuilder(head(location))
                .append(",\"now\":{\"tmp\":").append(q(n[0])).append(",\"fl\":").append(q(n[1]))
                .append(",\"hum\":").append(q(n[2])).append(",\"cond_txt\":").append(q(n[3]))
                .append(",\"wind_dir\":").append(q(n[4])).append(",\"wind_sc\":").append(q(n[5]))
                .append("},\"daily_forecast\":[");
        // condition, low, high for each day from today on
        String[] days = data.getProperty(location + ".forecast").split(";");
        for (int i = 0; i < days.length; i++) {
            String[] d = days[i].split(",");
            json.append(i == 0 ? "" : ",").append("{\"date\":").append(q(LocalDate.now().plusDays(i).toString()))
                    .append(",\"cond_txt_d\":").append(q(d[0])).append(",\"tmp_min\":").append(q(d[1]))
                    .append(",\"tmp_max\":").append(q(d[2])).append("}");
        }
        json.append("],\"lifestyle\":[");
        // brief:text in the order of LIFESTYLE_TYPES
        String[] tips = data.getProperty(location + ".lifestyle").split(";");
        for (int i = 0; i < tips.length; i++) {
            String[] t = tips[i].split(":", 2);
            json.append(i == 0 ? "" : ",").append("{\"type\":").append(q(LIFESTYLE_TYPES[i]))
                    .append(",\"brf\":").append(q(t[0])).append(",\"txt\":").append(q(t[1])).append("}");
        }
        return json.append("]}]}").toString();
    }

    private static String air(Properties data, String location) {
        String air = data.getProperty(location + ".air");
        if (air == null) {
            return unknown();
        }
        // aqi, main pollutant, pm25, pm10, no2, so2, co, o3
        String[] a = air.split(",");
        return head(location) + ",\"air_now_city\":{\"aqi\":" + q(a[0]) + ",\"qlty\":" + q(quality(Integer.parseInt(a[0])))
                + ",\"main\":" + q(a[1]) + ",\"pm25\":" + q(a[2]) + ",\"pm10\":" + q(a[3]) + ",\"no2\":" + q(a[4])
                + ",\"so2\":" + q(a[5]) + ",\"co\":" + q(a[6]) + ",\"o3\":" + q(a[7]) + "}}]}";
    }

    private static String quality(int aqi) {
        if (aqi <= 50) return "优";
        if (aqi <= 100) return "良";
        if (aqi <= 150) return "轻度污染";
        if (aqi <= 200) return "中度污染";
        if (aqi <= 300) return "重度污染";
        return "严重污染";
    }

    private static String head(String location) {
        return "{\"HeWeather6\":[{\"basic\":{\"location\":" + q(location) + "},\"update\":{\"loc\":"
                + q(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) + "},\"status\":\"ok\"";
    }

    private static String unknown() {
        return "{\"HeWeather6\":[{\"status\":\"unknown location\"}]}";
    }

    private static String location(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("location=")) {
                return pair.substring("location=".length());
            }
        }
        return "";
    }

    private static String q(String value) {
        return "\"" + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
