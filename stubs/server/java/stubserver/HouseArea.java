package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in backend: the house list (approved listings of listings.json by area, sub-area or estate, with the
 * filter bounds), a house's detail, and the user's view history (data/views.json: views {viewId, uid, type,
 * houseId, viewDate (ms)}; opening a detail records a view or refreshes the user's view of that house).
 */
class HouseArea implements Backend.Area {

    @Override
    public void register(Backend backend) {
        for (final String type : new String[]{"sell", "rent"}) {
            final String upper = type.equals("sell") ? "Sell" : "Rent";
            backend.route(Backend.PREFIX + "/houseresource/find" + upper + "ByPage.rest", req -> houseList(req, type));
            backend.route(Backend.PREFIX + "/" + type + "/" + type + "Details.rest", req -> detail(req, type));
            backend.route("/view/" + type + "/get" + upper + "ViewList.rest", req -> viewList(req, type));
            backend.route("/view/" + type + "/update" + upper + "ViewTime.rest", req -> updateViewTime(req, type));
        }
    }

    /** HouseListResponse: the page [start, start + max) of the approved listings that pass every filter, newest first. */
    private static Object houseList(Backend.Req req, String type) {
        int id = ReleaseArea.number(req, "areaId", 0);
        int bedrooms = ReleaseArea.number(req, "bedroomSum", 0);
        int start = ReleaseArea.number(req, "start", 0);
        int max = ReleaseArea.number(req, "max", 15);
        if (id <= 0 || start < 0 || max <= 0) {
            return Backend.fail(2001, "查询条件有误");
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : ReleaseArea.listings(req.backend)) {
            JSONObject l = (JSONObject) o;
            if (type.equals(l.getString("type")) && l.getIntValue("state") == 2
                    && (l.getIntValue("areaId") == id || l.getIntValue("townId") == id || l.getIntValue("estateId") == id)
                    // 0: any; 100: more than five rooms (五室以上); else exactly that many
                    && (bedrooms == 0 || (bedrooms == 100 ? l.getIntValue("bedroomSum") > 5 : l.getIntValue("bedroomSum") == bedrooms))
                    && within(l.getBigDecimal("price"), req.param("startPrice"), req.param("endPrice"))
                    && within(l.getBigDecimal("spaceArea"), req.param("startSpaceArea"), req.param("endSpaceArea"))) {
                found.add(l);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("publishDate"), a.getLongValue("publishDate"));
            }
        });
        JSONArray page = new JSONArray();
        for (JSONObject l : Backend.page(found, start, max)) {
            JSONObject h = new JSONObject();
            h.put("houseId", l.getIntValue("id"));
            h.put("estateName", l.getString("estateName"));
            h.put("subEstateName", l.getString("subEstateName"));
            h.put("building", l.getString("building") == null ? "" : l.getString("building"));
            h.put("price", l.getBigDecimal("price").stripTrailingZeros().toPlainString());
            h.put("spaceArea", l.getBigDecimal("spaceArea"));
            h.put("bedroomSum", l.getIntValue("bedroomSum"));
            h.put("areaName", ReleaseArea.areaName(req.backend, l.getIntValue("areaId")));
            h.put("townName", ReleaseArea.areaName(req.backend, l.getIntValue("townId")));
            h.put("picNum", 0);
            page.add(h);
        }
        JSONObject reply = Backend.ok();
        reply.put("houseList", page);
        return reply;
    }

    /** A bound left out is open; the lower bound is inclusive, the upper exclusive (50-70 then 70-90). */
    private static boolean within(BigDecimal value, String from, String to) {
        return (from == null || value.compareTo(new BigDecimal(from)) >= 0) && (to == null || value.compareTo(new BigDecimal(to)) < 0);
    }

    /** HouseDetailResponse of an approved listing; the logged-in user's view of it is recorded. */
    private static Object detail(Backend.Req req, String type) {
        JSONObject l = listing(req.backend, type, ReleaseArea.number(req, "houseId", 0));
        if (l == null || l.getIntValue("state") != 2) {
            return Backend.fail(2002, "该房源不存在或已下架");
        }
        if (req.uid() != null) {
            recordView(req.backend, req.uid(), type, l.getIntValue("id"));
        }
        JSONObject reply = Backend.ok();
        reply.put("districtName", ReleaseArea.areaName(req.backend, l.getIntValue("areaId")));
        reply.put("townName", ReleaseArea.areaName(req.backend, l.getIntValue("townId")));
        reply.put("estateName", l.getString("estateName"));
        reply.put("subEstateName", l.getString("subEstateName"));
        reply.put("buildingNameStr", l.getString("buildingNameStr"));
        reply.put("room", l.getString("room"));
        reply.put(type + "Price", l.getBigDecimal("price"));
        for (String key : new String[]{"bedroomSum", "livingRoomSum", "wcSum", "spaceArea", "publishDate"}) {
            reply.put(key, l.get(key));
        }
        return reply;
    }

    private static synchronized void recordView(Backend backend, int uid, String type, int houseId) {
        JSONArray views = backend.data("views").getJSONArray("views");
        int nextId = 1;
        for (int i = 0; i < views.size(); i++) {
            JSONObject v = views.getJSONObject(i);
            nextId = Math.max(nextId, v.getIntValue("viewId") + 1);
            if (v.getIntValue("uid") == uid && type.equals(v.getString("type")) && v.getIntValue("houseId") == houseId) {
                v.put("viewDate", System.currentTimeMillis());
                return;
            }
        }
        JSONObject v = new JSONObject();
        v.put("viewId", nextId);
        v.put("uid", uid);
        v.put("type", type);
        v.put("houseId", houseId);
        v.put("viewDate", System.currentTimeMillis());
        views.add(v);
    }

    /**
     * HouseHistoryResponse: page (from 1) of pageSize of the user's views of this type, latest view first; a house
     * no longer approved is marked status 1 (已下架).
     */
    private static Object viewList(Backend.Req req, String type) {
        Integer uid = req.uid();
        int page = ReleaseArea.number(req, "page", 1);
        int pageSize = ReleaseArea.number(req, "pageSize", 15);
        if (uid == null) {
            return Backend.fail(2003, "请先登录");
        }
        if (page < 1 || pageSize < 1) {
            return Backend.fail(2001, "查询条件有误");
        }
        List<JSONObject> mine = new ArrayList<JSONObject>();
        JSONArray views = req.backend.data("views").getJSONArray("views");
        for (int i = 0; i < views.size(); i++) {
            JSONObject v = views.getJSONObject(i);
            if (v.getIntValue("uid") == uid && type.equals(v.getString("type"))) {
                mine.add(v);
            }
        }
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("viewDate"), a.getLongValue("viewDate"));
            }
        });
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray result = new JSONArray();
        for (JSONObject v : Backend.page(mine, (long) (page - 1) * pageSize, pageSize)) {
            JSONObject l = listing(req.backend, type, v.getIntValue("houseId"));
            JSONObject h = new JSONObject();
            h.put(type + "ViewId", v.getLongValue("viewId"));
            h.put("houseId", v.getIntValue("houseId"));
            h.put("status", l == null || l.getIntValue("state") != 2 ? 1 : 0);
            h.put("viewDate", time.format(new Date(v.getLongValue("viewDate"))));
            if (l != null) {
                h.put("estateName", l.getString("estateName"));
                h.put("subEstateName", l.getString("subEstateName"));
                h.put("building", l.getString("buildingNameStr"));
                h.put("room", l.getString("room"));
                h.put("spaceArea", l.getBigDecimal("spaceArea").toPlainString());
                h.put("bedroomSum", l.getIntValue("bedroomSum"));
                h.put("livingroomSum", l.getIntValue("livingRoomSum"));
                h.put("wcSum", l.getIntValue("wcSum"));
                h.put("areaName", ReleaseArea.areaName(req.backend, l.getIntValue("areaId")));
                h.put("townName", ReleaseArea.areaName(req.backend, l.getIntValue("townId")));
                h.put("price", l.getBigDecimal("price").stripTrailingZeros().toPlainString());
                h.put(type + "DateStr", day.format(new Date(Math.max(l.getLongValue("publishDate"), l.getLongValue("auditDate")))));
            } else {
                h.put("estateName", "");
                h.put(type + "DateStr", "");
            }
            result.add(h);
        }
        JSONObject reply = Backend.ok();
        reply.put("result", result);
        return reply;
    }

    /** Sets the view time of the user's view with the given id to now. */
    private static Object updateViewTime(Backend.Req req, String type) {
        Integer uid = req.uid();
        int id = ReleaseArea.number(req, "id", 0);
        JSONArray views = req.backend.data("views").getJSONArray("views");
        for (int i = 0; uid != null && i < views.size(); i++) {
            JSONObject v = views.getJSONObject(i);
            if (v.getIntValue("viewId") == id && v.getIntValue("uid") == uid && type.equals(v.getString("type"))) {
                v.put("viewDate", System.currentTimeMillis());
                return Backend.ok();
            }
        }
        return Backend.fail(2004, "没有这条看房记录");
    }

    /** The listing of that type with the id, or null. */
    private static JSONObject listing(Backend backend, String type, int id) {
        JSONObject l = ReleaseArea.listing(backend, id);
        return l != null && type.equals(l.getString("type")) ? l : null;
    }
}
