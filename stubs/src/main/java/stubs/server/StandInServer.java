/*
 * Stand-in for the channel's login/payment server (the api endpoints of RequestParams.buildApiUrl
 * and the site endpoints of RequestParams.buildSiteUrl) and for the U8 server's role upload
 * (GET /user/upserveruser). Not the real service: plain Java on the JDK's HTTP server, in-memory
 * state, loopback only. Billing answers unpaid unless a test's own call says otherwise.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * One in-process server for the channel SDK's requests, through HttpUtil's real encryption.
 * <p>
 * Routes: api endpoints under {@code /api5/<path>}, site endpoints under {@code /site/<path>},
 * the U8 server under {@code /u8/<path>}. Requests: the raw body is the Base64 texts of 128-byte
 * RSA blocks (172 characters each), decrypted with this server's private key into sorted
 * {@code key=urlencoded-value} pairs. Api replies: the JSON encrypted with the private key in
 * 117-byte chunks, as one Base64 text. Site replies: {@code is_encrypt=1} the JSON encrypted with
 * the client's public key as a quoted Base64 text, else the plain JSON. Signed requests carry
 * {@code sign} = lowercase hex MD5 of UTF-8(sorted {@code k=v&...} without sign + appKey).
 * <p>
 * State calls for tests (all in memory; no account exists until registered or added):
 * <ul>
 * <li>{@link #addAccount(String, String)} adds an account (uid, password; fresh uuid/ucid, no
 * phone, no id card, balance "0") and returns it; its public fields may be set directly.</li>
 * <li>{@link #account(String)} finds an account by uid, phone, uuid or ucid (or null).</li>
 * <li>{@link #smsCode(String)} the last SMS code issued for a phone (or null); none is sent.</li>
 * <li>{@link #order(String)} an order by its id (or null); {@link #orders()} all orders.</li>
 * <li>{@link #markPaid(String)} marks an order paid: a recharge adds its fee to the balance, a
 * purchase takes its {@code usef} part from the balance.</li>
 * <li>{@link #setBalance(String, String)} sets an account's coin balance (by uid).</li>
 * <li>{@link #addGift(String, String, String)} adds a gift (title, code, content).</li>
 * <li>{@link #addMessage(String, String, String, String)} adds a message for a ucid;
 * {@link #messages()} all messages.</li>
 * <li>{@link #addNotice(String, int)} adds an announcement (HTML, closeApp).</li>
 * <li>{@link #setVipLevels(int...)} the amounts paid that reach VIP1, VIP2, ...</li>
 * <li>{@link #setPaySupport(String...)} the pay channels that order/create offers (default 微信, 支付宝, 银联).</li>
 * <li>{@link #setConfig(String, String)} a service setting: api/setting/config keys (is_verified,
 * service_phone, service_qq, service_qq_group, is_gift, is_service), info/kefu keys (serviceUrl,
 * delaylogin, bindPrompt, ...) and logout_url, logout_txt, logout_img for info/logout/url.</li>
 * <li>{@link #roles()} the uc/role/set requests received; {@link #u8Uploads()} the U8 uploads; {@link #updateChecks()} the info/update/game requests.</li>
 * </ul>
 */
public class StandInServer {
    /** Public half of the client's own key pair (SignUtil holds the private half). */
    static final String CLIENT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIPF2BcBPxl/LBXhsXSyO+T53Vaj"
            + "Uq4J4F6M3a91nM1msg40rJK1m1dpFPFB19ICqWPdcGv+WdER93o4VtwFz1FQVAHad3N8TvpHFfxzmtguf1sE2CXXpkPLyRzo"
            + "V6tq4MsDwN/P4W0j1YfBcciC2plLAIlmm2l9xEBwRrGxzx5QIDAQAB";
    /** Failure code of the api endpoints (order/create refuses with 51, which closes the pay screen). */
    static final int FAIL = 2;

    /** An account. */
    public static class Account {
        public String uid;
        public String password;
        public String uuid = UUID.randomUUID().toString();
        public String ucid;
        public String phone = "";
        public String idcardNum = "";
        public String idcardName = "";
        public String balance = "0";
    }

