// Part of the backend stand-in (see Backend.java): the provider's account: sign in, sign up, a forgotten password, token refresh.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** What a new provider's record holds before the first sign-in: no services, language or currency yet. */
    private static final String[] EMPTY_ON_SIGN_UP = {"avatar", "birth_date", "address", "state_id", "country_id",
            "service_ids", "service_description", "language", "currency", "currency_symbol"};

    private AccountApi() {
    }

    static void register(Backend backend) {
        // api/auth/logind: the e-mail or the mobile number (both sent as "email") and the password
        backend.on("api/auth/logind", request -> {
            JsonObject provider = byLogin(backend, request.field("email"));
            if (provider == null || !provider.get("password").getAsString().equals(request.field("password"))) {
                return Backend.status(401, "Invalid credentials");
            }
            JsonObject body = token(backend, provider.get("id").getAsString());
            JsonObject driver = record(provider);
            driver.add("wallet_balance", provider.get("wallet"));
            body.add("driver_data", driver);
            return Backend.ok(body);
        });
        // api/auth/refreshd: a new token for the provider's id and its current token
        backend.on("api/auth/refreshd", request -> {
            String token = request.field("token");
            if (!request.field("id").equals(backend.tokens.get(token))) {
                return Backend.status(401, "Unauthenticated.");
            }
            backend.tokens.remove(token);
            return Backend.ok(token(backend, request.field("id")));
        });
        // api/emailAvailable: whether the e-mail and the mobile number are free
        backend.on("api/emailAvailable", request -> {
            boolean emailTaken = backend.find("providers", "email", request.field("email")) != null;
            boolean phoneTaken = backend.find("providers", "phone_number", request.field("phone_number")) != null;
            JsonObject body = Backend.message(emailTaken && phoneTaken ? "Email and Phone Number already exists."
                    : emailTaken ? "Email already exists." : phoneTaken ? "Phone Number already exists."
                    : "Email or Phone Number not exists in our db.");
            body.addProperty("email_available", !emailTaken);
            body.addProperty("phone_number_available", !phoneTaken);
            return Backend.ok(body);
        });
        // api/auth/registerDriver: stores the new provider (no token: it signs in later)
        backend.on("api/auth/registerDriver", request -> {
            if (backend.find("providers", "email", request.field("email")) != null) {
                return Backend.ok(Backend.message("Email already exists."));
            }
            JsonObject provider = new JsonObject();
            int id = backend.nextId("providers");
            provider.addProperty("id", id);
            for (String field : new String[]{"first_name", "last_name", "email", "phone_number", "country_code", "password", "referral_code"}) {
                provider.addProperty(field, request.field(field));
            }
            for (String field : EMPTY_ON_SIGN_UP) {
                provider.addProperty(field, "");
            }
            String name = request.field("first_name").replaceAll("[^A-Za-z]", "").toUpperCase();
            provider.addProperty("invite_code", name.substring(0, Math.min(4, name.length())) + String.format("%02d", id));
            provider.addProperty("status", 0);
            provider.addProperty("wallet", "0");
            backend.table("providers").add(provider);
            JsonObject body = Backend.message("Registered Successfully");
            body.add("result", record(provider));
            return Backend.ok(body);
        });
        // api/forgetpass: mails a one-time code to a provider's e-mail
        backend.on("api/forgetpass", request -> {
            String email = request.field("email");
            if (backend.find("providers", "email", email) == null) {
                return Backend.ok(Backend.message("Invalid mail id"));
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            backend.table("password_codes").remove(backend.find("password_codes", "email", email));
            JsonObject row = new JsonObject();
            row.addProperty("email", email);
            row.addProperty("otp", code);
            backend.table("password_codes").add(row);
            backend.outbox.add(Map.of("to", email, "subject", "Your password reset code",
                    "body", "Your code to reset your password is " + code + "."));
            return Backend.ok(Backend.message("Mail sent successfully"));
        });
        // api/verifyotp: the mailed code, once; then that provider may set a new password
        backend.on("api/verifyotp", request -> {
            JsonObject row = backend.find("password_codes", "email", request.field("email"));
            if (row == null || !row.get("otp").getAsString().equals(request.field("otp"))) {
                return Backend.ok(Backend.message("Invalid OTP Code"));
            }
            backend.table("password_codes").remove(row);
            JsonObject result = new JsonObject();
            result.add("id", backend.find("providers", "email", request.field("email")).get("id"));
            backend.table("password_resets").add(result);
            JsonObject body = Backend.message("Code verified successfuly");
            body.add("result", result);
            return Backend.ok(body);
        });
        // api/updatePassword: the new password of a provider whose code was verified
        backend.on("api/updatePassword", request -> {
            JsonObject reset = backend.find("password_resets", "id", request.field("id"));
            if (reset == null) {
                return Backend.ok(Backend.message("Verify the code first."));
            }
            backend.table("password_resets").remove(reset);
            backend.find("providers", "id", request.field("id")).addProperty("password", request.field("password"));
            return Backend.ok(Backend.message("Driver password updated successfuly."));
        });
    }

    /** The provider whose e-mail, mobile number or country code and mobile number this is, or null. */
    private static JsonObject byLogin(Backend backend, String login) {
        for (JsonElement row : backend.table("providers")) {
            JsonObject provider = row.getAsJsonObject();
            String mobile = provider.get("phone_number").getAsString();
            if (login.equalsIgnoreCase(provider.get("email").getAsString()) || login.equals(mobile)
                    || login.equals(provider.get("country_code").getAsString() + mobile)) {
                return provider;
            }
        }
        return null;
    }

    private static JsonObject token(Backend backend, String providerId) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", backend.issueToken(providerId));
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", 3600);
        return body;
    }

    /** The provider's record as the app gets it: everything but the password. */
    private static JsonObject record(JsonObject provider) {
        JsonObject record = provider.deepCopy();
        record.remove("password");
        return record;
    }
}
