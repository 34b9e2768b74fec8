package com.misatix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * State and JSON endpoints of the backend stand-in. Answers are {"code","message","result"}: code "0" ok, "1" an
 * error with its message, "2" too few coins for a bid, "401" (HTTP 401) not logged in. Numbers go out as strings, dates
 * as {"time": millis}, image URLs absolute on the server's url. Paged lists take pageNo (1-based) and pageSize and
 * answer the page plus pager {pageNo, pageSize, totalPage, totalCount} (strings, as BidRecordActivity reads them).
 * Auction status (goodsStatus = biddingStatus): 10 publish countdown, 20 bidding, 30 sold, 31 ended without bids;
 * discount/group goods: 20 on sale, 40 sold out. Order status: 0 to pay, 20 paid (shipped at once, to receive),
 * 30 received (to review), 40 reviewed. Bids spend givingCurrency (sign-up gift) before biddingCurrency (recharges
 * never complete here); coins bid in a lost auction come back as shoppingCurrency, which orders use first (1 coin = 1 yuan).
 */
final class Shop {
    static final long DAY = 86_400_000L;

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static final class Req {
        final String path, sid, token;
        final Map<String, List<String>> q;
        String msg = "成功";

        Req(String path, Map<String, List<String>> q, String sid, String token) {
            this.path = path;
            this.q = q;
            this.sid = sid;
            this.token = token;
        }

        String p(String k) {
            List<String> l = q.get(k);
            return l == null || l.isEmpty() ? "" : l.get(0).trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class User {
        String id, mobile, pwd, nick, avatar, union;
        int bid, give, shop;
    }

    static final class Issue {
        String no, winnerName, orderId;
        JSONObject g;
        long visibleAt, publishAt, endAt;
        double price;
        int sold;
        boolean settled;
        User winner;
        final List<Bid> bids = new ArrayList<>();
    }

    static final class Order {
        String id;
        User u;
        Issue is;
        double deal;
        int coins, status;
        boolean coinsTaken;
        long time;
        Addr addr;
    }

    static final class Addr {
        String id, receiver, mobile, regionId, street;
        User u;
        int status;
    }

    record Bid(User u, double price, long time, int cost) {}
    record Trade(User u, int type, String title, String show, long time) {}
    record Review(User u, String goodsId, String content, String images, long time) {}
    record Fav(String id, User u, String goodsId) {}
    record Region(String id, String name, String parentId) {}

    private final JSONObject data, par;
    String base = "";
    private long offset;
    private final long born = System.currentTimeMillis();
    private int seq = 10000;
    private String captcha;
    private final Random rnd = new Random();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>(), logins = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, List<Issue>> lists = new HashMap<>();
    private final Map<String, Issue> issues = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Addr> addrs = new LinkedHashMap<>();
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final List<Fav> favs = new ArrayList<>();
    private final List<Trade> trades = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();

    /** Auction goods bring their past deals ("past", oldest first) and the timing of their live issue. */
    Shop(JSONObject data) {
        this.data = data;
        par = data.getJSONObject("parameters");
        addRegions(data.getJSONArray("regions"), "0");
        for (Object o : data.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o, a = g.getJSONObject("auction");
            goods.put(g.getString("goodsId"), g);
            lists.put(g.getString("goodsId"), new ArrayList<>());
            if (a == null) {
                issue(g).sold = g.getIntValue("sold");
                continue;
            }
            for (Object p : g.getJSONArray("past")) {
                Issue i = issue(g);
                i.settled = true;
                i.winnerName = ((JSONObject) p).getString("user");
                i.price = ((JSONObject) p).getDoubleValue("price");
                i.endAt = born - (long) (((JSONObject) p).getDoubleValue("daysAgo") * DAY);
            }
            Issue live = issue(g);
            live.publishAt = born + a.getLongValue("startIn");
            live.endAt = live.publishAt + a.getLongValue("countdown");
            live.price = a.getDoubleValue("startPrice");
        }
    }

    synchronized String token(String t) {
        if (t == null || !tokens.contains(t)) tokens.add(t = hex());
        return t;
    }

    synchronized String sms(String mobile) { return smsCodes.get(mobile); }
    synchronized String captcha() { return captcha; }
    synchronized String newCaptcha() { return captcha = String.format("%04d", rnd.nextInt(10000)); }
    synchronized void advance(long ms) { offset += ms; }
    String version() { return data.getJSONObject("version").getString("version"); }

    /** HTML of /news/<newsId> (discovery, banner and advert links) and /page/<name> (help, share, protocols), else null. */
    String page(String path) {
        JSONObject p = null;
        if (path.startsWith("/page/")) p = data.getJSONObject("pages").getJSONObject(path.substring(6));
        for (Object n : data.getJSONArray("news")) if (path.equals("/news/" + ((JSONObject) n).getString("newsId"))) p = (JSONObject) n;
        return p == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h3>"
                + p.getString("title") + "</h3><p>" + p.getString("content") + "</p></body></html>";
    }

    /** Answers one API request with its result object, or null when the path is no endpoint. */
    synchronized JSONObject call(Req r) {
        tick();
        String p = r.path.endsWith("/system/token") ? "/system/token" : r.path.endsWith("/recharge/submit") ? "/recharge/submit" : r.path;
        User u = r.sid == null ? null : users.get(logins.get(r.sid));
        if (u == null && (p.matches("/(my|order|recharge)/.*") || p.equals("/goods/bidding") || p.equals("/goods/favorite"))) {
            throw new Fail("401", "请先登录");
        }
        return switch (p) {
            // refreshDelayTime, aliyuncsOssEndpoint (= url), aliyuncsOssBacketName, aliyuncsOssDomain (= url/<bucket>/: an
            // object's URL is domain + key), aliyuncsOssAccessKeyId, aliyuncsOssAccessKeySecret
            case "/system/parameters" -> o("refreshDelayTime", par.getString("refreshDelayTime"), "aliyuncsOssEndpoint", base,
                    "aliyuncsOssBacketName", par.getString("bucket"), "aliyuncsOssDomain", base + "/" + par.getString("bucket") + "/",
                    "aliyuncsOssAccessKeyId", par.getString("ossKeyId"), "aliyuncsOssAccessKeySecret", par.getString("ossKeySecret"));
            // imageUrl, title, actionType, actionUrl
            case "/system/advert" -> {
                JSONObject a = data.getJSONObject("advert");
                yield o("imageUrl", abs(a.getString("image")), "title", a.getString("title"), "actionType", a.getString("actionType"),
                        "actionUrl", abs(a.getString("actionUrl")));
            }
            // version, description, type ("0" = forced), link (the APK)
            case "/system/version" -> {
                JSONObject v = data.getJSONObject("version");
                yield o("version", v.getString("version"), "description", v.getString("description"), "type", v.getString("type"),
                        "link", abs(v.getString("link")));
            }
            // token (also sent as the response's token header)
            case "/system/token" -> o("token", r.token);
            // bannerList[url, title, linkUrl], categoryList[category()], goodsList[row()], newsList[ticker()]
            case "/index" -> {
                JSONArray banners = new JSONArray();
                for (Object o : data.getJSONArray("banners")) {
                    JSONObject b = (JSONObject) o;
                    banners.add(o("url", abs(b.getString("image")), "title", b.getString("title"), "linkUrl", abs(b.getString("link"))));
                }
                yield o("bannerList", banners, "categoryList", categories(), "goodsList", rows(g -> true), "newsList", ticker());
            }
            // goodsIds[]: goodsList[row() of each one's current issue], newsList[ticker()]
            case "/refresh/index" -> o("goodsList", rows(g -> r.q.getOrDefault("goodsIds", List.of()).contains(g.getString("goodsId"))),
                    "newsList", ticker());
            // categoryList[category()]
            case "/category/list" -> o("categoryList", categories());
            // categoryId (empty = all): goodsList[row()]
            case "/category/goods" -> o("goodsList", rows(g -> r.p("categoryId").isEmpty() || r.p("categoryId").equals(g.getString("categoryId"))));
            // paged newsList[newsId, title, imageUrl, linkUrl (its page), addTime]
            case "/discovery/list" -> page(r, "newsList", data.getJSONArray("news"), n -> news((JSONObject) n));
            // issuedNo (or a goods id: its current issue): state() + imageList[url], description (HTML), isFavorite "1"/"0"
            case "/goods" -> {
                Issue i = find(r.p("issuedNo"));
                JSONObject d = state(i, u);
                d.put("imageList", i.g.getJSONArray("pictures").stream().map(x -> abs((String) x)).toList());
                d.put("description", i.g.getString("description"));
                d.put("isFavorite", u != null && fav(u, gid(i)) != null ? "1" : "0");
                yield d;
            }
            // issuedNo: state()
            case "/refresh/goods" -> state(find(r.p("issuedNo")), u);
            // issuedNo, count (bids at once, default 1): state() + biddingCurrency, givingCurrency left;
            // code "2" 拍币不足, "1" not started / over
            case "/goods/bidding" -> bid(r, u);
            // issuedNo: paged biddingRecodeList[record()], newest (leading) first
            case "/goods/biddingRecodeList" -> page(r, "biddingRecodeList", records(find(r.p("issuedNo")), 100000), x -> x);
            // issuedNo: nextIssuedNo (the goods' newest issue), goodsId
            case "/goods/nextBidding" -> {
                Issue i = find(r.p("issuedNo")), nx = live(gid(i));
                if (nx == i) throw new Fail("1", "暂无下一期");
                yield o("nextIssuedNo", nx.no, "goodsId", gid(i));
            }
            // token, goodsId (toggles): isFavorite "1"/"0", favoriteId
            case "/goods/favorite" -> {
                String g = gid(find(r.p("goodsId")));
                Fav f = fav(u, g);
                if (f != null) favs.remove(f);
                else favs.add(f = new Fav(id(), u, g));
                r.msg = favs.contains(f) ? "收藏成功" : "已取消收藏";
                yield o("isFavorite", favs.contains(f) ? "1" : "0", "favoriteId", f.id());
            }
            // goodsId: paged historyList[issuedNo, userAvatar, userName, addTime, originalPrice, discountPrice (deal),
            // discountRate], newest first: auction winners, or paid orders of discount/group goods
            case "/goods/history" -> {
                JSONObject g = goods.get(gid(find(r.p("goodsId"))));
                List<JSONObject> deals = new ArrayList<>();
                for (Issue i : lists.get(g.getString("goodsId"))) if (i.winnerName != null) deals.add(deal(i.winner, i.winnerName, i, i.endAt, i.price));
                for (Order o : orders.values()) if (!auction(g) && o.is.g == g && o.status >= 20) deals.add(deal(o.u, o.u.nick, o.is, o.time, o.deal));
                deals.sort(Comparator.comparingLong(d -> -d.getJSONObject("addTime").getLongValue("time")));
                yield page(r, "historyList", deals, x -> x);
            }
            // goodsId: paged feedbackList[userAvatar, userAccount (masked phone), userName, content, imageUrl "u1,u2,", addTime]
            case "/goods/feedback" -> {
                String g = gid(find(r.p("goodsId")));
                yield page(r, "feedbackList", newest(reviews, v -> v.goodsId().equals(g)), v -> o("userAvatar", abs(v.u().avatar),
                        "userAccount", mask(v.u().mobile), "userName", v.u().nick, "content", v.content(), "imageUrl", v.images(), "addTime", time(v.time())));
            }
            // mobile, captcha (the last image's code, any case; used once): a 6-digit code kept for the phone and printed
            case "/captcha/sendSms" -> {
                String m = mobile(r.p("mobile"));
                if (captcha == null || !captcha.equalsIgnoreCase(r.p("captcha"))) throw new Fail("1", "图片验证码错误");
                captcha = null;
                smsCodes.put(m, String.format("%06d", rnd.nextInt(1_000_000)));
                System.out.println("SMS " + m + " " + smsCodes.get(m));
                r.msg = "验证码已发送";
                yield o("mobile", m);
            }
            // mobileCode, mobile, password, signCode: a new account, logged in: login()
            case "/account/sign" -> {
                String m = mobile(r.p("mobile"));
                if (byMobile(m) != null) throw new Fail("1", "该手机号已注册");
                sms(m, r.p("mobileCode"));
                r.msg = "注册成功";
                yield login(newUser(m, pwd(r.p("password")), null));
            }
            // mobile: mobile, isRegister "1"/"0"
            case "/account/init" -> o("mobile", r.p("mobile"), "isRegister", byMobile(r.p("mobile")) != null ? "1" : "0");
            // token (from system/token), mobile, password: login()
            case "/account/login" -> {
                User x = byMobile(r.p("mobile"));
                if (!tokens.contains(r.p("token"))) throw new Fail("1", "登录已失效，请重试");
                if (x == null) throw new Fail("1", "该手机号未注册");
                if (!x.pwd.equals(r.p("password"))) throw new Fail("1", "密码错误");
                r.msg = "登录成功";
                yield login(x);
            }
            // isLogin "1"/"0", userId
            case "/account/loginCheck" -> o("isLogin", u != null ? "1" : "0", "userId", u != null ? u.id : "");
            // mobile, mobileCode, password
            case "/account/resetPassword" -> {
                User x = byMobile(mobile(r.p("mobile")));
                if (x == null) throw new Fail("1", "该手机号未注册");
                sms(x.mobile, r.p("mobileCode"));
                x.pwd = pwd(r.p("password"));
                smsCodes.remove(x.mobile);
                r.msg = "密码修改成功";
                yield o("mobile", x.mobile);
            }
            // logs the JSESSIONID out; the app reads the body as text
            case "/account/logout" -> {
                logins.remove(r.sid == null ? "" : r.sid);
                r.msg = "退出成功";
                yield o();
            }
            // code: the WeChat user is unionId "wx-" + code. Bound: isBind "1", unionId + login();
            // not bound: isBind "0", unionId (the app then binds with /thirdlogin/binding). Both code "0".
            case "/thirdlogin/wechat" -> {
                if (r.p("code").isEmpty()) throw new Fail("1", "微信授权失败");
                String union = "wx-" + r.p("code");
                User x = users.values().stream().filter(v -> union.equals(v.union)).findFirst().orElse(null);
                JSONObject res = x == null ? o() : login(x);
                res.put("isBind", x == null ? "0" : "1");
                res.put("unionId", union);
                r.msg = x == null ? "请绑定手机号" : "登录成功";
                yield res;
            }
            // unionId, mobile, mobileCode, password, signCode: binds the phone's account (its password checked) or a
            // new one: login()
            case "/thirdlogin/binding" -> {
                String union = r.p("unionId"), m = mobile(r.p("mobile"));
                if (union.isEmpty()) throw new Fail("1", "微信授权信息缺失");
                if (users.values().stream().anyMatch(v -> union.equals(v.union))) throw new Fail("1", "该微信已绑定手机号");
                User x = byMobile(m);
                if (x != null && x.union != null) throw new Fail("1", "该手机号已绑定其他微信");
                if (x != null && !x.pwd.equals(r.p("password"))) throw new Fail("1", "密码错误");
                sms(m, r.p("mobileCode"));
                if (x == null) x = newUser(m, pwd(r.p("password")), union);
                smsCodes.remove(m);
                x.union = union;
                r.msg = "绑定成功";
                yield login(x);
            }
            // account()
            case "/my/account", "/my/account/reset" -> account(u);
            // nickname, avatar (an empty one keeps the old value): account()
            case "/my/account/reset/submit" -> {
                if (!r.p("nickname").isEmpty()) u.nick = r.p("nickname");
                if (!r.p("avatar").isEmpty()) u.avatar = r.p("avatar");
                r.msg = "修改成功";
                yield account(u);
            }
            // type (0 all, 1 recharges, 2 bids, 3 orders, 4 gifts and refunds): paged tradeList[tradeTitle, tradeTime,
            // tradeCashShow, type], newest first
            case "/my/account/details" -> page(r, "tradeList", newest(trades, t -> t.u() == u && (r.i("type", 0) <= 0 || t.type() == r.i("type", 0))),
                    t -> o("tradeTitle", t.title(), "tradeTime", time(t.time()), "tradeCashShow", t.show(), "type", "" + t.type()));
            // userAvatar, userNickname, biddingCurrency, givingCurrency, rechargeAmountItems ("10,50,.."), paymentList[payments()]
            case "/recharge/init" -> o("userAvatar", abs(u.avatar), "userNickname", u.nick, "biddingCurrency", "" + u.bid,
                    "givingCurrency", "" + u.give, "rechargeAmountItems", par.getString("rechargeAmountItems"), "paymentList", payments());
            // paymentCode (WeChat/Alipay), amount (coins = yuan): an unpaid recharge: pay() + rechargeId
            case "/recharge/submit" -> {
                double amt = num(r.p("amount"));
                if (amt <= 0 || amt > 100000) throw new Fail("1", "请输入正确的充值金额");
                payCode(r.p("paymentCode"));
                trades.add(new Trade(u, 1, "充值" + r.p("amount") + "拍币", "待支付", now()));
                r.msg = "下单成功";
                JSONObject res = pay("R" + id(), amt, "充值拍币");
                res.put("rechargeId", res.getString("outTradeNo"));
                yield res;
            }
            // orderId (a won auction's order) or issuedNo (buys discount/group goods: that issue's unpaid order, made
            // when missing), type: order() + paymentList[payments()]
            case "/order/init" -> {
                Order o = r.p("orderId").isEmpty() ? buy(u, find(r.p("issuedNo"))) : myOrder(u, r.p("orderId"));
                if (o.status != 0) throw new Fail("1", "订单已支付");
                JSONObject res = order(o);
                res.put("paymentList", payments());
                yield res;
            }
            // orderId, addressId, paymentCode: shoppingCurrency first; paid in full: isPaid "1" (status 20), else
            // isPaid "0" + pay() (stays unpaid); both with orderId, paymentAmount
            case "/order/submit" -> submit(r, u);
            // status (-1 all, 0 to pay, 1|20 to receive, 2|30 done: 30 and 40): paged orderList[order()], newest first
            case "/my/order/list" -> {
                Set<Integer> want = switch (r.p("status")) {
                    case "", "-1" -> null;
                    case "1", "20" -> Set.of(10, 20);
                    case "2", "30" -> Set.of(30, 40);
                    default -> Set.of(r.i("status", 0));
                };
                yield page(r, "orderList", newest(new ArrayList<>(orders.values()), o -> o.u == u && (want == null || want.contains(o.status))), this::order);
            }
            // orderId (status 20 -> 30): order()
            case "/my/order/receipt" -> {
                Order o = myOrder(u, r.p("orderId"));
                if (o.status != 20) throw new Fail("1", "订单状态错误");
                o.status = 30;
                r.msg = "签收成功";
                yield order(o);
            }
            // orderId, content, imageUrl ("u1,u2,"): the goods' review (status 30 -> 40): order()
            case "/my/order/feedback" -> {
                Order o = myOrder(u, r.p("orderId"));
                if (o.status != 30) throw new Fail("1", "该订单不能晒单");
                if (r.p("content").isEmpty()) throw new Fail("1", "请输入晒单内容");
                reviews.add(new Review(u, gid(o.is), r.p("content"), r.p("imageUrl"), now()));
                o.status = 40;
                r.msg = "晒单成功";
                yield order(o);
            }
            // favoriteList[row() + favoriteId], newest first
            case "/my/favorite/list" -> o("favoriteList", newest(favs, f -> f.u() == u).stream().map(f -> {
                JSONObject x = row(current(f.goodsId()));
                x.put("favoriteId", f.id());
                return x;
            }).toList());
            // favoriteId
            case "/my/favorite/cancel" -> {
                if (!favs.removeIf(f -> f.u() == u && f.id().equals(r.p("favoriteId")))) throw new Fail("1", "收藏不存在");
                r.msg = "已取消收藏";
                yield o();
            }
            // addressList[address()], the default first
            case "/my/address/list" -> {
                JSONArray a = new JSONArray();
                for (Addr x : addrs.values()) if (x.u == u) a.add(x.status == 1 ? 0 : a.size(), address(x));
                yield o("addressList", a);
            }
            // addressId
            case "/my/address/remove" -> {
                addrs.remove(myAddr(u, r.p("addressId")).id);
                r.msg = "删除成功";
                yield o();
            }
            // list[region] of the provinces (as /my/address/region)
            case "/my/address/add/init" -> o("list", regionList("0"));
            // receiver, mobile, regionId, street, status ("1" = default; the others lose it): address()
            case "/my/address/add/submit" -> {
                Addr a = new Addr();
                a.u = u;
                fill(a, r);
                addrs.put(a.id = id(), a);
                r.msg = "添加成功";
                yield address(a);
            }
            // addressId: address()
            case "/my/address/modify/init" -> address(myAddr(u, r.p("addressId")));
            // addressId, receiver, mobile, regionId, street, status: address()
            case "/my/address/modify/submit" -> {
                Addr a = myAddr(u, r.p("addressId"));
                fill(a, r);
                r.msg = "修改成功";
                yield address(a);
            }
            // parentId ("0" or empty: provinces): list[id, name, parentId, mergerName ("省 市 区")]
            case "/my/address/region" -> o("list", regionList(r.p("parentId").isEmpty() ? "0" : r.p("parentId")));
            default -> null;
        };
    }

    // ---- goods and auctions

    private Issue issue(JSONObject g) {
        Issue i = new Issue();
        i.no = id();
        i.g = g;
        issues.put(i.no, i);
        lists.get(g.getString("goodsId")).add(i);
        return i;
    }

    /** Ends each auction whose countdown ran out: the top bidder gets an order, the others their coins back, the next issue starts. */
    private void tick() {
        long n = now();
        for (List<Issue> l : lists.values()) {
            for (Issue last = l.get(l.size() - 1); auction(last.g) && !last.settled && last.endAt <= n; last = l.get(l.size() - 1)) {
                Issue i = last;
                i.settled = true;
                if (!i.bids.isEmpty()) {
                    User w = i.winner = i.bids.get(i.bids.size() - 1).u();
                    i.winnerName = w.nick;
                    i.orderId = newOrder(w, i, i.price, i.endAt).id;
                    Map<User, Integer> back = new LinkedHashMap<>();
                    for (Bid b : i.bids) if (b.u() != w) back.merge(b.u(), b.cost(), Integer::sum);
                    back.forEach((x, c) -> {
                        x.shop += c;
                        trades.add(new Trade(x, 4, "竞拍未中返还 " + i.g.getString("title"), "+" + c + "购物币", i.endAt));
                    });
                }
                JSONObject a = i.g.getJSONObject("auction");
                long cycle = a.getLongValue("publishDelay") + a.getLongValue("countdown");
                Issue nx = issue(i.g);
                nx.visibleAt = i.endAt + a.getLongValue("rest") + cycle > n ? i.endAt + a.getLongValue("rest") : n;
                nx.publishAt = nx.visibleAt + a.getLongValue("publishDelay");
                nx.endAt = nx.visibleAt + cycle;
                nx.price = a.getDoubleValue("startPrice");
            }
        }
    }

    /** The issue that lists show: an ended auction stays for its "rest" ms before the next issue shows. */
    private Issue current(String goodsId) {
        List<Issue> l = lists.get(goodsId);
        int k = l.size() - 1;
        while (k > 0 && l.get(k).visibleAt > now()) k--;
        return l.get(k);
    }

    private Issue live(String goodsId) { return lists.get(goodsId).get(lists.get(goodsId).size() - 1); }

    private Issue find(String key) {
        Issue i = issues.containsKey(key) ? issues.get(key) : goods.containsKey(key) ? current(key) : null;
        if (i == null) throw new Fail("1", "商品不存在");
        return i;
    }

    private String status(Issue i) {
        if (!auction(i.g)) return left(i) > 0 ? "20" : "40";
        return i.settled ? (i.winnerName != null ? "30" : "31") : now() < i.publishAt ? "10" : "20";
    }

    /**
     * A goods row: goodsId, issuedNo, categoryId, salesType (0 discount, 1 auction, 2 group), goodsTitle, previewImage,
     * originalPrice, discountPrice (auctions: = biddingPrice), biddingPrice, discountRate (0..1), goodsStatus =
     * biddingStatus, biddingCountdown (ms left in the phase: to the start when 10, to the end when 20, else 0),
     * publishCountdown (the same when 10, else "0"); discount/group goods also totalCount, soldCount, progress (0..100).
     */
    private JSONObject row(Issue i) {
        JSONObject g = i.g;
        String st = status(i);
        long cd = st.equals("10") ? i.publishAt - now() : st.equals("20") && auction(g) ? i.endAt - now() : 0;
        JSONObject r = o("goodsId", gid(i), "issuedNo", i.no, "categoryId", g.getString("categoryId"), "salesType", g.getString("salesType"),
                "goodsTitle", g.getString("title"), "previewImage", abs(g.getString("image")), "originalPrice", fmt(orig(g)),
                "discountPrice", fmt(price(i)), "biddingPrice", fmt(price(i)), "discountRate", rate(price(i) / orig(g)), "goodsStatus", st,
                "biddingStatus", st, "biddingCountdown", "" + cd, "publishCountdown", st.equals("10") ? "" + cd : "0");
        if (!auction(g)) {
            r.put("totalCount", g.getString("stock"));
            r.put("soldCount", "" + i.sold);
            r.put("progress", "" + i.sold * 100 / Math.max(1, g.getIntValue("stock")));
        }
        return r;
    }

    private List<JSONObject> rows(Predicate<JSONObject> keep) {
        return goods.values().stream().filter(keep).map(g -> row(current(g.getString("goodsId")))).toList();
    }

    /** row() + for auctions: bidCost, priceStep, bidCount, biddingRecodeList (the top three), winnerName, isWinner, orderId (the winner's). */
    private JSONObject state(Issue i, User u) {
        JSONObject r = row(i), a = i.g.getJSONObject("auction");
        if (a != null) {
            boolean won = u != null && i.winner == u;
            r.putAll(o("bidCost", a.getString("bidCost"), "priceStep", fmt(a.getDoubleValue("priceStep")), "bidCount", "" + i.bids.size(),
                    "biddingRecodeList", records(i, 3), "winnerName", i.winnerName == null ? "" : i.winnerName, "isWinner", won ? "1" : "0",
                    "orderId", won ? i.orderId : ""));
        }
        return r;
    }

    /** Bid records, newest (leading) first: userAvatar, userName, userCity, biddingPrice, biddingStatus (领先/出局), addTime. */
    private JSONArray records(Issue i, int n) {
        JSONArray a = new JSONArray();
        for (int k = 0; k < Math.min(n, i.bids.size()); k++) {
            Bid b = i.bids.get(i.bids.size() - 1 - k);
            a.add(o("userAvatar", abs(b.u().avatar), "userName", b.u().nick, "userCity", city(b.u()), "biddingPrice", fmt(b.price()),
                    "biddingStatus", k == 0 ? "领先" : "出局", "addTime", time(b.time())));
        }
        return a;
    }

    private JSONObject bid(Req r, User u) {
        Issue i = issues.get(r.p("issuedNo"));
        if (i == null || !auction(i.g)) throw new Fail("1", "竞拍不存在");
        if (!status(i).equals("20")) throw new Fail("1", status(i).equals("10") ? "竞拍尚未开始" : "本期竞拍已结束");
        JSONObject a = i.g.getJSONObject("auction");
        int count = Math.min(1000, Math.max(1, r.i("count", 1))), cost = count * a.getIntValue("bidCost"), gift = Math.min(u.give, cost);
        if (u.give + u.bid < cost) throw new Fail("2", "拍币不足");
        u.give -= gift;
        u.bid -= cost - gift;
        i.price = Math.round((i.price + count * a.getDoubleValue("priceStep")) * 100) / 100.0;
        i.endAt = now() + a.getLongValue("countdown");
        i.bids.add(new Bid(u, i.price, now(), cost));
        trades.add(new Trade(u, 2, "竞拍出价 " + i.g.getString("title"), "-" + cost + "拍币", now()));
        r.msg = "出价成功";
        JSONObject s = state(i, u);
        s.put("biddingCurrency", "" + u.bid);
        s.put("givingCurrency", "" + u.give);
        return s;
    }

    private JSONObject deal(User u, String name, Issue i, long t, double price) {
        return o("issuedNo", i.no, "userAvatar", abs(u == null ? "/img/winner" + i.no + ".png" : u.avatar), "userName", name,
                "addTime", time(t), "originalPrice", fmt(orig(i.g)), "discountPrice", fmt(price), "discountRate", rate(price / orig(i.g)));
    }

    /** Home ticker: title "恭喜「winner」以¥price拍得goods", goodsId, issuedNo of the latest deals; the news while there are none. */
    private JSONArray ticker() {
        JSONArray a = new JSONArray();
        issues.values().stream().filter(i -> i.winnerName != null).sorted(Comparator.comparingLong(i -> -i.endAt)).limit(10)
                .forEach(i -> a.add(o("title", "恭喜「" + i.winnerName + "」以¥" + fmt(i.price) + "拍得" + i.g.getString("title"),
                        "goodsId", gid(i), "issuedNo", i.no)));
        if (a.isEmpty()) data.getJSONArray("news").forEach(n -> a.add(news((JSONObject) n)));
        return a;
    }

    /** categoryId, title, iconUrl, actionType "toCategory", actionUrl (= categoryId). */
    private List<JSONObject> categories() {
        return data.getJSONArray("categories").stream().map(x -> (JSONObject) x).map(c -> o("categoryId", c.getString("categoryId"),
                "title", c.getString("title"), "iconUrl", abs(c.getString("icon")), "actionType", "toCategory", "actionUrl", c.getString("categoryId"))).toList();
    }

    private JSONObject news(JSONObject n) {
        return o("newsId", n.getString("newsId"), "title", n.getString("title"), "imageUrl", abs(n.getString("image")),
                "linkUrl", base + "/news/" + n.getString("newsId"), "addTime", time(born - (long) (n.getDoubleValue("daysAgo") * DAY)));
    }

    private Fav fav(User u, String goodsId) { return favs.stream().filter(f -> f.u() == u && f.goodsId().equals(goodsId)).findFirst().orElse(null); }

    // ---- accounts

    private User newUser(String mobile, String pwd, String union) {
        User u = new User();
        users.put(u.id = id(), u);
        u.mobile = mobile;
        u.pwd = pwd;
        u.union = union;
        u.nick = "用户" + mobile.substring(7);
        u.avatar = "/img/avatar" + u.id + ".png";
        u.give = par.getIntValue("signGiving");
        trades.add(new Trade(u, 4, "注册赠送", "+" + u.give + "赠送币", now()));
        smsCodes.remove(mobile);
        return u;
    }

    private User byMobile(String m) { return users.values().stream().filter(u -> u.mobile.equals(m)).findFirst().orElse(null); }

    /** account() + sessionId (the JSESSIONID cookie from then on). */
    private JSONObject login(User u) {
        String sid = hex();
        logins.put(sid, u.id);
        JSONObject r = account(u);
        r.put("sessionId", sid);
        return r;
    }

    /** userId, userAccount (phone), userNickname, userAvatar, biddingCurrency, givingCurrency, shoppingCurrency, shareUrl, helpUrl. */
    private JSONObject account(User u) {
        return o("userId", u.id, "userAccount", u.mobile, "userNickname", u.nick, "userAvatar", abs(u.avatar), "biddingCurrency", "" + u.bid,
                "givingCurrency", "" + u.give, "shoppingCurrency", "" + u.shop, "shareUrl", base + "/page/share", "helpUrl", base + "/page/help");
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail("1", "请输入正确的手机号");
        return m;
    }

    private static String pwd(String p) {
        if (p.isEmpty()) throw new Fail("1", "请输入密码");
        return p;
    }

    private void sms(String m, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(m))) throw new Fail("1", "验证码错误");
    }

