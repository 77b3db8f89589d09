package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in backend: the mine tab (data/mine.json): the account summary, rewards (those in the data plus one for each
 * of the user's approved listings in listings.json), bank card, password, mobile change, feedback, invitations, and
 * the update packages named by update.json (files in data/download; fybao-3.1.1.apk was made with aapt and signed
 * with jarsigner by a test key).
 */
class MineArea implements Backend.Area {

    /** Users who passed step two of the mobile change (SMS code to the old number and ID card) in this run. */
    private final Set<Integer> mobileChecked = new HashSet<Integer>();

    private static final long MONTH = 30L * 24 * 3600 * 1000;

    @Override
    public void register(Backend backend) {
        String uc = Backend.PREFIX + "/uc/";
        // The mine tab's summary (MineMainResponse).
        backend.route(uc + "myAccount.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            long total = 0;
            for (JSONObject award : awards(req.backend, user.getIntValue("uid"), Long.MAX_VALUE)) {
                total += award.getLongValue("money");
            }
            Set<String> invited = new HashSet<String>();
            JSONArray recommends = req.backend.data("mine").getJSONArray("recommends");
            for (int i = 0; i < recommends.size(); i++) {
                if (recommends.getJSONObject(i).getIntValue("uid") == user.getIntValue("uid")) {
                    invited.add(recommends.getJSONObject(i).getString("recommendTel"));
                }
            }
            boolean recentlyChanged = System.currentTimeMillis() - user.getLongValue("mobileUpdated") < MONTH;
            JSONObject reply = Backend.ok();
            reply.put("totalMoney", total);
            reply.put("spreanCount", invited.size());
            reply.put("bankCode", user.getString("bankCode"));
            reply.put("bank", user.getString("bank"));
            reply.put("subBank", user.getString("subBank"));
            reply.put("allowUpdateMobile", recentlyChanged ? 1 : 0);
            reply.put("msg", recentlyChanged ? "30天内只能更换一次手机号" : "");
            return reply;
        });
        // The rewards merged by pay month, newest first (MineRewardResponse); markTime pins later pages to the first.
        backend.route(uc + "award4MeSum.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            long mark = markTime(req);
            Map<String, Long> months = new LinkedHashMap<String, Long>();
            for (JSONObject award : awards(req.backend, user.getIntValue("uid"), mark)) {
                Long sum = months.get(award.getString("payTime"));
                months.put(award.getString("payTime"), (sum == null ? 0 : sum) + award.getLongValue("money"));
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Map.Entry<String, Long> month : months.entrySet()) {
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                row.put("payTime", month.getKey());
                row.put("money", month.getValue());
                row.put("markTime", mark);
                rows.add(row);
            }
            JSONObject reply = Backend.ok();
            reply.put("award4MeSumList", page(req, rows));
            return reply;
        });
        // The entries of one pay month (RewardDetailResponse).
        backend.route(uc + "awardDetail.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            }
            long mark = markTime(req);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject award : awards(req.backend, user.getIntValue("uid"), mark)) {
                if (award.getString("payTime").equals(req.param("payTime"))) {
                    JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                    row.put("awardName", award.getString("awardName"));
                    row.put("awardTime", format("yyyy-MM-dd HH:mm", award.getLongValue("awardTime")));
                    row.put("money", award.getLongValue("money"));
                    row.put("markTime", mark);
                    rows.add(row);
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("awardList", page(req, rows));
            return reply;
        });
        backend.route(uc + "bindBankCard.rest", req -> saveCard(req, false));
        backend.route(uc + "updateBankCard.rest", req -> saveCard(req, true));
        backend.route(uc + "modifyLoginPwd.rest", req -> {
            JSONObject user = AccountArea.current(req);
            String newPwd = String.valueOf(req.param("newPwd"));
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            } else if (!user.getString("password").equals(req.param("oldPwd"))) {
                return Backend.fail(3001, "旧密码错误");
            } else if (newPwd.length() < 6 || newPwd.length() > 20) {
                return Backend.fail(3002, "新密码须为6-20位");
            } else if (!newPwd.equals(req.param("confPwd"))) {
                return Backend.fail(3003, "两次密码输入不一致");
            }
            user.put("password", newPwd);
            return Backend.ok();
        });
        // Mobile change: an SMS code to the user's own number (step one) or to a new number not registered yet.
        backend.route(uc + "sendUpdateMobileSMS.rest", req -> {
            JSONObject user = AccountArea.current(req);
            String mobile = String.valueOf(req.param("mobile"));
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            } else if (!mobile.equals(user.getString("userName"))) {
                if (!mobile.matches("1\\d{10}")) {
                    return Backend.fail(3011, "手机号码格式不正确");
                } else if (AccountArea.byMobile(req.backend, mobile) != null) {
                    return Backend.fail(3012, "该手机号已注册");
                }
            }
            req.backend.sendSms(mobile);
            return Backend.ok();
        });
        backend.route(uc + "checkUpdateMobile.rest", req -> {
            JSONObject user = AccountArea.current(req);
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            } else if (!req.backend.checkSms(user.getString("userName"), req.param("verifyCode"))) {
                return Backend.fail(3013, "验证码错误");
            } else if (!user.getString("code").equalsIgnoreCase(String.valueOf(req.param("idCard")).trim())) {
                return Backend.fail(3014, "身份证号与账户不符");
            }
            mobileChecked.add(user.getIntValue("uid"));
            return Backend.ok();
        });
        backend.route(uc + "updateMobile.rest", req -> {
            JSONObject user = AccountArea.current(req);
            String mobile = String.valueOf(req.param("mobile"));
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            } else if (!mobileChecked.contains(user.getIntValue("uid"))) {
                return Backend.fail(3015, "请先验证原手机号");
            } else if (AccountArea.byMobile(req.backend, mobile) != null) {
                return Backend.fail(3012, "该手机号已注册");
            } else if (!req.backend.checkSms(mobile, req.param("verifyCode"))) {
                return Backend.fail(3013, "验证码错误");
            }
            mobileChecked.remove(user.getIntValue("uid"));
            user.put("userName", mobile);
            user.put("mobileUpdated", System.currentTimeMillis());
            return Backend.ok();
        });
        // Invitations sent by text message: one record per invited number.
        backend.route(uc + "recommend.rest", req -> {
            JSONObject user = AccountArea.current(req);
            String tels = req.param("recommendTel");
            if (user == null) {
                return Backend.fail(-9997, "登录已失效，请重新登录");
            } else if (tels == null || tels.trim().isEmpty()) {
                return Backend.fail(3021, "请选择推荐的联系人");
            }
            for (String tel : tels.split(",")) {
                JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
                record.put("uid", user.getIntValue("uid"));
                record.put("userTel", req.param("userTel"));
                record.put("recommendTel", tel.trim());
                record.put("time", System.currentTimeMillis());
                req.backend.data("mine").getJSONArray("recommends").add(record);
            }
            return Backend.ok();
        });
        backend.route(Backend.PREFIX + "/common/feedback.rest", req -> {
            JSONObject user = AccountArea.current(req);
            String text = req.param("context");
            if (text == null || text.trim().isEmpty()) {
                return Backend.fail(3031, "反馈内容不能为空");
            }
            JSONObject record = new JSONObject(new LinkedHashMap<String, Object>());
            record.put("uid", user == null ? null : user.get("uid"));
            record.put("context", text);
            record.put("time", System.currentTimeMillis());
            req.backend.data("mine").getJSONArray("feedbacks").add(record);
            return Backend.ok();
        });
        // The package of each release, at the path of its url, from the file of that name in data/download.
        JSONArray releases = backend.data("update").getJSONArray("releases");
        for (int i = 0; i < releases.size(); i++) {
            String url = releases.getJSONObject(i).getString("url");
            final String path = url.substring(url.indexOf('/', url.indexOf("//") + 2));
            backend.route(path, req -> {
                File file = new File(new File(req.backend.dataDir, "download"), path.substring(path.lastIndexOf('/') + 1));
                return file.isFile() ? Files.readAllBytes(file.toPath()) : Backend.fail(404, "安装包不存在");
            });
        }
    }

    /** Binds the user's card, or (update) replaces it after checking the login password sent as fybpsd. */
    private static Object saveCard(Backend.Req req, boolean update) {
        JSONObject user = AccountArea.current(req);
        String code = String.valueOf(req.param("bankCode"));
        if (user == null) {
            return Backend.fail(-9997, "登录已失效，请重新登录");
        } else if (!update && user.getString("bankCode") != null && !user.getString("bankCode").isEmpty()) {
            return Backend.fail(3041, "已绑定银行卡，请在账户信息中更换");
        } else if (update && !user.getString("password").equals(req.param("fybpsd"))) {
            return Backend.fail(3042, "房源宝密码错误");
        } else if (!code.matches("\\d{12,19}")) {
            return Backend.fail(3043, "银行卡号应为12-19位数字");
        } else if (req.param("bank") == null || req.param("bank").isEmpty()
                || req.param("subBank") == null || req.param("subBank").isEmpty()) {
            return Backend.fail(3044, "请填写开户银行和支行网点");
        }
        user.put("bankCode", code);
        user.put("bank", req.param("bank"));
        user.put("subBank", req.param("subBank"));
        return Backend.ok();
    }

    /**
     * The user's awards up to the time given, newest first: those in mine.json and one for each approved listing
     * (listingAward yuan by type, at its audit time); each with its pay month.
     */
    private static List<JSONObject> awards(Backend backend, int uid, long upTo) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject mine = backend.data("mine");
        JSONArray given = mine.getJSONArray("awards");
        for (int i = 0; i < given.size(); i++) {
            if (given.getJSONObject(i).getIntValue("uid") == uid) {
                list.add((JSONObject) given.getJSONObject(i).clone());
            }
        }
        JSONArray listings = ReleaseArea.listings(backend);
        for (int i = 0; i < listings.size(); i++) {
            JSONObject l = listings.getJSONObject(i);
            if (l.getIntValue("uid") == uid && l.getIntValue("state") == 2) {
                JSONObject award = new JSONObject();
                boolean sell = "sell".equals(l.getString("type"));
                award.put("awardName", (sell ? "出售" : "出租") + "房源审核通过：" + l.getString("estateName"));
                award.put("money", mine.getJSONObject("listingAward").getLongValue(l.getString("type")));
                award.put("awardTime", l.getLongValue("auditDate"));
                list.add(award);
            }
        }
        List<JSONObject> upToList = new ArrayList<JSONObject>();
        for (JSONObject award : list) {
            if (award.getLongValue("awardTime") <= upTo) {
                award.put("payTime", format("yyyy-MM", award.getLongValue("awardTime")));
                upToList.add(award);
            }
        }
        Collections.sort(upToList, (a, b) -> Long.compare(b.getLongValue("awardTime"), a.getLongValue("awardTime")));
        return upToList;
    }

    private static long markTime(Backend.Req req) {
        String mark = req.param("markTime");
        return mark == null || mark.isEmpty() ? System.currentTimeMillis() : Long.parseLong(mark);
    }

    /** The rows from "start", at most "maxResult" of them. */
    private static List<JSONObject> page(Backend.Req req, List<JSONObject> rows) {
        return Backend.page(rows, Integer.parseInt(req.param("start")), Integer.parseInt(req.param("maxResult")));
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(time));
    }
}
