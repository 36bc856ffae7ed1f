// Stand-in for the app's backend (for development and tests): the user's profile and its edits.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** get_tesol_profile and edit_tesol_profile. */
final class ProfileApi {
    private ProfileApi() {
    }

    static void register() {
        Backend.route("GET", "get_tesol_profile", ProfileApi::profile);
        Backend.route("POST", "edit_tesol_profile", ProfileApi::edit);
    }

    static JsonObject profile(JsonObject params) {
        JsonObject user = Backend.session(params);
        JsonObject academy = Backend.state.data.getAsJsonObject("academies")
                .getAsJsonObject(user.get("academy_code").getAsString());
        JsonObject result = new JsonObject();
        result.add("org_name", academy.get("name"));
        result.add("org_email", academy.get("email"));
        result.add("org_mobile", academy.get("mobile"));
        result.add("training_programme", user.get("training_programme"));
        result.add("first_name", user.get("fore_name"));
        result.add("last_name", user.get("sur_name"));
        result.add("email", user.get("email"));
        result.add("contact_number", user.get("contact_number"));
        JsonArray groups = new JsonArray();
        for (JsonElement g : Backend.state.groupsOf(user)) groups.add(g.getAsJsonObject().get("group_name"));
        result.add("group", groups);
        result.add("orignal_status", user.get("status"));
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    /** Saves names and phone; with new_password, old_password must match and the new one logs in from then on. */
    static JsonObject edit(JsonObject params) {
        JsonObject user = Backend.session(params);
        String first = Backend.str(params, "first_name").trim();
        String last = Backend.str(params, "last_name").trim();
        String phone = Backend.str(params, "contact_number").trim();
        if (first.isEmpty() || last.isEmpty() || phone.isEmpty()) {
            return Backend.fail("The first name, last name and contact number are required.");
        }
        boolean changePassword = params.has("new_password");
        String newPassword = Backend.str(params, "new_password");
        if (changePassword && !Backend.str(params, "old_password").equals(user.get("password").getAsString())) {
            return Backend.fail("The current password is incorrect.");
        }
        if (changePassword && newPassword.isEmpty()) return Backend.fail("The new password field is required.");
        user.addProperty("fore_name", first);
        user.addProperty("sur_name", last);
        user.addProperty("contact_number", phone);
        if (changePassword) user.addProperty("password", newPassword);
        JsonObject r = Backend.ok();
        r.addProperty("message", changePassword ? "Profile and password updated successfully." : "Profile updated successfully.");
        return r;
    }
}