    // ---- orders and payments

    private Order newOrder(User u, Issue i, double deal, long t) {
        Order o = new Order();
        orders.put(o.id = id(), o);
        o.u = u;
        o.is = i;
        o.deal = deal;
        o.time = t;
        return o;
    }

    private Order buy(User u, Issue i) {
        if (auction(i.g)) throw new Fail("1", "竞拍商品请在拍中后下单");
        if (left(i) <= 0) throw new Fail("1", "商品已售罄");
        return orders.values().stream().filter(x -> x.u == u && x.is == i && x.status == 0).findFirst().orElseGet(() -> newOrder(u, i, price(i), now()));
    }

    private Order myOrder(User u, String id) {
        Order o = orders.get(id);
        if (o == null || o.u != u) throw new Fail("1", "订单不存在");
        return o;
    }

    private int coins(Order o) { return o.coinsTaken ? o.coins : (int) Math.min(o.u.shop, Math.floor(o.deal)); }

    /**
     * orderId, orderType (list layout: "1" auction, "2" discount/group), status, goodsId, issuedNo, salesType, goodsTitle,
     * previewImage, originalPrice (market), discountPrice = dealPrice, discountRate, shoppingCurrency (coins used or to
     * use), biddingCurrency (coins the buyer bid on that issue), paymentAmount (deal - coins), addTime; the address
     * chosen at submit, else the default one: addressId, receiver, mobile, address ("" when none).
     */
    private JSONObject order(Order o) {
        JSONObject g = o.is.g;
        Addr a = o.addr != null ? o.addr : addrs.values().stream().filter(x -> x.u == o.u && x.status == 1).findFirst().orElse(null);
        return o("orderId", o.id, "orderType", auction(g) ? "1" : "2", "status", "" + o.status, "goodsId", gid(o.is), "issuedNo", o.is.no,
                "salesType", g.getString("salesType"), "goodsTitle", g.getString("title"), "previewImage", abs(g.getString("image")),
                "originalPrice", fmt(orig(g)), "discountPrice", fmt(o.deal), "dealPrice", fmt(o.deal), "discountRate", rate(o.deal / orig(g)),
                "shoppingCurrency", "" + coins(o), "biddingCurrency", "" + o.is.bids.stream().filter(b -> b.u() == o.u).mapToInt(Bid::cost).sum(),
                "paymentAmount", fmt(o.deal - coins(o)), "addTime", time(o.time), "addressId", a == null ? "" : a.id,
                "receiver", a == null ? "" : a.receiver, "mobile", a == null ? "" : a.mobile, "address", a == null ? "" : merged(a.regionId) + " " + a.street);
    }

