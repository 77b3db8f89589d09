package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: publishing a listing (data/estates.json, data/listings.json): the estate search, sub-estates,
 * buildings and rooms with their locks, the room check before the details, the submit that stores the listing
 * under review, the estate feedback and the daily count of houses a user may open.
 */
class ReleaseArea implements Backend.Area {

    /** Houses a user may open a day (getHouseCount); opening one already opened that day costs nothing. */
    static final int DAILY_VIEWS = 10;

    /** Room checks passed by this run: token -> {uid, type, subEstateId, building, room, houseId}. */
    private final Map<String, JSONObject> checks = new ConcurrentHashMap<String, JSONObject>();
    /** Houses opened by this run: uid -> day -> "type:houseId". */
    private final Map<Integer, Map<String, Set<String>>> views = new ConcurrentHashMap<Integer, Map<String, Set<String>>>();

    static JSONArray estates(Backend backend) {
        return backend.data("estates").getJSONArray("estates");
    }

    static JSONArray listings(Backend backend) {
        return backend.data("listings").getJSONArray("listings");
    }

    /** The estate holding the sub-estate, or null. */
    static JSONObject estateOf(Backend backend, int subEstateId) {
        for (Object e : estates(backend)) {
            if (subEstate((JSONObject) e, subEstateId) != null) {
                return (JSONObject) e;
            }
        }
        return null;
    }

    static JSONObject subEstate(JSONObject estate, int subEstateId) {
        for (Object s : estate.getJSONArray("subEstates")) {
            if (((JSONObject) s).getIntValue("subEstateId") == subEstateId) {
                return (JSONObject) s;
            }
        }
        return null;
    }

    /** The estate's sub-estates as the app lists them: {subEstateId, subEstateName}. */
    static JSONArray subEstateRows(JSONObject estate) {
        JSONArray rows = new JSONArray();
        for (Object s : estate.getJSONArray("subEstates")) {
            JSONObject row = new JSONObject();
            row.put("subEstateId", ((JSONObject) s).getIntValue("subEstateId"));
            row.put("subEstateName", ((JSONObject) s).getString("name"));
            rows.add(row);
        }
        return rows;
    }

    /** 1 buildings typed freely, 2 estate locked (buildings from its list only), 3 single building. */
    static int lockStatus(JSONObject estate, JSONObject sub) {
        return sub.getBooleanValue("single") ? 3 : estate.getBooleanValue("locked") ? 2 : 1;
    }

    /** The building named as the app sends it ("3", Beijing "3-2" with its unit), or null; a unit must exist. */
    static JSONObject building(JSONObject sub, String name) {
        String[] parts = String.valueOf(name).split("-", 2);
        for (Object o : sub.getJSONArray("buildings")) {
            JSONObject b = (JSONObject) o;
            JSONArray units = b.getJSONArray("units");
            if (b.getString("name").equals(parts[0]) && (parts.length == 1 || units != null && units.contains(parts[1]))) {
                return b;
            }
        }
        return null;
    }

