// Stand-in for the app's backend (for development and tests): the Home screen's sessions and slides.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** session_list and ppt_list, from the seed's "sessions". */
final class HomeApi {
    private HomeApi() {
    }

    static void register() {
        Backend.route("GET", "session_list", HomeApi::sessionList);
        Backend.route("GET", "ppt_list", HomeApi::pptList);
    }

    static JsonArray sessions() {
        return Backend.state.data.getAsJsonArray("sessions");
    }

    static JsonObject session(String id) {
        for (JsonElement e : sessions()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Every session as {id, name, aim}, in seed order. */
    static JsonObject sessionList(JsonObject params) {
        Backend.session(params);
        JsonArray result = new JsonArray();
        for (JsonElement e : sessions()) {
            JsonObject s = e.getAsJsonObject(), item = new JsonObject();
            for (String key : new String[] {"id", "name", "aim"}) item.add(key, s.get(key));
            result.add(item);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }

    /** The session's presentations by their numeric sorting, with the file names as URLs of this server. */
    static JsonObject pptList(JsonObject params) {
        Backend.session(params);
        String sessionId = Backend.str(params, "session_id");
        JsonObject session = session(sessionId);
        if (session == null) return Backend.fail("No Data Found.");
        List<JsonObject> ppts = new ArrayList<>();
        for (JsonElement e : session.getAsJsonArray("ppt")) ppts.add(e.getAsJsonObject().deepCopy());
        ppts.sort(Comparator.comparingInt(p -> Integer.parseInt(p.get("sorting").getAsString())));
        JsonArray result = new JsonArray();
        for (JsonObject p : ppts) {
            JsonArray files = new JsonArray();
            for (JsonElement f : p.getAsJsonArray("ppt_file")) files.add(Backend.link(f.getAsString()));
            p.add("ppt_file", files);
            for (String key : new String[] {"theory_pdf", "ppt_pdf", "ppt_audio"}) {
                p.addProperty(key, Backend.link(p.get(key).getAsString()));
            }
            p.addProperty("session_id", sessionId);
            p.addProperty("teacher_id", Backend.str(params, "teacher_id"));
            p.addProperty("trainer_id", Backend.str(params, "trainer_id"));
            result.add(p);
        }
        JsonObject r = Backend.ok();
        r.add("result", result);
        return r;
    }
}
