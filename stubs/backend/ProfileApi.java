// Part of the backend stand-in (see Backend.java): profile, photo, password, availability, bank details, emergency contacts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

final class ProfileApi {
    /** The profile fields the edit screen sends, as the provider row holds them. */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "country_code", "phone_number", "service_description"};
    /** The bank fields the bank screen sends (its e-mail goes in as payment_email). */
    private static final String[] BANK_FIELDS = {"account_holder_name", "bank_name", "bank_location", "bank_code", "bank_account_number"};
    private static final int MAX_CONTACTS = 5;

    private ProfileApi() {
    }

    static void register(Backend backend) {
        backend.seed("backend/profile-seed.json");

        // api/profileViewDriver: the profile of the fields id and token (no Authorization header)
        backend.on("api/profileViewDriver", request -> {
            JsonObject provider = byIdAndToken(backend, request);
            if (provider == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            return withRow(Backend.message("Profile listed successfully."), "profile_data", profile(provider));
        });

        // api/updateprofileDriver: id and token as above, the profile fields to store
        backend.on("api/updateprofileDriver", request -> {
            JsonObject provider = byIdAndToken(backend, request);
            if (provider == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            for (String field : PROFILE_FIELDS) {
                if (request.fields.containsKey(field)) {
                    provider.addProperty(field, request.field(field));
                }
            }
            return withRow(Backend.message("Profile updated successfully."), "data", profile(provider));
        });

        // api/picuploadDriver: Authorization, the photo as Base64 in "image"; served back under the image base URL
        backend.on("api/picuploadDriver", request -> {
            JsonObject provider = authorised(backend, request);
            if (provider == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            String path = "uploads/provider_" + provider.get("id").getAsString() + "_" + (backend.images.size() + 1) + ".jpg";
            backend.images.put(path, Base64.getMimeDecoder().decode(request.field("image")));
            provider.addProperty("avatar", path);
            JsonObject data = new JsonObject();
            data.addProperty("avatar", path);
            return withRow(Backend.message("Profile picture updated successfully."), "data", data);
        });

        // api/auth/passwordChangeDriver: Authorization, old_password must be the stored one, password the new one
        backend.on("api/auth/passwordChangeDriver", request -> {
            JsonObject provider = authorised(backend, request);
            if (provider == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            if (!provider.get("password").getAsString().equals(request.field("old_password"))) {
                return Backend.ok(Backend.message("Old password is incorrect."));
            }
            provider.addProperty("password", request.field("password"));
            return Backend.ok(Backend.message("Password changed successfully."));
        });

        // api/ServiceSelectionGet: fields id, token (the services screen sends a fixed token, so it is not checked)
        backend.on("api/ServiceSelectionGet", request -> {
            JsonObject provider = backend.find("providers", "id", request.field("id"));
            if (provider == null) {
                return Backend.status(404, "No records Found.");
            }
            return services(provider, "Driver Services listed successfully.");
        });

        // api/ServiceSelection: the availability update sends id, token and "availble_slots" (the week as JSON text);
        // the services screen sends id and "service_ids" (comma-separated)
        backend.on("api/ServiceSelection", request -> {
            JsonObject provider = backend.find("providers", "id", request.field("id"));
            if (provider == null) {
                return Backend.status(404, "No records Found.");
            }
            if (request.fields.containsKey("availble_slots")) {
                provider.add("availble_slots", new JsonParser().parse(request.field("availble_slots")));
            }
            if (request.fields.containsKey("service_ids")) {
                provider.addProperty("service_ids", request.field("service_ids"));
            }
            return services(provider, "Driver Services updated successfully.");
        });

        // api/bankDetailsGet: Authorization; the provider's bank rows
        backend.on("api/bankDetailsGet", request -> {
            String id = backend.providerOf(request);
            if (id == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            return withRow(Backend.message("bank details listed successfully."), "data", rowsOf(backend, "bank_details", id));
        });

        // api/bankDetailsUpdate: Authorization; bank_email and the bank fields
        backend.on("api/bankDetailsUpdate", request -> {
            String id = backend.providerOf(request);
            if (id == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            JsonObject bank = backend.find("bank_details", "driver_id", id);
            if (bank == null) {
                bank = new JsonObject();
                bank.addProperty("id", backend.nextId("bank_details"));
                bank.addProperty("driver_id", id);
                backend.table("bank_details").add(bank);
            }
            bank.addProperty("payment_email", request.field("bank_email"));
            for (String field : BANK_FIELDS) {
                bank.addProperty(field, request.field(field));
            }
            return withRow(Backend.message("Driver bank details updated  successfully."), "data", bank);
        });

        // api/emergencyContactGETDriver: Authorization; the provider's contacts
        backend.on("api/emergencyContactGETDriver", request -> {
            String id = backend.providerOf(request);
            if (id == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            JsonArray contacts = rowsOf(backend, "emergency_contacts", id);
            if (contacts.size() == 0) {
                return Backend.ok(Backend.message("No records Found."));
            }
            return withRow(Backend.message("driver emergency contact listed successfully."), "data", contacts);
        });

        // api/emergencyContactDriver: Authorization; contact_name, phone_number, status; five at the most
        backend.on("api/emergencyContactDriver", request -> {
            String id = backend.providerOf(request);
            if (id == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            if (rowsOf(backend, "emergency_contacts", id).size() >= MAX_CONTACTS) {
                return Backend.ok(Backend.message("Limit Exceeded"));
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("id", backend.nextId("emergency_contacts"));
            contact.addProperty("driver_id", id);
            contact.addProperty("contact_name", request.field("contact_name"));
            contact.addProperty("phone_number", request.field("phone_number"));
            contact.addProperty("status", request.field("status"));
            backend.table("emergency_contacts").add(contact);
            return withRow(Backend.message("Inserted successfully"), "result", contact);
        });

        // api/emergencyContactDeleteDriver: Authorization; contact_id, one of the provider's contacts
        backend.on("api/emergencyContactDeleteDriver", request -> {
            String id = backend.providerOf(request);
            if (id == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            for (JsonElement row : rowsOf(backend, "emergency_contacts", id)) {
                if (row.getAsJsonObject().get("id").getAsString().equals(request.field("contact_id"))) {
                    backend.table("emergency_contacts").remove(row);
                    return Backend.ok(Backend.message("Deleted successfully."));
                }
            }
            return Backend.status(404, "No records Found.");
        });
    }

    /** The provider row of the fields id and token, when the token was issued to that id; else null. */
    private static JsonObject byIdAndToken(Backend backend, Backend.Request request) {
        String id = backend.tokens.get(request.field("token"));
        return id != null && id.equals(request.field("id")) ? backend.find("providers", "id", id) : null;
    }

    /** The provider row of the call's bearer token, or null. */
    private static JsonObject authorised(Backend backend, Backend.Request request) {
        String id = backend.providerOf(request);
        return id == null ? null : backend.find("providers", "id", id);
    }

    /** The provider row as the app reads it: everything but the password. */
    private static JsonObject profile(JsonObject provider) {
        JsonObject profile = provider.deepCopy();
        profile.remove("password");
        return profile;
    }

    /** The provider's service ids and week of slots, under "availability_data". */
    private static Backend.Reply services(JsonObject provider, String message) {
        JsonObject data = new JsonObject();
        data.add("service_ids", provider.get("service_ids"));
        data.add("availble_slots", provider.get("availble_slots"));
        return withRow(Backend.message(message), "availability_data", data);
    }

    /** The rows of the table that belong to the provider (its "driver_id"). */
    private static JsonArray rowsOf(Backend backend, String table, String providerId) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : backend.table(table)) {
            if (row.getAsJsonObject().get("driver_id").getAsString().equals(providerId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Backend.Reply withRow(JsonObject body, String key, JsonElement value) {
        body.add(key, value);
        return Backend.ok(body);
    }
}
