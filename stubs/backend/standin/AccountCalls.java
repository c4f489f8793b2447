// The start's calls of the backend stand-in: app info and config, update check, policy pages, the after-sale config, captcha, sign-in, user detail, push id, sign-out.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.BackendStandIn.CmdError;
import standin.BackendStandIn.Raw;
import standin.State.User;

import static standin.BackendStandIn.str;

final class AccountCalls {
    static final int CAPTCHA_AFTER_REFUSALS = 3;
    private static final String[] STATIC_PAGES = {
            "feedbackUrl", "static/feedback.html", "usingHelp", "static/using-help.html",
            "onlineMall", "static/online-mall.html", "userAgreement", "privacypolicyv2/terms-of-service.html",
            "privacyUrl", "privacypolicyv2/privacy-policy.html", "insuranceRightDescription", "static/insurance-rights.html",
            "carGuidance", "static/car-guidance.html", "claimsProcess", "static/claims-process.html",
            "claimMaterialNotice", "static/claim-materials.html", "afterSalesQuestion", "static/after-sales-question.html"};

    private AccountCalls() {}

    static void register(BackendStandIn b) {
        b.open("queryAppInfo", AccountCalls::appInfo);
        b.open("queryAppConfig", AccountCalls::appConfig);
        b.open("getAppStaticUrl", AccountCalls::staticUrls);
        b.open("checkAppStatus", AccountCalls::appStatus);
        b.open("signinAppWithVerificationOneAuth", AccountCalls::signin);
        b.session("validateToken", (j, phone, s) -> Map.of("valid", true, "mobile", phone));
        b.session("getUserDetailLj", (j, phone, s) -> user(s.users.get(phone), s));
        b.session("registerPushId", AccountCalls::registerPushId);
        b.session("signoutApp", (j, phone, s) -> {
            s.tokens.remove(s.token);
            return Map.of("mobile", phone);
        });
        b.route("GET /xcws-pre-install/app/getVerificationImage", (r, s) -> captcha(r.q("mobile"), s));
        b.route("GET /after-sale/api/type/from_key", (r, s) -> fromKey(s));
        b.route("GET /h5/{dir}/{page}", (r, s) -> page(s.pages.get(r.param("dir") + "/" + r.param("page"))));
        b.route("GET /file/apk/{name}", (r, s) -> s.update != null && r.param("name").equals(apkName(s.update))
                ? new Raw(200, "application/vnd.android.package-archive", s.update.apk) : Raw.text(404, "no such file"));
    }

    static Object appInfo(com.google.gson.JsonObject j, String phone, State s) throws CmdError {
        String key = str(j, "appKey");
        if (key.isEmpty()) throw new CmdError(1, "appKey不能为空");
        State.AppRec a = s.apps.get(key);
        if (a == null) throw new CmdError(1, "应用未登记: " + key);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", a.id);
        d.put("appName", a.appName);
        d.put("projectId", a.projectId);
        d.put("appNote", a.note);
        d.put("createTime", State.time(a.createdAt));
        return d;
    }

    static Object appConfig(com.google.gson.JsonObject j, String phone, State s) throws CmdError {
        State.AppRec a = s.appById(str(j, "appId"));
        if (a == null) throw new CmdError(1, "应用配置不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("privacyDigest", s.url("h5/privacypolicyv2/privacy-summary.html"));
        d.put("privacyUrl", s.url("h5/privacypolicyv2/privacy-policy.html"));
        d.put("userAgreementUrl", s.url("h5/privacypolicyv2/terms-of-service.html"));
        d.put("copywriting", a.copywriting);
        d.put("collectPersonalInformationListsUrl", s.url("h5/privacypolicyv2/personal-information-collection.html"));
        d.put("sharePersonalInformationListsUrl", s.url("h5/privacypolicyv2/third-party-sdk-directory.html"));
        d.put("privacyCompleteUrl", s.url("h5/privacypolicyv2/privacy-policy.html"));
        return d;
    }

    static Object staticUrls(com.google.gson.JsonObject j, String phone, State s) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("problemManageSecretKey", s.problemManageSecretKey);
        for (int i = 0; i < STATIC_PAGES.length; i += 2) d.put(STATIC_PAGES[i], s.url("h5/" + STATIC_PAGES[i + 1]));
        return d;
    }

    static Object appStatus(com.google.gson.JsonObject j, String phone, State s) {
        State.Update u = s.update;
        boolean newer = u != null && compareVersions(u.version, str(j, "appVersion")) > 0;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("upgradeMode", newer ? u.mode : 0);
        d.put("isCheckModel", 0);
        d.put("filePath", newer ? s.url("file/apk/" + apkName(u)) : "");
        if (newer) {
            State.AppRec a = s.apps.values().iterator().next();
            d.put("newAppName", a.appName + " " + u.version);
            d.put("newAppKey", a.appKey);
            d.put("modifyDes", u.notes);
        }
        return d;
    }

