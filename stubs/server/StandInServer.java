// Stand-in for the IBaby app's server (http://api.*.example/...), which cannot be reached here.
// Plain Java on 127.0.0.1: the app reaches it through the JVM's http.proxyHost/http.proxyPort.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers every path the app calls in the app's format {"Success":..,"Msg":"..","Data":..}.
 * Records live in memory, seeded from data.json beside this file: "collections" holds the
 * records, "routes" says what each path does with which collection:
 * list (the records whose fields equal the posted fields of the same name), get (the first of
 * them), add, update, delete, login (stored phone and password), register, upload, value (a fixed
 * answer), upsert (get, or add when there is none; with a "key": update the record it names, or add one), version (the last record when the posted "key" number
 * is below its VersionNum, else "已是最新版本"). A route's "key" ("posted" or
 * "posted=Field") names the posted field that holds a record's Id (or Field); "search" ("posted=Field")
 * names a posted keyword that Field must contain; an empty posted field filters nothing; "wrap" puts the
 * answer under that name; "paged" (with "wrap") adds one page's TotalPages, CurrentPage and TotalItems
 * beside it; "beside" ({"Name": "collection"}, with "wrap") lists another collection's records, found by the same
 * posted fields, under Name beside the wrapped list; "field" answers one field of the record (of a get or an add); follow: adds the posted
 * user's follow of the posted doctor, or takes it back (and with it her main doctor), and answers the doctor; "viewer" names the field of a doctor's Id and gives
 * each answered record the posting user's IsAttention, the doctor's AttentionCount (both from "follows") and IsAccept (he is her
 * main doctor); "mine" overlays a record with "fields" of the user's own record in "in" that names it under "by"; "raise"
 * ([posted, collection, field]) counts an add in the field of the record whose Id was posted; "msg" is the Msg of a success; "where" holds fixed field values the listed records must have; "set" holds fixed fields an
 * update writes besides the posted ones (e.g. a cancelled order's Status); "top" adds fixed fields beside
 * "Data" (e.g. "Rows"); "unique" (with "uniqueMsg") makes an add refuse when a record already has the posted value of that field
 * (a talk rated twice); "with" gives a record that "add" makes the fields the server fills in itself; "as" renames posted fields to the record's field names (e.g. a new password
 * to "Pwd"); "check" ({"posted": "Field"}) makes an update refuse with "checkMsg" unless the posted
 * field equals the record's (an old password). An upload with "in" stores the file's name in the "field" of the record the "key" names
 * and answers that record with the name under "wrap". sms: a new random code for the posted phone and type, kept in "smscodes"
 * and printed ("SMS to <phone>: <code>"); "code" names the posted field that must hold the phone's latest code (else 验证码错误);
 * exists: whether any record has the posted fields; link: gives the record the "key" names the Id of the "from" record whose
 * field ("by": "posted=Field") equals the posted one, in its "field" (else "linkMsg"); "sort" names the posted field that
 * holds the field to order a list by, largest first; "join" ({"Posted": {"in": collection, "fields": {"Mine": "Theirs"}}}) copies
 * into an added or updated record the fields of the record whose Id was posted (under "into" as a one-row list);
 * mydoctors and homepage answer the posted user's doctors and home page from the records. "token" names the field that gets
 * the user of the app's "token" header when it is not posted; "now" names a field an add fills with the time; "charge"
 * ({"Setting": "Answer"}) takes the setting's coins (or the posted field's of that name) from the posting user's Integral and answers what is left;
 * "fresh" lists (a get: its "beside" lists) only the records not answered before, "mark" counts those answered or added as
 * answered; "only" makes an updated record the only one of its user whose field is true; "game" gives a review the chances
 * of the current game, draw spends one on a random prize; history, unread and order serve past talks, unread chat items and
 * prize orders.
 * Paths match without regard to host, case or doubled slashes; /UploadFile/... answers a picture.
 */
public class StandInServer implements HttpHandler {

    public static final File DEFAULT_DATA = new File("stubs/server/data.json");
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAUElEQVR42u3PMQ0AAAgDsPm/0IUjPiRwkzSpgaZ6XouAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAwGUBNCwyLImf5K8AAAAASUVORK5CYII=");

