// Stand-in for the app's backend (for development and tests): the in-memory state, loaded from the seed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** The seed's data, changed in place by the endpoints, plus the issued session tokens. */
final class State {
    final JsonObject data;
    /** Session token to user id. */
    final Map<String, String> tokens = new HashMap<>();

    State(Path seed) throws IOException {
        data = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject user(String id) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    JsonObject userByEmail(String email) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The groups a trainer runs or a teacher belongs to, each as {id, group_name, teacher:[...]}. */
    JsonArray groupsOf(JsonObject user) {
        String id = user.get("id").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray teacherIds = g.getAsJsonArray("teacher_ids");
            if (!g.get("trainer_id").getAsString().equals(id) && !teacherIds.contains(user.get("id"))) continue;
            JsonArray teachers = new JsonArray();
            for (JsonElement t : teacherIds) {
                JsonObject u = user(t.getAsString());
                JsonObject teacher = new JsonObject();
                teacher.addProperty("teacher_id", t.getAsString());
                teacher.addProperty("teacher_name", u.get("fore_name").getAsString() + " " + u.get("sur_name").getAsString());
                teacher.add("teacher_email", u.get("email"));
                teachers.add(teacher);
            }
            JsonObject group = new JsonObject();
            group.add("id", g.get("id"));
            group.add("group_name", g.get("group_name"));
            group.add("teacher", teachers);
            out.add(group);
        }
        return out;
    }
}