    static Object signin(com.google.gson.JsonObject j, String phone, State s) throws CmdError {
        String mobile = str(j, "mobile"), password = str(j, "password"), code = str(j, "verificationCode");
        if (mobile.isEmpty()) throw new CmdError(1, "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new CmdError(1, "手机号格式不正确");
        User u = s.users.get(mobile);
        if (u == null) throw new CmdError(1, "该手机号未注册");
        if (password.isEmpty()) throw refuse(u, "请输入密码");
        String issued = s.captchas.get(mobile);
        if (u.refusedSignins >= CAPTCHA_AFTER_REFUSALS && code.isEmpty()) throw refuse(u, "请输入图形验证码");
        if (!code.isEmpty() && (issued == null || !issued.equalsIgnoreCase(code))) {
            s.captchas.remove(mobile);
            throw refuse(u, "图形验证码错误");
        }
        s.captchas.remove(mobile);
        u.refusedSignins = 0;
        return Map.of("access_token", s.newToken(mobile), "needVerificationCode", 0);
    }

    private static CmdError refuse(User u, String note) {
        u.refusedSignins++;
        return new CmdError(1, note, Map.of("needVerificationCode", u.refusedSignins >= CAPTCHA_AFTER_REFUSALS ? 1 : 0));
    }

    static Map<String, Object> user(User u, State s) {
        long since = s.vehiclesOf(u.phone).stream().mapToLong(v -> v.boundAt).min().orElse(System.currentTimeMillis());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", u.userId);
        d.put("mobile", u.phone);
        d.put("name", u.name);
        d.put("nickName", u.nickName);
        d.put("gender", u.gender);
        d.put("birthday", u.birthday);
        d.put("headImageUrl", u.headImageUrl);
        d.put("occupation", u.occupation);
        d.put("drivingAge", String.valueOf((System.currentTimeMillis() - since) / 86_400_000L));
        d.put("usedScenesList", u.usedScenes);
        d.put("interestList", u.interests);
        d.put("mileSwitch", u.mileSwitch);
        return d;
    }

    static Object registerPushId(com.google.gson.JsonObject j, String phone, State s) throws CmdError {
        String id = str(j, "pushId");
        if (id.isEmpty()) throw new CmdError(1, "pushId不能为空");
        s.users.values().stream().filter(o -> id.equals(o.pushId)).forEach(o -> o.pushId = null);
        s.users.get(phone).pushId = id;
        return Map.of("pushId", id);
    }

    static Object fromKey(State s) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("http_store_inspection", List.of(s.url("store/")));
        d.put("http_after_sale", List.of(s.url("after-sale/")));
        d.put("http_xiaojugo", List.of(s.url("xiaojugo/")));
        d.put("http_file", List.of(s.url("file/")));
        d.put("http_img", List.of(s.url("file/img/")));
        d.put("http_ota", List.of(s.url("ota/")));
        d.put("fault_type", s.faultTypes);
        d.put("phone", s.servicePhones);
        d.put("工单状态", s.orderStates);
        return d;
    }

    static Raw page(String[] page) {
        if (page == null) return Raw.text(404, "no such page");
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + page[0] + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>");
    }

    static String apkName(State.Update u) { return "lvju-" + u.version + ".apk"; }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    static Raw captcha(String mobile, State s) {
        return captcha(mobile, s, false);
    }

    /** A new code for the key, or with [keep] the one it already has (one picture a temporary token). */
    static Raw captcha(String mobile, State s, boolean keep) {
        if (mobile.isEmpty()) return Raw.text(400, "mobile is required");
        StringBuilder code = new StringBuilder();
        if (keep && s.captchas.containsKey(mobile)) code.append(s.captchas.get(mobile));
        else for (int i = 0; i < 4; i++) code.append(s.random.nextInt(10));
        s.captchas.put(mobile, code.toString());
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F5F3));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(0x80 + s.random.nextInt(0x60), 0x80 + s.random.nextInt(0x60), 0x80 + s.random.nextInt(0x60)));
            g.drawLine(s.random.nextInt(120), s.random.nextInt(44), s.random.nextInt(120), s.random.nextInt(44));
        }
        for (int d = 0; d < 4; d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            int x0 = 10 + d * 27, y0 = 6 + s.random.nextInt(6);
            g.setColor(new Color(s.random.nextInt(0x70), 0x40 + s.random.nextInt(0x50), s.random.nextInt(0x70)));
            for (int i = 0; i < 35; i++) if (glyph.charAt(i) == '1') g.fillRect(x0 + (i % 5) * 4, y0 + (i / 5) * 4, 4, 4);
        }
        g.dispose();
        return Raw.png(img);
    }
}
