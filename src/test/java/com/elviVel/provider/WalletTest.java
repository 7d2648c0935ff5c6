/*
 * Robolectric tests of the wallet, the card top-up, the transactions tabs, earnings and the wallet
 * terms. openMain signs in and stores the currency code, symbol and optional rate before
 * MainActivity is built; open swaps a fragment into the main frame, and screen and tab wait until
 * the named fragment or tab page has a view. Forced backend replies pick failures, and holding the
 * backend's lock in a synchronized block delays its answers until leave has removed the screen.
 * StripeAccount.setPaid turns card payments on for a test and is reset after it, and firebase
 * reads check the stored balance.
 */
package com.elviVel.provider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Fragments.YourWalletTransAllFragment;
import com.elviVel.provider.Fragments.YourWalletTransMoneyInFragment;
import com.elviVel.provider.Fragments.YourWalletTransMoneyOutFragment;
import com.elviVel.provider.Helpers.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stripe.android.StripeAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {
    /**
     * Set by openMain; the helpers that look at the shown fragment read through it.
     */
    private MainActivity main;

    @After
    public void unpaid() {
        // The paid flag is set on the class, not an instance, so it is cleared after each test to
        // keep it out of the next.
        StripeAccount.setPaid(false);
    }

    /** The signed-in provider's main screen, in the currency chosen on the home screen (rate null: none stored). */
    private void openMain(String code, String symbol, String rate) {
        signIn();
        // The currency is written before the activity is built so the screens read it when they
        // start.
        SharedPreferences.Editor currency = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_CURRENCY, code).putString(Utils.SP_CURRENCY_SYMBOL, symbol);
        // A null rate leaves the key absent rather than storing an empty value.
        if (rate != null) {
            currency.putString(Utils.SP_CURRENCY_COMMON_VALUES, rate);
        }
        currency.commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View open(String tag) {
        Utils.switchContent(R.id.frame_mainactivity, tag, main, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        return screen(tag);
    }

    private Fragment shown() {
        // Null once leave has removed the screen and nothing replaced it.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_mainactivity);
    }

    /** The view of the screen shown, once it is the one named. */
    private View screen(String tag) {
        // The tag must equal the fragment's simple class name, since that is what is compared.
        waitUntil(() -> shown() != null && shown().getClass().getSimpleName().equals(tag) && shown().getView() != null);
        return shown().getView();
    }

    /** Selects the transactions tab at the position and gives its page's view. */
    private View tab(int position, Class<? extends Fragment> page) {
        TabLayout tabs = screen("YourWalletTransactionFragment").findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        // A one-element array lets the lambda record the page it found.
        Fragment[] found = {null};
        waitUntil(() -> {
            // The tab pages are child fragments of the shown transactions screen, so the match is
            // searched there by class.
            shown().getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst()
                    .ifPresent(fragment -> found[0] = fragment);
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView();
    }

    /** The text of the view with the id in each row of the list (each row bound as the list binds it), once its rows are in. */
    @SuppressWarnings("unchecked")
    private static List<String> rowTexts(RecyclerView list, int id) {
        // Needs at least one row, so an empty list never satisfies the wait.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, bypassing layout so rows out
            // of view are read too, each with its own view type.
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            texts.add(text(row.itemView, id));
        }
        return texts;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the work the click posted.
        shadowOf(getMainLooper()).idle();
    }

    /** The card screen, reached by typing the amount on the wallet screen (in rupees, the base currency). */
    private View cardScreenFor(String amount) {
        // A rate of "1" in rupees leaves every amount unconverted.
        openMain("LKR", "Rs", "1");
        View wallet = open("MyWalletFragment");
        ((EditText) wallet.findViewById(R.id.edt_recharge_amt)).setText(amount);
        tap(wallet, R.id.btn_addmoney);
        return screen("StripePaymentFragment");
    }

    /** Types a valid test card into the card widget's number, expiry and CVC fields. */
    private static void typeCard(View card) {
        // The three fields are taken by child position: number, expiry, then CVC.
        ViewGroup fields = card.findViewById(R.id.credit_card_module_stripe);
        ((EditText) fields.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) fields.getChildAt(1)).setText("12/40");
        ((EditText) fields.getChildAt(2)).setText("123");
    }

    /** The calls to the path the backend has served, once a moment has passed with the main thread running. */
    private long callsAfterAMoment(String path) {
        // Half a second of wall-clock time passes before counting, then each served call to the
        // path counts once, repeats included.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        return backend.calls.stream().filter(path::equals).count();
    }

    /** Whether the progress dialog is up. */
    private static boolean progressShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Waits, the main thread standing still, until the backend has been sent a call to the path. */
    private void awaitSent(String path) throws InterruptedException {
        // Only sleeps and never idles the looper, so nothing queued on the main thread runs during
        // the wait; it fails after 20 seconds.
        long end = System.currentTimeMillis() + 20_000;
        while (!backend.calls.contains(path)) {
            assertTrue("no call to " + path, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Takes the screen shown away at once: the provider has left it. */
    private void leave() {
        // commitNow removes the fragment at once, without waiting for the looper.
        main.getSupportFragmentManager().beginTransaction().remove(shown()).commitNow();
    }

    @Test
    public void theWalletShowsTheBalanceInTheChosenCurrency() {
        openMain("USD", "$", "0.0031");
        View wallet = open("MyWalletFragment");
        // 2500 rupees at 0.0031 give 7.75 dollars.
        waitUntil(() -> text(wallet, R.id.txt_walletamount).equals("$ 7.75"));
    }

    @Test
    public void aChipAboveTheMinimumOpensTheCardScreenWithItsAmount() {
        openMain("LKR", "Rs", "1");
        View wallet = open("MyWalletFragment");
        tap(wallet, R.id.txt_addmoney_three);
        // The third chip fills in 200.
        assertEquals("200", text(wallet, R.id.edt_recharge_amt));
        tap(wallet, R.id.btn_addmoney);
        screen("StripePaymentFragment");
        // The amount reaches the card screen as a decimal string, so 200 becomes "200.0".
        assertEquals("200.0", shown().getArguments().getString(Utils.B_WALLET_RECHARGE_AMOUNT));
    }

    @Test
    public void anEmptyAmountOrOneBelowTheMinimumDoesNotOpenTheCardScreen() {
        openMain("LKR", "Rs", "1");
        View wallet = open("MyWalletFragment");
        tap(wallet, R.id.btn_addmoney);
        // An empty amount only sets an error on the field.
        assertEquals(main.getString(R.string.wallet_enter_rchrg_amount),
                ((EditText) wallet.findViewById(R.id.edt_recharge_amt)).getError().toString());
        // 100 rupees are 0.31 US dollars at the seeded rate
        tap(wallet, R.id.txt_addmoney_one);
        // 100 rupees is below the minimum, so a toast appears and the wallet stays shown.
        tap(wallet, R.id.btn_addmoney);
        assertEquals(main.getString(R.string.amt_must_greater_than), ShadowToast.getTextOfLatestToast());
        assertEquals("MyWalletFragment", shown().getClass().getSimpleName());
    }

    @Test
    public void payingWhileTheBillingServiceIsUnpaidShowsItsErrorAndChangesNothing() {
        View card = cardScreenFor("500");
        // The first tap, with no card typed, fails on the card fields.
        tap(card, R.id.pay_button);
        assertEquals(main.getString(R.string.invalid_card_details), ShadowToast.getTextOfLatestToast());
        typeCard(card);
        tap(card, R.id.pay_button);
        // The button is enabled again once the payment attempt has ended.
        waitUntil(() -> card.findViewById(R.id.pay_button).isEnabled());
        assertEquals("Card payments are not available: the payment account is not active.", ShadowToast.getTextOfLatestToast());
        assertNotSent("api/driverAddMoney");
        // assertEquals compares boxed values, so the untouched balance must still be the Long
        // 2500; the paid test reads a Double after the top-up.
        assertEquals(2500L, firebase("providers/1/wallet"));
    }

    @Test
    public void aPaidTopUpGrowsTheWalletAndComesFirstAmongTheTransactions() {
        StripeAccount.setPaid(true);
        View card = cardScreenFor("500");
        typeCard(card);
        tap(card, R.id.pay_button);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // 2500 plus the 500 top-up gives 3000.0.
        assertEquals(3000.0, firebase("providers/1/wallet"));
        Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // readable on the white dialog (a MaterialComponents theme would make it white)
        assertEquals(main.getColor(R.color.colorPrimary), ok.getCurrentTextColor());
        ok.performClick();
        View wallet = screen("MyWalletFragment");
        // At a rate of 1 the wallet shows the same 3000.0.
        waitUntil(() -> text(wallet, R.id.txt_walletamount).equals("Rs 3000.0"));
        tap(wallet, R.id.btn_viewtransactions);
        RecyclerView all = tab(0, YourWalletTransAllFragment.class).findViewById(R.id.rv_wallet_all);
        // the server takes the card from its token: the app sends no card number
        assertEquals("Added by card", rowTexts(all, R.id.txt_transaction_bookingid).get(0));
        // The newest transaction is the 500 top-up.
        assertEquals("Rs 500.0", rowTexts(all, R.id.txt_transaction_balance).get(0));
    }

    @Test
    public void theTransactionTabsListAllThenOnlyCreditsThenOnlyDebits() {
        openMain("LKR", "Rs", "1");
        tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
        // All four rows in order; the money-in tab keeps only the credits and the money-out tab
        // only the debits.
        assertEquals(List.of("Commission for job 1063", "Payment for job 1051", "Commission for job 1042", "Added by card ending 4242"),
                rowTexts(tab(0, YourWalletTransAllFragment.class).findViewById(R.id.rv_wallet_all), R.id.txt_transaction_bookingid));
        assertEquals(List.of("Payment for job 1051", "Added by card ending 4242"),
                rowTexts(tab(1, YourWalletTransMoneyInFragment.class).findViewById(R.id.rv_pastjobs), R.id.txt_transaction_bookingid));
        assertEquals(List.of("Commission for job 1063", "Commission for job 1042"),
                rowTexts(tab(2, YourWalletTransMoneyOutFragment.class).findViewById(R.id.rv_pastjobs), R.id.txt_transaction_bookingid));
    }

    @Test
    public void aProviderWithoutTransactionsSeesTheEmptyViewOnEveryTab() {
        // Removing from the front until none remain empties the table before the screens load it.
        JsonArray rows = backend.table("wallet_transactions");
        while (rows.size() > 0) {
            rows.remove(0);
        }
        openMain("LKR", "Rs", "1");
        tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
        List<Class<? extends Fragment>> pages = List.of(YourWalletTransAllFragment.class,
                YourWalletTransMoneyInFragment.class, YourWalletTransMoneyOutFragment.class);
        for (int i = 0; i < pages.size(); i++) {
            View page = tab(i, pages.get(i));
            waitUntil(() -> page.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE);
        }
        // The progress dialog from loading the tabs must be closed after every empty result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoStoredRateTheAmountsShowAsTheyAre() {
        openMain("LKR", "Rs", null);
        View wallet = open("MyWalletFragment");
        // Without a rate the balance shows as the raw 2500.0.
        waitUntil(() -> text(wallet, R.id.txt_walletamount).equals("Rs 2500.0"));
        tap(wallet, R.id.btn_viewtransactions);
        // The two credits, 1875 and 1000, also show unconverted.
        assertEquals(List.of("Rs 1875.0", "Rs 1000.0"),
                rowTexts(tab(1, YourWalletTransMoneyInFragment.class).findViewById(R.id.rv_pastjobs), R.id.txt_transaction_balance));
    }

    @Test
    public void earningsShowTheFiguresConvertedAndOpenTheTransactions() {
        openMain("USD", "$", "0.0031");
        View earnings = open("EarningsFragment");
        waitUntil(() -> earnings.findViewById(R.id.btn_viewtransactions).getVisibility() == View.VISIBLE);
        // Each figure is rupees times 0.0031: 55.8 divided by 0.0031 is 18000, and the cash 37.2
        // plus the card 18.6 make the total 55.8.
        assertEquals(List.of("$ 55.8", "$ 37.2", "$ 18.6", "$ 7.75", "$ 9.3", "$ 4.65"), List.of(
                text(earnings, R.id.txt_total_earnings), text(earnings, R.id.txt_total_cash_payment_amount),
                text(earnings, R.id.txt_total_card_payment_amount), text(earnings, R.id.txt_payout_admin_balance),
                text(earnings, R.id.txt_admin_given_amount), text(earnings, R.id.txt_admin_site_commission)));
        tap(earnings, R.id.btn_viewtransactions);
        screen("YourWalletTransactionFragment");
    }

    @Test
    public void theWalletTermsLinkShowsThePageTextFromTheServer() {
        openMain("LKR", "Rs", "1");
        tap(open("MyWalletFragment"), R.id.txt_terms);
        View terms = screen("WalletTermsFragment");
        // The expected text comes from the backend's own Terms row, so the test follows its data.
        String page = backend.find("support_pages", "page_name", "Terms").get("description").getAsString();
        waitUntil(() -> text(terms, R.id.txt_description).equals(page));
    }

    @Test
    public void thePaymentScreenClosesWithItsBackButton() {
        openMain("LKR", "Rs", "1");
        tap(open("PaymentFragment"), R.id.imgbtn_back);
        // The back button removes the screen, leaving the frame empty.
        assertNull(shown());
    }

    @Test
    public void thePaymentSecretKeyNeverStaysOnTheDevice() {
        SharedPreferences prefs = prefs();
        // as an earlier version left it
        prefs.edit().putString(Utils.SP_COMMON_STRIPE_SECRET_KEY, "sk_test_standin").commit();
        // Building the home screen loads the payment keys; the wait below ends when the
        // publishable key is stored.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> prefs.contains(Utils.SP_COMMON_STRIPE_PUBLISH_KEY));
        // The secret key stored beforehand must be gone once the keys are loaded.
        assertFalse(prefs.contains(Utils.SP_COMMON_STRIPE_SECRET_KEY));
        // with no key stored the card screen loads the keys itself
        prefs.edit().remove(Utils.SP_COMMON_STRIPE_PUBLISH_KEY).putString(Utils.SP_COMMON_STRIPE_SECRET_KEY, "sk_test_standin").commit();
        cardScreenFor("500");
        waitUntil(() -> prefs.contains(Utils.SP_COMMON_STRIPE_PUBLISH_KEY));
        assertFalse(prefs.contains(Utils.SP_COMMON_STRIPE_SECRET_KEY));
    }

    @Test
    public void aTopUpTheServerRefusesWithAnotherCodeFreesThePayButton() {
        StripeAccount.setPaid(true);
        // 422 is neither success nor the 401 that asks for a refresh.
        backend.forced.put("api/driverAddMoney", Backend.status(422, "The given data was invalid."));
        View card = cardScreenFor("500");
        typeCard(card);
        tap(card, R.id.pay_button);
        waitUntil(() -> card.findViewById(R.id.pay_button).isEnabled());
        // The progress dialog must close along with the button coming back.
        assertFalse(progressShown());
    }

    @Test
    public void aTopUpAnsweredAfterTheCardScreenIsLeftStillUpdatesTheBalance() {
        StripeAccount.setPaid(true);
        View card = cardScreenFor("500");
        typeCard(card);
        // the backend answers no call while its lock is held: the top-up is answered once the card screen is gone
        synchronized (backend) {
            // The tap and the leave both happen while the lock is held, so the top-up's answer
            // comes only after the screen is gone.
            tap(card, R.id.pay_button);
            leave();
        }
        // Double.valueOf makes equals match the Double the database holds after the top-up.
        waitUntil(() -> Double.valueOf(3000.0).equals(firebase("providers/1/wallet")));
    }

    @Test
    public void aTokenRefreshedAfterTheCardScreenIsLeftIsKeptAndTheTopUpNotSentAgain() throws InterruptedException {
        StripeAccount.setPaid(true);
        // A 401 on the top-up makes the app ask for a token refresh.
        backend.forced.put("api/driverAddMoney", Backend.status(401, "Unauthenticated."));
        View card = cardScreenFor("500");
        String token = prefs().getString("accessToken", null);
        typeCard(card);
        // the backend answers no call while its lock is held: the refresh the 401 asks for is answered once the card screen is gone
        synchronized (backend) {
            // The lock is held only for the tap; it is released so the top-up call can be answered
            // with the 401.
            tap(card, R.id.pay_button);
        }
        // Waits without running the main thread, so the reply's handling is still queued.
        awaitSent("api/driverAddMoney");
        // Clearing the log makes any second top-up call show up in assertNotSent.
        backend.calls.clear();
        synchronized (backend) {
            // Inside the second lock the refresh stays unanswered while the 401 is handled and the
            // screen is left.
            waitUntil(() -> card.findViewById(R.id.pay_button).isEnabled());
            leave();
        }
        // A changed stored token shows the refresh answer was still kept after the screen was
        // gone.
        waitUntil(() -> !token.equals(prefs().getString("accessToken", null)));
        assertNotSent("api/driverAddMoney");
    }

    @Test
    public void aCardTokenArrivingAfterTheCardScreenIsLeftIsNotSpent() {
        StripeAccount.setPaid(true);
        View card = cardScreenFor("500");
        typeCard(card);
        // the token comes on the main thread, once the card screen is gone
        card.findViewById(R.id.pay_button).performClick();
        // The click is not followed by an idle, so the screen is removed before the token callback
        // can run.
        leave();
        assertNotSent("api/driverAddMoney");
        assertEquals(2500L, firebase("providers/1/wallet"));
    }

    @Test
    public void theWalletScreenFollowsTheBalanceNoMoreOnceLeft() {
        openMain("LKR", "Rs", "1");
        View wallet = open("MyWalletFragment");
        waitUntil(() -> text(wallet, R.id.txt_walletamount).equals("Rs 2500.0"));
        leave();
        // After leaving, the new balance is written straight to the database.
        FirebaseDatabase.getInstance().getReference("providers/1/wallet").setValue(2000L);
        assertEquals(2000L, firebase("providers/1/wallet"));
        // The detached wallet view still shows the old balance, so it stopped following the value.
        assertEquals("Rs 2500.0", text(wallet, R.id.txt_walletamount));
    }

    @Test
    public void addMoneyTappedBeforeTheRateHasComeOpensTheCardScreenOnceItHas() {
        openMain("LKR", "Rs", "1");
        Utils.switchContent(R.id.frame_mainactivity, "MyWalletFragment", main, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        // Running the transaction without idling the looper builds the view while the rate's first
        // answer is still undelivered.
        main.getSupportFragmentManager().executePendingTransactions();
        View wallet = shown().getView();
        ((EditText) wallet.findViewById(R.id.edt_recharge_amt)).setText("500");
        // the rate's first answer is still waiting on the main thread
        wallet.findViewById(R.id.btn_addmoney).performClick();
        // Idling delivers the rate; the first tap must not have opened the card screen.
        shadowOf(getMainLooper()).idle();
        assertEquals("MyWalletFragment", shown().getClass().getSimpleName());
        // The second tap, with the rate now present, opens it with 500.0.
        tap(wallet, R.id.btn_addmoney);
        screen("StripePaymentFragment");
        assertEquals("500.0", shown().getArguments().getString(Utils.B_WALLET_RECHARGE_AMOUNT));
    }

    /** The mode the row holder shows once bound to the second row and then to the first. */
    @SuppressWarnings("unchecked")
    private static String modeOfRecycledFirstRow(RecyclerView list) {
        // Needs two rows, one to bind first and one to rebind.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(1));
        rows.bindViewHolder(row, 1);
        // Row 1 must show a mode, so anything it leaves behind in the holder would be visible.
        assertFalse(text(row.itemView, R.id.txt_transaction_mode).isEmpty());
        // Rebinding the same holder to row 0, which has no mode, must clear the text row 1 set.
        rows.bindViewHolder(row, 0);
        return text(row.itemView, R.id.txt_transaction_mode);
    }

    @Test
    public void aRecycledTransactionRowShowsNoModeLeftFromAnother() {
        // The added credit has no mode field; the test expects it as the first row of both lists.
        JsonObject noMode = new JsonObject();
        noMode.addProperty("id", 5);
        noMode.addProperty("provider_id", PROVIDER_ID);
        noMode.addProperty("transaction_type", "credit");
        noMode.addProperty("transaction_amount", "300");
        noMode.addProperty("transaction_date", "2024-05-20 10:00:00");
        noMode.addProperty("transaction_notes", "welcome bonus");
        backend.table("wallet_transactions").add(noMode);
        openMain("LKR", "Rs", "1");
        tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
        assertEquals("", modeOfRecycledFirstRow(tab(0, YourWalletTransAllFragment.class).findViewById(R.id.rv_wallet_all)));
        assertEquals("", modeOfRecycledFirstRow(tab(1, YourWalletTransMoneyInFragment.class).findViewById(R.id.rv_pastjobs)));
    }

    @Test
    public void theTransactionsCloseTheProgressDialogWhenTheListFailsToLoad() {
        openMain("LKR", "Rs", "1");
        // Runs once with a 500 answer and once with a dropped call.
        for (Backend.Reply failure : List.of(Backend.status(500, "Server Error"), Backend.dropped())) {
            // Clearing the log makes this round's wait see only this round's call.
            backend.calls.clear();
            backend.forced.put("api/TransactionDriver", failure);
            tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
            tab(0, YourWalletTransAllFragment.class);
            waitUntil(() -> backend.calls.contains("api/TransactionDriver") && !progressShown());
        }
    }

    @Test
    public void anUnexpectedAnswerOnTheTransactionTabsIsNotAskedForAgainAndAgain() {
        // A 200 status carrying an error message is neither a success nor a 401.
        backend.forced.put("api/TransactionDriver", Backend.status(200, "Something went wrong."));
        openMain("LKR", "Rs", "1");
        tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
        tab(2, YourWalletTransMoneyOutFragment.class);
        long settled = callsAfterAMoment("api/TransactionDriver");
        // Equal counts over two half-second windows show the list is not requested again and
        // again.
        assertEquals(settled, callsAfterAMoment("api/TransactionDriver"));
    }

    @Test
    public void aListFailureArrivingAfterTheTransactionsAreLeftIsDropped() {
        backend.forced.put("api/TransactionDriver", Backend.dropped());
        openMain("LKR", "Rs", "1");
        // the backend answers no call while its lock is held: the tabs' calls fail once the screen is gone
        synchronized (backend) {
            tap(open("MyWalletFragment"), R.id.btn_viewtransactions);
            tab(2, YourWalletTransMoneyOutFragment.class);
            leave();
        }
        // Each check of the condition waits another half second, until at least three list calls
        // have been logged.
        waitUntil(() -> callsAfterAMoment("api/TransactionDriver") >= 3);
        // The failures arrive after the screen is gone and must not leave a progress dialog open.
        assertFalse(progressShown());
    }

    @Test
    public void theWalletTermsCloseTheProgressDialogWhenThePageFailsToLoad() {
        openMain("LKR", "Rs", "1");
        // Three failures: a dropped call, a 500, and a 200 with an error message.
        for (Backend.Reply failure : List.of(Backend.dropped(), Backend.status(500, "Server Error"), Backend.status(200, "Something went wrong."))) {
            backend.calls.clear();
            backend.forced.put("api/Support", failure);
            open("WalletTermsFragment");
            waitUntil(() -> backend.calls.contains("api/Support") && !progressShown());
        }
        // a wrong message is no expired token: the page is not asked for again
        assertEquals(1, callsAfterAMoment("api/Support"));
    }

    @Test
    public void aTokenRefreshedAfterTheWalletTermsAreLeftIsKept() {
        openMain("LKR", "Rs", "1");
        String token = prefs().getString("accessToken", null);
        // A 401 on the terms page sends the app to refresh its token.
        backend.forced.put("api/Support", Backend.status(401, "Unauthenticated."));
        // the backend answers no call while its lock is held: the page and then its token refresh are answered once the screen is gone
        synchronized (backend) {
            // Opening and leaving while the lock is held delays both the page's 401 and the
            // refresh until the screen is gone.
            open("WalletTermsFragment");
            leave();
        }
        // The token stored changes, so the refresh answer was kept after leaving.
        waitUntil(() -> !token.equals(prefs().getString("accessToken", null)));
        // The log was not cleared, so exactly one page call overall means the page was not
        // requested again after the refresh.
        assertEquals(1, callsAfterAMoment("api/Support"));
    }
}