    private JSONObject submit(Req r, User u) {
        Order o = myOrder(u, r.p("orderId"));
        Addr a = addrs.get(r.p("addressId"));
        double due = o.deal - coins(o);
        if (o.status != 0) throw new Fail("1", "订单状态错误");
        if (a == null || a.u != u) throw new Fail("1", "请选择收货地址");
        if (due > 0.005) payCode(r.p("paymentCode"));
        o.addr = a;
        if (!o.coinsTaken) {
            u.shop -= o.coins = coins(o);
            o.coinsTaken = true;
            if (o.coins > 0) trades.add(new Trade(u, 3, "订单抵扣 " + o.is.g.getString("title"), "-" + o.coins + "购物币", now()));
        }
        JSONObject res = due > 0.005 ? pay("O" + o.id, due, o.is.g.getString("title")) : o();
        res.putAll(o("isPaid", due > 0.005 ? "0" : "1", "orderId", o.id, "paymentAmount", fmt(due)));
        r.msg = due > 0.005 ? "订单已提交，请完成支付" : "支付成功";
        if (due <= 0.005) {
            o.status = 20;
            o.is.sold++;
        }
        return res;
    }

    private static void payCode(String c) {
        if (!c.equals("WeChat") && !c.equals("Alipay")) throw new Fail("1", "请选择支付方式");
    }

