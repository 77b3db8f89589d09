package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Stand-in backend: the user accounts (data/accounts.json) and their login. */
class AccountArea implements Backend.Area {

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

    /** The account with the user id, or null. */
    static JSONObject byUid(Backend backend, Integer uid) {
        JSONArray users = backend.data("accounts").getJSONArray("users");
        for (int i = 0; uid != null && i < users.size(); i++) {
            if (users.getJSONObject(i).getIntValue("uid") == uid) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account of the logged-in user of this request, or null without a valid ticket. */
    static JSONObject current(Backend.Req req) {
        return byUid(req.backend, req.uid());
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
        // Lost password, step 1: an SMS code to a registered phone, kept in the client's session for step 2.
        backend.route(Backend.PREFIX + "/uc/findLoginPwd.rest", req -> {
            String phone = String.valueOf(req.param("phone"));
            if (byMobile(req.backend, phone) == null) {
                return Backend.fail(1001, "该手机号未注册");
            }
            req.session().put("findPwdMobile", phone);
            req.backend.sendSms(phone);
            return Backend.ok();
        });
        // Step 2: the app sends only the code; it must be the one sent to this session's phone.
        backend.route(Backend.PREFIX + "/uc/checkVerifyCode.rest", req -> {
            Object phone = req.session().get("findPwdMobile");
            if (phone == null || !req.backend.checkSms((String) phone, req.param("checkVerifyCode"))) {
                return Backend.fail(1004, "验证码错误");
            }
            req.session().put("findPwdChecked", phone);
            return Backend.ok();
        });
        // Step 3: the new password, once, for the phone whose code this session checked.
        backend.route(Backend.PREFIX + "/uc/updateLoginPwd.rest", req -> {
            String phone = String.valueOf(req.param("phone"));
            JSONObject user = byMobile(req.backend, phone);
            if (user == null || !phone.equals(req.session().remove("findPwdChecked"))) {
                return Backend.fail(1005, "请先验证手机号");
            }
            user.put("password", req.param("newPwd"));
            return Backend.ok();
        });
    }
}
