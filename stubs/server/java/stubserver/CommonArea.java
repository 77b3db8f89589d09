package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in backend: the common endpoints (server time, city list, update check, ...). */
class CommonArea implements Backend.Area {

    @Override
    public void register(Backend backend) {
        backend.route(Backend.PREFIX + "/common/getServerTime.rest", req -> {
            JSONObject reply = Backend.ok();
            reply.put("sysDate", System.currentTimeMillis());
            return reply;
        });
        // The opened cities (SelectCityResponce): each with its id as areaId and its name.
        backend.route(Backend.PREFIX + "/common/incrementalCity.rest", req -> {
            JSONObject reply = Backend.ok();
            reply.put("cityList", req.backend.data("cities").getJSONArray("cityList"));
            return reply;
        });
        // Update check (AutoUpdateResponse / CheckUpdateResponse): the newest release when the sent version is
        // older, forced when any release newer than the sent version is marked forced; no url when up to date.
        backend.route(Backend.PREFIX + "/common/automaticUpdates.rest", req -> {
            String version = req.param("version") == null ? "" : req.param("version");
            JSONArray releases = req.backend.data("update").getJSONArray("releases");
            JSONObject newest = null;
            boolean forced = false;
            for (int i = 0; i < releases.size(); i++) {
                JSONObject r = releases.getJSONObject(i);
                if (newest == null || compare(r.getString("version"), newest.getString("version")) > 0) {
                    newest = r;
                }
                if (compare(r.getString("version"), version) > 0 && r.getBooleanValue("forced")) {
                    forced = true;
                }
            }
            JSONObject reply = Backend.ok();
            reply.put("version", newest.getString("version"));
            if (compare(newest.getString("version"), version) > 0) {
                reply.put("message", newest.getString("notes"));
                reply.put("url", newest.getString("url"));
                reply.put("ifForced", forced);
            } else {
                reply.put("message", "已是最新版本");
                reply.put("url", "");
                reply.put("ifForced", false);
            }
            return reply;
        });
    }

    /** Compares dotted version names part by part as numbers ("3.10" > "3.9"); a missing or non-number part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
