package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Stand-in backend: the common endpoints (server time, ...). */
class CommonArea implements Backend.Area {

    @Override
    public void register(Backend backend) {
        backend.route(Backend.PREFIX + "/common/getServerTime.rest", req -> {
            JSONObject reply = Backend.ok();
            reply.put("sysDate", System.currentTimeMillis());
            return reply;
        });
    }
}
