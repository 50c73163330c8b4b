/*
 * Stand-in backend routes of the LOGIN (and LOGINUI) part (part of the backend stand-in, see BackendServer):
 * add each with server.route(RequestFactory.Paths.X, request -> data).
 *
 * Accounts live in memory for the server's life. Login, register (account, phone, email, visitor),
 * third-party login and binding, email binding, password update and reset. Each verification code is
 * made here, kept, printed to the log, and only that code is accepted. The activation-code check
 * accepts no code and reports no account as activated.
 */
package com.calvira.backend;

import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.entity.LoginType;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static com.calvira.backend.BackendServer.ERROR;
import static com.calvira.backend.BackendServer.required;
import static com.calvira.backend.BackendServer.text;

/**
 * One instance, made in register, holds every account, code and pending token, and each route
 * lambda works on it. Accounts are keyed by userNo, numbered upward from 10000001, while lookup
 * scans them for a login name, phone or email equal to the given text and returns the first match.
 * Codes live under a target key such as "email:x" or "phone:<areaCode> <phone>": send stores a
 * fresh six-digit code and clears that target's verified mark, verify sets the mark, and prove
 * then uses up the code, taking either the code itself or, when the request gives none, the mark.
 * signIn gives the account a new random token on each login or registration, and session accepts a
 * request only with the latest one. A password change for an account with no email answers
 * isBindEmail 101 and a token kept in pending, which BIND_EMAIL_RESET_PASSWORD later spends with
 * the email code; with an email it answers 100 and changes the password at once.
 */
class LoginEndpoints {
    /** One account. */
    private static class User {
        String userNo;
        String loginName;
        String password;
        String token;
        String phone = "";
        String areaCode = "";
        String email = "";
        int typeId;
        int visitor;
        /** Third-party login type code -> the account id there. */
        final Map<Integer, String> thirdParty = new ConcurrentHashMap<>();
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Code target ("email:a@b.c", "phone:86 123") -> the code last sent there. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Targets whose code was verified and not used yet. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Token handed out for binding an email before a password change -> the account. */
    private final Map<String, User> pending = new ConcurrentHashMap<>();
    private final AtomicLong nextUserNo = new AtomicLong(10000001);
    private final SecureRandom random = new SecureRandom();

    static void register(BackendServer server) {
        LoginEndpoints e = new LoginEndpoints();
        server.route(RequestFactory.Paths.LOGIN, e::login);
        server.route(RequestFactory.Paths.REGISTER, e::register);
        server.route(RequestFactory.Paths.ACTIVATION_CODE, request -> {
            String loginName = required(request, "loginName");
            if ("101".equals(text(request, "checkType"))) {
                throw new BackendServer.Failure(ERROR, "activation code not valid: " + text(request, "activationCode"));
            }
            throw new BackendServer.Failure(ERROR, "account not activated: " + loginName);
        });
        server.route(RequestFactory.Paths.EMAIL_CODE, request -> e.send("email:" + required(request, "bindEmail")));
        server.route(RequestFactory.Paths.PHONE_CODE, request ->
                e.send("phone:" + text(request, "areaCode") + " " + required(request, "phone")));
        server.route(RequestFactory.Paths.VERIFY_CODE, e::verify);
        server.route(RequestFactory.Paths.BIND_EMAIL_CODE, e::verify);
        server.route(RequestFactory.Paths.RESET_PASSWORD, request -> {
            String email = required(request, "bindEmail");
            e.prove("email:" + email, text(request, "code"));
            e.find(email).password = required(request, "ywPwd");
            return null;
        });
        server.route(RequestFactory.Paths.VALID_BIND_EMAIL, request -> {
            String phone = required(request, "phone");
            e.prove("phone:" + text(request, "areaCode") + " " + phone, required(request, "code"));
            return e.changePassword(e.find(phone), required(request, "ywPwd"));
        });
        server.route(RequestFactory.Paths.UPDATE_PASSWORD, request -> {
            User user = e.find(required(request, "loginName"));
            if (!user.password.equals(text(request, "loginPwd"))) {
                throw new BackendServer.Failure(ERROR, "wrong password");
            }
            return e.changePassword(user, required(request, "ywPwd"));
        });
        server.route(RequestFactory.Paths.BIND_EMAIL_RESET_PASSWORD, request -> {
            User user = e.pending.get(required(request, "token"));
            if (user == null) throw new BackendServer.Failure(ERROR, "token not valid");
            String email = required(request, "bindEmail");
            e.prove("email:" + email, required(request, "code"));
            e.pending.remove(text(request, "token"));
            user.email = email;
            user.password = required(request, "ywPwd");
            user.visitor = 101;
            return null;
        });
        server.route(RequestFactory.Paths.BIND_ACCOUNT, request -> {
            User user = e.session(request);
            int typeId = request.get("typeId").getAsInt();
            if (typeId == LoginType.EMAIL.getLoginType()) {
                String email = required(request, "bindEmail");
                e.prove("email:" + email, text(request, "code"));
                user.email = email;
            } else {
                String id = required(request, "thirdpartyNo");
                User owner = e.byThirdParty(typeId, id);
                if (owner != null && owner != user) throw new BackendServer.Failure(ERROR, "already bound to another account");
                user.thirdParty.put(typeId, id);
            }
            user.visitor = 101;
            return e.answer(user, false);
        });
        server.route(RequestFactory.Paths.BIND_EMAIL, request -> {
            User user = e.session(request);
            if (!user.email.equals(text(request, "bindEmail"))) {
                throw new BackendServer.Failure(ERROR, "bound email differs");
            }
            String email = required(request, "newBindEmail");
            e.prove("email:" + email, text(request, "code"));
            user.email = email;
            return e.answer(user, false);
        });
    }