    /** An order: kind "recharge" (anfan/order/create) or "pay" (order/create). */
    public static class Order {
        public String id;
        public String kind;
        public Account account;
        public String vid;
        public String vorderid;
        public String subject;
        public String body;
        public String fee;
        public String notifyUrl;
        public String payType = "";
        public String usef = "0.00";
        public boolean paid;
    }

    /** A gift; {@code receivedBy} holds the ucids that received it. */
    public static class Gift {
        public int id;
        public String title;
        public String code;
        public String content;
        public String expiredTime = "";
        public String createTime = now();
        public final Set<String> receivedBy = new HashSet<>();
    }

    /** A message to one user; type "2" = customer service. */
    public static class Message {
        public String id;
        public String ucid;
        public String type;
        public String title;
        public String content;
        public String question = "";
        public String createTime = now();
        public boolean read;
    }

    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private KeyPair keys;
    /**
     * One counter feeds ucids, gift, message and notice ids and the order id suffix, so ids never
     * repeat across kinds; the first ucid is 100001.
     */
    private int seq = 100000;
    private final List<Account> accounts = new ArrayList<>();
    /**
     * Maps a phone to its latest code; codeOk removes a code it accepts, so each code works once,
     * and a resend replaces the old one.
     */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, String> config = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final List<Map<String, String>> u8Uploads = new ArrayList<>();
    private final List<Map<String, String>> updateChecks = new ArrayList<>();
    private int[] vipLevels = {100, 500, 1000, 5000, 10000};
    private List<String> paySupport = List.of("微信", "支付宝", "银联");

    public StandInServer(String appKey) {
        this.appKey = appKey;
        String[] defaults = {"is_verified", "N", "service_phone", "", "service_qq", "", "service_qq_group", "",
            "is_gift", "Y", "is_service", "Y", "serviceUrl", "", "delaylogin", "0", "bindPrompt", "0",
            "payByRengong", "", "downloadAPKUrl", "", "registerLicense", "", "aboutAnfan", "", "shareGame", "",
            "downloadAPK", ""};
        for (int i = 0; i < defaults.length; i += 2) {
            config.put(defaults[i], defaults[i + 1]);
        }
    }