    /** The sub-estate's buildings as the app lists them: one row per unit where a building has units. */
    static List<JSONObject> buildingRows(JSONObject sub) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : sub.getJSONArray("buildings")) {
            JSONObject b = (JSONObject) o;
            JSONArray units = b.getJSONArray("units");
            for (int i = 0; i < (units == null ? 1 : units.size()); i++) {
                JSONObject row = new JSONObject();
                row.put("buildingName", units == null ? b.getString("name") : b.getString("name") + "-" + units.getString(i));
                row.put("buildingNameStr", units == null ? b.getString("nameStr") : b.getString("nameStr") + units.getString(i) + "单元");
                rows.add(row);
            }
        }
        return rows;
    }

    static String text(Backend.Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    static int number(Backend.Req req, String name) {
        return number(req, name, -1);
    }

    /** The parameter as a whole number: the given value when it is not sent (or blank), -1 when it is no number. */
    static int number(Backend.Req req, String name, int absent) {
        try {
            return text(req, name).isEmpty() ? absent : Integer.parseInt(text(req, name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static BigDecimal decimal(Backend.Req req, String name) {
        try {
            return new BigDecimal(text(req, name));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The pinyin initials of a name ("仁恒滨江园" -> "RHBJY"); other characters kept. */
    static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(py != null && py.length > 0 ? Character.toUpperCase(py[0].charAt(0)) : c);
        }
        return sb.toString();
    }

    static String areaName(Backend backend, int areaId) {
        for (Object a : backend.data("areas").getJSONArray("areas")) {
            if (((JSONObject) a).getIntValue("areaId") == areaId) {
                return ((JSONObject) a).getString("name");
            }
        }
        return "";
    }

    static String cityName(Backend backend, int cityId) {
        for (Object c : backend.data("cities").getJSONArray("cityList")) {
            if (((JSONObject) c).getIntValue("areaId") == cityId) {
                return ((JSONObject) c).getString("name");
            }
        }
        return "";
    }

    /** A listing of that type at that room which is under review or listed (not a failed one), or null. */
    static JSONObject activeListing(Backend backend, String type, int subEstateId, String building, String room) {
        for (Object o : listings(backend)) {
            JSONObject l = (JSONObject) o;
            if (l.getString("type").equals(type) && l.getIntValue("subEstateId") == subEstateId && l.getString("building").equals(building)
                    && l.getString("room").equals(room) && l.getIntValue("state") != 3) {
                return l;
            }
        }
        return null;
    }

    static JSONObject listing(Backend backend, int id) {
        for (Object o : listings(backend)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Override
    public void register(Backend backend) {
        // Estates of the city (the cityId sent, else the user's) whose name or an alias contains the text (SearchRespose):
        // hot ones first, each with its sub-estates.
        backend.route(Backend.PREFIX + "/common/findEstateByName.rest", req -> {
            String name = text(req, "name");
            JSONObject user = AccountArea.current(req);
            int cityId = number(req, "cityId") > 0 ? number(req, "cityId") : user == null ? 0 : user.getIntValue("cityId");
            if (name.isEmpty()) {
                return Backend.fail(2001, "请输入小区名称");
            }
            JSONArray list = new JSONArray();
            for (int hot = 1; hot >= 0; hot--) {
                for (Object o : estates(req.backend)) {
                    JSONObject e = (JSONObject) o;
                    boolean match = e.getString("name").contains(name);
                    for (Object alias : e.getJSONArray("aliases")) {
                        match |= alias.toString().contains(name);
                    }
                    if (match && e.getIntValue("cityId") == cityId && e.getIntValue("hot") == hot) {
                        JSONObject row = new JSONObject();
                        row.put("estateId", e.getIntValue("estateId"));
                        row.put("estateName", e.getString("name"));
                        row.put("estateNameStr", initials(e.getString("name")));
                        row.put("aliasName", e.getJSONArray("aliases"));
                        row.put("cityName", cityName(req.backend, cityId));
                        row.put("townName", areaName(req.backend, e.getIntValue("townId")));
                        row.put("hot", hot);
                        row.put("subEstatelList", subEstateRows(e));
                        list.add(row);
                    }
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("estateList", list);
            return reply;
        });
        // The sub-estates of an estate (SubResponse).
        backend.route(Backend.PREFIX + "/common/findSubEstateListByEstateId.rest", req -> {
            for (Object o : estates(req.backend)) {
                JSONObject e = (JSONObject) o;
                if (e.getIntValue("estateId") == number(req, "estateId")) {
                    JSONObject reply = Backend.ok();
                    reply.put("subEstateList", subEstateRows(e));
                    return reply;
                }
            }
            return Backend.fail(2002, "小区不存在");
        });
        // The lock status of a sub-estate (LockResponse).
        backend.route(Backend.PREFIX + "/estate/getSubEstateIsBlock.rest", req -> {
            JSONObject estate = estateOf(req.backend, number(req, "subEstateId"));
            if (estate == null) {
                return Backend.fail(2002, "小区不存在");
            }
            JSONObject reply = Backend.ok();
            reply.put("lockStatus", lockStatus(estate, subEstate(estate, number(req, "subEstateId"))));
            return reply;
        });
        // The buildings of a sub-estate (GetBlockAndUnitListResponse), those containing buildingName when sent;
        // at most 25.
        backend.route(Backend.PREFIX + "/common/getBuildingListByBuildingName.rest", req -> {
            JSONObject estate = estateOf(req.backend, number(req, "subEstateId"));
            if (estate == null) {
                return Backend.fail(2002, "小区不存在");
            }
            String key = text(req, "buildingName");
            JSONArray list = new JSONArray();
            for (JSONObject row : buildingRows(subEstate(estate, number(req, "subEstateId")))) {
                if (list.size() < 25 && (row.getString("buildingName").contains(key) || row.getString("buildingNameStr").contains(key))) {
                    list.add(row);
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("buildingList", list);
            return reply;
        });
        // A building's rooms (RoomListResponse): lockStatus 1 when its rooms are typed freely, else 2 with its room
        // list grouped by floor; the exact message "该楼不存在" lets the app take a typed room.
        backend.route(Backend.PREFIX + "/estate/getRoomsByBuildingId.rest", req -> {
            JSONObject estate = estateOf(req.backend, number(req, "subEstateId"));
            if (estate == null) {
                return Backend.fail(2002, "小区不存在");
            }
            JSONObject b = building(subEstate(estate, number(req, "subEstateId")), text(req, "buildingName"));
            if (b == null) {
                return Backend.fail(2003, "该楼不存在");
            }
            Map<String, List<String>> rooms = new TreeMap<String, List<String>>();
            JSONArray list = b.getJSONArray("rooms");
            for (int i = 0; list != null && i < list.size(); i++) {
                String floor = list.getString(i).substring(0, 2);
                if (!rooms.containsKey(floor)) {
                    rooms.put(floor, new ArrayList<String>());
                }
                rooms.get(floor).add(list.getString(i));
            }
            JSONObject reply = Backend.ok();
            reply.put("lockStatus", list == null ? 1 : 2);
            reply.put("rooms", rooms);
            return reply;
        });
        backend.route(Backend.PREFIX + "/common/checkPublishSell.rest", req -> check(req, "sell"));
        backend.route(Backend.PREFIX + "/common/release.rest", req -> check(req, "rent"));
        backend.route(Backend.PREFIX + "/sell/releaseSellInfo.rest", req -> submit(req, "sell"));
        backend.route(Backend.PREFIX + "/rent/publishRentInfo.rest", req -> submit(req, "rent"));
        // Feedback on an unknown estate or house: name and address required, at most 100 characters of description;
        // kept with the estates.
        backend.route(Backend.PREFIX + "/estate/addEstateFeedBack.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "请先登录");
            }
            if (text(req, "estateName").isEmpty() || text(req, "estateAddr").isEmpty()) {
                return Backend.fail(2010, "请填写小区名称和地址");
            }
            if (text(req, "content").length() > 100) {
                return Backend.fail(2011, "问题描述不能超过100字");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("uid", user.getIntValue("uid"));
            feedback.put("cityId", user.getIntValue("cityId"));
            feedback.put("estateName", text(req, "estateName"));
            feedback.put("estateAddr", text(req, "estateAddr"));
            feedback.put("content", text(req, "content"));
            feedback.put("date", System.currentTimeMillis());
            JSONObject data = req.backend.data("estates");
            if (data.getJSONArray("feedbacks") == null) {
                data.put("feedbacks", new JSONArray());
            }
            data.getJSONArray("feedbacks").add(feedback);
            return Backend.ok();
        });
        // Opening a listed house (houseState 1 rent / 2 sell, houseId the listing): counts it against the user's
        // houses of the day; the message tells how many are left.
        backend.route(Backend.PREFIX + "/common/getHouseCount.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "请先登录");
            }
            JSONObject house = listing(req.backend, number(req, "houseId"));
            String type = number(req, "houseState") == 1 ? "rent" : "sell";
            if (house == null || !house.getString("type").equals(type) || house.getIntValue("state") != 2) {
                return Backend.fail(2020, "该房源已下架");
            }
            Map<String, Set<String>> days = views.computeIfAbsent(user.getIntValue("uid"), k -> new ConcurrentHashMap<String, Set<String>>());
            Set<String> today = days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), k -> new HashSet<String>());
            String key = type + ":" + house.getIntValue("id");
            if (!today.contains(key) && today.size() >= DAILY_VIEWS) {
                return Backend.fail(2021, "今日查看次数已用完，请明天再来");
            }
            today.add(key);
            JSONObject reply = Backend.ok();
            reply.put("message", "今日还可查看" + (DAILY_VIEWS - today.size()) + "套房源");
            return reply;
        });
    }

    /**
     * The room check before the details (ReleaseResponseNext): the room must exist where the building has a room
     * list, a locked estate takes only its listed buildings, a locked room or one someone already lists stops here.
     * Answers the house id (the user's own failed listing of that room, re-edited, else a new one) and a token.
     */
    private Object check(Backend.Req req, String type) {
        JSONObject user = AccountArea.current(req);
        if (user == null) {
            return Backend.fail(-9997, "请先登录");
        }
        int subEstateId = number(req, "subEstateId");
        String building = text(req, "building"), room = text(req, "room");
        JSONObject estate = estateOf(req.backend, subEstateId);
        if (estate == null) {
            return Backend.fail(2002, "小区不存在");
        }
        if (building.isEmpty() || room.isEmpty()) {
            return Backend.fail(2004, "请填写楼栋号和室号");
        }
        JSONObject sub = subEstate(estate, subEstateId);
        int lock = lockStatus(estate, sub);
        JSONObject b = building(sub, building);
        if (lock == 3 && !"0".equals(building)) {
            return Backend.fail(2005, "该小区为独栋，无需填写楼栋号");
        }
        if (lock == 2 && (b == null || !building.contains("-") && b.getJSONArray("units") != null)) {
            return Backend.fail(2006, "该小区已锁定，请从楼栋列表中选择楼栋");
        }
        if (b != null && b.getJSONArray("rooms") != null && !"0000".equals(room) && !b.getJSONArray("rooms").contains(room)) {
            return Backend.fail(2007, "该楼栋没有这个室号");
        }
        if (b != null && b.getJSONArray("lockedRooms") != null && b.getJSONArray("lockedRooms").contains(room)) {
            return Backend.fail(2008, "对不起，该房源已被锁定");
        }
        JSONObject active = activeListing(req.backend, type, subEstateId, building, room);
        if (active != null) {
            return Backend.fail(2009, active.getIntValue("uid") == user.getIntValue("uid") ? "您已发布过该房源" : "该房源已有人发布");
        }
        int houseId = 0;
        for (Object o : listings(req.backend)) {
            JSONObject l = (JSONObject) o;
            if (l.getString("type").equals(type) && l.getIntValue("uid") == user.getIntValue("uid") && l.getIntValue("subEstateId") == subEstateId
                    && l.getString("building").equals(building) && l.getString("room").equals(room)) {
                houseId = l.getIntValue("id");
            }
        }
        JSONObject pending = new JSONObject();
        pending.put("uid", user.getIntValue("uid"));
        pending.put("type", type);
        pending.put("subEstateId", subEstateId);
        pending.put("building", building);
        pending.put("room", room);
        pending.put("houseId", houseId);
        String token = UUID.randomUUID().toString().replace("-", "");
        checks.put(token, pending);
        JSONObject reply = Backend.ok();
        reply.put("houseId", houseId);
        reply.put("token", token);
        return reply;
    }

    /**
     * The details of a checked room (its token): area, price, rooms and the owners (names and phones comma-joined,
     * one owner for rent); stores the listing under review, anew or over the user's failed one.
     */
    private Object submit(Backend.Req req, String type) {
        JSONObject user = AccountArea.current(req);
        if (user == null) {
            return Backend.fail(-9997, "请先登录");
        }
        JSONObject pending = checks.get(text(req, "token"));
        if (pending == null || pending.getIntValue("uid") != user.getIntValue("uid") || !pending.getString("type").equals(type)
                || pending.getIntValue("subEstateId") != number(req, "subEstateId") || !pending.getString("building").equals(text(req, "building"))
                || !pending.getString("room").equals(text(req, "room"))) {
            return Backend.fail(2012, "提交已失效，请返回上一步重新提交");
        }
        BigDecimal area = decimal(req, "spaceArea"), price = decimal(req, "price");
        String[] names = text(req, "hostName").split(",", -1), mobiles = text(req, "houstMobile").split(",", -1);
        if (area.signum() <= 0) {
            return Backend.fail(2013, "请填写面积");
        }
        if (price.signum() <= 0) {
            return Backend.fail(2014, "sell".equals(type) ? "请填写售价" : "请填写租金");
        }
        if (number(req, "bedroomSum") < 1 || number(req, "livingRoomSum") < 0 || number(req, "wcSum") < 1) {
            return Backend.fail(2015, "请选择户型");
        }
        if (names.length != mobiles.length || "rent".equals(type) && names.length > 1) {
            return Backend.fail(2016, "请确认业主信息是否完善");
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().isEmpty()) {
                return Backend.fail(2017, "请填写业主姓名");
            }
            if (!mobiles[i].trim().matches("1\\d{10}|0\\d{9,11}|[2-9]\\d{6,7}")) {
                return Backend.fail(2018, "业主电话格式不正确");
            }
        }
        JSONObject estate = estateOf(req.backend, number(req, "subEstateId"));
        JSONObject sub = subEstate(estate, number(req, "subEstateId"));
        String building = pending.getString("building");
        JSONObject b = building(sub, building);
        JSONObject l = listing(req.backend, pending.getIntValue("houseId"));
        if (l == null) {
            l = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            int id = 0;
            for (Object o : listings(req.backend)) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            l.put("id", id + 1);
            l.put("type", type);
            l.put("uid", user.getIntValue("uid"));
            listings(req.backend).add(l);
        }
        l.put("cityId", estate.getIntValue("cityId"));
        l.put("areaId", estate.getIntValue("areaId"));
        l.put("townId", estate.getIntValue("townId"));
        l.put("estateId", estate.getIntValue("estateId"));
        l.put("estateName", estate.getString("name"));
        l.put("subEstateId", sub.getIntValue("subEstateId"));
        l.put("subEstateName", sub.getString("name"));
        l.put("building", building);
        l.put("unit", building.contains("-") ? building.substring(building.indexOf('-') + 1) : "");
        String[] parts = building.split("-", 2);
        l.put("buildingNameStr", "0".equals(building) ? "独栋" : (b == null ? parts[0] + "号楼" : b.getString("nameStr"))
                + (parts.length > 1 ? parts[1] + "单元" : ""));
        l.put("room", pending.getString("room"));
        l.put("spaceArea", area);
        l.put("bedroomSum", number(req, "bedroomSum"));
        l.put("livingRoomSum", number(req, "livingRoomSum"));
        l.put("wcSum", number(req, "wcSum"));
        l.put("price", price);
        l.put("hostName", text(req, "hostName"));
        l.put("houstMobile", text(req, "houstMobile"));
        l.put("publishDate", System.currentTimeMillis());
        l.put("state", 1);
        l.put("auditDate", 0);
        l.put("remark", "");
        checks.remove(text(req, "token"));
        JSONObject reply = Backend.ok();
        reply.put("message", "发布成功，请等待审核");
        return reply;
    }
}
