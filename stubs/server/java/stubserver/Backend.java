/*
 * Stand-in for the app's HTTP backend (the real one can't be had): a small server on this machine that
 * keeps its own data (stubs/server/data/*.json, loaded fresh at each start and changed by the requests)
 * and answers every endpoint from that data and the request.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    /** The app's server source path (AppConfig's serverSourcePath); most endpoints live under it. */
    public static final String PREFIX = "/fybao";

    public static final int DEFAULT_PORT = 8089;

    /** An endpoint: computes the reply (a JSON object, or a String sent as text/html) from the request. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** The endpoints of one area; each area registers its own in its own class. */
    public interface Area {
        void register(Backend backend);
    }

    /** Every area of the stand-in; a new area class is added here. */
    static Area[] areas() {
        return new Area[]{new CommonArea(), new AccountArea(), new HouseArea(), new ReleaseArea(), new MineArea(), new RegisterArea(), new MainArea(), new RecordArea()};
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
    /** Login tickets handed out by this run: ticket -> user id. */
    public final Map<String, Integer> tickets = new ConcurrentHashMap<String, Integer>();
    /** The data files' folder (stubs/server/data unless the stubserver.data property names another). */
    final File dataDir;
    /** The SMS codes sent in this run: mobile -> the last code (this stands in for the SMS gateway). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final java.util.Random random = new java.util.Random();
    /** The client sessions of this run (the SID cookie, as a web server keeps them): id -> its values. */
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();

    private Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        for (Area area : areas()) {
            area.register(this);
        }
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port, new File(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stand-in backend on http://127.0.0.1:" + port + PREFIX);
    }

    /** Registers an endpoint under the full path, e.g. PREFIX + "/uc/userLogin.rest". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The data file stubs/server/data/NAME.json, read once per run and then kept (and changed) in memory. */
    public synchronized JSONObject data(String name) {
        JSONObject d = data.get(name);
        if (d == null) {
            try {
                d = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + name, e);
            }
            data.put(name, d);
        }
        return d;
    }

    /** Makes a new SMS code for the mobile and "sends" it: prints it on the console. */
    public String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS to " + mobile + "] 房源宝验证码：" + code);
        return code;
    }

    /** The last code sent to the mobile (what the phone received), or null. */
    public String lastSms(String mobile) {
        return smsCodes.get(mobile);
    }

    public boolean checkSms(String mobile, String code) {
        return code != null && mobile != null && code.equals(smsCodes.get(mobile));
    }

    public static JSONObject ok() {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("errorCode", 0);
        o.put("message", "成功");
        return o;
    }

    public static JSONObject fail(int errorCode, String message) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("errorCode", errorCode);
        o.put("message", message);
        return o;
    }

    /** One page of the rows: at most size of them from index start (the callers refuse a negative start or size). */
    public static <T> List<T> page(List<T> rows, long start, int size) {
        int from = (int) Math.min(start, rows.size());
        return rows.subList(from, from + Math.min(size, rows.size() - from));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Req req = new Req(this, ex);
            Route route = routes.get(ex.getRequestURI().getPath());
            String ticket = req.header("u_ticket");
            if (route == null) {
                status = 404;
                reply = fail(404, "no such endpoint");
            } else if (ticket != null && !ticket.isEmpty() && !"null".equals(ticket) && !tickets.containsKey(ticket)) {
                reply = fail(-9997, "登录已失效，请重新登录");
            } else {
                reply = route.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(-1, "服务器错误");
        }
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One request: its query and form parameters, headers, and the user its ticket belongs to. */
    public static class Req {
        public final Backend backend;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        private final HttpExchange ex;

        Req(Backend backend, HttpExchange ex) throws IOException {
            this.backend = backend;
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(bos.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** This client's session, found by its SID cookie; a client without a known one is handed a new one. */
        public Map<String, Object> session() {
            String cookies = header("Cookie");
            for (String c : cookies == null ? new String[0] : cookies.split(";")) {
                Map<String, Object> s = backend.sessions.get(c.trim().startsWith("SID=") ? c.trim().substring(4) : "");
                if (s != null) {
                    return s;
                }
            }
            String id = java.util.UUID.randomUUID().toString().replace("-", "");
            backend.sessions.put(id, new ConcurrentHashMap<String, Object>());
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
            return backend.sessions.get(id);
        }

        /** The logged-in user's id, or null when the request carries no ticket. */
        public Integer uid() {
            String ticket = header("u_ticket");
            return ticket == null ? null : backend.tickets.get(ticket);
        }
    }
}
