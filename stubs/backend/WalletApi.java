// Part of the backend stand-in (see Backend.java): the wallet (card top-ups, transactions).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class WalletApi {
    /** Credits and debits of every provider, in the order they happened. */
    private static final String TRANSACTIONS = "wallet_transactions";

    private WalletApi() {
    }

    static void register(Backend backend) {
        backend.seed("backend/wallet-seed.json");

        // api/driverAddMoney: charges the card token and credits the wallet by the amount (in the wallet's currency)
        backend.on("api/driverAddMoney", request -> {
            String providerId = backend.providerOf(request);
            if (providerId == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            double amount = Double.parseDouble(request.field("transaction_amount"));
            if (amount <= 0.50) {
                return Backend.ok(Backend.message("Credit Amount should be grater than 50Cents"));
            }
            // the card is charged in US dollars, where the minimum charge is 50 cents
            double usdRate = backend.find("charge_currency", "currency", "USD").get("rate").getAsDouble();
            if (amount * usdRate < 0.50) {
                return Backend.ok(Backend.message("Amount must be at least $0.50 usd"));
            }
            if (request.field("transaction_token").isEmpty()) {
                return Backend.ok(Backend.message("The card token is missing."));
            }
            JsonObject provider = backend.find("providers", "id", providerId);
            double balance = provider.get("wallet").getAsDouble() + amount;
            provider.addProperty("wallet", balance);
            JsonObject row = new JsonObject();
            row.addProperty("id", backend.nextId(TRANSACTIONS));
            row.addProperty("provider_id", providerId);
            row.addProperty("transaction_type", "credit");
            row.addProperty("transaction_amount", String.valueOf(amount));
            row.addProperty("transaction_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            row.addProperty("transaction_mode", request.field("transaction_mode"));
            // the card is known here only by its token: the app sends no card number
            row.addProperty("transaction_notes", "added by card");
            backend.table(TRANSACTIONS).add(row);
            JsonObject body = Backend.message("Money added in wallet successfully.");
            body.addProperty("wallet_balance", balance);
            return Backend.ok(body);
        });

        // api/TransactionDriver: the provider's credits and debits, newest first
        backend.on("api/TransactionDriver", request -> {
            String providerId = backend.providerOf(request);
            if (providerId == null) {
                return Backend.status(401, "Unauthenticated.");
            }
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : backend.table(TRANSACTIONS)) {
                if (row.getAsJsonObject().get("provider_id").getAsString().equals(providerId)) {
                    rows.add(row);
                }
            }
            if (rows.isEmpty()) {
                return Backend.ok(Backend.message("No records Found."));
            }
            Collections.reverse(rows);
            JsonArray data = new JsonArray();
            rows.forEach(data::add);
            JsonObject body = Backend.message("Transactions listed successfully.");
            body.add("data", data);
            return Backend.ok(body);
        });
    }
}