    private final Map<String, JSONObject> routes = new LinkedHashMap<String, JSONObject>();
    private final JSONObject collections;
    private final HttpServer server;
    private int nextId = 1000;
    private final java.util.Random random = new java.util.Random();
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    public StandInServer(File dataFile, int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        collections = data.getJSONObject("collections");
        for (Map.Entry<String, Object> route : data.getJSONObject("routes").entrySet()) {
            routes.put(normalize(route.getKey()), (JSONObject) route.getValue());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of a collection, as they stand now. */
    public synchronized JSONArray records(String collection) {
        return collections.getJSONArray(collection);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        StandInServer server = new StandInServer(data, port).start();
        System.out.println("Stand-in server on 127.0.0.1:" + server.getPort()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            if (path.startsWith("/uploadfile/")) {
                send(exchange, 200, "image/png", PICTURE);
                return;
            }
            JSONObject route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = readFields(exchange);
            String user = tokenUser(exchange.getRequestHeaders().getFirst("token"));
            if (route.containsKey("token") && user != null && field(fields, route.getString("token")) == null) {
                fields.put(route.getString("token"), user);
            }
            JSONObject answer;
            synchronized (this) {
                answer = answer(route, fields);
            }
            if (route.containsKey("top")) {
                answer.putAll(route.getJSONObject("top"));
            }
            if (route.containsKey("msg") && answer.getBooleanValue("Success")) {
                answer.put("Msg", route.getString("msg"));
            }
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(JSONObject route, Map<String, String> fields) {
        String action = route.getString("do");
        if (route.containsKey("as")) {
            for (Map.Entry<String, Object> rename : route.getJSONObject("as").entrySet()) {
                if (fields.containsKey(rename.getKey())) {
                    fields.put(String.valueOf(rename.getValue()), fields.remove(rename.getKey()));
                }
            }
        }
        if (route.containsKey("code")) {
            JSONObject sent = keyed(collections.getJSONArray("smscodes"), fields, "phone", "Phone");   // the latest
            String posted = field(fields, route.getString("code"));
            fields.keySet().removeIf(name -> name.equalsIgnoreCase(route.getString("code")));
            if (sent == null || !sent.getString("Code").equals(posted)) {
                return fail("验证码错误");
            }
        }
        JSONArray records = route.containsKey("in") ? collections.getJSONArray(route.getString("in")) : new JSONArray();
        String[] key = (route.containsKey("key") ? route.getString("key") : "Id").split("=");
        String keyField = key.length > 1 ? key[1] : "Id";
        String[] search = (route.containsKey("search") ? route.getString("search") : "=").split("=", -1);
        List<JSONObject> found = find(records, fields, key[0], keyField, search[0], search[1]);
        if (route.containsKey("viewer")) {
            found.replaceAll(record -> viewed(record, route.getString("viewer"), field(fields, "UserId")));
        }
        if (route.containsKey("mine")) {
            found.replaceAll(record -> mine(route.getJSONObject("mine"), record, field(fields, "UserId")));
        }
        if (route.containsKey("where")) {
            found.removeIf(record -> !route.getJSONObject("where").entrySet().stream()
                    .allMatch(must -> String.valueOf(must.getValue()).equals(String.valueOf(record.get(must.getKey())))));
        }
        if ("list".equals(action)) {
            String by = route.containsKey("sort") ? field(fields, route.getString("sort")) : null;
            if (by != null) {
                found.sort((a, b) -> Double.compare(b.getDoubleValue(by), a.getDoubleValue(by)));
            }
            fresh(route, found);
            if (route.getBooleanValue("paged")) {
                return ok(new JSONObject(true).fluentPut("TotalPages", 1).fluentPut("CurrentPage", 1)
                        .fluentPut("TotalItems", found.size()).fluentPut(route.getString("wrap"), found));
            }
            if (!route.containsKey("wrap")) {
                return ok(found);
            }
            JSONObject data = new JSONObject(true).fluentPut(route.getString("wrap"), found);
            if (route.containsKey("beside")) {
                for (Map.Entry<String, Object> list : route.getJSONObject("beside").entrySet()) {
                    data.put(list.getKey(), find(collections.getJSONArray(String.valueOf(list.getValue())), fields, "", "Id", "", ""));
                }
            }
            return ok(data);
        }
        if ("exists".equals(action)) {
            return ok(!found.isEmpty());
        }
        if ("sms".equals(action)) {
            String code = String.format("%06d", random.nextInt(1000000));
            records.add(new JSONObject(true).fluentPut("Phone", field(fields, "phone")).fluentPut("Type", field(fields, "type")).fluentPut("Code", code));
            System.out.println("SMS to " + field(fields, "phone") + ": " + code);
            return ok(1);
        }
        if ("history".equals(action)) {
            return ok(history(field(fields, "UserId")));
        }
        if ("unread".equals(action)) {
            return ok(unread(field(fields, "UserId")));
        }
        if ("draw".equals(action)) {
            JSONObject user = keyed(records, fields, key[0], keyField);
            if (user == null || user.getIntValue("GameChances") <= 0) {
                return fail("您的抽奖机会已用完");
            }
            user.put("GameChances", user.getIntValue("GameChances") - 1);
            List<JSONObject> prizes = find(collections.getJSONArray("prizes"), fields, "", "Id", "", "");
            JSONObject prize = prizes.get(random.nextInt(prizes.size()));
            if (prize.getBooleanValue("IsWin") && prize.getIntValue("Type") == 1) {
                user.put("Integral", user.getIntValue("Integral") + prize.getIntValue("WinningNumber"));
            }
            return ok(prize);
        }
        if ("mydoctors".equals(action) || "homepage".equals(action)) {
            JSONObject user = keyed(records, fields, key[0], keyField);
            return user == null && "mydoctors".equals(action) ? fail("没有找到记录") : ok(forUser(route, user));
        }
        if ("upsert".equals(action)) {
            JSONObject record = route.containsKey("key") ? keyed(records, fields, key[0], keyField) : found.isEmpty() ? null : found.get(0);
            if (record == null) {
                return ok(add(records, fields));
            }
            merge(record, records.getJSONObject(0), fields);
            return ok(record);
        }
        if ("follow".equals(action)) {
            if (found.isEmpty()) {
                add(records, fields);
            } else {
                records.removeAll(found);
                JSONObject user = byId("users", field(fields, "UserId"));
                if (user != null && String.valueOf(field(fields, "DoctorId")).equals(user.getString("MainDoctorId"))) {
                    user.remove("MainDoctorId");   // no longer her main doctor
                }
            }
            return ok(viewed(byId("doctors", field(fields, "DoctorId")), "Id", field(fields, "UserId")));
        }
        if ("get".equals(action)) {
            if (found.isEmpty()) {
                return fail("没有找到记录");
            }
            Object record = route.containsKey("field") ? found.get(0).get(route.getString("field")) : found.get(0);
            if (route.containsKey("beside")) {
                record = new JSONObject(true).fluentPutAll(found.get(0));
                for (Map.Entry<String, Object> list : route.getJSONObject("beside").entrySet()) {
                    List<JSONObject> items = find(collections.getJSONArray(String.valueOf(list.getValue())), fields, "", "Id", "", "");
                    fresh(route, items);
                    ((JSONObject) record).put(list.getKey(), items);
                }
            }
            return ok(route.containsKey("wrap") ? new JSONObject().fluentPut(route.getString("wrap"), record) : record);
        }
        if ("add".equals(action)) {
            if (route.containsKey("unique")) {
                for (Object o : records) {
                    String value = ((JSONObject) o).getString(route.getString("unique"));
                    if (value != null && value.equals(field(fields, route.getString("unique")))) {
                        return fail(route.getString("uniqueMsg"));
                    }
                }
            }
            JSONObject payer = null;
            if (route.containsKey("charge")) {
                payer = byId("users", field(fields, "UserId"));
                String posted = field(fields, charge(route).getKey());
                int cost = Math.abs(posted != null ? Integer.parseInt(posted) : collections.getJSONArray("settings").getJSONObject(0).getIntValue(charge(route).getKey()));
                if (payer == null || payer.getIntValue("Integral") < cost) {
                    return fail("爱心币不足");
                }
                payer.put("Integral", payer.getIntValue("Integral") - cost);
            }
            List<JSONObject> signUps = "order".equals(route.getString("fill")) ? find(collections.getJSONArray("signups"), fields, "", "Id", "", "") : null;
            if (signUps != null && (signUps.isEmpty() || signUps.get(0).getIntValue("Status") != 2)) {
                return fail(signUps.isEmpty() || signUps.get(0).getIntValue("Status") != 3 ? "您还不能领取该奖品" : "您已领取过该奖品");
            }
            JSONObject record = add(records, fields);
            join(route, record, fields);
            if (route.containsKey("raise")) {
                JSONArray raise = route.getJSONArray("raise");
                JSONObject counted = byId(raise.getString(1), field(fields, raise.getString(0)));
                if (counted != null) {
                    counted.put(raise.getString(2), counted.getIntValue(raise.getString(2)) + 1);
                }
            }
            if (route.containsKey("with")) {
                for (Map.Entry<String, Object> field : route.getJSONObject("with").entrySet()) {
                    if (!record.containsKey(field.getKey())) {
                        record.put(field.getKey(), field.getValue());
                    }
                }
            }
            if (route.containsKey("now")) {
                record.put(route.getString("now"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            }
            if (payer != null) {
                record.put(String.valueOf(charge(route).getValue()), payer.getIntValue("Integral"));
            }
            if (route.containsKey("game")) {
                JSONObject game = collections.getJSONArray(route.getString("game")).getJSONObject(0);
                JSONObject reviewer = byId("users", field(fields, "UserId"));
                reviewer.put("GameChances", reviewer.getIntValue("GameChances") + game.getIntValue("JoinCount"));
                record.fluentPut("ActivityId", game.getString("ActivityId")).fluentPut("GameJoinCount", game.getIntValue("JoinCount"))
                        .fluentPut("GameInfo", game);
            }
            if (signUps != null) {
                fillOrder(record);
                signUps.get(0).fluentPut("Status", 3).put("OrderId", record.getString("Id"));
            }
            if (route.getBooleanValue("mark")) {
                answered.add(record);
            }
            return ok(route.containsKey("field") ? record.get(route.getString("field")) : record);
        }
        if ("update".equals(action) || "delete".equals(action) || "link".equals(action)) {
            JSONObject record = keyed(records, fields, key[0], keyField);
            if (record == null) {
                return fail("没有找到记录");
            }
            if (route.containsKey("check")) {
                for (Map.Entry<String, Object> check : route.getJSONObject("check").entrySet()) {
                    if (!String.valueOf(record.get(check.getValue())).equals(field(fields, check.getKey()))) {
                        return fail(route.getString("checkMsg"));
                    }
                    fields.keySet().removeIf(name -> name.equalsIgnoreCase(check.getKey()));
                }
            }
            fields.keySet().removeIf(name -> name.equalsIgnoreCase(key[0]));
            if ("delete".equals(action)) {
                records.remove(record);
                return ok(Boolean.TRUE);
            }
            if ("link".equals(action)) {
                String[] by = route.getString("by").split("=");
                JSONObject linked = keyed(collections.getJSONArray(route.getString("from")), fields, by[0], by[1]);
                if (linked == null) {
                    return fail(route.getString("linkMsg"));
                }
                record.put(route.getString("field"), linked.getString("Id"));
                return ok(linked);
            }
            merge(record, records.getJSONObject(0), fields);
            join(route, record, fields);
            if (route.containsKey("set")) {
                record.putAll(route.getJSONObject("set"));
            }
            if (route.containsKey("only")) {
                for (Object o : records) {
                    if (o != record && String.valueOf(record.get("UserId")).equals(((JSONObject) o).getString("UserId"))) {
                        ((JSONObject) o).put(route.getString("only"), false);
                    }
                }
            }
            return ok(record);
        }
        if ("login".equals(action) || "register".equals(action)) {
            JSONObject user = null;
            for (Object o : records) {
                JSONObject record = (JSONObject) o;
                if (record.getString("Phone") != null && record.getString("Phone").equals(field(fields, "phone"))) {
                    user = record;
                }
            }
            if ("register".equals(action)) {
                if (user != null) {
                    return fail("该手机号已注册");
                }
                user = add(records, fields);
            } else if (user == null || !user.getString("Pwd").equals(field(fields, "pwd"))) {
                return fail("用户名或密码错误");
            }
            return ok(route.containsKey("wrap") ? new JSONObject().fluentPut(route.getString("wrap"), user) : user);
        }
        if ("version".equals(action)) {
            JSONObject latest = records.getJSONObject(records.size() - 1);
            String number = field(fields, key[0]);
            return number != null && Integer.parseInt(number) < latest.getIntValue("VersionNum") ? ok(latest) : fail("已是最新版本");
        }
        if ("upload".equals(action)) {
            String name = "upload" + (nextId++) + ".jpg";
            JSONObject answer = ok(name);
            if (route.containsKey("in")) {
                JSONObject record = keyed(records, fields, key[0], keyField);
                if (record == null) {
                    return fail("没有找到记录");
                }
                record.put(route.getString("field"), name);
                answer = ok(new JSONObject(true).fluentPutAll(record).fluentPut(route.getString("wrap"), name));
            }
            answer.put("Msg", name);
            return answer;
        }
        return ok(route.get("data"));
    }

    private static Map.Entry<String, Object> charge(JSONObject route) {
        return route.getJSONObject("charge").entrySet().iterator().next();
    }

    /** "fresh": keeps only the records not answered before; "fresh" or "mark": they count as answered. */
    private void fresh(JSONObject route, List<JSONObject> records) {
        if (route.getBooleanValue("fresh")) {
            records.removeIf(answered::contains);
        }
        if (route.getBooleanValue("fresh") || route.getBooleanValue("mark")) {
            answered.addAll(records);
        }
    }

    /** The user of the app's "token" header: AES of the certificate (AES of "1+userId+device+date") and "+time". */
    static String tokenUser(String token) {
        try {
            String plain = com.share.tools.security.AESUtil.Decode(token);
            return com.share.tools.security.AESUtil.Decode(plain.substring(0, plain.lastIndexOf('+'))).split("\\+")[1];
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user's free questions and paid talks, newest first, each with its evaluation. */
    private JSONObject history(String user) {
        JSONArray free = new JSONArray();
        for (Object o : collections.getJSONArray("diagnoses")) {
            JSONObject question = (JSONObject) o;
            if (String.valueOf(user).equals(question.getString("UserId"))) {
                free.add(evaluated(new JSONObject(true).fluentPut("ChatMainId", question.getString("Id")).fluentPut("Question", question.getString("Content"))
                        .fluentPut("Attachment", question.containsKey("Attachment") ? question.getString("Attachment") : "")
                        .fluentPut("AddTime", question.getString("Created").replace('-', '/'))));
            }
        }
        JSONArray paid = new JSONArray();
        for (Object o : collections.getJSONArray("chats")) {
            JSONObject talk = (JSONObject) o;
            if (talk.getIntValue("ChatType") == 2 && String.valueOf(user).equals(talk.getString("UserId"))) {
                String latest = talk.getJSONObject("DiagnosisInfo").getString("Content");
                for (Object item : collections.getJSONArray("chatitems")) {
                    if (talk.getString("Id").equals(((JSONObject) item).getString("ChatMainId"))) {
                        latest = ((JSONObject) item).getString("Content");
                    }
                }
                paid.add(evaluated(new JSONObject(true).fluentPut("ChatMainId", talk.getString("Id")).fluentPut("DoctorId", talk.getString("ObjectId"))
                        .fluentPut("DoctorName", talk.getString("ObjectName")).fluentPut("DoctorHead", talk.getString("ObjectHead"))
                        .fluentPut("LatestContent", latest).fluentPut("AddTime", talk.getJSONObject("DiagnosisInfo").getString("Created").replace('-', '/'))));
            }
        }
        java.util.Comparator<Object> newestFirst = (a, b) -> ((JSONObject) b).getString("AddTime").compareTo(((JSONObject) a).getString("AddTime"));
        java.util.Collections.reverse(free);   // the later of two in the same second first
        free.sort(newestFirst);
        paid.sort(newestFirst);
        return new JSONObject(true).fluentPut("HistoryFreeList", free).fluentPut("HistoryImageList", paid);
    }

    private JSONObject evaluated(JSONObject talk) {
        talk.fluentPut("EvaluateState", 0).fluentPut("EvaluateScore", 0).fluentPut("EvaluateContent", "");
        for (Object o : collections.getJSONArray("evaluations")) {
            if (talk.getString("ChatMainId").equals(((JSONObject) o).getString("ObjectId"))) {
                talk.fluentPut("EvaluateState", 1).fluentPut("EvaluateScore", ((JSONObject) o).getIntValue("Score"))
                        .fluentPut("EvaluateContent", ((JSONObject) o).getString("Content"));
            }
        }
        return talk;
    }

    /** The unread items of the user's talks, one record (with its ChatItemList) a talk; they are read once answered. */
    private JSONArray unread(String user) {
        Map<String, JSONObject> talks = new LinkedHashMap<String, JSONObject>();
        for (Object o : collections.getJSONArray("chatitems")) {
            JSONObject item = (JSONObject) o;
            JSONObject talk = byId("chats", item.getString("ChatMainId"));
            if (!item.getBooleanValue("IsRead") && talk != null && String.valueOf(user).equals(talk.getString("UserId"))) {
                item.put("IsRead", true);
                talks.computeIfAbsent(talk.getString("Id"), id -> new JSONObject(true).fluentPut("ChatMainId", id)
                        .fluentPut("ChatItemList", new JSONArray())).getJSONArray("ChatItemList").add(item);
            }
        }
        return new JSONArray(new ArrayList<Object>(talks.values()));
    }

    /** A prize order: its goods (free), the express fee to pay when it is sent (else nothing to pay), the pick-up address. */
    private void fillOrder(JSONObject order) {
        JSONObject goods = byId("commodities", order.getString("commodityId"));
        boolean sent = order.getIntValue("GetMode") == 2;
        order.fluentPut("Status", sent && order.getIntValue("PayMode") == 1 ? 1 : 2)
                .fluentPut("ExpMoney", sent ? goods.getIntValue("ExpressPrice") : 0).fluentPut("PayMoney", sent ? goods.getIntValue("ExpressPrice") : 0)
                .fluentPut("TakeAddress", goods.getString("TakeAddress"))
                .fluentPut("CommodityList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("CommodityId", goods.getString("Id"))
                        .fluentPut("CommodityName", goods.getString("Name")).fluentPut("LabeledImage", goods.getString("LabeledImage"))
                        .fluentPut("SalePrice", 0).fluentPut("Count", 1).fluentPut("IsUp", true)));
    }

    /** The (last) record whose keyField holds the posted key, or null. */
    private static JSONObject keyed(JSONArray records, Map<String, String> fields, String key, String keyField) {
        JSONObject record = null;
        for (Object o : records) {
            if (field(fields, key) != null && field(fields, key).equals(((JSONObject) o).getString(keyField))) {
                record = (JSONObject) o;
            }
        }
        return record;
    }

    private JSONObject byId(String collection, String id) {
        for (Object o : collections.getJSONArray(collection)) {
            if (((JSONObject) o).getString("Id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Copies the fields the route's "join" names from the records whose Ids were posted. */
    private void join(JSONObject route, JSONObject record, Map<String, String> fields) {
        if (!route.containsKey("join")) {
            return;
        }
        for (Map.Entry<String, Object> join : route.getJSONObject("join").entrySet()) {
            JSONObject spec = (JSONObject) join.getValue();
            JSONObject source = byId(spec.getString("in"), field(fields, join.getKey()));
            if (source != null) {
                JSONObject copy = new JSONObject(true);
                for (Map.Entry<String, Object> name : spec.getJSONObject("fields").entrySet()) {
                    copy.put(name.getKey(), source.get(name.getValue()));
                }
                if (spec.containsKey("into")) {
                    record.put(spec.getString("into"), new JSONArray().fluentAdd(copy));
                } else {
                    record.putAll(copy);
                }
            }
        }
    }

    /** A doctor (whose Id is in idField) as the user sees him: whether she follows him, his followers, whether he is her main doctor. */
    private JSONObject viewed(JSONObject doctor, String idField, String user) {
        int followers = 0;
        boolean followed = false;
        for (Object o : collections.getJSONArray("follows")) {
            if (doctor.getString(idField).equals(((JSONObject) o).getString("DoctorId"))) {
                followers++;
                followed |= String.valueOf(user).equals(((JSONObject) o).getString("UserId"));
            }
        }
        JSONObject reader = byId("users", user);
        return new JSONObject(true).fluentPutAll(doctor).fluentPut("IsAttention", followed).fluentPut("AttentionCount", followers)
                .fluentPut("IsAccept", reader != null && doctor.getString(idField).equals(reader.getString("MainDoctorId")));
    }

    /** The record with the "fields" of the user's own record in "in" that names it "by" (her sign-up for a giveaway). */
    private JSONObject mine(JSONObject spec, JSONObject record, String user) {
        JSONObject copy = new JSONObject(true).fluentPutAll(record);
        for (Object o : collections.getJSONArray(spec.getString("in"))) {
            JSONObject own = (JSONObject) o;
            if (record.getString("Id").equals(own.getString(spec.getString("by"))) && String.valueOf(user).equals(own.getString("UserId"))) {
                for (Object name : spec.getJSONArray("fields")) {
                    copy.put(String.valueOf(name), own.get(name));
                }
            }
        }
        return copy;
    }

    /** mydoctors: the user's main doctor, the doctors of her questions and paid talks, and the followed doctors;
     * homepage: the settings, the listed collections, her week's tips and her main doctor. */
    private JSONObject forUser(JSONObject route, JSONObject user) {
        JSONObject mainDoctor = user == null ? null : byId("doctors", user.getString("MainDoctorId"));
        if ("homepage".equals(route.getString("do"))) {
            JSONObject data = new JSONObject(true).fluentPutAll(collections.getJSONArray("settings").getJSONObject(0));
            for (Map.Entry<String, Object> list : route.getJSONObject("beside").entrySet()) {
                data.put(list.getKey(), collections.getJSONArray(String.valueOf(list.getValue())));
            }
            JSONArray tips = new JSONArray();
            if (user != null) {
                java.time.LocalDate start = java.time.LocalDate.parse(user.getString("DueDate")).minusDays(280);
                long days = Math.abs(java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now()));
                long week = Math.min((days + 1) / 7, 40);
                for (Object o : collections.getJSONArray("weektips")) {
                    if (((JSONObject) o).getLongValue("Week") == week) {
                        tips.add(o);
                    }
                }
            }
            return data.fluentPut("WeekRemind", tips).fluentPut("MainDoctor", mainDoctor);
        }
        List<String> consulted = new ArrayList<String>();
        List<String> talking = new ArrayList<String>();
        for (Object o : collections.getJSONArray("diagnoses")) {
            if (user.getString("Id").equals(((JSONObject) o).getString("UserId")) && !consulted.contains(((JSONObject) o).getString("DoctorId"))) {
                consulted.add(((JSONObject) o).getString("DoctorId"));
            }
        }
        for (Object o : collections.getJSONArray("chats")) {
            JSONObject talk = (JSONObject) o;
            if (user.getString("Id").equals(talk.getString("UserId")) && talk.getIntValue("ChatType") == 2) {
                if (!consulted.contains(talk.getString("ObjectId"))) {
                    consulted.add(talk.getString("ObjectId"));
                }
                if (talk.getIntValue("DiagnosisState") == 2) {
                    talking.add(talk.getString("ObjectId"));
                }
            }
        }
        JSONObject data = new JSONObject(true).fluentPut("MainDoctorInfo", null);
        JSONArray diagnosis = new JSONArray();
        JSONArray followed = new JSONArray();
        for (Object o : collections.getJSONArray("doctors")) {
            JSONObject doctor = viewed((JSONObject) o, "Id", user.getString("Id")).fluentPut("IsDiagnosis", talking.contains(((JSONObject) o).getString("Id")));
            if (consulted.contains(doctor.getString("Id"))) {
                diagnosis.add(doctor);
            }
            if (doctor.getBooleanValue("IsAttention")) {
                followed.add(doctor);
            }
            if (mainDoctor != null && mainDoctor.getString("Id").equals(doctor.getString("Id"))) {
                data.put("MainDoctorInfo", doctor);
            }
        }
        return data.fluentPut("DiagnosisDoctorList", diagnosis).fluentPut("AttentionDoctorList", followed);
    }

    /** Records whose fields equal the posted fields they share (names compared without case; an empty posted
     * field matches all; a record lacking a field of the collection's first record does not match), and whose searchField holds the text posted as search (a keyword). */
    private static List<JSONObject> find(JSONArray records, Map<String, String> fields, String key, String keyField,
                                         String search, String searchField) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            boolean matches = true;
            for (Map.Entry<String, String> field : fields.entrySet()) {
                String name = field.getKey().equals(key) ? keyField : recordField(record, field.getKey());
                if (name == null && recordField(records.getJSONObject(0), field.getKey()) != null && !field.getValue().isEmpty()) {
                    matches = false;   // a field of the collection that this record lacks
                }
                if (name != null && !field.getValue().isEmpty() && !field.getValue().equals(record.getString(name))) {
                    matches = false;
                }
                if (field.getKey().equals(search) && !field.getValue().isEmpty()
                        && (record.getString(searchField) == null || !record.getString(searchField).contains(field.getValue()))) {
                    matches = false;
                }
            }
            if (matches) {
                found.add(record);
            }
        }
        return found;
    }

    /** A new record of the posted fields, named as in the collection's first record. */
    private JSONObject add(JSONArray records, Map<String, String> fields) {
        JSONObject record = new JSONObject(true);
        record.put("Id", String.valueOf(nextId++));
        merge(record, records.isEmpty() ? record : records.getJSONObject(0), fields);
        records.add(record);
        return record;
    }

    private static void merge(JSONObject record, JSONObject template, Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String name = recordField(record, field.getKey()) != null ? recordField(record, field.getKey()) : recordField(template, field.getKey());
            if (!"Id".equals(name)) {
                record.put(name == null ? field.getKey() : name, typed(record.containsKey(name) ? record.get(name) : template.get(name), field.getValue()));
            }
        }
    }

    /** The posted text as the type the field holds already (number, boolean), else as text. */
    private static Object typed(Object old, String value) {
        try {
            if (old instanceof Integer) {
                return Integer.valueOf(value);
            }
            if (old instanceof Number) {
                return new java.math.BigDecimal(value);
            }
        } catch (NumberFormatException e) {
            return value;
        }
        return old instanceof Boolean ? (Object) Boolean.valueOf(value) : value;
    }

    private static String recordField(JSONObject record, String posted) {
        for (String name : record.keySet()) {
            if (name.equalsIgnoreCase(posted)) {
                return name;
            }
        }
        return null;
    }

    private static String field(Map<String, String> fields, String name) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().equalsIgnoreCase(name)) {
                return field.getValue();
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("Success", true).fluentPut("Msg", "").fluentPut("Data", data);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("Success", false).fluentPut("Msg", msg).fluentPut("Data", null);
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
    }

    /** The posted fields: query, form, JSON or the text parts of multipart/form-data. */
    private static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || part.substring(0, end).contains("filename=")) {
                    continue;
                }
                String head = part.substring(0, end);
                String name = head.substring(head.indexOf("name=\"") + 6);
                String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                fields.put(name.substring(0, name.indexOf('"')),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (text.trim().startsWith("{")) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(text).entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            parseForm(text, fields);
        }
        return fields;
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