    /** Makes the key pair and listens on 127.0.0.1 (port 0 = a free port). */
    public StandInServer start(int port) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            http.start();
            return this;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Base64 X.509 of this server's public key (the client's HttpUtil.publicKey). */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    // ---- state calls for tests ----

    public synchronized Account addAccount(String uid, String password) {
        Account a = new Account();
        a.uid = uid;
        a.password = password;
        a.ucid = String.valueOf(++seq);
        accounts.add(a);
        return a;
    }

    public synchronized Account account(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (key.equals(a.uid) || key.equals(a.phone) || key.equals(a.uuid) || key.equals(a.ucid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /**
     * The balance moves only on the first call for an order: a recharge of 6.00 on "0" gives "6",
     * and a purchase with usef 2.50 on "10" gives "7.5". An unknown id throws
     * NullPointerException.
     */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        Account a = o.account;
        if (!o.paid) {
            BigDecimal change = "recharge".equals(o.kind) ? new BigDecimal(o.fee) : new BigDecimal(o.usef).negate();
            a.balance = new BigDecimal(a.balance).add(change).stripTrailingZeros().toPlainString();
        }
        o.paid = true;
    }

    public synchronized void setBalance(String uid, String amount) {
        account(uid).balance = amount;
    }

    public synchronized Gift addGift(String title, String code, String content) {
        Gift g = new Gift();
        g.id = ++seq;
        g.title = title;
        g.code = code;
        g.content = content;
        gifts.add(g);
        return g;
    }

    public synchronized Message addMessage(String ucid, String type, String title, String content) {
        Message m = new Message();
        m.id = String.valueOf(++seq);
        m.ucid = ucid;
        m.type = type;
        m.title = title;
        m.content = content;
        messages.add(m);
        return m;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized void addNotice(String html, int closeApp) {
        notices.add(map("id", ++seq, "announcement", html, "alwaysShow", 0, "closeApp", closeApp));
    }

    public synchronized void setVipLevels(int... amounts) {
        vipLevels = amounts.clone();
    }

    public synchronized void setPaySupport(String... channels) {
        paySupport = List.of(channels);
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<Map<String, String>> u8Uploads() {
        return new ArrayList<>(u8Uploads);
    }

    public synchronized List<Map<String, String>> updateChecks() {
        return new ArrayList<>(updateChecks);
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        try {
            // One lock over each whole request keeps the handlers and the test state calls, all
            // synchronized on this server, from interleaving.
            synchronized (this) {
                if (path.startsWith("/u8/")) {
                    out = u8(path.substring(4), ex.getRequestURI().getRawQuery());
                } else if (path.startsWith("/api5/") || path.startsWith("/site/")) {
                    Map<String, String> p = readParams(ex.getRequestBody().readAllBytes());
                    if (path.startsWith("/api5/")) {
                        Map<String, Object> reply = api(path.substring(6), p);
                        if (reply != null) {
                            // 117 bytes is the PKCS#1 v1.5 limit for a 1024-bit key (128 - 11);
                            // each chunk becomes one 128-byte block.
                            byte[] cipher = rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), utf8(json(reply)), 117);
                            out = utf8(Base64.getEncoder().encodeToString(cipher));
                        }
                    } else {
                        Map<String, Object> reply = site(path.substring(6), p);
                        if (reply != null && "1".equals(p.get("is_encrypt"))) {
                            Key client = KeyFactory.getInstance("RSA")
                                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(CLIENT_PUBLIC_KEY)));
                            byte[] cipher = rsa(Cipher.ENCRYPT_MODE, client, utf8(json(reply)), 117);
                            out = utf8("\"" + Base64.getEncoder().encodeToString(cipher) + "\"");
                        } else if (reply != null) {
                            out = utf8(json(reply));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a body that does not decrypt, ends the exchange with 500 and
            // no body.
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        // A null reply, from an unknown path or route, gives 404.
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** Splits the body into 172-character Base64 blocks, decrypts each and reads the pairs. */
    private Map<String, String> readParams(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.US_ASCII).replaceAll("\\s", "");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte RSA block is 172 Base64 characters (ceil(128/3) * 4), so a two-block body
        // is 344 characters once whitespace is removed.
        for (int i = 0; i < text.length(); i += 172) {
            byte[] block = Base64.getDecoder().decode(text.substring(i, Math.min(text.length(), i + 172)));
            plain.write(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), block, 128));
        }
        return pairs(plain.toString(StandardCharsets.UTF_8));
    }

    private static Map<String, String> pairs(String text) {
        // Sorted keys let signOk rebuild the signed text in key order; a pair without '=' maps to
        // an empty value.
        Map<String, String> p = new TreeMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int chunk) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += chunk) {
            out.write(cipher.doFinal(data, i, Math.min(chunk, data.length - i)));
        }
        return out.toByteArray();
    }

    /** True when {@code sign} matches the sorted params less sign and the unsigned ones. */
    private boolean signOk(Map<String, String> p, List<String> unsigned) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign") && !unsigned.contains(e.getKey())) {
                // The text uses the decoded values: for a=1, b=x+y and sign, the digest is over
                // "a=1&b=x y" followed by appKey.
                content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(utf8(content + appKey));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(p.get("sign"));
    }

    // ---- api endpoints: {"returnCode":..,"msg":..} ----

    private static final Map<String, List<String>> SIGNED = Map.of(
            "anfan/order/create", List.of(), "order/create", List.of("ucid"), "wxnow/sign", List.of(),
            "alipay/sign", List.of("usef", "ucid"), "unionpay5/sign", List.of("usef", "ucid"),
            "anfan/pay", List.of("uid", "uuid", "ucid"));

    private Map<String, Object> api(String path, Map<String, String> p) throws Exception {
        Map<String, Object> r;
        if (SIGNED.containsKey(path) && !signOk(p, SIGNED.get(path))) {
            // A bad sign on order/create answers 51 instead of FAIL.
            r = code(path.equals("order/create") ? 51 : FAIL, "签名错误");
        } else {
            r = apiCall(path, p);
        }
        // Signed paths also carry the msg under data.
        if (r != null && (SIGNED.containsKey(path))) {
            r.put("data", r.get("msg"));
        }
        if (r != null && path.equals("uc/changePwd")) {
            r.put("status", r.get("returnCode"));
            r.put("info", r.get("msg"));
        }
        return r;
    }

    private Map<String, Object> apiCall(String path, Map<String, String> p) {
        // A lookup by uuid matches any of uid, phone, uuid or ucid, because account checks all
        // four.
        Account user = account(p.get("uuid"));
        String phone = p.get("phoneNumber");
        switch (path) {
            case "uc/login": {
                Account a = account(p.get("uid"));
                if (a == null) {
                    return code(FAIL, "账号不存在");
                }
                if (!a.password.equals(p.get("pwd"))) {
                    return code(FAIL, "密码错误");
                }
                return code(23, json(map("uid", a.uid, "uuid", a.uuid, "ucid", a.ucid, "phone", a.phone,
                        "idcard_num", a.idcardNum, "idcard_name", a.idcardName, "fmoney", a.balance, "showBox", 0)));
            }
            case "uc/authCode2":
                if (account(phone) == null) {
                    return code(FAIL, "该账号不存在或未绑定手机");
                }
                return code(17, sendCode(phone));
            case "uc/phone/ResetPwd": {
                Account a = account(phone);
                if (a == null) {
                    return code(FAIL, "该账号不存在或未绑定手机");
                }
                if (!codeOk(phone, p.get("authCode"))) {
                    return code(FAIL, "验证码错误");
                }
                a.password = p.get("pwd");
                return code(28, "密码重置成功");
            }
            case "uc/authCode":
            case "uc/phone/bind":
                if (user == null) {
                    return code(FAIL, "用户不存在");
                }
                if (account(phone) != null) {
                    return code(FAIL, "该手机号已被绑定");
                }
                if (path.equals("uc/authCode")) {
                    return code(17, sendCode(phone));
                }
                if (!codeOk(phone, p.get("authCode"))) {
                    return code(FAIL, "验证码错误");
                }
                user.phone = phone;
                return code(18, "手机绑定成功");
            case "uc/authCode3":
            case "uc/unbind/phone": {
                if (user == null) {
                    return code(FAIL, "用户不存在");
                }
                if (user.phone.isEmpty() || !user.phone.equals(phone)) {
                    return code(FAIL, user.phone.isEmpty() ? "未绑定手机" : "手机号与绑定的不一致");
                }
                if (path.equals("uc/authCode3")) {
                    return code(17, sendCode(phone));
                }
                if (!codeOk(phone, p.get("authCode"))) {
                    return code(FAIL, "验证码错误");
                }
                String newUid = p.get("new_uid");
                // The new uid must be non-empty and must be either the user's own uid or one no
                // other account holds.
                if (newUid == null || newUid.isEmpty() || (!newUid.equals(user.uid) && account(newUid) != null)) {
                    return code(FAIL, "新账号不可用");
                }
                user.uid = newUid;
                user.phone = "";
                return code(18, "手机解绑成功");
            }
            case "uc/changePwd":
                if (user == null) {
                    return code(FAIL, "用户不存在");
                }
                if (!user.password.equals(p.get("oldpwd"))) {
                    return code(FAIL, "原密码错误");
                }
                user.password = p.get("newpwd");
                return code(13, "密码修改成功");
            case "2.4.4/idcard/bind":
                if (user == null) {
                    return code(FAIL, "用户不存在");
                }
                if (!idcardOk(p.get("num")) || p.get("name") == null || p.get("name").trim().isEmpty()) {
                    return code(FAIL, "身份证信息有误");
                }
                user.idcardNum = p.get("num");
                user.idcardName = p.get("name");
                return code(0, json(map("num", user.idcardNum, "name", user.idcardName)));
            case "2.4.4/idcard/bind/exist":
                if (user == null || user.idcardNum.isEmpty()) {
                    return code(FAIL, "未实名认证");
                }
                return code(0, json(map("num", user.idcardNum, "name", user.idcardName)));
            case "uc/announcement":
                return code(0, json(notices));
            case "uc/role/set":
                roles.add(new TreeMap<>(p));
                return code(0, "ok");
            case "info/kefu": {
                Map<String, Object> r = code(0, "ok");
                r.put("data", json(map("serviceUrl", config.get("serviceUrl"),
                        "delaylogin", Integer.parseInt(config.get("delaylogin")),
                        "bindPrompt", Long.parseLong(config.get("bindPrompt")),
                        "payByRengong", config.get("payByRengong"), "downloadAPKUrl", config.get("downloadAPKUrl"),
                        "registerLicense", config.get("registerLicense"), "aboutAnfan", config.get("aboutAnfan"),
                        "shareGame", config.get("shareGame"), "downloadAPK", config.get("downloadAPK"))));
                return r;
            }
            case "info/logout/url":
                if (config.get("logout_url") == null) {
                    return code(FAIL, "无退出推荐");
                }
                return code(0, json(map("url", config.get("logout_url"), "txt", config.get("logout_txt"),
                        "img", config.get("logout_img"))));
            case "info/update/game":
                updateChecks.add(new TreeMap<>(p));
                return code(0, map("update", 0));
            case "anfan/order/create":
            case "order/create":
                return createOrder(path.equals("order/create"), p);
            case "wxnow/sign":
            case "alipay/sign":
            case "unionpay5/sign": {
                Order o = orders.get(p.get("sn"));
                if (o == null || o.paid) {
                    return code(FAIL, o == null ? "订单不存在" : "订单已支付");
                }
                // The pay type is the path's first segment, such as "alipay" or "wxnow".
                o.payType = path.substring(0, path.indexOf('/'));
                String usef = p.get("usef") == null ? "0.00" : p.get("usef");
                if (new BigDecimal(o.account.balance).compareTo(new BigDecimal(usef)) < 0) {
                    return code(FAIL, "余额不足");
                }
                o.usef = usef;
                BigDecimal due = new BigDecimal(o.fee).subtract(new BigDecimal(o.usef));
                // The due fee is fee less usef: a 10.00 order with usef 2.50 gives fee=7.50.
                String text = "sn=" + o.id + "&fee=" + due.setScale(2).toPlainString() + "&subject="
                        + java.net.URLEncoder.encode(o.subject, StandardCharsets.UTF_8);
                // Success codes differ by channel: 0 for wxnow, 22 for alipay and 40 for
                // unionpay5.
                return code(path.startsWith("wx") ? 0 : path.startsWith("ali") ? 22 : 40, text);
            }
            case "anfan/pay": {
                Order o = orders.get(p.get("sn"));
                Account a = account(p.get("uuid"));
                // The order must belong to the account of the uuid; another user's order reads as
                // missing.
                if (o == null || o.account != a || o.paid) {
                    return code(FAIL, o == null || o.account != a ? "订单不存在" : "订单已支付");
                }
                if (new BigDecimal(a.balance).compareTo(new BigDecimal(o.fee)) < 0) {
                    return code(FAIL, "余额不足");
                }
                o.usef = o.fee;
                o.payType = "anfan";
                markPaid(o.id);
                return code(300, "支付成功");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> createOrder(boolean purchase, Map<String, String> p) {
        int fail = purchase ? 51 : FAIL;
        Account a = account(p.get("uid"));
        if (a == null) {
            return code(fail, "用户不存在");
        }
        BigDecimal fee;
        try {
            fee = new BigDecimal(p.get("fee"));
        } catch (Exception e) {
            return code(fail, "金额有误");
        }
        if (fee.signum() <= 0) {
            return code(fail, "金额有误");
        }
        Order o = new Order();
        // Millisecond time plus the shared counter keeps ids distinct even within one millisecond.
        o.id = "SN" + System.currentTimeMillis() + (++seq);
        o.kind = purchase ? "pay" : "recharge";
        o.account = a;
        o.vid = p.get("vid");
        o.vorderid = p.get("vorderid");
        o.subject = p.get("subject");
        o.body = p.get("body");
        o.fee = fee.setScale(2).toPlainString();
        o.notifyUrl = p.get("notify_url");
        orders.put(o.id, o);
        if (!purchase) {
            return code(34, json(map("zenvono_order_id", o.id, "ucid", a.ucid)));
        }
        // The coin balance is offered once, as "balance" (the screen's tick box); no other
        // deductions (virtualCurrencies) are kept here.
        double balance = Double.parseDouble(a.balance);
        return code(34, json(map("zenvono_order_id", o.id, "balance", balance, "virtualCurrencies", List.of(),
                "paySupport", paySupport)));
    }

    // ---- site endpoints: {"status":..,"info":..,"data":..} ----

    private Map<String, Object> site(String path, Map<String, String> p) {
        String phone = p.get("phone");
        Account user = account(p.get("user_id"));
        switch (path) {
            case "api/login/getCode":
                // Accepts eleven digits that start with 1.
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return status(0, "手机号格式有误", null);
                }
                if (account(phone) != null) {
                    return status(0, "该手机号已注册", null);
                }
                return status(1, sendCode(phone), null);
            case "api/login/phonereg": {
                if (account(phone) != null) {
                    return status(0, "该手机号已注册", null);
                }
                if (!codeOk(phone, p.get("code"))) {
                    return status(0, "验证码错误", null);
                }
                Account a = addAccount(phone, p.get("password"));
                a.phone = phone;
                return status(1, "注册成功", null);
            }
            case "api/login/createuser": {
                String name;
                do {
                    // Draws "mw" plus six digits from 100000 to 999999, and draws again while the
                    // name is taken.
                    name = "mw" + (100000 + random.nextInt(900000));
                } while (account(name) != null);
                Account a = addAccount(name, Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8));
                return status(1, "用户创建成功", json(map("username", a.uid, "password", a.password)));
            }
            case "api/setting/config":
                return status(1, "ok", json(map("is_verified", config.get("is_verified"),
                        "service_phone", config.get("service_phone"), "service_qq", config.get("service_qq"),
                        "service_qq_group", config.get("service_qq_group"), "is_gift", config.get("is_gift"),
                        "is_service", config.get("is_service"))));
            case "api/user/vip": {
                Account a = account(p.get("uid"));
                if (a == null) {
                    return status(0, "用户不存在", null);
                }
                int paid = 0;
                for (Order o : orders.values()) {
                    if (o.paid && o.account == a) {
                        // intValue drops the decimals, so a paid 6.99 order counts as 6.
                        paid += new BigDecimal(o.fee).intValue();
                    }
                }
                int vip = 0;
                // vip is the count of thresholds reached and up is the next one: with the
                // defaults, paid 600 gives vip 2 and up 1000; paid 20000 gives vip 5, and up stays
                // 10000.
                while (vip < vipLevels.length && paid >= vipLevels[vip]) {
                    vip++;
                }
                int up = vipLevels.length == 0 ? paid : vipLevels[Math.min(vip, vipLevels.length - 1)];
                return status(1, "ok", json(map("vip", vip, "pay", paid, "up", up)));
            }
            default:
                break;
        }
        if (user == null) {
            // Without a user, gift and message paths answer status 0 and other paths answer 404.
            return path.startsWith("api/gift/") || path.startsWith("api/message/") ? status(0, "用户不存在", null) : null;
        }
        switch (path) {
            case "api/gift/giftlist": {
                List<Object> list = new ArrayList<>();
                for (Gift g : gifts) {
                    boolean got = g.receivedBy.contains(user.ucid);
                    list.add(map("id", g.id, "gift_status", got ? "1" : "0", "title", g.title, "gift_code",
                            got ? g.code : "", "content", g.content, "expired_time", g.expiredTime,
                            "create_time", g.createTime));
                }
                return status(1, "ok", list);
            }
            case "api/gift/receivegift":
                for (Gift g : gifts) {
                    if (String.valueOf(g.id).equals(p.get("gift_id"))) {
                        // add returns false when this ucid already holds the gift.
                        if (!g.receivedBy.add(user.ucid)) {
                            return status(0, "已领取过该礼包", null);
                        }
                        return status(1, "领取成功", json(map("gift_code", g.code)));
                    }
                }
                return status(0, "礼包不存在", null);
            case "api/message/messagelist": {
                List<Object> list = new ArrayList<>();
                for (Message m : messages) {
                    // Type "2" keeps only customer-service messages; any other type keeps all of
                    // the user's messages.
                    if (m.ucid.equals(user.ucid) && ("2".equals(p.get("type")) ? "2".equals(m.type) : true)) {
                        list.add(map("id", m.id, "question_title", m.title, "is_read", m.read ? "1" : "0",
                                "msg_type", m.type, "title", m.title, "content", m.content,
                                "create_time", m.createTime, "question", m.question));
                    }
                }
                int page = Math.max(1, parseInt(p.get("page")));
                int pages = Math.max(1, (list.size() + 9) / 10);
                // Ten per page: 23 messages make 3 pages, page 2 holds items 10 to 19, and a page
                // past the end is empty; a missing or bad page reads as 1.
                List<Object> part = list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10));
                return status(1, "ok", json(map("list", part, "countpage", pages)));
            }
            case "api/message/readmessage":
            case "api/message/delmessage": {
                String id = p.get(path.endsWith("readmessage") ? "id" : "msg_id");
                for (Message m : messages) {
                    if (m.id.equals(id) && m.ucid.equals(user.ucid)) {
                        if (path.endsWith("readmessage")) {
                            m.read = true;
                        } else {
                            // Returning right after the removal keeps the loop from touching the
                            // changed list.
                            messages.remove(m);
                        }
                        return status(1, "ok", null);
                    }
                }
                return status(0, "消息不存在", null);
            }
            default:
                return null;
        }
    }

    // ---- U8 server ----

    private byte[] u8(String path, String query) {
        if (!path.equals("user/upserveruser")) {
            return null;
        }
        u8Uploads.add(pairs(query));
        return utf8(json(map("state", 1, "msg", "ok")));
    }

    // ---- helpers ----

    /** Issues a code for the phone (read through smsCode; no SMS is sent). */
    private String sendCode(String phone) {
        codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return "验证码已发送";
    }

    private boolean codeOk(String phone, String code) {
        if (phone != null && code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    /** 15 digits with a valid birth date (19yyMMdd), or 18 characters: a valid birth date and the ISO 7064 MOD 11-2 check character. */
    static boolean idcardOk(String num) {
        if (num != null && num.matches("\\d{15}")) {
            // Digits 7 to 12 are the yyMMdd birth date, read as 19yy.
            return pastDate("19" + num.substring(6, 12));
        }
        if (num == null || !num.matches("\\d{17}[\\dXx]") || !pastDate(num.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight is 2^(17-i) mod 11, e.g. 7 for the first digit (131072 mod 11).
            sum += (num.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The sum mod 11 picks the check character: remainder 2 needs 'X'.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(num.charAt(17));
    }

    /** A real yyyyMMdd date, not in the future. */
    private static boolean pastDate(String yyyyMMdd) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over.
            f.setLenient(false);
            return !f.parse(yyyyMMdd).after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 1;
        }
    }

    private static Map<String, Object> code(int code, Object msg) {
        return map("returnCode", code, "msg", msg);
    }

    private static Map<String, Object> status(int status, String info, Object data) {
        Map<String, Object> r = map("status", status, "info", info);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** JSON text, ASCII only (other characters as \\uXXXX), '/' left as is. */
    static String json(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':')
                        .append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Runs the stand-in alone: args = [port [appKey]]; prints the base URL and public key. */
    public static void main(String[] args) {
        // Port 0 lets the system pick a free port.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer(args.length > 1 ? args[1] : "YOUR_APP_KEY").start(port);
        System.out.println("base URL: " + server.baseUrl());
        System.out.println("public key: " + server.publicKey());
    }
}