    private Object login(JsonObject request) throws BackendServer.Failure {
        int typeId = request.get("typeId").getAsInt();
        String thirdpartyNo = text(request, "thirdpartyNo");
        if (!thirdpartyNo.isEmpty() && typeId >= LoginType.FB.getLoginType() && typeId <= LoginType.AMAZON.getLoginType()) {
            User user = byThirdParty(typeId, thirdpartyNo);
            boolean isNew = user == null;
            if (isNew) {
                user = create(required(request, "loginName"), UUID.randomUUID().toString(), typeId, 101);
                user.thirdParty.put(typeId, thirdpartyNo);
            }
            return answer(signIn(user), isNew);
        }
        User user = find(required(request, "loginId"));
        // a phone number is an account only together with its area code
        if (typeId == LoginType.PHONE.getLoginType() && !user.areaCode.equals(text(request, "areaCode"))) {
            throw new BackendServer.Failure(ERROR, "account does not exist");
        }
        if (!user.password.equals(required(request, "loginPwd"))) {
            throw new BackendServer.Failure(ERROR, "wrong password");
        }
        return answer(signIn(user), false);
    }

    private Object register(JsonObject request) throws BackendServer.Failure {
        int typeId = request.get("typeId").getAsInt();
        String password = text(request, "ywPwd").isEmpty() ? required(request, "loginPwd") : text(request, "ywPwd");
        User user;
        if (typeId == LoginType.PHONE.getLoginType()) {
            String phone = required(request, "phone");
            String areaCode = text(request, "areaCode");
            prove("phone:" + areaCode + " " + phone, text(request, "code"));
            user = create(phone, password, typeId, 101);
            user.phone = phone;
            user.areaCode = areaCode;
        } else if (typeId == LoginType.EMAIL.getLoginType()) {
            String email = required(request, "bindEmail");
            prove("email:" + email, text(request, "code"));
            user = create(email, password, typeId, 101);
            user.email = email;
        } else {
            user = create(required(request, "loginName"), password, typeId, request.get("visitor").getAsInt() == 100 ? 100 : 101);
        }
        return answer(signIn(user), true);
    }

    private Object verify(JsonObject request) throws BackendServer.Failure {
        String email = text(request, "bindEmail");
        String target = email.isEmpty() ? "phone:" + text(request, "areaCode") + " " + required(request, "phone") : "email:" + email;
        String code = codes.get(target);
        if (code == null || !code.equals(required(request, "code"))) {
            throw new BackendServer.Failure(ERROR, "wrong verification code");
        }
        verified.add(target);
        return null;
    }

    /** Makes, keeps and logs a new code for the target. */
    private Object send(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        verified.remove(target);
        System.out.println("backend stand-in: verification code " + code + " sent to " + target);
        return null;
    }

    /** Uses up the target's code: the given one must be it, or (none given) it was verified. */
    private void prove(String target, String code) throws BackendServer.Failure {
        String sent = codes.get(target);
        boolean ok = sent != null && (code.isEmpty() ? verified.contains(target) : sent.equals(code));
        if (!ok) throw new BackendServer.Failure(ERROR, "wrong verification code");
        codes.remove(target);
        verified.remove(target);
    }

    /** An account with no email must bind one first (token for that); else the password changes now. */
    private JsonObject changePassword(User user, String password) {
        JsonObject data = new JsonObject();
        if (user.email.isEmpty()) {
            String token = UUID.randomUUID().toString();
            pending.put(token, user);
            data.addProperty("isBindEmail", 101);
            data.addProperty("token", token);
        } else {
            user.password = password;
            data.addProperty("isBindEmail", 100);
        }
        return data;
    }

    private User create(String loginName, String password, int typeId, int visitor) throws BackendServer.Failure {
        synchronized (users) {
            if (lookup(loginName) != null) throw new BackendServer.Failure(ERROR, "account already exists");
            User user = new User();
            user.userNo = String.valueOf(nextUserNo.getAndIncrement());
            user.loginName = loginName;
            user.password = password;
            user.typeId = typeId;
            user.visitor = visitor;
            users.put(user.userNo, user);
            return user;
        }
    }

    private User lookup(String account) {
        for (User user : users.values()) {
            if (account.equals(user.loginName) || account.equals(user.phone) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User find(String account) throws BackendServer.Failure {
        User user = lookup(account);
        if (user == null) throw new BackendServer.Failure(ERROR, "account does not exist");
        return user;
    }

    private User byThirdParty(int typeId, String id) {
        for (User user : users.values()) {
            if (id.equals(user.thirdParty.get(typeId))) return user;
        }
        return null;
    }

    /** The logged-in account the request names by userNo and token. */
    private User session(JsonObject request) throws BackendServer.Failure {
        User user = users.get(text(request, "userNo"));
        if (user == null || !text(request, "token").equals(user.token)) {
            throw new BackendServer.Failure(ERROR, "not logged in");
        }
        return user;
    }

    private User signIn(User user) {
        user.token = UUID.randomUUID().toString();
        return user;
    }

    private JsonObject answer(User user, boolean isRegister) {
        JsonObject data = new JsonObject();
        data.addProperty("userNo", user.userNo);
        data.addProperty("loginName", user.loginName);
        data.addProperty("token", user.token);
        data.addProperty("typeId", user.typeId);
        data.addProperty("visitor", user.visitor);
        data.addProperty("bindEmail", user.email);
        data.addProperty("bindMobileNo", user.phone);
        data.addProperty("areaCode", user.areaCode);
        data.addProperty("lastLoginTime", String.valueOf(System.currentTimeMillis()));
        data.addProperty("isRegister", isRegister ? 100 : 101);
        return data;
    }
}
