// Part of the stand-in for the app's content server (see StubServer): accounts. Sign-in by password (checked) or by
// verification code, registration, password reset and change, profile edits, third-party and one-tap sign-in, teen
// mode, closing an account, reading history. Each sign-in issues a new token; verification codes are written to the
// server log ("VERCODE loginName=... verType=... code=...").
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserApi {
    private UserApi() {
    }

    static JsonObject signedIn(Req r, JsonObject u) {
        String id = J.s(u, "userId");
        return J.obj("token", r.store.issueToken(id), "userInfo", new Views(r, id).user(id));
    }

    static JsonObject newUser(Req r, String loginName, String nickname, String pwd) {
        String id = r.store.newId();
        JsonObject u = J.obj("userId", id, "loginName", loginName, "nickname", nickname.isEmpty() ? "User " + id : nickname,
                "pwd", pwd, "sex", "0", "level", "0", "signature", "", "createTime", Store.now());
        r.store.users.put(id, u);
        r.store.log("user created " + id + " loginName=" + loginName);
        return u;
    }

    /**
     * The app sends a password as the SHA-1 hex of what was typed; data/users.json keeps the typed text, and what the app
     * registers or resets is stored as it was sent. Either form of the stored password matches.
     */
    static boolean pwdMatches(JsonObject u, String given) {
        String stored = J.s(u, "pwd");
        if (stored.isEmpty()) {
            return false;
        }
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-1").digest(stored.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return stored.equals(given) || hex.toString().equals(given);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records a read of a content in the signed-in user's history. */
    static void visit(Req r, String contId) {
        if (!r.viewerId().isEmpty()) {
            Store.touch(r.store.history, r.viewerId(), contId);
        }
    }

    /** Teen-mode state: on the signed-in user, else on the device (client id). */
    private static JsonObject young(Req r) {
        JsonObject u = r.viewer();
        return u != null ? u : r.store.young.computeIfAbsent("client:" + r.clientId(), k -> new JsonObject());
    }

    private static JsonObject youngAnswer(Req r, JsonObject y) {
        JsonObject out = J.obj("level", J.s(y, "youngOn").equals("1") ? J.s(y, "youngLevel", "1") : "0");
        if (!r.viewerId().isEmpty()) {
            J.put(out, "userInfo", new Views(r).user(r.viewerId()));
        }
        return out;
    }

    private static void checkYoungPwd(Req r, JsonObject y, String key) {
        if (!J.s(y, "youngPwd").equals(r.need(key))) {
            throw new Refusal(Refusal.WRONG_PASSWORD, "Wrong teen-mode password");
        }
    }

    static void register(StubServer s) {
        s.on("/clt/v4/login.msp", r -> {
            JsonObject u = r.store.userByLogin(r.need("loginName"));
            if (u == null) {
                throw new Refusal("5", "No account for " + r.p("loginName"));
            }
            if (!pwdMatches(u, r.p("pwd"))) {
                throw new Refusal(Refusal.WRONG_PASSWORD, "Wrong account or password");
            }
            return signedIn(r, u);
        });
        s.on("/clt/v4/logout.msp", r -> {
            r.store.dropToken(r.header("X-Long-Token"));
            return new JsonObject();
        });
        s.on("/clt/v4/getVerCode.msp", r -> {
            String name = r.need("loginName");
            String type = r.p("verType");
            if (!name.matches("\\d{11}") && !name.contains("@")) {
                throw new Refusal(Refusal.BAD_REQUEST, "Enter a valid mobile number");
            }
            JsonObject u = r.store.userByLogin(name);
            if ("1".equals(type) && u != null) {
                throw new Refusal("5", "This number is already registered");
            }
            if ("3".equals(type) && u == null) {
                throw new Refusal("5", "No account for " + name);
            }
            r.store.sendVerCode(name, type);
            return new JsonObject();
        });
        s.on("/clt/v4/checkVerCode.msp", r -> {
            String name = r.need("loginName");
            String type = r.p("verType");
            // "0" and "5" (the sign-in panel's code sign-in) sign in, making the account on first use.
            boolean signIn = "0".equals(type) || "5".equals(type);
            if (!r.store.checkVerCode(name, type, r.need("verCode"), signIn || "2".equals(type) || "4".equals(type))) {
                throw new Refusal("6", "Wrong or expired verification code");
            }
            if (signIn) {
                JsonObject u = r.store.userByLogin(name);
                return signedIn(r, u != null ? u : newUser(r, name, "", ""));
            }
            if ("2".equals(type) || "4".equals(type)) {
                // Binding: the checked address (2) or number (4) becomes the signed-in account's mail or mobile.
                JsonObject me = r.me();
                if ("4".equals(type)) {
                    JsonObject other = r.store.userByLogin(name);
                    if (other != null && other != me) {
                        throw new Refusal("5", "This number belongs to another account");
                    }
                    me.addProperty("loginName", name);
                } else {
                    me.addProperty("mail", name);
                }
                return J.obj("token", r.header("X-Long-Token"), "userInfo", new Views(r).user(J.s(me, "userId")));
            }
            return new JsonObject();
        });
        s.on("/clt/v4/register.msp", r -> {
            String name = r.need("loginName");
            if (r.store.userByLogin(name) != null) {
                throw new Refusal("5", "This number is already registered");
            }
            if (r.need("pwd").length() < 6) {
                throw new Refusal(Refusal.BAD_REQUEST, "The password needs at least 6 characters");
            }
            if (!r.store.checkVerCode(name, "1", r.need("verCode"), true)) {
                throw new Refusal("6", "Wrong or expired verification code");
            }
            return signedIn(r, newUser(r, name, r.p("nickname"), r.p("pwd")));
        });
        s.on("/clt/v4/resetPwd.msp", r -> {
            String name = r.need("loginName");
            JsonObject u = r.store.userByLogin(name);
            if (u == null) {
                throw new Refusal("5", "No account for " + name);
            }
            if (!r.store.checkVerCode(name, "3", r.need("verCode"), true)) {
                throw new Refusal("6", "Wrong or expired verification code");
            }
            u.addProperty("pwd", r.need("pwd"));
            r.store.expireTokens(J.s(u, "userId"));
            return signedIn(r, u);
        });
        s.on("/clt/v4/modifyPwd.msp", r -> {
            JsonObject u = r.me();
            if (!J.s(u, "pwd").isEmpty() && !pwdMatches(u, r.p("oldPwd"))) {
                throw new Refusal(Refusal.WRONG_PASSWORD, "The current password is wrong");
            }
            u.addProperty("pwd", r.need("pwd"));
            return J.obj("token", r.header("X-Long-Token"), "userInfo", new Views(r).user(J.s(u, "userId")));
        });
        s.on("/clt/v4/userEdit.msp", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"nickname", "mail", "sex", "birthday", "area", "signature", "blood", "address"}) {
                if (r.params.containsKey(k)) {
                    u.addProperty(k, r.p(k));
                }
            }
            if (!r.p("mobile").isEmpty()) {
                JsonObject other = r.store.userByLogin(r.p("mobile"));
                if (other != null && other != u) {
                    throw new Refusal("5", "This number belongs to another account");
                }
                u.addProperty("loginName", r.p("mobile"));
            }
            if (!r.p("headUrl").isEmpty()) {
                // The app sends the key it stored in the image bucket; the picture is served from there.
                u.addProperty("pic", r.p("headUrl").startsWith("http") ? r.p("headUrl") : "/oss/ugc-image/" + r.p("headUrl"));
            }
            if (J.s(u, "nickname").isEmpty()) {
                throw new Refusal(Refusal.BAD_REQUEST, "The nickname cannot be empty");
            }
            return J.obj("token", r.header("X-Long-Token"), "userInfo", new Views(r).user(J.s(u, "userId")));
        });
        s.on("/clt/v4/myUserInfo.msp", r -> J.obj("token", r.header("X-Long-Token"), "userInfo", new Views(r).user(J.s(r.me(), "userId"))));
        s.on("/clt/v4/commitInterest.msp", r -> {
            JsonObject u = r.me();
            u.addProperty("interestModel", r.p("interestModel"));
            if (!r.p("sex").isEmpty()) {
                u.addProperty("sex", r.p("sex"));
            }
            return J.obj("token", r.header("X-Long-Token"), "userInfo", new Views(r).user(J.s(u, "userId")));
        });
        s.on("/clt/v4/societyFromSDK.msp", r -> outside(r, r.p("type").isEmpty() ? "society" : r.p("type"),
                r.p("uid").isEmpty() ? r.p("openId") : r.p("uid"), r.p("nickname")));
        s.on("/clt/v4/loginByCM.msp", r -> outside(r, "onetap", r.need("token"), ""));
        s.on("/clt/v4/loginByAliyun.msp", r -> outside(r, "onetap", r.need("token"), ""));
        s.on("/clt/v4/getSocietyInfo.msp", r -> {
            JsonObject u = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (String key : u.keySet()) {
                if (key.startsWith("society:") && (r.p("societyType").isEmpty() || key.equals("society:" + r.p("societyType")))) {
                    list.add(J.obj("uid", J.s(u, key), "type", key.substring(8), "token", "", "expiresIn", "0", "updateTime", Store.now()));
                }
            }
            return J.obj("societyList", list);
        });
        s.on("/clt/v4/getYoungModeLevel.msp", r -> youngAnswer(r, young(r)));
        s.on("/clt/v4/openYoungMode.msp", r -> {
            JsonObject y = young(r);
            if (r.need("pwd").length() != 4) {
                throw new Refusal(Refusal.BAD_REQUEST, "The password has 4 digits");
            }
            y.addProperty("youngPwd", r.p("pwd"));
            y.addProperty("youngLevel", r.p("level").isEmpty() ? "1" : r.p("level"));
            y.addProperty("youngOn", "1");
            return youngAnswer(r, y);
        });
        s.on("/clt/v4/closeYoungMode.msp", r -> {
            JsonObject y = young(r);
            checkYoungPwd(r, y, "pwd");
            y.addProperty("youngOn", "0");
            return youngAnswer(r, y);
        });
        s.on("/clt/v4/checkYoungMode.msp", r -> {
            checkYoungPwd(r, young(r), "pwd");
            return new JsonObject();
        });
        s.on("/clt/v4/modifyYoungModePwd.msp", r -> {
            JsonObject y = young(r);
            checkYoungPwd(r, y, "oldPwd");
            y.addProperty("youngPwd", r.need("pwd"));
            return new JsonObject();
        });
        s.on("/clt/v4/changeYoungModeLevel.msp", r -> {
            JsonObject y = young(r);
            checkYoungPwd(r, y, "pwd");
            y.addProperty("youngLevel", r.need("level"));
            return youngAnswer(r, y);
        });
        s.on("/clt/v4/checkDestroy.msp", r -> {
            JsonObject u = r.me();
            double balance = 0;
            try {
                balance = Double.parseDouble(J.s(u.getAsJsonObject("paike"), "balance", "0"));
            } catch (Exception ignored) {
            }
            boolean assetsOk = balance <= 0;
            // "0" passed; asset code "1": a balance is left, which the user may give up to close the account.
            return J.obj("data", J.obj("assetCode", assetsOk ? "0" : "1", "assetMsg", assetsOk ? "" : "A balance of " + balance + " is left in your earnings",
                    "safeCode", "0", "safeMsg", ""));
        });
        s.on("/clt/v4/destroy.msp", r -> {
            String id = J.s(r.me(), "userId");
            r.store.users.remove(id);
            r.store.expireTokens(id);
            r.store.log("account closed " + id);
            return new JsonObject();
        });
    }

    /** Sign-in through another service: the account linked to (kind, uid), made on first use. */
    private static JsonObject outside(Req r, String kind, String uid, String nickname) {
        if (uid.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "Missing account id");
        }
        for (JsonObject u : r.store.users.values()) {
            if (uid.equals(J.s(u, "society:" + kind))) {
                return signedIn(r, u);
            }
        }
        JsonObject u = newUser(r, "", nickname, "");
        u.addProperty("society:" + kind, uid);
        return signedIn(r, u);
    }
}
