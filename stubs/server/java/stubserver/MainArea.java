package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Stand-in backend: the publish tab (data/main.json): the ads of the user's city, the task counts and reward amounts,
 * the new-record marks (reviews the user has not looked at since last opening that record list), the month award, the
 * rules of each type for a city and the incentive agreement page. Listings come from listings.json, the reward per
 * approved listing from mine.json's listingAward.
 */
class MainArea implements Backend.Area {

    @Override
    public void register(Backend backend) {
        // The ads of the city (AdvertisementResponse).
        backend.route(Backend.PREFIX + "/advertising/getAdTitleList.rest", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject ad : items(req.backend, "ads")) {
                if (String.valueOf(ad.getIntValue("cityId")).equals(req.param("cityId"))) {
                    JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                    row.put("id", ad.getIntValue("id"));
                    row.put("title", ad.getString("title"));
                    list.add(row);
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("list", list);
            return reply;
        });
        // One ad (AdvertisementDetailResponse).
        backend.route(Backend.PREFIX + "/advertising/getAdById.rest", req -> {
            for (JSONObject ad : items(req.backend, "ads")) {
                if (String.valueOf(ad.getIntValue("id")).equals(req.param("id"))) {
                    JSONObject reply = Backend.ok();
                    reply.put("title", ad.getString("title"));
                    reply.put("content", ad.getString("content"));
                    return reply;
                }
            }
            return Backend.fail(3001, "该活动已结束");
        });
        // The publish tab's counts (UserTaskCountResponse); the app's URL has "userTask//", which its HTTP client sends as one slash.
        backend.route(Backend.PREFIX + "/userTask/userTaskCount.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            int cityId = user.getIntValue("cityId");
            JSONObject task = byCity(req.backend, "taskRewards", cityId, 0);
            JSONObject listingAward = req.backend.data("mine").getJSONObject("listingAward");
            JSONObject reply = Backend.ok();
            reply.put("showMonthAward", byCity(req.backend, "monthAwards", cityId, 1) != null ? 1 : 0);
            reply.put("showMonthAwardSell", byCity(req.backend, "monthAwards", cityId, 2) != null ? 1 : 0);
            reply.put("releaseCount", unseen(req.backend, user.getIntValue("uid"), "rent"));
            reply.put("auditSellCount", unseen(req.backend, user.getIntValue("uid"), "sell"));
            reply.put("sellPrice", listingAward.getIntValue("sell"));
            reply.put("rentPrice", listingAward.getIntValue("rent"));
            reply.put("updateDisc", task == null ? 0 : task.getIntValue("updateDisc"));
            reply.put("lookHouse", task == null ? 0 : task.getIntValue("lookHouse"));
            return reply;
        });
        // The user opened the rent (type 1) or sell (type 2) records: the reviews up to now are seen.
        backend.route(Backend.PREFIX + "/uc/updateUserPublicNum.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            String type = type(req.param("type"));
            if (type == null) {
                return Backend.fail(3002, "类型错误");
            }
            JSONObject seen = seen(req.backend, user.getIntValue("uid"), type);
            if (seen == null) {
                seen = new JSONObject(new LinkedHashMap<String, Object>());
                seen.put("uid", user.getIntValue("uid"));
                seen.put("type", type);
                req.backend.data("main").getJSONArray("recordsSeen").add(seen);
            }
            seen.put("time", System.currentTimeMillis());
            return Backend.ok();
        });
        // This month's approved listings of the type (1 rent, 2 sell) and the award tier they reached (MonthAwardResponse).
        backend.route(Backend.PREFIX + "/monthaward/getMonthAward.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            String type = type(req.param("type"));
            JSONObject award = type == null ? null : byCity(req.backend, "monthAwards", user.getIntValue("cityId"), Integer.parseInt(req.param("type")));
            if (award == null) {
                return Backend.fail(3003, "本城市暂无该月度奖励");
            }
            Calendar month = Calendar.getInstance();
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
            int count = 0;
            for (Object o : ReleaseArea.listings(req.backend)) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("uid") == user.getIntValue("uid") && type.equals(l.getString("type")) && l.getIntValue("state") == 2
                        && l.getLongValue("auditDate") >= month.getTimeInMillis()) {
                    count++;
                }
            }
            int money = 0;
            String desc = "已达到最高一档";
            for (Object o : award.getJSONArray("tiers")) {
                JSONObject tier = (JSONObject) o;
                if (count >= tier.getIntValue("count")) {
                    money = tier.getIntValue("money");
                } else {
                    desc = "再审核通过 " + (tier.getIntValue("count") - count) + " 套可得 " + tier.getIntValue("money") + " 元";
                    break;
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("releaseCount", count);
            reply.put("awardMoney", money);
            reply.put("awardDesc", desc);
            return reply;
        });
        // The rule text of a type for the city (RuleContentResponse): the city's own, else the common one; the month award
        // rules (5 rent, 6 sell) list the city's tiers.
        backend.route(Backend.PREFIX + "/rulePrompt/getRulePrompt.rest", req -> {
            int cityId = ReleaseArea.number(req, "cityId"), type = ReleaseArea.number(req, "type");
            JSONObject rule = byCity(req.backend, "rules", cityId, type);
            if (rule == null) {
                rule = byCity(req.backend, "rules", 0, type);
            }
            JSONObject award = type == 5 || type == 6 ? byCity(req.backend, "monthAwards", cityId, type - 4) : null;
            if (rule == null || (type == 5 || type == 6) && award == null) {
                return Backend.fail(3004, "本城市暂无该规则");
            }
            StringBuilder content = new StringBuilder(rule.getString("content"));
            for (int i = 0; award != null && i < award.getJSONArray("tiers").size(); i++) {
                JSONObject tier = award.getJSONArray("tiers").getJSONObject(i);
                content.append("\n满 ").append(tier.getIntValue("count")).append(" 套奖励 ").append(tier.getIntValue("money")).append(" 元");
            }
            JSONObject reply = Backend.ok();
            reply.put("content", content.toString());
            return reply;
        });
        // The incentive agreement of the city, an HTML page (CommonWebViewActivity loads it).
        backend.route(Backend.PREFIX + "/common/getIncentiveAgreement.rest", req -> {
            int cityId = ReleaseArea.number(req, "cityId");
            String city = ReleaseArea.cityName(req.backend, cityId);
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>奖惩说明</title></head><body>");
            if (city.isEmpty()) {
                return html.append("<p>该城市暂未开通</p></body></html>").toString();
            }
            JSONObject listingAward = req.backend.data("mine").getJSONObject("listingAward");
            JSONObject task = byCity(req.backend, "taskRewards", cityId, 0);
            html.append("<h3>").append(city).append("奖惩说明</h3><h4>奖励</h4><ul>");
            html.append("<li>发布出售房源，审核通过每套奖励 ").append(listingAward.getIntValue("sell")).append(" 元</li>");
            html.append("<li>发布出租房源，审核通过每套奖励 ").append(listingAward.getIntValue("rent")).append(" 元</li>");
            if (task != null) {
                html.append("<li>修改房源，每套奖励 ").append(task.getIntValue("updateDisc")).append(" 元</li>");
                html.append("<li>领任务看房，每次奖励 ").append(task.getIntValue("lookHouse")).append(" 元</li>");
            }
            for (int type = 1; type <= 2; type++) {
                JSONObject award = byCity(req.backend, "monthAwards", cityId, type);
                for (int i = 0; award != null && i < award.getJSONArray("tiers").size(); i++) {
                    JSONObject tier = award.getJSONArray("tiers").getJSONObject(i);
                    html.append("<li>").append(type == 1 ? "出租" : "出售").append("月度奖励：当月审核通过满 ").append(tier.getIntValue("count"))
                            .append(" 套奖励 ").append(tier.getIntValue("money")).append(" 元</li>");
                }
            }
            html.append("</ul><h4>处罚</h4><ul>");
            for (Object p : req.backend.data("main").getJSONArray("penalties")) {
                html.append("<li>").append(p).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }

    private static Iterable<JSONObject> items(Backend backend, String name) {
        return backend.data("main").getJSONArray(name).toJavaList(JSONObject.class);
    }

    /** The entry of the list for the city (and the type, when it has one), or null. */
    private static JSONObject byCity(Backend backend, String name, int cityId, int type) {
        for (JSONObject o : items(backend, name)) {
            if (o.getIntValue("cityId") == cityId && (!o.containsKey("type") || o.getIntValue("type") == type)) {
                return o;
            }
        }
        return null;
    }

    /** "rent" for type 1, "sell" for type 2, else null. */
    private static String type(String type) {
        return "1".equals(type) ? "rent" : "2".equals(type) ? "sell" : null;
    }

    private static JSONObject seen(Backend backend, int uid, String type) {
        for (Object o : backend.data("main").getJSONArray("recordsSeen")) {
            if (((JSONObject) o).getIntValue("uid") == uid && type.equals(((JSONObject) o).getString("type"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user's listings of the type reviewed after the user last opened their records. */
    private static int unseen(Backend backend, int uid, String type) {
        JSONObject seen = seen(backend, uid, type);
        long since = seen == null ? 0 : seen.getLongValue("time");
        int count = 0;
        for (Object o : ReleaseArea.listings(backend)) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("uid") == uid && type.equals(l.getString("type")) && l.getIntValue("state") != 1 && l.getLongValue("auditDate") > since) {
                count++;
            }
        }
        return count;
    }
}
