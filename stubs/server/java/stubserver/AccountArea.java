package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in backend: the user accounts (data/accounts.json) and their login. */
class AccountArea implements Backend.Area {

    /** The mobiles whose lost-password SMS code was checked and that may now set a new password. */
    private final Set<String> passwordCodeChecked = ConcurrentHashMap.newKeySet();

    /** The account whose userName (mobile) is the given one, or null. */
    static JSONObject byMobile(Backend backend, String mobile) {
        JSONArray users = backend.data("accounts").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("userName").equals(mobile)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account of the logged-in user of this request, or null without a valid ticket. */
    static JSONObject current(Backend.Req req) {
        Integer uid = req.uid();
        JSONArray users = req.backend.data("accounts").getJSONArray("users");
        for (int i = 0; uid != null && i < users.size(); i++) {
            if (users.getJSONObject(i).getIntValue("uid") == uid) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public void register(Backend backend) {
        // Login (User): checks the phone and password, hands out a new ticket and answers with the account.
        backend.route(Backend.PREFIX + "/uc/userLogin.rest", req -> {
            JSONObject user = byMobile(req.backend, String.valueOf(req.param("loginName")));
            if (user == null) {
                return Backend.fail(1001, "该手机号未注册");
            }
            if (!user.getString("password").equals(req.param("password"))) {
                return Backend.fail(1002, "密码错误");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            req.backend.tickets.put(ticket, user.getIntValue("uid"));
            JSONObject reply = Backend.ok();
            for (String key : new String[]{"uid", "userName", "realName", "cityId", "cityName", "bankCode", "state"}) {
                reply.put(key, user.get(key));
            }
            reply.put("uTicket", ticket);
            return reply;
        });
        // Review failed (GetFailedDetailResponse): the reason and the registration data sent, for a resubmission.
        backend.route(Backend.PREFIX + "/uc/getFailedDetail.rest", req -> {
            JSONObject user = byMobile(req.backend, String.valueOf(req.param("mobile")));
            if (user == null) {
                return Backend.fail(1001, "该手机号未注册");
            }
            if (user.getIntValue("state") != 3) {
                return Backend.fail(1003, "该账号没有审核失败的记录");
            }
            JSONObject reply = Backend.ok();
            reply.put("userId", user.get("uid"));
            for (String key : new String[]{"remark", "realName", "code", "cityId", "cityName", "areaId", "areaName",
                    "townId", "townName", "spreadName"}) {
                reply.put(key, user.get(key));
            }
            return reply;
        });
        // Lost password, step 1: an SMS code to a registered phone.
        backend.route(Backend.PREFIX + "/uc/findLoginPwd.rest", req -> {
            String phone = String.valueOf(req.param("phone"));
            if (byMobile(req.backend, phone) == null) {
                return Backend.fail(1001, "该手机号未注册");
            }
            req.backend.sendSms(phone);
            return Backend.ok();
        });
        // Step 2: the app sends only the code; it is checked against the codes sent to registered phones.
        backend.route(Backend.PREFIX + "/uc/checkVerifyCode.rest", req -> {
            JSONArray users = req.backend.data("accounts").getJSONArray("users");
            for (int i = 0; i < users.size(); i++) {
                String mobile = users.getJSONObject(i).getString("userName");
                if (req.backend.checkSms(mobile, req.param("checkVerifyCode"))) {
                    passwordCodeChecked.add(mobile);
                    return Backend.ok();
                }
            }
            return Backend.fail(1004, "验证码错误");
        });
        // Step 3: the new password, only for a phone whose code was checked (once).
        backend.route(Backend.PREFIX + "/uc/updateLoginPwd.rest", req -> {
            String phone = String.valueOf(req.param("phone"));
            JSONObject user = byMobile(req.backend, phone);
            if (user == null || !passwordCodeChecked.remove(phone)) {
                return Backend.fail(1005, "请先验证手机号");
            }
            user.put("password", req.param("newPwd"));
            return Backend.ok();
        });
    }
}
