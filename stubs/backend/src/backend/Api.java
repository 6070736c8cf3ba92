// Stand-in for the app server's endpoints: each path name mapped to work on the in-memory Store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The endpoint table. Requests carry the current user as "c" (its uid). Lists are paged by
 * "page" (from 1) and "limit"; an empty page is refused with code "400" ("没有数据"), which the
 * app's list callbacks take as the end of the list. Records are returned as stored, plus the
 * fields computed for the caller (names of users, counts, isFollow, isBuy, ...).
 */
class Api {

    /** A refusal: status false with this code and message. */
    static class Refuse extends RuntimeException {
        final String code;

        Refuse(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Endpoint {
        Object call(Backend.Req r);
    }

    private final Store db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Random random = new Random();

    Api(Store db) {
        this.db = db;
        users();
        home();
        live();
        mine();
        family();
    }

    Object call(String name, Backend.Req r) {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            throw new Refuse("404", "接口不存在: " + name);
        }
        return endpoint.call(r);
    }

    private void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    // ---------------------------------------------------------------- users

    private void users() {
        on("get_sys_smsCode", r -> {
            if (!r.s("tel").matches("1\\d{10}")) {
                throw refuse("请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            db.smsCodes.put(r.s("tel"), code);
            return obj("tel", r.s("tel"), "code", code);
        });
        on("get_user_regist", r -> {
            checkCode(r);
            if (db.first("users", "tel", r.s("tel")) != null) {
                throw refuse("该手机号已注册");
            }
            if (r.s("pwd").length() < 6) {
                throw refuse("密码不能少于6位");
            }
            db.smsCodes.remove(r.s("tel"));
            JSONObject u = newUser("用户" + r.s("tel").substring(7), "img/user.jpg");
            u.put("tel", r.s("tel"));
            u.put("pwd", r.s("pwd"));
            return pub(u);
        });
        on("get_user_login", r -> {
            JSONObject u = db.first("users", "tel", r.s("tel"));
            if (u == null || r.s("tel").isEmpty() || !r.s("pwd").equals(u.getString("pwd"))) {
                throw refuse("手机号或密码错误");
            }
            return pub(u);
        });
        on("get_user_thirdLogin", r -> {
            if (r.s("userId").isEmpty()) {
                throw refuse("授权失败");
            }
            JSONObject u = db.first("users", "thirdId", r.s("userId"), "from", r.s("from"));
            if (r.has("tel")) {
                // Binding a phone: an account that already has the number takes over the
                // third-party id, otherwise the number goes onto this account.
                JSONObject owner = db.first("users", "tel", r.s("tel"));
                if (owner == null) {
                    if (u == null) {
                        u = newThirdUser(r);
                    }
                    u.put("tel", r.s("tel"));
                    u.put("pwd", r.s("pwd"));
                } else if (owner != u) {
                    if (u != null) {
                        u.put("thirdId", "");
                    }
                    owner.put("thirdId", r.s("userId"));
                    owner.put("from", r.s("from"));
                    u = owner;
                }
            }
            // A new third-party account has no tel, so the app asks to bind one.
            return pub(u != null ? u : newThirdUser(r));
        });
        on("get_user_bindingTel", r -> {
            JSONObject u = me(r);
            checkCode(r);
            JSONObject owner = db.first("users", "tel", r.s("tel"));
            if (owner != null && owner != u) {
                throw refuse("该手机号已被绑定");
            }
            db.smsCodes.remove(r.s("tel"));
            u.put("tel", r.s("tel"));
            return pub(u);
        });
        on("get_user_checkCode", r -> {
            checkCode(r);
            if (db.first("users", "tel", r.s("tel")) == null) {
                throw refuse("该手机号未注册");
            }
            return obj("tel", r.s("tel"));
        });
        on("get_user_modifyPwd", r -> {
            if (r.s("newPwd").length() < 6) {
                throw refuse("新密码不能少于6位");
            }
            // flag 2 is the pay password, but a reset by phone and code without a login (the
            // forgotten-password screen) sets the login password.
            String field = "2".equals(r.s("flag")) ? "payPwd" : "pwd";
            JSONObject u;
            if (r.has("oldPwd")) {
                u = me(r);
                if (!r.s("oldPwd").equals(u.getString(field))) {
                    throw refuse("原密码错误");
                }
            } else {
                checkCode(r);
                u = db.first("users", "tel", r.s("tel"));
                if (u == null) {
                    throw refuse("该手机号未注册");
                }
                if (!r.has("c")) {
                    field = "pwd";
                }
                db.smsCodes.remove(r.s("tel"));
            }
            u.put(field, r.s("newPwd"));
            return obj();
        });
        on("update_updateUserInfo", r -> pub(set(me(r), r, "nickname", "sex", "sign", "userIcon", "wxAccount", "zfbAccount")));
        on("update_UserDevice", r -> pub(set(me(r), r, "deviceTokens")));
        on("update_user_device", r -> pub(set(me(r), r, "deviceTokens")));
        on("get_my_user_Info", r -> {
            JSONObject u = user(r.s("c"));
            if (u == null) {
                throw refuse("用户不存在");
            }
            Object uid = u.get("uid");
            JSONObject info = userCard(u, r.s("userId"));
            info.put("userId", uid);
            // type picks the page of the profile's tabs: 1 lives, 2 live notices, 3 videos.
            List<JSONObject> lives = new ArrayList<>(), notices = new ArrayList<>(), videos = new ArrayList<>();
            if ("1".equals(r.s("type"))) {
                lives = slice(r, desc(withUser(db.where("lives", "uid", uid), "uid"), "liveId"));
            } else if ("2".equals(r.s("type"))) {
                notices = slice(r, desc(db.where("activities", "uid", uid, "type", 1), "activitieId"));
            } else if ("3".equals(r.s("type"))) {
                videos = slice(r, desc(db.where("videos", "uid", uid), "videoId"));
            }
            return obj("userInfo", info, "userLive", lives, "userNotice", notices, "userVideos", videos);
        });
        on("get_user_authentication_status", r -> obj("status", me(r).getIntValue("isReal")));
        on("get_my_authentication", r -> {
            JSONObject u = me(r);
            if (u.getIntValue("isReal") == 1 || u.getIntValue("isReal") == 5) {
                throw refuse(u.getIntValue("isReal") == 1 ? "认证审核中" : "已通过认证");
            }
            required(r, "name", "idCardUp", "idCardDown", "holdIdCard");
            db.insert("authentications", "id", copyParams(r, "name", "idCardUp", "idCardDown", "holdIdCard")
                    .fluentPut("uid", u.get("uid")).fluentPut("createTime", now()));
            u.put("isReal", 1);
            return obj("status", 1);
        });
        on("get_my_freeBack", r -> {
            required(r, "content");
            return db.insert("feedback", "id", obj("uid", me(r).get("uid"), "content", r.s("content"), "createTime", now()));
        });
        on("update_Version", r -> need("versions"));
        on("upload_file", r -> obj("url", store(r, "upload/")));
    }

    // ---------------------------------------------------------------- home page, videos, messages

    private void home() {
        on("get_home_getStartPage", r -> {
            List<String> pages = new ArrayList<>();
            for (JSONObject page : db.table("startPages")) {
                pages.add(page.getString("url"));
            }
            return obj("pages", pages);
        });
        on("get_ad_list", r -> all(db.table("ads")));
        on("get_key_word", r -> all(db.table("keywords")));
        on("get_hot_search_tag", r -> all(db.table("hotTags")));
        on("get_home_page", r -> {
            int type = r.i("type", 1);
            boolean hot = type == 2;
            JSONObject bean = obj("banners", db.where("banners", "page", type), "lives", list(), "videos", list(),
                    "tutors", list(), "notice", list(), "categorys", list());
            if (type == 1 || type == 2) {
                // 推荐 / 热门: a few of each kind, the hot page ordered by popularity.
                bean.put("lives", first(homeLives(hot), 4));
                bean.put("videos", first(homeVideos(hot), 4));
                bean.put("tutors", first(tutors(r, hot), 3));
                bean.put("notice", first(notices(hot), 3));
                bean.put("categorys", db.table("categories"));
            } else if (type == 3) {
                bean.put("videos", first(homeVideos(true), 10));
            } else if (type == 4) {
                bean.put("tutors", first(tutors(r, true), 10));
            } else if (type == 5) {
                List<JSONObject> both = first(filter(notices(false), "type", 1), 10);
                both.addAll(first(filter(notices(false), "type", 2), 10));
                bean.put("notice", both);
            } else if (type == 6) {
                bean.put("categorys", db.table("categories"));
            }
            return bean;
        });
        on("get_more_home_page", r -> {
            // type 1 videos, 2 tutors, 3 activities of actiType; page 1 is what get_home_page gave.
            String type = r.s("type");
            if ("1".equals(type)) {
                return page(r, homeVideos(true));
            } else if ("2".equals(type)) {
                return page(r, tutors(r, true));
            }
            List<JSONObject> rows = notices(false);
            return page(r, r.has("actiType") ? filter(rows, "type", r.s("actiType")) : rows);
        });
        on("get_exchange_home_page", r -> {
            // 换一批: the next `limit` rows of the kind after those shown, wrapping round.
            boolean hot = !"tj".equals(r.s("menu"));
            String type = r.s("type");
            List<JSONObject> rows = "1".equals(type) ? homeLives(hot) : "2".equals(type) ? homeVideos(hot)
                    : "3".equals(type) ? tutors(r, hot) : notices(hot);
            int limit = r.i("limit", 4);
            if (rows.size() <= limit) {
                return all(rows);
            }
            String key = type + "|" + r.s("menu");
            int start = db.cursors.containsKey(key) ? db.cursors.get(key) : limit;
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < limit; i++) {
                out.add(rows.get((start + i) % rows.size()));
            }
            db.cursors.put(key, (start + limit) % rows.size());
            return out;
        });
        on("get_search_list", r -> {
            String key = r.s("keyword").trim();
            if (key.isEmpty()) {
                throw refuse("请输入搜索内容");
            }
            return obj("banners", list(), "categorys", list(),
                    "lives", containing(homeLives(false), key, "title", "nickname"),
                    "videos", containing(homeVideos(false), key, "title", "summary"),
                    "tutors", containing(tutors(r, false), key, "realName", "nickname"),
                    "notice", containing(notices(false), key, "title", "summary"));
        });
        on("get_activity_detail", r -> activityDetail(r, need("activities", "activitieId", r.s("actiId"))));
        on("add_activity_live", r -> {
            JSONObject u = me(r);
            JSONObject act = need("activities", "activitieId", r.s("activId"));
            if (!String.valueOf(act.get("uid")).equals(String.valueOf(u.get("uid")))) {
                throw refuse("只有活动发布者可以开播");
            }
            JSONObject live = newLive(u, r.has("title") ? r.s("title") : act.getString("title"),
                    r.has("cover") ? r.s("cover") : act.getString("cover"), r.s("topics"));
            act.put("liveId", live.get("liveId"));
            act.put("status", 2);
            return startLive(live);
        });
        on("get_message_list", r -> page(r, desc(db.where("messages", "uid", me(r).get("uid")), "msgId")));
        on("update_message_status", r -> need("messages", "msgId", r.s("msgId"), "uid", me(r).get("uid")).fluentPut("status", 1));
        on("delete_honour_family_message", r -> remove("messages", need("messages", "msgId", r.s("msgId"), "uid", me(r).get("uid"))));
        on("get_un_read_message_count", r -> {
            int count = db.where("messages", "uid", me(r).get("uid"), "status", 0).size();
            if (count == 0) {
                throw refuse("没有未读消息");
            }
            return obj("count", count);
        });
        on("get_subject_list", r -> {
            // type "type": courseId is a category; "cid": it is a course (专辑).
            String field = "type".equals(r.s("type")) ? "categoryId" : "courseId";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : db.where("videos", field, r.s("courseId"))) {
                rows.add(copy(v).fluentPut("isBuy", bought(r, "video", v.get("videoId"))));
            }
            return page(r, rows);
        });
        on("get_video_detail", r -> {
            JSONObject v = need("videos", "videoId", r.s("videoId"));
            if (r.i("page", 1) == 1) {
                v.put("playNum", v.getIntValue("playNum") + 1);
            }
            JSONObject author = user(v.get("uid"));
            JSONObject d = copy(v);
            d.put("realName", author == null ? "" : nameOf(author));
            d.put("isBuy", bought(r, "video", v.get("videoId")));
            d.put("isLike", db.first("likes", "uid", r.s("c"), "videoId", v.get("videoId")) == null ? 0 : 1);
            d.put("isFollow", db.first("subscriptions", "uid", r.s("c"), "cid", v.get("courseId")) == null ? 0 : 1);
            d.put("likeNum", String.valueOf(v.getIntValue("likeNum")));
            d.put("courses", db.where("videos", "courseId", v.get("courseId")));
            List<JSONObject> recommend = new ArrayList<>();
            for (JSONObject other : db.where("videos", "categoryId", v.get("categoryId"))) {
                if (other != v && recommend.size() < 4) {
                    recommend.add(other);
                }
            }
            d.put("recommend", recommend);
            d.put("comment", slice(r, desc(withUser(db.where("comments", "videoId", v.get("videoId")), "uid"), "id")));
            d.put("ads", db.table("ads"));
            return d;
        });
        on("add_comment", r -> {
            JSONObject v = need("videos", "videoId", r.s("id"));
            required(r, "content");
            String uid = r.has("userId") ? r.s("userId") : r.s("c");
            if (user(uid) == null) {
                throw new Refuse("300", "请先登录");
            }
            return db.insert("comments", "id", obj("videoId", v.get("videoId"), "uid", Integer.valueOf(uid),
                    "content", r.s("content"), "commentTime", System.currentTimeMillis() / 1000));
        });
        on("attention_subscription_like", r -> {
            // type 1 follow a user, 2 subscribe to a course, 3 like a video; status "0" undoes.
            JSONObject u = me(r);
            Object uid = u.get("uid");
            boolean undo = "0".equals(r.s("status"));
            String type = r.s("type");
            if ("1".equals(type)) {
                JSONObject target = user(r.s("id"));
                if (target == null) {
                    throw refuse("用户不存在");
                }
                if (target == u) {
                    throw refuse("不能关注自己");
                }
                return toggle("follows", undo, "已关注", "未关注", "uid", uid, "targetId", target.get("uid"));
            } else if ("2".equals(type)) {
                JSONObject course = need("courses", "courseId", r.s("id"));
                return toggle("subscriptions", undo, "已订阅", "未订阅", "uid", uid, "cid", course.get("courseId"));
            } else if ("3".equals(type)) {
                JSONObject v = need("videos", "videoId", r.s("id"));
                JSONObject like = toggle("likes", undo, "已点赞", "未点赞", "uid", uid, "videoId", v.get("videoId"));
                v.put("likeNum", db.where("likes", "videoId", v.get("videoId")).size());
                return like;
            }
            throw refuse("类型错误");
        });
        on("update_share_count", r -> {
            String[] target = SHARE_TARGETS.get(r.s("type"));
            if (target == null) {
                throw refuse("类型错误");
            }
            JSONObject row = need(target[0], target[1], r.s("targetId"));
            row.put("shareNum", row.getIntValue("shareNum") + 1);
            return obj("shareNum", row.get("shareNum"));
        });
        on("get_user_signRules", r -> need("rules", "type", r.s("type")));
        on("create_order", this::createOrder);
    }

