// Stand-in for the app's backend (for development and tests): version check, log in, forgot password.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HexFormat;

/** app_version, tesol-login and tesol-forgot-password. */
final class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    static void register() {
        Backend.route("GET", "app_version", LoginApi::appVersion);
        Backend.route("POST", "tesol-login", LoginApi::login);
        Backend.route("POST", "tesol-forgot-password", LoginApi::forgotPassword);
    }

    static JsonObject appVersion(JsonObject params) {
        JsonObject versions = Backend.state.data.getAsJsonObject("versions");
        String type = Backend.str(params, "app_type");
        if (!versions.has(type)) return Backend.fail("Unknown app type: " + type);
        JsonObject r = Backend.ok();
        r.add("version", versions.get(type));
        return r;
    }

    static JsonObject login(JsonObject params) {
        String email = Backend.str(params, "email").trim();
        String password = Backend.str(params, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            JsonObject r = Backend.fail("");
            JsonObject invalid = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add("The email must be a valid email address.");
            invalid.add("email", messages);
            r.add("message", invalid);
            return r;
        }
        JsonObject user = Backend.state.userByEmail(email);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return Backend.fail("The email or password is incorrect.");
        }
        byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        String token = HexFormat.of().formatHex(random);
        String id = user.get("id").getAsString();
        Backend.state.tokens.put(token, id);

        String type = user.get("user").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("user", type);
        result.addProperty("_id", id);
        for (String key : new String[] {"fore_name", "sur_name", "contact_number", "academy_code"}) {
            result.add(key, user.get(key));
        }
        result.addProperty("token_tesol", token);
        if (type.equals("trainer") || type.equals("teacher")) {
            result.add(type + "_email", user.get("email"));
            result.add("group", Backend.state.groupsOf(user));
        }
        if (type.equals("teacher")) {
            for (String key : new String[] {"popup_status", "fail_popup_status", "block_popup", "status"}) {
                result.add(key, user.get(key));
            }
            String certificate = user.get("certificate").getAsString();
            result.addProperty("certificate", certificate.isEmpty() ? "" : Backend.url() + certificate);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }


    static JsonObject forgotPassword(JsonObject params) {
        String email = Backend.str(params, "email").trim();
        if (Backend.state.userByEmail(email) == null) {
            return Backend.fail("We can't find a user with that email address.");
        }
        JsonObject r = Backend.ok();
        r.addProperty("message", "We have emailed your password reset link to " + email + ".");
        return r;
    }
}
