// Part of the backend stand-in (see Backend.java): the provider's jobs, the bookings customers made (jobs-seed.json),
// from pending through upcoming, running and paid to past, and the provider's rating of a customer.
package backend;

import com.elviVel.provider.Helpers.Utils;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class JobsApi {
    /** A booking's service_status: waiting for the provider, accepted, started, ended (to be paid), paid. */
    static final int PENDING = 12, UPCOMING = 13, RUNNING = 4, ENDED = 5, FINISHED = 6, CANCELLED_BY_PROVIDER = 15;
    /** Finished, cancelled by the customer or the provider, and scheduled jobs cancelled by either. */
    static final List<Integer> PAST = List.of(FINISHED, 8, 9, 14, CANCELLED_BY_PROVIDER);
    /** The amounts a job has once ended (0 before), and its rating by the customer. */
    private static final String[] AMOUNTS = {"extra_charge", "misc_charge", "driver_discount", "promo_discount",
            "site_commission", "total_amount", "total_distance", "rating"};
    /** The jobs' date as the lists show it, e.g. "Sun,Jan 05,2020". */
    private static final DateTimeFormatter JOB_DATE = DateTimeFormatter.ofPattern("EEE,MMM dd,yyyy", Locale.ENGLISH);

    private JobsApi() {
    }

    /** A change to one of the provider's bookings, named by the call, that is in one of some statuses. */
    private interface Change {
        Backend.Reply apply(JsonObject booking, Backend.Request request);
    }

    static void register(Backend backend) {
        backend.seed("backend/jobs-seed.json");
        backend.on("api/pendingJobs", request -> list(backend, request, "Fetching pending jobs successful.", List.of(PENDING)));
        backend.on("api/upcomingJobs", request -> list(backend, request, "Fetching upcoming jobs successful.", List.of(UPCOMING)));
        backend.on("api/pastjobs", request -> list(backend, request, "Fetching past jobs successful.", PAST));
        backend.on("api/scheduleJobAccept", change(backend, "booking_id", List.of(PENDING),
                (booking, request) -> status(booking, UPCOMING, "successfully updated")));
        // declining a pending job and cancelling an upcoming one
        backend.on("api/scheduledcancelJobs", change(backend, "booking_id", List.of(PENDING, UPCOMING),
                (booking, request) -> status(booking, CANCELLED_BY_PROVIDER, "Cancelled successfully.")));
        backend.on("api/scheduletripStart", change(backend, "booking_id", List.of(UPCOMING), (booking, request) -> {
            if (LocalDate.parse(booking.get("request_date").getAsString()).isAfter(LocalDate.now())) {
                return Backend.ok(Backend.message("You should not start before request date"));
            }
            booking.addProperty("service_status", RUNNING);
            return withJob("Request saved successfully.", job(backend, booking));
        }));
        // the provider's running job (doGetRequestStatusDetails), or ending it (doGetEndRequestStatusDetails, mode "end")
        Backend.Endpoint end = change(backend, "booking_id", List.of(RUNNING, ENDED), (booking, request) -> end(backend, booking, request));
        backend.on("api/requestService", request -> {
            String provider = backend.providerOf(request);
            if (provider == null || request.field("mode").equals("end")) {
                return end.handle(request); // which answers 401 to a call without a provider
            }
            JsonArray running = jobs(backend, provider, List.of(RUNNING, ENDED));
            return running.size() == 0 ? Backend.ok(Backend.message("No running job."))
                    : withJob("Request status listed successfully.", running.get(0));
        });
        backend.on("api/cashPayment", change(backend, "booking_id", List.of(ENDED), (booking, request) -> paid(booking, "cash")));
        backend.on("api/stripePayment", change(backend, "booking_id", List.of(ENDED), (booking, request) -> paid(booking, "card")));
        backend.on("api/DriverFeedbackStore", change(backend, "job_id", PAST, (booking, request) -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", backend.nextId("job_feedback"));
            request.fields.forEach(feedback::addProperty);
            backend.table("job_feedback").add(feedback);
            booking.addProperty("rating_status", "Yes");
            return Backend.ok(Backend.message("Feedback received"));
        }));
    }

    private static Backend.Reply list(Backend backend, Backend.Request request, String message, List<Integer> statuses) {
        String provider = backend.providerOf(request);
        if (provider == null) {
            return Backend.status(401, "Unauthenticated.");
        }
        JsonObject body = Backend.message(message);
        body.add("service_request", jobs(backend, provider, statuses));
        return Backend.ok(body);
    }

    /** Applies the change to the provider's booking whose id the field holds, then writes the job counts to Firebase. */
    private static Backend.Endpoint change(Backend backend, String idField, List<Integer> statuses, Change change) {
        return request -> {
            String provider = backend.providerOf(request);
            if (provider == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            JsonObject booking = backend.find("bookings", "id", request.field(idField));
            if (booking == null || !booking.get("driver_id").getAsString().equals(provider)
                    || !statuses.contains(booking.get("service_status").getAsInt())) {
                return Backend.status(404, "Booking not found.");
            }
            Backend.Reply reply = change.apply(booking, request);
            // the pending and upcoming tabs watch providers/<id>/pending and upcoming for a change in their jobs
            FirebaseDatabase.getInstance().getReference(Utils.FIREBASE_PROVIDER_HEADER).child(provider).updateChildren(Map.of(
                    "pending", String.valueOf(jobs(backend, provider, List.of(PENDING)).size()),
                    "upcoming", String.valueOf(jobs(backend, provider, List.of(UPCOMING)).size())));
            return reply;
        };
    }

    private static Backend.Reply status(JsonObject booking, int status, String message) {
        booking.addProperty("service_status", status);
        JsonObject body = Backend.message(message);
        body.add("booking_id", booking.get("id"));
        return Backend.ok(body);
    }

    private static Backend.Reply paid(JsonObject booking, String mode) {
        booking.addProperty("payment_type", mode);
        booking.addProperty("payment_satus", 1);
        return status(booking, FINISHED, "Payment updated successfully.");
    }

    /** Ends the job: its amounts from the service's fares and the distance the provider went. */
    private static Backend.Reply end(Backend backend, JsonObject booking, Backend.Request request) {
        JsonObject service = backend.find("services", "id", booking.get("service_id").getAsString());
        double distance = request.field("distance").isEmpty() ? 0 : Double.parseDouble(request.field("distance"));
        double visit = service.get("visit_fare").getAsDouble();
        double charge = visit != 0 ? service.get("sub_level_amount").getAsDouble() + visit : service.get("unit_price").getAsDouble();
        if (service.get("level_type").getAsInt() == 0 && service.get("amount_type").getAsString().equals("3")) {
            charge += service.get("price_per_km").getAsDouble() * distance;
        }
        double material = service.get("material_fee").getAsDouble(), misc = service.get("misc_fee").getAsDouble();
        double discount = service.get("discount").getAsDouble(), total = charge + material + misc - discount;
        booking.addProperty("service_status", ENDED);
        booking.addProperty("total_distance", distance);
        booking.addProperty("extra_charge", material);
        booking.addProperty("misc_charge", misc);
        booking.addProperty("driver_discount", discount);
        booking.addProperty("site_commission", total * service.get("commission").getAsDouble() / 100);
        booking.addProperty("total_amount", total);
        JsonObject ended = new JsonObject();
        ended.add("booking_id", booking.get("id"));
        ended.add("driver_id", booking.get("driver_id"));
        ended.addProperty("mode", request.field("mode"));
        ended.addProperty("material_fee", material);
        ended.addProperty("misc_charge", misc);
        ended.addProperty("distance", distance);
        ended.addProperty("driver_discount", discount);
        ended.add("driver_wallet_balance", backend.find("providers", "id", booking.get("driver_id").getAsString()).get("wallet"));
        ended.add("customer_wallet_balance", backend.find("customers", "id", booking.get("customer_id").getAsString()).get("wallet"));
        return withJob("Request ended successfully.", ended);
    }

    private static Backend.Reply withJob(String message, JsonElement job) {
        JsonObject body = Backend.message(message);
        body.add("service_request", job);
        return Backend.ok(body);
    }

    /** The provider's jobs in the statuses, as the lists and the running job read them. */
    private static JsonArray jobs(Backend backend, String provider, List<Integer> statuses) {
        JsonArray jobs = new JsonArray();
        for (JsonElement row : backend.table("bookings")) {
            JsonObject booking = row.getAsJsonObject();
            if (booking.get("driver_id").getAsString().equals(provider) && statuses.contains(booking.get("service_status").getAsInt())) {
                jobs.add(job(backend, booking));
            }
        }
        return jobs;
    }

    /** A booking joined with its service (names and fares), its customer and its provider. */
    private static JsonObject job(Backend backend, JsonObject booking) {
        JsonObject job = backend.find("services", "id", booking.get("service_id").getAsString()).deepCopy();
        booking.entrySet().forEach(field -> job.add(field.getKey(), field.getValue()));
        for (String amount : AMOUNTS) {
            if (!job.has(amount)) {
                job.addProperty(amount, 0);
            }
        }
        JsonObject customer = backend.find("customers", "id", booking.get("customer_id").getAsString());
        JsonObject provider = backend.find("providers", "id", booking.get("driver_id").getAsString());
        job.addProperty("booking_id", booking.get("id").getAsString());
        job.addProperty("job_date", LocalDate.parse(booking.get("request_date").getAsString()).format(JOB_DATE));
        job.add("customer_first_name", customer.get("first_name"));
        job.add("customer_last_name", customer.get("last_name"));
        job.addProperty("customer_name", customer.get("first_name").getAsString() + " " + customer.get("last_name").getAsString());
        job.add("customer_phone_number", customer.get("phone_number"));
        job.addProperty("driver_name", provider.get("first_name").getAsString() + " " + provider.get("last_name").getAsString());
        job.add("driver_avatar", provider.get("avatar"));
        job.addProperty("promocode", "0");
        if (!job.has("rating_status")) {
            job.addProperty("rating_status", "No");
        }
        return job;
    }
}