    // ---------------------------------------------------------------- lives

    private void live() {
        on("get_live_list", r -> {
            // Tabs: 1 全部, 2 导师 (tutors' lives), 3 推荐, 4 热门 (by audience).
            String type = r.s("type");
            List<JSONObject> rows = liveRows();
            if ("2".equals(type)) {
                List<JSONObject> tutorLives = new ArrayList<>();
                for (JSONObject live : rows) {
                    JSONObject anchor = user(live.get("uid"));
                    if (anchor != null && anchor.getIntValue("type") == 1) {
                        tutorLives.add(live);
                    }
                }
                rows = tutorLives;
            } else if ("3".equals(type)) {
                rows = filter(rows, "recommend", 1);
            } else if ("4".equals(type)) {
                rows = desc(rows, "onlineNum");
            }
            return page(r, rows);
        });
        on("get_live_topic", r -> page(r, containing(db.table("liveTopics"), r.s("topic"), "topic")));
        on("add_live_add_live_notice", r -> {
            JSONObject u = me(r);
            required(r, "title");
            if ("2".equals(r.s("type"))) {
                // 预告: an online activity announcing the live.
                required(r, "startTime");
                return db.insert("activities", "activitieId", obj("uid", u.get("uid"), "type", 1, "title", r.s("title"),
                        "beginTime", r.s("startTime"), "summary", r.s("summary"), "cover", u.get("userIcon"), "status", 1,
                        "signupNum", 0, "maxNum", 0, "price", "0", "address", "线上", "topics", "", "liveId", 0,
                        "shareUrl", "", "createTime", now()));
            }
            if (u.getIntValue("type") != 1 && u.getIntValue("isReal") != 5) {
                throw refuse("请先完成实名认证");
            }
            if (db.first("lives", "uid", u.get("uid"), "status", 1) != null) {
                throw refuse("您有未结束的直播");
            }
            return startLive(newLive(u, r.s("title"), r.s("cover"), r.s("topics")));
        });
        on("get_live_detail", r -> {
            JSONObject live = need("lives", "liveId", r.s("liveId"));
            boolean anchor = String.valueOf(live.get("uid")).equals(r.s("c"));
            if (!anchor && !"true".equals(r.s("again")) && live.getIntValue("status") == 1) {
                live.put("onlineNum", live.getIntValue("onlineNum") + 1);
            }
            JSONObject owner = user(live.get("uid"));
            JSONObject d = copy(live);
            d.put("anchorUid", live.get("uid"));
            d.put("anchorName", nameOf(owner));
            d.put("anchorIcon", owner.get("userIcon"));
            d.put("anchorSign", owner.get("sign"));
            d.put("type", owner.getIntValue("type"));
            d.put("followNum", db.where("follows", "targetId", live.get("uid")).size());
            d.put("isFollow", db.first("follows", "uid", r.s("c"), "targetId", live.get("uid")) == null ? 0 : 1);
            d.put("isBuy", anchor ? 1 : bought(r, "live", live.get("liveId")));
            d.put("contributionViewers", first(contributors(live, "1"), 5));
            d.put("advertisementUrl", "");
            if (!anchor) {
                d.remove("pushUrl");
            }
            return d;
        });
        on("get_live_status", r -> {
            JSONObject live = db.first("lives", "uid", me(r).get("uid"), "status", 1);
            if (live == null) {
                throw refuse("没有未结束的直播");
            }
            return obj("liveId", live.get("liveId"), "pushUrl", live.get("pushUrl"));
        });
        on("update_end_live", r -> {
            JSONObject live = need("lives", "liveId", r.s("liveId"), "uid", me(r).get("uid"));
            live.put("status", 2);
            live.put("onlineNum", 0);
            for (JSONObject act : db.where("activities", "liveId", live.get("liveId"))) {
                act.put("status", 4);
            }
            return liveInfo(live);
        });
        on("update_quit_live_room", r -> {
            JSONObject live = need("lives", "liveId", r.s("liveId"));
            if (!String.valueOf(live.get("uid")).equals(r.s("c"))) {
                live.put("onlineNum", Math.max(0, live.getIntValue("onlineNum") - 1));
            }
            return obj("onlineNum", live.get("onlineNum"));
        });
        on("get_live_info", r -> liveInfo(need("lives", "liveId", r.s("liveId"))));
        on("get_live_gift_list", r -> page(r, asc(db.table("gifts"), "price")));
        on("get_diamond_balance", r -> obj("diamond", me(r).getIntValue("honourDiamond")));
        on("add_send_gift", r -> {
            JSONObject from = user(r.s("userId"));
            if (from == null) {
                throw new Refuse("300", "请先登录");
            }
            JSONObject gift = need("gifts", "giftId", r.s("giftId"));
            JSONObject to = user(r.s("toId"));
            if (to == null) {
                throw refuse("收礼人不存在");
            }
            int price = gift.getIntValue("price");
            if (from.getIntValue("honourDiamond") < price) {
                throw new Refuse("301", "钻石余额不足，请充值");
            }
            from.put("honourDiamond", from.getIntValue("honourDiamond") - price);
            to.put("honourCurrency", to.getDoubleValue("honourCurrency") + price);
            // flag 0 (and 5) is a gift in a live room: it counts towards the live's takings.
            JSONObject live = "0".equals(r.s("flag")) || "5".equals(r.s("flag")) ? db.first("lives", "liveId", r.s("targetId")) : null;
            if (live != null) {
                live.put("totalMoney", String.valueOf(Integer.parseInt(live.getString("totalMoney")) + price));
            }
            return db.insert("giftRecords", "id", obj("userId", from.get("uid"), "toId", to.get("uid"), "giftId", gift.get("giftId"),
                    "flag", r.s("flag"), "targetId", r.s("targetId"), "liveId", live == null ? 0 : live.get("liveId"),
                    "price", price, "time", System.currentTimeMillis()));
        });
        on("get_live_contribution_list", r -> {
            // 1 this live, 2 this week, 3 all time; the anchor is auid.
            JSONObject anchor = user(r.s("auid"));
            if (anchor == null) {
                throw refuse("主播不存在");
            }
            JSONObject live = "1".equals(r.s("type")) ? need("lives", "liveId", r.s("liveId")) : obj("uid", anchor.get("uid"));
            return page(r, contributors(live, r.s("type")));
        });
        on("add_report", r -> {
            JSONObject live = need("lives", "liveId", r.s("liveId"));
            return db.insert("reports", "id", obj("uid", me(r).get("uid"), "liveId", live.get("liveId"),
                    "reason", r.s("reason"), "opinion", r.s("opinion"), "createTime", now()));
        });
        on("delete_Live_playback", r -> {
            JSONObject live = need("lives", "liveId", r.s("liveId"), "uid", me(r).get("uid"));
            if (live.getIntValue("status") == 1) {
                throw refuse("直播进行中，不能删除");
            }
            return remove("lives", live);
        });
        on("get_vip_live_list", r -> page(r, filter(liveRows(), "isFree", 2)));
        on("get_vip_video_list", r -> page(r, filter(homeVideos(false), "isFree", 2)));
        on("get_vip_list", r -> obj("vip", db.table("vips"), "vipPrivilege", db.table("vipPrivileges")));
        on("my_honourVip", r -> {
            JSONObject u = me(r);
            JSONObject vip = need("vips", "vipId", r.s("vid"));
            if (!"0".equals(vip.getString("vipPrice"))) {
                throw refuse("该会员需付费开通");
            }
            return grantVip(u, vip);
        });
    }

