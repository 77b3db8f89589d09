package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in backend: registration (SMS code, code check, new and repeated registration into accounts.json's
 * users), the areas and towns of data/areas.json, the location reports (data/locations.json) and the user
 * agreement page.
 */
class RegisterArea implements Backend.Area {

    @Override
    public void register(Backend backend) {
        // Register step 1 (RegisterGetVerifyCodeResponse): a code to a phone not yet registered; the phone is kept
        // in the client's session for the code check, which sends only the code.
        backend.route(Backend.PREFIX + "/uc/findMsgCode.rest", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Backend.fail(2001, "手机号码格式不正确");
            }
            if (AccountArea.byMobile(req.backend, mobile) != null) {
                return Backend.fail(2002, "该手机号已注册");
            }
            req.backend.sendSms(mobile);
            req.session().put("registerMobile", mobile);
            return Backend.ok();
        });
        // Register step 2 (BaseResponse): the code sent to this session's phone, and a password.
        backend.route(Backend.PREFIX + "/uc/checkMsgCode.rest", req -> {
            String mobile = (String) req.session().get("registerMobile");
            if (mobile == null) {
                return Backend.fail(2003, "请先获取验证码");
            }
            if (!req.backend.checkSms(mobile, req.param("checkVerifyCode"))) {
                return Backend.fail(2004, "验证码错误");
            }
            if (empty(req.param("password"))) {
                return Backend.fail(2005, "请输入密码");
            }
            return Backend.ok();
        });
        // Register step 3 (BaseResponse): a new account, under review (state 2).
        backend.route(Backend.PREFIX + "/uc/regist.rest", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || AccountArea.byMobile(req.backend, mobile) != null) {
                return Backend.fail(2002, "该手机号已注册");
            }
            if (!req.backend.checkSms(mobile, req.param("vilidate"))) {
                return Backend.fail(2004, "验证码错误");
            }
            if (empty(req.param("password"))) {
                return Backend.fail(2005, "请输入密码");
            }
            JSONObject user = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            JSONObject failed = fill(req, user);
            if (failed != null) {
                return failed;
            }
            JSONArray users = req.backend.data("accounts").getJSONArray("users");
            int uid = 0;
            for (int i = 0; i < users.size(); i++) {
                uid = Math.max(uid, users.getJSONObject(i).getIntValue("uid"));
            }
            user.put("uid", uid + 1);
            user.put("userName", mobile);
            user.put("password", req.param("password"));
            user.put("bankCode", "");
            user.put("bank", "");
            user.put("subBank", "");
            users.add(user);
            return Backend.ok();
        });
        // Repeated registration after a failed review (BaseResponse): the failed account's fields, back under review.
        backend.route(Backend.PREFIX + "/uc/againRegist.rest", req -> {
            JSONObject user = AccountArea.byUid(req.backend, ReleaseArea.number(req, "userId"));
            if (user == null || user.getIntValue("state") != 3) {
                return Backend.fail(2006, "该账号无需重新提交");
            }
            JSONObject changed = new JSONObject();
            JSONObject failed = fill(req, changed);
            if (failed != null) {
                return failed;
            }
            user.putAll(changed);
            return Backend.ok();
        });
        // The areas (or towns) under a city (or area) id (SelectAreaAndTownResponse / AreaResponse).
        backend.route(Backend.PREFIX + "/common/findAreaByAreaId.rest", req -> {
            int parent = ReleaseArea.number(req, "areaId", 0);
            JSONArray list = new JSONArray();
            JSONArray areas = req.backend.data("areas").getJSONArray("areas");
            for (int i = 0; i < areas.size(); i++) {
                if (areas.getJSONObject(i).getIntValue("parentId") == parent) {
                    JSONObject area = new JSONObject(new java.util.LinkedHashMap<String, Object>());
                    area.put("areaId", areas.getJSONObject(i).getIntValue("areaId"));
                    area.put("name", areas.getJSONObject(i).getString("name"));
                    area.put("flag", areas.getJSONObject(i).getBooleanValue("flag"));
                    list.add(area);
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("areaList", list);
            return reply;
        });
        // A location report (BaseResponse): kept with the user id and the time.
        backend.route(Backend.PREFIX + "/userLocation/addUserLocation.rest", req -> {
            double longitude, latitude;
            try {
                longitude = Double.parseDouble(req.param("longitude"));
                latitude = Double.parseDouble(req.param("latitude"));
            } catch (RuntimeException e) {
                return Backend.fail(2007, "位置信息不正确");
            }
            if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
                return Backend.fail(2007, "位置信息不正确");
            }
            JSONObject location = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            location.put("userId", ReleaseArea.number(req, "userId", 0));
            location.put("longitude", longitude);
            location.put("latitude", latitude);
            location.put("time", System.currentTimeMillis());
            req.backend.data("locations").getJSONArray("locations").add(location);
            return Backend.ok();
        });
        // The user agreement, a plain page (the app loads it without the /fybao prefix).
        backend.route("/agreement.html", req -> "<html><head><meta charset=\"utf-8\"><title>房源宝服务协议</title></head>"
                + "<body><h3>房源宝服务协议</h3><p>注册即表示您同意：提交的姓名、身份证号码、身份证和名片照片真实有效，"
                + "仅用于经纪人身份审核；发布的房源信息真实，审核通过后方可获得奖励。</p></body></html>");
    }

    /**
     * Checks and copies the registration fields (the same for a new and a repeated registration) into the account,
     * which goes (back) under review; answers the error reply for the first missing or wrong field, else null.
     */
    private static JSONObject fill(Backend.Req req, JSONObject user) {
        String realName = req.param("realName"), code = req.param("code");
        if (empty(realName)) {
            return Backend.fail(2010, "请输入真实姓名");
        }
        if (!idNumber(code)) {
            return Backend.fail(2011, "身份证号码格式不正确");
        }
        if (empty(req.param("codeFile"))) {
            return Backend.fail(2012, "请上传身份证照片");
        }
        if (empty(req.param("cardFile"))) {
            return Backend.fail(2013, "请上传名片照片");
        }
        JSONObject city = null, area = null, town = null;
        JSONArray cities = req.backend.data("cities").getJSONArray("cityList");
        for (int i = 0; i < cities.size(); i++) {
            if (cities.getJSONObject(i).getIntValue("areaId") == ReleaseArea.number(req, "cityId", 0)) {
                city = cities.getJSONObject(i);
            }
        }
        JSONArray areas = req.backend.data("areas").getJSONArray("areas");
        for (int i = 0; i < areas.size(); i++) {
            JSONObject a = areas.getJSONObject(i);
            if (a.getIntValue("areaId") == ReleaseArea.number(req, "areaId", 0) && city != null && a.getIntValue("parentId") == city.getIntValue("areaId")) {
                area = a;
            }
            if (a.getIntValue("areaId") == ReleaseArea.number(req, "townId", 0)) {
                town = a;
            }
        }
        if (city == null) {
            return Backend.fail(2014, "请选择城市");
        }
        if (area == null || town == null || town.getIntValue("parentId") != area.getIntValue("areaId")) {
            return Backend.fail(2015, "请选择区域");
        }
        user.put("state", 2);
        user.put("realName", realName);
        user.put("code", code);
        user.put("cityId", city.getIntValue("areaId"));
        user.put("cityName", city.getString("name"));
        user.put("areaId", area.getIntValue("areaId"));
        user.put("areaName", area.getString("name"));
        user.put("townId", town.getIntValue("areaId"));
        user.put("townName", town.getString("name"));
        user.put("spreadName", req.param("spreadName") == null ? "" : req.param("spreadName"));
        user.put("codeFile", req.param("codeFile"));
        user.put("cardFile", req.param("cardFile"));
        user.put("remark", "");
        return null;
    }

    /** An 18-character ID number: 17 digits with a real birth date and the check character of ISO 7064 MOD 11-2. */
    static boolean idNumber(String code) {
        if (code == null || !code.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(code.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * weights[i];
        }
        return code.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
