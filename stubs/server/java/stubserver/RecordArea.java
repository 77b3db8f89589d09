package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in backend: the user's publish records (the user's listings in listings.json, those published in this run
 * too): under review (paged by start offset), reviewed (paged by page, newest review first), all by publish time
 * (paged by start offset), and one record's detail.
 */
class RecordArea implements Backend.Area {

    private static final String[] STATES = {"", "审核中", "审核通过", "审核失败"};

    @Override
    public void register(Backend backend) {
        for (final String type : new String[]{"rent", "sell"}) {
            String upper = type.substring(0, 1).toUpperCase() + type.substring(1);
            String path = Backend.PREFIX + "/" + type + "/";
            // Under review, newest published first (ReleaseRecordCheckingResponse).
            backend.route(path + "get" + upper + "ExamineRecodIng.rest", req -> {
                List<JSONObject> mine = records(req, type, "publishDate");
                if (mine == null) {
                    return Backend.fail(-9997, "登录已失效，请重新登录");
                }
                List<JSONObject> checking = new ArrayList<JSONObject>();
                for (JSONObject l : mine) {
                    if (l.getIntValue("state") == 1) {
                        checking.add(l);
                    }
                }
                int start = ReleaseArea.number(req, "start"), size = ReleaseArea.number(req, "maxResult");
                if (start < 0 || size <= 0) {
                    return Backend.fail(4001, "分页参数错误");
                }
                JSONArray rows = new JSONArray();
                for (JSONObject l : Backend.page(checking, start, size)) {
                    JSONObject row = row(l);
                    JSONObject estate = ReleaseArea.estateOf(req.backend, l.getIntValue("subEstateId"));
                    row.put("houseStateStr", "sell".equals(type) ? "发布出售" : "发布出租");
                    row.put("hot", estate == null ? 0 : estate.getIntValue("hot"));
                    rows.add(row);
                }
                JSONObject reply = Backend.ok();
                reply.put("recordCount", checking.size());
                reply.put("examineRecodList", rows);
                return reply;
            });
            // Reviewed, newest review first, page 1 first (ReleaseRecordCheckedResponse); auditDate is the day the list groups by.
            backend.route(path + "get" + upper + "AuditedRecodList.rest", req -> {
                List<JSONObject> mine = records(req, type, "auditDate");
                if (mine == null) {
                    return Backend.fail(-9997, "登录已失效，请重新登录");
                }
                List<JSONObject> checked = new ArrayList<JSONObject>();
                for (JSONObject l : mine) {
                    if (l.getIntValue("state") != 1) {
                        checked.add(l);
                    }
                }
                int page = ReleaseArea.number(req, "page"), size = ReleaseArea.number(req, "pageSize");
                if (page < 1 || size <= 0) {
                    return Backend.fail(4001, "分页参数错误");
                }
                JSONArray rows = new JSONArray();
                for (JSONObject l : Backend.page(checked, (long) (page - 1) * size, size)) {
                    JSONObject row = row(l);
                    row.put("auditDate", format("yyyy-MM-dd", l.getLongValue("auditDate")));
                    rows.add(row);
                }
                JSONObject reply = Backend.ok();
                reply.put("result", rows);
                return reply;
            });
            // All, newest published first, from start, end of them (ReleaseRecordPublishResponse).
            backend.route(path + type + "PublishRecord.rest", req -> {
                List<JSONObject> mine = records(req, type, "publishDate");
                if (mine == null) {
                    return Backend.fail(-9997, "登录已失效，请重新登录");
                }
                int start = ReleaseArea.number(req, "start"), size = ReleaseArea.number(req, "end");
                if (start < 0 || size <= 0) {
                    return Backend.fail(4001, "分页参数错误");
                }
                JSONArray rows = new JSONArray();
                for (JSONObject l : Backend.page(mine, start, size)) {
                    JSONObject row = row(l);
                    row.put("sourceState", l.getIntValue("state"));
                    rows.add(row);
                }
                JSONObject reply = Backend.ok();
                reply.put("result", rows);
                return reply;
            });
            // One of the user's records (ReleaseRecordDetailResponse).
            backend.route(path + type + "PublishRecordDetail.rest", req -> {
                List<JSONObject> mine = records(req, type, "publishDate");
                if (mine == null) {
                    return Backend.fail(-9997, "登录已失效，请重新登录");
                }
                for (JSONObject l : mine) {
                    if (String.valueOf(l.getIntValue("id")).equals(req.param("historyId"))) {
                        return detail(req.backend, l);
                    }
                }
                return Backend.fail(4002, "没有这条发布记录");
            });
        }
    }

    /** The listings of the type published by the request's user, newest first by the given date, or null without a login. */
    private static List<JSONObject> records(Backend.Req req, String type, final String date) {
        JSONObject user = AccountArea.current(req);
        if (user == null) {
            return null;
        }
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (Object o : ReleaseArea.listings(req.backend)) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("uid") == user.getIntValue("uid") && type.equals(l.getString("type"))) {
                mine.add(l);
            }
        }
        Collections.sort(mine, (a, b) -> a.getLongValue(date) != b.getLongValue(date)
                ? Long.compare(b.getLongValue(date), a.getLongValue(date)) : Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
        return mine;
    }

    /** The fields every record list shows; the sub-estate name only when there is one. */
    private static JSONObject row(JSONObject l) {
        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
        row.put("historyId", l.getIntValue("id"));
        row.put("estateName", l.getString("estateName"));
        if (l.getString("subEstateName") != null && !l.getString("subEstateName").isEmpty()) {
            row.put("subEstateName", l.getString("subEstateName"));
        }
        row.put("buildingNameStr", l.getString("buildingNameStr") + l.getString("room") + "室");
        row.put("publishDate", format("yyyy-MM-dd HH:mm", l.getLongValue("publishDate")));
        row.put("statusStr", STATES[l.getIntValue("state")]);
        return row;
    }

    private static JSONObject detail(Backend backend, JSONObject l) {
        JSONObject reply = Backend.ok();
        reply.put("stateStr", STATES[l.getIntValue("state")]);
        reply.put("note", l.getString("remark"));
        for (String key : new String[]{"subEstateId", "estateName", "subEstateName", "building", "buildingNameStr", "room", "bedroomSum",
                "livingRoomSum", "wcSum", "spaceArea", "price", "publishDate"}) {
            reply.put(key, l.get(key));
        }
        // Several owners of a house for sale are stored comma-separated, names and mobiles in the same order.
        String[] names = l.getString("hostName").split(","), mobiles = l.getString("houstMobile").split(",");
        JSONArray contacts = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject contact = new JSONObject(new LinkedHashMap<String, Object>());
            contact.put("hostName", names[i]);
            contact.put("hostMobile", i < mobiles.length ? mobiles[i] : "");
            contacts.add(contact);
        }
        reply.put("houstConcatList", contacts);
        reply.put("districtName", ReleaseArea.areaName(backend, l.getIntValue("areaId")));
        reply.put("townName", ReleaseArea.areaName(backend, l.getIntValue("townId")));
        return reply;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