    // ---------------------------------------------------------------- mine: money, orders, store, addresses

    private void mine() {
        on("get_Balance", r -> obj("balance", me(r).getString("honourBalance")));
        on("get_my_sign_today", r -> {
            JSONObject u = me(r);
            boolean signed = db.first("signs", "uid", u.get("uid"), "date", today()) != null;
            return obj("honourDiamond", String.valueOf(u.getIntValue("honourDiamond")), "isSign", signed ? 1 : 0);
        });
        on("get_my_sign_mess", r -> {
            JSONObject u = me(r);
            if (db.first("signs", "uid", u.get("uid"), "date", today()) != null) {
                throw refuse("今日已签到");
            }
            int award = Integer.parseInt(need("rules", "type", 11).getString("content"));
            db.insert("signs", "id", obj("uid", u.get("uid"), "date", today()));
            u.put("honourDiamond", u.getIntValue("honourDiamond") + award);
            List<JSONObject> slogans = db.table("slogans");
            String slogan = slogans.isEmpty() ? "" : slogans.get(db.where("signs", "uid", u.get("uid")).size() % slogans.size()).getString("slogin");
            return obj("title", "签到成功，获得" + award + "钻石", "slogin", slogan);
        });
        on("get_my_user_accountInfo", r -> {
            JSONObject u = me(r);
            double today = 0, total = 0;
            for (JSONObject rec : db.where("accountRecords", "uid", u.get("uid"), "type", 1)) {
                double amount = rec.getDoubleValue("amount");
                if (amount > 0) {
                    total += amount;
                    today += rec.getString("recordTime").startsWith(today()) ? amount : 0;
                }
            }
            return obj("usrinfo", obj("honourBalance", u.getString("honourBalance"), "honourCurrency", u.getDoubleValue("honourCurrency"),
                            "honourDiamond", u.getIntValue("honourDiamond")),
                    "todayRevenue", (int) today, "totalRevenue", (int) total,
                    "records", slice(r, desc(db.where("accountRecords", "uid", u.get("uid"), "type", r.s("type")), "id")));
        });
        on("get_my_withdrawCash", r -> {
            // type 1 from the balance (元), 2 from 荣币; cashAccount 2 WeChat, 1 Alipay.
            JSONObject u = me(r);
            double amount = number(r.s("amount"));
            if (amount <= 0) {
                throw refuse("请输入提现金额");
            }
            String account = "2".equals(r.s("cashAccount")) ? "wxAccount" : "zfbAccount";
            if (u.getString(account) == null || u.getString(account).isEmpty()) {
                throw refuse("2".equals(r.s("cashAccount")) ? "请先绑定微信账号" : "请先绑定支付宝账号");
            }
            boolean coins = "2".equals(r.s("type"));
            String field = coins ? "honourCurrency" : "honourBalance";
            double have = number(u.getString(field));
            if (amount > have) {
                throw refuse("余额不足");
            }
            u.put(field, coins ? (Object) (have - amount) : money(have - amount));
            return db.insert("accountRecords", "id", obj("uid", u.get("uid"), "type", 2, "amount", -amount,
                    "record", (coins ? "荣币提现 " + (int) amount + "荣币" : "余额提现 ¥" + money(amount)) + "（审核中）",
                    "recordTime", now()));
        });
        on("get_my_follows", r -> {
            // type 1 whom I follow (targetId), 2 my fans (uid) with status = I follow them back.
            Object me = me(r).get("uid");
            boolean fans = "2".equals(r.s("type"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : desc(db.where("follows", fans ? "targetId" : "uid", me), "id")) {
                JSONObject other = user(f.get(fans ? "uid" : "targetId"));
                if (other != null) {
                    JSONObject row = copy(f);
                    for (String k : new String[]{"type", "realName", "nickname", "sign", "userIcon"}) {
                        row.put(k, other.get(k));
                    }
                    row.put("status", fans ? (db.first("follows", "uid", me, "targetId", f.get("uid")) == null ? 0 : 1) : 1);
                    rows.add(row);
                }
            }
            return page(r, rows);
        });
        on("get_my_subscibe_list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : desc(db.where("subscriptions", "uid", me(r).get("uid")), "id")) {
                JSONObject course = db.first("courses", "courseId", s.get("cid"));
                if (course != null) {
                    rows.add(copy(s).fluentPut("target_id", s.get("cid")).fluentPut("cover", course.get("cover"))
                            .fluentPut("title", course.get("title")));
                }
            }
            return page(r, rows);
        });
        on("get_my_buy_live", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : desc(db.where("purchases", "uid", me(r).get("uid"), "kind", "live"), "id")) {
                JSONObject live = db.first("lives", "liveId", p.get("targetId"));
                if (live != null) {
                    JSONObject anchor = user(live.get("uid"));
                    rows.add(obj("lid", live.get("liveId"), "title", live.get("title"), "cover", live.get("cover"),
                            "status", live.get("status"), "totalNum", live.get("onlineNum"), "out", p.get("price"),
                            "createTime", p.get("createTime"), "nickname", anchor.get("nickname"),
                            "userIcon", anchor.get("userIcon"), "sign", anchor.get("sign")));
                }
            }
            return page(r, rows);
        });
        on("get_my_buy_video", r -> {
            // One entry per course, holding the bought videos of that course.
            Map<Object, JSONObject> byCourse = new LinkedHashMap<>();
            for (JSONObject p : desc(db.where("purchases", "uid", me(r).get("uid"), "kind", "video"), "id")) {
                JSONObject v = db.first("videos", "videoId", p.get("targetId"));
                if (v != null) {
                    JSONObject course = db.first("courses", "courseId", v.get("courseId"));
                    JSONObject group = byCourse.get(v.get("courseId"));
                    if (group == null) {
                        group = obj("courseId", v.get("courseId"), "video", list());
                        byCourse.put(v.get("courseId"), group);
                    }
                    group.getJSONArray("video").add(obj("vid", v.get("videoId"), "name", course == null ? v.get("typeName") : course.get("title"),
                            "title", v.get("title"), "cover", v.get("cover"), "url", v.get("url"), "price", p.get("price"),
                            "createTime", p.get("createTime")));
                }
            }
            return page(r, new ArrayList<>(byCourse.values()));
        });
        on("get_my_order_list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : desc(db.where("storeOrders", "uid", me(r).get("uid")), "orderId")) {
                JSONObject product = db.first("products", "id", o.get("productId"));
                rows.add(copy(o).fluentPut("sum", o.get("quantity"))
                        .fluentPut("exchangeNum", product == null ? 0 : product.get("exchangeNum")));
            }
            return page(r, rows);
        });
        on("get_my_goods_details", r -> {
            JSONObject o = need("storeOrders", "orderId", r.s("orderId"), "uid", me(r).get("uid"));
            JSONObject product = db.first("products", "id", o.get("productId"));
            JSONObject d = copy(o);
            d.put("goodsInfo", Collections.singletonList(obj("price", o.get("price"), "quantity", o.get("quantity"),
                    "exchangeNum", product == null ? 0 : product.get("exchangeNum"), "icon", o.get("image"),
                    "description", product == null ? "" : product.get("description"))));
            return d;
        });
        on("get_order_confirmReceipt", r -> {
            // The order details screen sends the order number under "orderid".
            JSONObject o = need("storeOrders", "orderNo", r.s("orderid"), "uid", me(r).get("uid"));
            if (o.getIntValue("status") != 2) {
                throw refuse("订单尚未发货");
            }
            return o.fluentPut("status", 3);
        });
        on("get_my_my_actiOrders_list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : desc(db.where("activityOrders", "uid", me(r).get("uid")), "id")) {
                JSONObject act = db.first("activities", "activitieId", o.get("activitieId"));
                rows.add(copy(o).fluentPut("title", act == null ? "" : act.get("title"))
                        .fluentPut("icon", act == null ? "" : act.get("cover")));
            }
            return page(r, rows);
        });
        on("get_order_refund", r -> {
            JSONObject o = need("activityOrders", "orderNo", r.s("orderid"), "uid", me(r).get("uid"));
            if (o.getIntValue("status") != 1) {
                throw refuse("该订单不能退款");
            }
            return o.fluentPut("status", 2).fluentPut("reason", r.s("reason")).fluentPut("cashAccount", r.s("cashAccount"));
        });
        on("get_order_productList", r -> page(r, db.table("products")));
        on("get_order_productDetails", r -> {
            JSONObject u = user(r.s("c"));
            JSONObject product = need("products", "id", r.s("productId"));
            return copy(product).fluentPut("image", product.get("url"))
                    .fluentPut("honourCurrency", money(u == null ? 0 : u.getDoubleValue("honourCurrency")));
        });
        on("get_my_commodity_exchange", r -> {
            JSONObject u = me(r);
            JSONObject product = need("products", "id", r.s("gid"));
            JSONObject address = need("addresses", "id", r.s("aid"), "uid", u.get("uid"));
            int num = r.i("num", 0);
            if (num <= 0) {
                throw refuse("请输入兑换数量");
            }
            boolean vip = u.getIntValue("vip") != 0;
            if (product.getIntValue("isVip") == 1 && !vip) {
                throw refuse("VIP用户才可以兑换");
            }
            if (product.getIntValue("stock") < num) {
                throw refuse("库存不足");
            }
            double price = product.getDoubleValue("goodsPrice") * (vip ? product.getDoubleValue("vipDiscount") : 1);
            double coins = u.getDoubleValue("honourCurrency");
            if (coins < price * num) {
                throw refuse("荣币不足");
            }
            u.put("honourCurrency", coins - price * num);
            product.put("stock", product.getIntValue("stock") - num);
            product.put("exchangeNum", product.getIntValue("exchangeNum") + num);
            JSONObject order = obj("uid", u.get("uid"), "productId", product.get("id"), "title", product.get("goodsName"),
                    "image", product.get("url"), "price", money(price), "quantity", num, "status", 1, "logisticsNo", "",
                    "createTime", now(), "serviceTel", product.get("serverTel"));
            for (String k : new String[]{"name", "tel", "province", "city", "area", "address"}) {
                order.put(k, address.get(k));
            }
            db.insert("storeOrders", "orderId", order);
            return order.fluentPut("orderNo", "SO" + System.currentTimeMillis() + order.get("orderId"));
        });
        on("get_my_getAddress", r -> {
            List<JSONObject> rows = desc(db.where("addresses", "uid", me(r).get("uid")), "isDefault");
            return page(r, rows);
        });
        on("add_my_addAddress", r -> {
            JSONObject u = me(r);
            required(r, "name", "tel", "province", "city", "area", "address");
            JSONObject row = copyParams(r, "name", "tel", "province", "city", "area", "address").fluentPut("uid", u.get("uid"))
                    .fluentPut("isDefault", db.where("addresses", "uid", u.get("uid")).isEmpty() ? 1 : 0);
            return db.insert("addresses", "id", row);
        });
        on("update_my_address", r -> {
            // type 1 edit, 2 delete, 3 make default (as the screens send them).
            Object uid = me(r).get("uid");
            JSONObject address = need("addresses", "id", r.s("addressId"), "uid", uid);
            String type = r.s("type");
            if ("1".equals(type)) {
                return set(address, r, "name", "tel", "province", "city", "area", "address");
            } else if ("2".equals(type)) {
                remove("addresses", address);
                List<JSONObject> left = db.where("addresses", "uid", uid);
                if (address.getIntValue("isDefault") == 1 && !left.isEmpty()) {
                    left.get(0).put("isDefault", 1);
                }
                return address;
            } else if ("3".equals(type)) {
                for (JSONObject other : db.where("addresses", "uid", uid)) {
                    other.put("isDefault", other == address ? 1 : 0);
                }
                return address;
            }
            throw refuse("类型错误");
        });
    }

    // ---------------------------------------------------------------- family: groups, friends, library

    private void family() {
        on("get_family_public_group", r -> page(r, groups(filter(db.table("groups"), "groupType", 1), r)));
        on("get_family_my_group", r -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject m : db.where("groupMembers", "uid", me(r).get("uid"), "status", 1)) {
                JSONObject g = db.first("groups", "id", m.get("gid"));
                if (g != null) {
                    mine.add(g);
                }
            }
            return page(r, groups(mine, r));
        });
        on("get_family_search_group", r -> {
            Object uid = me(r).get("uid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : containing(db.table("groups"), r.s("content"), "name", "description")) {
                if (g.getIntValue("groupType") == 1 || g.getIntValue("is_private") == 0
                        || db.first("groupMembers", "gid", g.get("id"), "uid", uid, "status", 1) != null) {
                    found.add(g);
                }
            }
            return page(r, groups(found, r));
        });
        on("get_family_get_groupbygid", r -> {
            JSONObject g = need("groups", "id", r.s("groupId"));
            JSONObject d = groups(Collections.singletonList(g), r).get(0);
            JSONObject membership = db.first("groupMembers", "gid", g.get("id"), "uid", r.s("c"));
            d.put("isExist", membership == null ? 0 : membership.getIntValue("status") == 1 ? 2 : 1);
            return d;
        });
        on("get_family_update_groups", r -> {
            // type 1 apply to join, 2 leave, 3 dismiss, 4 edit (as the screens send them).
            Object uid = me(r).get("uid");
            JSONObject g = need("groups", "id", r.s("groupId"));
            boolean owner = String.valueOf(g.get("uid")).equals(String.valueOf(uid));
            JSONObject membership = db.first("groupMembers", "gid", g.get("id"), "uid", uid);
            String type = r.s("type");
            if ("1".equals(type)) {
                if (membership != null) {
                    throw refuse(membership.getIntValue("status") == 1 ? "已在群中" : "已申请，请等待审核");
                }
                if (g.getIntValue("is_private") == 1) {
                    throw refuse("私有群不能申请加入");
                }
                return db.insert("groupMembers", "id", obj("gid", g.get("id"), "uid", uid, "status", 0));
            } else if ("2".equals(type)) {
                if (membership == null) {
                    throw refuse("不在该群中");
                }
                if (owner) {
                    throw refuse("群主不能退群，请解散该群");
                }
                return remove("groupMembers", membership);
            } else if (!owner) {
                throw refuse("只有群主可以操作");
            } else if ("3".equals(type)) {
                db.table("groupMembers").removeAll(db.where("groupMembers", "gid", g.get("id")));
                db.table("attachments").removeAll(db.where("attachments", "gid", g.get("id")));
                return remove("groups", g);
            } else if ("4".equals(type)) {
                String[][] fields = {{"groupName", "name"}, {"groupSummary", "description"}, {"groupClassify", "groupClassify"}, {"isPrivate", "is_private"}};
                for (String[] f : fields) {
                    if (r.has(f[0])) {
                        g.put(f[1], f[1].equals("name") || f[1].equals("description") ? r.s(f[0]) : (Object) r.i(f[0], 0));
                    }
                }
                return g;
            }
            throw refuse("类型错误");
        });
        on("get_family_create_groups", r -> {
            JSONObject u = me(r);
            required(r, "groupName", "groupSummary", "groupClassify");
            need("groupClassifies", "id", r.s("groupClassify"));
            JSONObject g = db.insert("groups", "id", obj("uid", u.get("uid"), "name", r.s("groupName"),
                    "description", r.s("groupSummary"), "groupClassify", r.i("groupClassify", 0), "is_private", r.i("isPrivate", 0),
                    "groupType", 0, "logo", u.get("userIcon"), "detailImg", u.get("userIcon"), "storage_num", "0",
                    "storage_max", 1, "people_max", 200, "price", "30.00", "createTime", now()));
            g.put("im_id", "group" + g.get("id"));
            g.put("qrcode", "img/group_qrcode_" + g.get("id") + ".png");
            addMembers(g, u.get("uid") + "," + r.s("member"));
            return g;
        });
        on("get_family_groupClassify", r -> all(db.table("groupClassifies")));
        on("get_family_group_member", r -> {
            // type 1 adds the comma-separated member ids, 2 removes them (the owner asks).
            JSONObject g = need("groups", "id", r.s("groupId"));
            if ("1".equals(r.s("type"))) {
                return obj("added", addMembers(g, r.s("member")));
            } else if ("2".equals(r.s("type"))) {
                if (!String.valueOf(g.get("uid")).equals(r.s("c"))) {
                    throw refuse("只有群主可以移除成员");
                }
                int removed = 0;
                for (String id : ids(r.s("member"))) {
                    JSONObject m = db.first("groupMembers", "gid", g.get("id"), "uid", id);
                    if (m != null && !id.equals(String.valueOf(g.get("uid")))) {
                        db.table("groupMembers").remove(m);
                        removed++;
                    }
                }
                return obj("removed", removed);
            }
            throw refuse("类型错误");
        });
        on("get_my_friend", r -> page(r, friends(me(r).get("uid"))));
        on("get_family_search_friends", r -> all(containing(friends(me(r).get("uid")), r.s("name"), "nickname")));
        on("get_family_update_friend", r -> {
            // type 1 ask (imId is a uid or a tel), 2 delete, 3 agree, 4 refuse (imId is the asker).
            Object me = me(r).get("uid");
            String type = r.s("type");
            if ("1".equals(type)) {
                JSONObject target = user(r.s("imId"));
                if (target == null) {
                    target = db.first("users", "tel", r.s("imId"));
                }
                if (target == null) {
                    throw refuse("用户不存在");
                }
                int status = relation(me, target.get("uid"));
                if (status != 4) {
                    throw refuse(status == 6 ? "已是好友" : status == 5 ? "不能添加自己" : "已发送过好友申请");
                }
                return db.insert("friendRequests", "id", obj("fromuid", me, "touid", target.get("uid"), "status", 0, "createTime", now()));
            } else if ("2".equals(type)) {
                JSONObject f = friendship(me, r.s("imId"));
                if (f == null) {
                    throw refuse("不是好友");
                }
                return remove("friends", f);
            } else if ("3".equals(type) || "4".equals(type)) {
                JSONObject request = need("friendRequests", "fromuid", r.s("imId"), "touid", me, "status", 0);
                if ("3".equals(type)) {
                    db.insert("friends", "id", obj("uid", request.get("fromuid"), "fid", me));
                }
                return request.fluentPut("status", "3".equals(type) ? 2 : 3);
            }
            throw refuse("类型错误");
        });
        on("get_family_new_friend", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject req : desc(db.where("friendRequests", "touid", me(r).get("uid")), "id")) {
                if (req.getIntValue("status") != 2) {
                    JSONObject from = user(req.get("fromuid"));
                    rows.add(copy(req).fluentPut("nickname", from.get("nickname")).fluentPut("userIcon", from.get("userIcon")));
                }
            }
            return page(r, rows);
        });
        on("get_family_alluserslist", r -> {
            Object me = me(r).get("uid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : containing(db.table("users"), r.s("nickname"), "nickname")) {
                if (!String.valueOf(u.get("uid")).equals(String.valueOf(me))) {
                    rows.add(obj("uid", u.get("uid"), "nickname", u.get("nickname"), "userIcon", u.get("userIcon"),
                            "status", relation(me, u.get("uid"))));
                }
            }
            return page(r, rows);
        });
        on("get_family_address_list_friend", r -> {
            // Each number: a user (status by relation) or not registered (0, or 1 once invited).
            Object me = me(r).get("uid");
            List<JSONObject> rows = new ArrayList<>();
            for (String tel : ids(r.s("tel"))) {
                JSONObject u = db.first("users", "tel", tel);
                rows.add(u == null
                        ? obj("uid", "", "nickname", "", "userIcon", "", "tel", tel, "status", db.first("invites", "uid", me, "tel", tel) == null ? 0 : 1)
                        : obj("uid", u.get("uid"), "nickname", u.get("nickname"), "userIcon", u.get("userIcon"), "tel", tel,
                        "status", relation(me, u.get("uid"))));
            }
            return all(rows);
        });
        on("get_family_invite_friend", r -> {
            Object me = me(r).get("uid");
            if (!r.s("tel").matches("1\\d{10}")) {
                throw refuse("请输入正确的手机号");
            }
            if (db.first("users", "tel", r.s("tel")) != null) {
                throw refuse("该用户已注册，可直接添加好友");
            }
            return db.insert("invites", "id", obj("uid", me, "tel", r.s("tel"), "createTime", now()));
        });
        on("get_family_attachment", r -> page(r, desc(db.where("attachments", "gid", r.s("gid")), "id")));
        on("get_family_invited_tutor", r -> {
            // Tutors that can still be invited into the group, with their price.
            JSONObject g = need("groups", "id", r.s("gid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : tutors(r, false)) {
                if (db.first("groupMembers", "gid", g.get("id"), "uid", t.get("uid")) == null) {
                    rows.add(t.fluentPut("id", t.get("uid")));
                }
            }
            return page(r, rows);
        });
        on("get_family_groupFile", r -> {
            // type 1 with a file part: upload into the library; 2: a member downloaded file aid.
            JSONObject g = need("groups", "id", r.s("groupId"));
            if ("2".equals(r.s("type"))) {
                JSONObject file = need("attachments", "id", r.s("aid"), "gid", g.get("id"));
                return file.fluentPut("downloads", file.getIntValue("downloads") + 1);
            }
            JSONObject u = me(r);
            if (db.first("groupMembers", "gid", g.get("id"), "uid", u.get("uid"), "status", 1) == null) {
                throw refuse("不在该群中");
            }
            Backend.Upload upload = r.files.get("file");
            if (upload == null) {
                throw refuse("请选择文件");
            }
            double mb = upload.bytes.length / 1048576.0;
            double used = number(g.getString("storage_num"));
            if (used + mb > g.getIntValue("storage_max") * 1024.0) {
                throw refuse("群空间不足");
            }
            g.put("storage_num", money(used + mb));
            String url = store(r, "upload/group" + g.get("id") + "/");
            return db.insert("attachments", "id", obj("gid", g.get("id"), "uid", u.get("uid"),
                    "atta_name", r.has("name") ? r.s("name") : upload.name, "url", url, "type", r.i("fileType", 1),
                    "create_time", now(), "storage", money(mb), "downloads", 0));
        });
        on("get_family_redbag", r -> {
            // type 1 send (paid from the balance), 2 receive (added to it).
            JSONObject u = me(r);
            double amount = number(r.s("money"));
            if (amount <= 0) {
                throw refuse("金额错误");
            }
            double balance = number(u.getString("honourBalance"));
            boolean send = "1".equals(r.s("type"));
            if (send && balance < amount) {
                throw refuse("余额不足");
            }
            u.put("honourBalance", money(balance + (send ? -amount : amount)));
            db.insert("accountRecords", "id", obj("uid", u.get("uid"), "type", 1, "amount", send ? -amount : amount,
                    "record", (send ? "发出红包 ¥" : "收到红包 ¥") + money(amount), "recordTime", now()));
            return obj("money", money(amount), "balance", u.getString("honourBalance"));
        });
    }

    // ---------------------------------------------------------------- orders

    /** Where each business type finds its product's price: table, id field, price field. */
    private static final Map<String, String[]> PRICES = new HashMap<>();
    /** What update_share_count counts, as the app's share screens send it: live 1, video 2, topic 3, album 4. */
    private static final Map<String, String[]> SHARE_TARGETS = new HashMap<>();

    static {
        // As the pay screens send them: 1 video, 2 live, 3 group storage, 4 tutor, 5 VIP, 6 activity.
        PRICES.put("1", new String[]{"videos", "videoId", "price"});
        PRICES.put("2", new String[]{"lives", "liveId", "watchCost"});
        PRICES.put("3", new String[]{"groups", "id", "price"});
        PRICES.put("4", new String[]{"users", "uid", "price"});
        PRICES.put("5", new String[]{"vips", "vipId", "vipPrice"});
        PRICES.put("6", new String[]{"activities", "activitieId", "price"});
        SHARE_TARGETS.put("1", new String[]{"lives", "liveId"});
        SHARE_TARGETS.put("2", new String[]{"videos", "videoId"});
        SHARE_TARGETS.put("3", new String[]{"liveTopics", "topicId"});
        SHARE_TARGETS.put("4", new String[]{"courses", "courseId"});
    }

    /**
     * An order to pay. WeChat (payType 2) gets a sign object, Alipay (1) a sign string; paying
     * them is the billing stand-in's part, so the order stays unpaid here. Diamonds (business
     * type 7, payPrice = the number of diamonds) may be paid from the balance (payType 3) at once.
     */
    private Object createOrder(Backend.Req r) {
        JSONObject u = me(r);
        String businessType = r.s("businessType");
        String payType = r.s("payType");
        double price = 0;
        int diamonds = 0;
        if ("7".equals(businessType)) {
            diamonds = r.i("payPrice", 0);
            if (diamonds <= 0) {
                throw refuse("请选择钻石数量");
            }
            price = diamonds / number(need("rules", "type", 9).getString("content"));
        } else {
            String[] where = PRICES.get(businessType);
            if (where == null) {
                throw refuse("业务类型错误");
            }
            for (String id : ids(r.s("productId"))) {
                price += number(need(where[0], where[1], id).getString(where[2]));
            }
            if (price <= 0) {
                throw refuse("商品不存在");
            }
        }
        JSONObject order = db.insert("orders", "id", obj("uid", u.get("uid"), "businessType", businessType,
                "productId", r.s("productId"), "groupId", r.s("groupId"), "payType", payType, "payPrice", money(price),
                "status", 0, "createTime", now()));
        String orderNo = "HF" + System.currentTimeMillis() + order.get("id");
        order.put("orderNo", orderNo);
        if ("3".equals(payType)) {
            if (!"7".equals(businessType)) {
                throw refuse("该订单不支持余额支付");
            }
            double balance = number(u.getString("honourBalance"));
            if (balance < price) {
                db.table("orders").remove(order);
                throw refuse("余额不足");
            }
            u.put("honourBalance", money(balance - price));
            u.put("honourDiamond", u.getIntValue("honourDiamond") + diamonds);
            order.put("status", 1);
            db.insert("accountRecords", "id", obj("uid", u.get("uid"), "type", 3, "amount", -price,
                    "record", "余额充值" + diamonds + "钻石 ¥" + money(price), "recordTime", now()));
            return obj("orderNo", orderNo, "status", 1, "diamond", u.getIntValue("honourDiamond"));
        }
        Object sign;
        if ("2".equals(payType)) {
            // WeChat Pay's app request carries a sign computed over its parameters with the
            // merchant's key. Here appid and partnerid are fixed values, and sign is only the hex
            // hash code of the order number joined with the price, so WeChat Pay would not accept
            // it.
            sign = obj("appid", "wx_honourfamily", "partnerid", "1900000001", "prepayid", orderNo, "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString((orderNo + money(price)).hashCode()));
        } else if ("1".equals(payType)) {
            // An Alipay app order string is signed and carries sign and sign_type parameters. This
            // string carries no signature, only a fixed app_id with the order number, amount and
            // subject as plain parameters.
            sign = "app_id=honourfamily&out_trade_no=" + orderNo + "&total_amount=" + money(price) + "&subject=荣耀家族订单";
        } else {
            throw refuse("不支持的支付方式");
        }
        return obj("orderNo", orderNo, "payPrice", money(price), "sign", sign);
    }

    // ---------------------------------------------------------------- shared pieces

    private JSONObject newUser(String nickname, String icon) {
        JSONObject u = db.insert("users", "uid", obj("tel", "", "pwd", "", "payPwd", "", "nickname", nickname, "realName", "",
                "userIcon", icon, "sex", "0", "sign", "", "type", 0, "isReal", 0, "vip", 0, "vipTime", "", "wxAccount", "",
                "zfbAccount", "", "serverTel", "400-800-8888", "honourBalance", "0.00", "honourCurrency", 0, "honourDiamond", 0,
                "mytags", "", "price", "0", "deviceTokens", "", "thirdId", "", "from", 0, "createTime", now()));
        u.put("username", String.valueOf(100000 + u.getIntValue("uid")));
        u.put("imId", "hf" + u.get("uid"));
        u.put("imPwd", "123456");
        u.put("qrcode", "img/qrcode_" + u.get("uid") + ".png");
        return u;
    }

    private JSONObject newThirdUser(Backend.Req r) {
        String icon;
        try {
            icon = URLDecoder.decode(r.s("userIcon"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            icon = r.s("userIcon");
        }
        JSONObject u = newUser(r.has("nickname") ? r.s("nickname") : "用户", icon);
        u.put("sex", r.s("sex"));
        u.put("thirdId", r.s("userId"));
        u.put("from", r.s("from"));
        return u;
    }

    private JSONObject newLive(JSONObject u, String title, String cover, String topics) {
        JSONObject live = db.insert("lives", "liveId", obj("uid", u.get("uid"), "title", title, "cover", cover,
                "topics", topics, "status", 1, "isFree", 0, "watchCost", "0", "recommend", 0, "onlineNum", 0,
                "totalMoney", "0", "createTime", now()));
        Object id = live.get("liveId");
        live.put("chatroomId", "room" + id);
        live.put("liveUrl", "rtmp://localhost/live/" + id);
        live.put("pushUrl", "rtmp://localhost/push/" + id);
        live.put("shareLive", "http://localhost:8090/share/live/" + id);
        return live;
    }

    private JSONObject startLive(JSONObject live) {
        JSONObject anchor = user(live.get("uid"));
        return obj("liveId", live.get("liveId"), "anchorUid", live.get("uid"), "anchorName", nameOf(anchor),
                "anchorIcon", anchor.get("userIcon"), "chatroomId", live.get("chatroomId"), "liveUrl", live.get("liveUrl"),
                "pushUrl", live.get("pushUrl"), "followNum", db.where("follows", "targetId", live.get("uid")).size(),
                "totalMoney", live.get("totalMoney"), "totalNum", live.get("onlineNum"), "contributionViewers", list());
    }

    private JSONObject liveInfo(JSONObject live) {
        return obj("liveId", live.get("liveId"), "onlineNum", live.get("onlineNum"), "totalMoney", live.get("totalMoney"),
                "followMin", db.where("follows", "targetId", live.get("uid")).size(),
                "contributionViewers", first(contributors(live, "1"), 5));
    }

    /** Givers to the live's anchor, most first: type 1 in this live, 2 in the last 7 days, 3 ever. */
    private List<JSONObject> contributors(JSONObject live, String type) {
        Map<Object, Integer> sums = new LinkedHashMap<>();
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        for (JSONObject g : db.where("giftRecords", "toId", live.get("uid"))) {
            // Seed records give their age in days instead of a time.
            long time = g.containsKey("daysAgo") ? now - g.getLongValue("daysAgo") * day : g.getLongValue("time");
            if ("1".equals(type) && !String.valueOf(g.get("liveId")).equals(String.valueOf(live.get("liveId")))
                    || "2".equals(type) && time < now - 7 * day) {
                continue;
            }
            Integer sum = sums.get(g.get("userId"));
            sums.put(g.get("userId"), (sum == null ? 0 : sum) + g.getIntValue("price"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Object, Integer> e : sums.entrySet()) {
            JSONObject u = user(e.getKey());
            if (u != null) {
                rows.add(obj("viewerId", u.get("uid"), "uid", u.get("uid"), "imId", u.get("imId"), "userIcon", u.get("userIcon"),
                        "nickname", u.get("nickname"), "contribution", e.getValue()));
            }
        }
        return desc(rows, "contribution");
    }

    private JSONObject grantVip(JSONObject u, JSONObject vip) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from = System.currentTimeMillis();
        try {
            if (u.getIntValue("vip") != 0 && !u.getString("vipTime").isEmpty()) {
                from = Math.max(from, day.parse(u.getString("vipTime")).getTime());
            }
        } catch (java.text.ParseException ignored) {
        }
        u.put("vip", vip.getIntValue("type"));
        u.put("vipTime", day.format(new Date(from + vip.getIntValue("months") * 30L * 24 * 3600 * 1000)));
        return obj("vip", u.get("vip"), "vipTime", u.get("vipTime"));
    }

    private JSONObject activityDetail(Backend.Req r, JSONObject act) {
        JSONObject d = copy(act);
        JSONObject owner = user(act.get("uid"));
        d.put("nickname", owner == null ? "" : owner.get("nickname"));
        JSONObject order = db.first("activityOrders", "uid", r.s("c"), "activitieId", act.get("activitieId"));
        d.put("isBuy", order != null && order.getIntValue("status") != 3 ? 1 : 0);
        d.put("isFull", act.getIntValue("maxNum") > 0 && act.getIntValue("signupNum") >= act.getIntValue("maxNum") ? 1 : 0);
        return d;
    }

    /** Lives that can be watched (not ended), with the anchor's name and icon; feesType as isFree. */
    private List<JSONObject> liveRows() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject live : desc(db.table("lives"), "liveId")) {
            if (live.getIntValue("status") != 2) {
                rows.add(withUser(live, "uid").fluentPut("feesType", live.get("isFree")));
            }
        }
        return rows;
    }

    private List<JSONObject> homeLives(boolean hot) {
        List<JSONObject> rows = liveRows();
        return hot ? desc(rows, "onlineNum") : rows;
    }

    private List<JSONObject> homeVideos(boolean hot) {
        List<JSONObject> rows = withUser(db.table("videos"), "uid");
        return hot ? desc(rows, "playNum") : desc(rows, "videoId");
    }

    private List<JSONObject> notices(boolean hot) {
        List<JSONObject> rows = withUser(db.table("activities"), "uid");
        return hot ? desc(rows, "signupNum") : desc(rows, "activitieId");
    }

    /** Verified tutors with their counts and whether the caller follows them. */
    private List<JSONObject> tutors(Backend.Req r, boolean hot) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : db.where("users", "type", 1, "isReal", 5)) {
            rows.add(userCard(u, r.s("c")));
        }
        return hot ? desc(rows, "fans") : rows;
    }

    /** A user's public record with follows/fans counts and isFollow as seen by viewer. */
    private JSONObject userCard(JSONObject u, String viewer) {
        JSONObject card = pub(u);
        card.put("follows", db.where("follows", "uid", u.get("uid")).size());
        card.put("fans", db.where("follows", "targetId", u.get("uid")).size());
        card.put("isFollow", db.first("follows", "uid", viewer, "targetId", u.get("uid")) == null ? 0 : 1);
        return card;
    }

    /** Groups as the family beans read them (both the list and the by-gid shapes). */
    private List<JSONObject> groups(List<JSONObject> groups, Backend.Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : desc(groups, "id")) {
            JSONObject d = copy(g);
            List<JSONObject> members = new ArrayList<>();
            for (JSONObject m : db.where("groupMembers", "gid", g.get("id"), "status", 1)) {
                JSONObject u = user(m.get("uid"));
                if (u != null) {
                    members.add(obj("uid", u.get("uid"), "imId", u.get("imId"), "nickname", u.get("nickname"), "userIcon", u.get("userIcon")));
                }
            }
            JSONObject classify = db.first("groupClassifies", "id", g.get("groupClassify"));
            String className = classify == null ? "" : classify.getString("groupTypeName");
            d.put("gid", g.get("id"));
            d.put("groupName", g.get("name"));
            d.put("groupIm", g.get("im_id"));
            d.put("groupImg", g.get("logo"));
            d.put("isPrivate", g.get("is_private"));
            d.put("groupTypeName", className);
            d.put("groupClassName", className);
            d.put("member", members);
            d.put("peopleNum", members.size());
            d.put("people_num", members.size());
            rows.add(d);
        }
        return rows;
    }

    /** Adds the comma-separated users to the group as members (an applicant becomes one). */
    private int addMembers(JSONObject g, String memberIds) {
        int added = 0;
        for (String id : ids(memberIds)) {
            if (user(id) == null) {
                continue;
            }
            JSONObject m = db.first("groupMembers", "gid", g.get("id"), "uid", id);
            if (m != null && m.getIntValue("status") == 1) {
                continue;
            }
            if (db.where("groupMembers", "gid", g.get("id"), "status", 1).size() >= g.getIntValue("people_max")) {
                throw refuse("群成员已满");
            }
            if (m == null) {
                db.insert("groupMembers", "id", obj("gid", g.get("id"), "uid", Integer.valueOf(id), "status", 1));
            } else {
                m.put("status", 1);
            }
            added++;
        }
        return added;
    }

    private List<JSONObject> friends(Object me) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : db.table("friends")) {
            Object other = String.valueOf(f.get("uid")).equals(String.valueOf(me)) ? f.get("fid")
                    : String.valueOf(f.get("fid")).equals(String.valueOf(me)) ? f.get("uid") : null;
            JSONObject u = other == null ? null : user(other);
            if (u != null) {
                rows.add(obj("id", u.get("uid"), "uid", u.get("uid"), "nickname", u.get("nickname"), "userIcon", u.get("userIcon"),
                        "imId", u.get("imId"), "tel", u.get("tel")));
            }
        }
        return rows;
    }

    private JSONObject friendship(Object a, Object b) {
        JSONObject f = db.first("friends", "uid", a, "fid", b);
        return f != null ? f : db.first("friends", "uid", b, "fid", a);
    }

    /** 6 friends, 5 oneself, 3 I asked them, 2 they asked me, 4 can be asked. */
    private int relation(Object me, Object other) {
        if (String.valueOf(me).equals(String.valueOf(other))) {
            return 5;
        }
        if (friendship(me, other) != null) {
            return 6;
        }
        if (db.first("friendRequests", "fromuid", me, "touid", other, "status", 0) != null) {
            return 3;
        }
        return db.first("friendRequests", "fromuid", other, "touid", me, "status", 0) != null ? 2 : 4;
    }

    /** Adds the record, or with undo removes it; refuses what is already so. */
    private JSONObject toggle(String table, boolean undo, String already, String notYet, Object... fieldValues) {
        JSONObject row = db.first(table, fieldValues);
        if (undo) {
            if (row == null) {
                throw refuse(notYet);
            }
            return remove(table, row);
        }
        if (row != null) {
            throw refuse(already);
        }
        return db.insert(table, "id", obj(fieldValues).fluentPut("createTime", now()));
    }

    private int bought(Backend.Req r, String kind, Object id) {
        return db.first("purchases", "uid", r.s("c"), "kind", kind, "targetId", id) == null ? 0 : 1;
    }

    private void checkCode(Backend.Req r) {
        if (r.s("code").isEmpty() || !r.s("code").equals(db.smsCodes.get(r.s("tel")))) {
            throw refuse("验证码错误");
        }
    }

    /** Stores the request's "file" part under the folder and returns its path (the url). */
    private String store(Backend.Req r, String folder) {
        Backend.Upload upload = r.files.get("file");
        if (upload == null) {
            throw refuse("请选择文件");
        }
        String path = folder + (db.files.size() + 1) + "_" + upload.name.replaceAll("[^\\w.\\-]", "_");
        db.files.put(path, upload.bytes);
        return path;
    }

    /** The logged-in user named by "c", or a refusal. */
    private JSONObject me(Backend.Req r) {
        JSONObject u = user(r.s("c"));
        if (u == null) {
            throw new Refuse("300", "请先登录");
        }
        return u;
    }

    private JSONObject user(Object uid) {
        return uid == null || String.valueOf(uid).isEmpty() ? null : db.first("users", "uid", uid);
    }

    private static String nameOf(JSONObject u) {
        return u.getIntValue("type") == 1 && !u.getString("realName").isEmpty() ? u.getString("realName") : u.getString("nickname");
    }

    /** The user without passwords. */
    private static JSONObject pub(JSONObject u) {
        JSONObject copy = copy(u);
        copy.remove("pwd");
        copy.remove("payPwd");
        return copy;
    }

    /** Copies of the rows with the user's nickname, userIcon, realName and sign where missing. */
    private List<JSONObject> withUser(List<JSONObject> rows, String uidField) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(withUser(row, uidField));
        }
        return out;
    }

    private JSONObject withUser(JSONObject row, String uidField) {
        JSONObject copy = copy(row);
        JSONObject u = user(row.get(uidField));
        if (u != null) {
            for (String k : new String[]{"nickname", "userIcon", "realName", "sign"}) {
                if (!copy.containsKey(k)) {
                    copy.put(k, u.get(k));
                }
            }
        }
        return copy;
    }

    private JSONObject need(String table, Object... fieldValues) {
        JSONObject row = db.first(table, fieldValues);
        if (row == null) {
            throw refuse("记录不存在");
        }
        return row;
    }

    private JSONObject remove(String table, JSONObject row) {
        db.table(table).remove(row);
        return row;
    }

    /** Copies the request's non-empty fields onto the record. */
    private static JSONObject set(JSONObject row, Backend.Req r, String... fields) {
        for (String f : fields) {
            if (r.has(f)) {
                row.put(f, r.s(f));
            }
        }
        return row;
    }

    private static JSONObject copyParams(Backend.Req r, String... fields) {
        return set(new JSONObject(true), r, fields);
    }

    private static void required(Backend.Req r, String... fields) {
        for (String f : fields) {
            if (r.s(f).trim().isEmpty()) {
                throw refuse("请填写完整信息");
            }
        }
    }

    /** The page of rows named by page/limit; an empty page is refused (the end of the list). */
    private static List<JSONObject> page(Backend.Req r, List<JSONObject> rows) {
        return all(slice(r, rows));
    }

    private static List<JSONObject> slice(Backend.Req r, List<JSONObject> rows) {
        int limit = Math.max(1, r.i("limit", 10));
        int from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    private static List<JSONObject> all(List<JSONObject> rows) {
        if (rows.isEmpty()) {
            throw refuse("没有数据");
        }
        return rows;
    }

    private static List<JSONObject> first(List<JSONObject> rows, int n) {
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    private static List<JSONObject> filter(List<JSONObject> rows, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (Store.matches(row, field, value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose fields contain the text (all rows when it is empty). */
    private static List<JSONObject> containing(List<JSONObject> rows, String text, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            for (String f : fields) {
                if (text.isEmpty() || row.getString(f) != null && row.getString(f).contains(text)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    private static List<JSONObject> desc(List<JSONObject> rows, String field) {
        List<JSONObject> sorted = asc(rows, field);
        Collections.reverse(sorted);
        return sorted;
    }

    private static List<JSONObject> asc(List<JSONObject> rows, String field) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue(field)));
        return sorted;
    }

    private static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONArray list() {
        return new JSONArray();
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static Refuse refuse(String msg) {
        return new Refuse("400", msg);
    }
}