    /** paymentCode (Alipay/WeChat), paymentName, paymentStatus ("1" on the first entry: preselected). */
    private static List<JSONObject> payments() {
        return List.of(o("paymentCode", "Alipay", "paymentName", "支付宝", "paymentStatus", "1"),
                o("paymentCode", "WeChat", "paymentName", "微信支付", "paymentStatus", "0"));
    }

    /**
     * An unpaid trade's payment fields: outTradeNo, amount; WeChat PayReq's appid, mch_id, prepay_id, package, nonce_str,
     * timestamp, sign (as RechargeActivity reads them); alipay_order_sign (an Alipay app-pay order string).
     */
    private JSONObject pay(String no, double amount, String subject) {
        String ts = "" + now() / 1000, h = md5hex(no + amount), appId = par.getString("wxAppId"), mch = par.getString("wxMchId");
        String wx = "appid=" + appId + "&noncestr=" + h.substring(16) + "&package=Sign=WXPay&partnerid=" + mch + "&prepayid=wx" + h + "&timestamp=" + ts;
        String ali = "app_id=" + par.getString("alipayAppId") + "&biz_content=" + enc(JSON.toJSONString(o("out_trade_no", no,
                "total_amount", fmt(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"))) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now())) + "&version=1.0";
        return o("outTradeNo", no, "amount", fmt(amount), "appid", appId, "mch_id", mch, "prepay_id", "wx" + h, "package", "Sign=WXPay",
                "nonce_str", h.substring(16), "timestamp", ts, "sign", md5hex(wx + "&key=" + par.getString("payKey")).toUpperCase(),
                "alipay_order_sign", ali + "&sign=" + enc(Base64.getEncoder().encodeToString(StubServer.md5((ali + par.getString("payKey")).getBytes(StandardCharsets.UTF_8)))));
    }

    // ---- addresses and regions

    private Addr myAddr(User u, String id) {
        Addr a = addrs.get(id);
        if (a == null || a.u != u) throw new Fail("1", "地址不存在");
        return a;
    }

    private void fill(Addr a, Req r) {
        if (r.p("receiver").isEmpty()) throw new Fail("1", "请输入收货人");
        if (!r.p("mobile").matches("1\\d{10}")) throw new Fail("1", "请输入正确的手机号码");
        if (!regions.containsKey(r.p("regionId"))) throw new Fail("1", "请选择所在地区");
        if (r.p("street").isEmpty()) throw new Fail("1", "请输入详细地址");
        a.receiver = r.p("receiver");
        a.mobile = r.p("mobile");
        a.regionId = r.p("regionId");
        a.street = r.p("street");
        a.status = r.p("status").equals("1") ? 1 : 0;
        if (a.status == 1) addrs.values().stream().filter(x -> x.u == a.u && x != a).forEach(x -> x.status = 0);
    }

    /** addressId, receiver, mobile, regionId, regionMergerName, street, address (region + street), status ("1" default). */
    private JSONObject address(Addr a) {
        return o("addressId", a.id, "receiver", a.receiver, "mobile", a.mobile, "regionId", a.regionId, "regionMergerName", merged(a.regionId),
                "street", a.street, "address", merged(a.regionId) + " " + a.street, "status", "" + a.status);
    }

    private void addRegions(JSONArray a, String parent) {
        for (Object o : a == null ? new JSONArray() : a) {
            JSONObject r = (JSONObject) o;
            regions.put(r.getString("id"), new Region(r.getString("id"), r.getString("name"), parent));
            addRegions(r.getJSONArray("children"), r.getString("id"));
        }
    }

    private List<JSONObject> regionList(String parent) {
        return regions.values().stream().filter(x -> x.parentId().equals(parent))
                .map(x -> o("id", x.id(), "name", x.name(), "parentId", parent, "mergerName", merged(x.id()))).toList();
    }

    /** "省 市 区" of a region. */
    private String merged(String id) {
        Region r = regions.get(id);
        return r == null ? "" : r.parentId().equals("0") ? r.name() : merged(r.parentId()) + " " + r.name();
    }

    /** The city of the user's default address (bid records). */
    private String city(User u) {
        String[] parts = addrs.values().stream().filter(x -> x.u == u && x.status == 1).map(x -> merged(x.regionId)).findFirst().orElse("").split(" ");
        return parts.length > 1 ? parts[1] : "未知";
    }

    // ---- helpers

    private static <T> JSONObject page(Req r, String key, List<T> all, Function<T, Object> f) {
        int size = Math.max(1, Math.min(100, r.i("pageSize", 10))), no = Math.max(1, Math.min(100000, r.i("pageNo", 1))), total = all.size();
        List<Object> a = all.subList(Math.min(total, (no - 1) * size), Math.min(total, no * size)).stream().map(f).toList();
        return o(key, a, "pager", o("pageNo", "" + no, "pageSize", "" + size, "totalPage", "" + (total + size - 1) / size, "totalCount", "" + total));
    }

    private static <T> List<T> newest(List<T> l, Predicate<T> keep) {
        List<T> r = new ArrayList<>(l.stream().filter(keep).toList());
        Collections.reverse(r);
        return r;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) j.put((String) kv[k], kv[k + 1]);
        return j;
    }

    private long now() { return System.currentTimeMillis() + offset; }
    private String abs(String p) { return p == null ? "" : p.startsWith("/") ? base + p : p; }
    private String id() { return String.valueOf(++seq); }
    private static JSONObject time(long ms) { return o("time", ms); }
    private static String hex() { return UUID.randomUUID().toString().replace("-", ""); }
    private static String md5hex(String s) { return HexFormat.of().formatHex(StubServer.md5(s.getBytes(StandardCharsets.UTF_8))); }
    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    private static String fmt(double d) { return String.format(Locale.ROOT, "%.2f", Math.max(0, d)); }
    private static String rate(double d) { return String.format(Locale.ROOT, "%.4f", d); }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String mask(String m) { return m.substring(0, 3) + "****" + m.substring(7); }
    private static String gid(Issue i) { return i.g.getString("goodsId"); }
    private static boolean auction(JSONObject g) { return g.containsKey("auction"); }
    private static double orig(JSONObject g) { return g.getDoubleValue("originalPrice"); }
    private static double price(Issue i) { return auction(i.g) ? i.price : i.g.getDoubleValue("discountPrice"); }
    private static int left(Issue i) { return i.g.getIntValue("stock") - i.sold; }
}
