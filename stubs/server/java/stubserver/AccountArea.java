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
    }
}
