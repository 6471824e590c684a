/*
 * Part of the replacement backend: discovering users. The users matching a filter (user/screen_persion). The nearby
 * users are HomeApi's user/persion_query with orderCondition 4.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

class DiscoverApi {

    static void register(final Backend b) {
        // all users but the viewer: sex 0 any; nick_name containing name; scope 1 within 10 km of the viewer, 2 in
        // the city "province-city"; age from begin to end
        b.on("user/screen_persion", req -> {
            JSONObject me = b.find("persion", "id", req.get("persion_id"));
            int sex = req.getInt("sex", 0), scope = req.getInt("scope", 0);
            String name = req.get("name") == null ? "" : req.get("name");
            return HomeApi.page(HomeApi.rows(b, "persion", p -> p != me
                    && (sex == 0 || p.getIntValue("sex") == sex)
                    && String.valueOf(p.get("nick_name")).contains(name)
                    && (scope != 1 || me != null && HomeApi.distance(me, p) <= 10000)
                    && (scope != 2 || String.valueOf(req.get("city")).equals(p.getString("area")))
                    && p.getIntValue("age") >= req.getInt("begin", 0) && p.getIntValue("age") <= req.getInt("end", 0)),
                    req.getInt("pageIndex", 1), HomeApi::user);
        });
    }
}
