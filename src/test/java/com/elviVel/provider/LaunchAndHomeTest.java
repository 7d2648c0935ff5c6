/*
 * Robolectric tests of the splash screen and of the home screen's language and currency pickers,
 * plus how the language chosen there meets the language the server returns at sign-in. The helpers
 * chain together: home builds a resumed HomeActivity, openDialogList clicks a picker button and
 * returns the latest dialog's list once it has rows, and chooseLanguage taps a row and rebuilds
 * the home screen from the restart intent it captured, so picks can be nested. Stored choices are
 * always read back through currencyPrefs. The last test removes the active network to check the
 * fallback static lists and that no settings call goes out.
 */
package com.elviVel.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Activities.HomeActivity;
import com.elviVel.provider.Activities.LaunchActivity;
import com.elviVel.provider.Activities.MainActivity;
import com.elviVel.provider.Helpers.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest extends AppTest {

    /**
     * Both the language and the currency choice are stored in this preferences file, so every
     * stored-choice assertion in these tests reads it.
     */
    private SharedPreferences currencyPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.PREFS_NAME_CURRENCY, Context.MODE_PRIVATE);
    }

    private HomeActivity home() {
        // setup() drives the activity through create, start and resume, so its buttons exist and
        // can be clicked at once.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Takes the most recently shown dialog, so it must be called right after the click that opens
     * it. The wait allows for rows that arrive after the click returns, and it guarantees a
     * laid-out child for tapRow to hit.
     */
    private RecyclerView openDialogList(HomeActivity home, int button, int list) {
        home.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(list);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void splashOpensHomeForANewProvider() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Nothing has started before the looper advances, which shows the switch to home is
        // delayed, not immediate.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Advancing the main looper by exactly the splash length fires the delayed start.
        ShadowLooper.idleMainLooper(Utils.SPLASH_DISPLAY_LENGTH, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /** Picks the language at the row on the home screen and returns the home screen it restarts. */
    private HomeActivity chooseLanguage(HomeActivity home, int row) {
        // The row index follows the list order; in the test below, row 1 stores Sinhala with short
        // code "si".
        tapRow(openDialogList(home, R.id.btn_language, R.id.rcv_language), row);
        // A pick restarts the home screen through a new intent. Replaying that captured intent
        // builds the fresh activity, whose resources then reflect the stored language.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
    }

    @Test
    public void eachLanguageChoiceRestartsHomeInItAndSigningInTakesTheServersLanguage() {
        HomeActivity sinhala = chooseLanguage(home(), 1);
        assertEquals("Sinhala", currencyPrefs().getString(Utils.SP_LANGUAGE, null));
        assertEquals("si", currencyPrefs().getString(Utils.SP_LANGUAGE_SHORT_NAME, null));
        assertEquals("පුරනය වන්න", ((Button) sinhala.findViewById(R.id.btn_signin)).getText().toString());
        // Picking row 0 and then row 1 again checks that a later pick still applies, not only the
        // first pick after install.
        HomeActivity again = chooseLanguage(chooseLanguage(sinhala, 0), 1);
        // The check is on the rebuilt activity's configuration locale, not only on the preference,
        // so the resources really switched.
        assertEquals("si", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("පුරනය වන්න", ((Button) again.findViewById(R.id.btn_signin)).getText().toString());

        // the seeded provider's language at the server is English
        again.findViewById(R.id.btn_signin).performClick();
        // Idling lets the sign-in form come up before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again.findViewById(R.id.edt_email)).setText("asha@example.com");
        ((EditText) again.findViewById(R.id.edt_password)).setText("secret123");
        again.findViewById(R.id.btn_confirmsignin).performClick();
        // A one-element array because the lambda may only capture effectively final locals, yet
        // the predicate must hand the matching intent out.
        Intent[] main = {null};
        // getNextStartedActivity consumes each intent it returns, so every poll discards any
        // started activity that is not MainActivity until the main screen's intent appears.
        waitUntil(() -> (main[0] = shadowOf(again).getNextStartedActivity()) != null && main[0].getComponent() != null
                && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Sign-in overwrites the locally chosen "si" with the server's "en".
        assertEquals("en", currencyPrefs().getString(Utils.SP_LANGUAGE_SHORT_NAME, null));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        assertEquals("en", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Sunday_3 resolving to "Sun" shows that the main screen loaded the English resources, not
        // just an English locale tag.
        assertEquals("Sun", screen.getString(R.string.Sunday_3));
    }

    @Test
    public void choosingACurrencyStoresItAndShowsIt() {
        HomeActivity home = home();
        RecyclerView rows = openDialogList(home, R.id.btn_currency, R.id.rcv_currency);
        // Row 1 of the currency list stores code "USD" with symbol "$".
        tapRow(rows, 1);
        assertEquals("USD", currencyPrefs().getString(Utils.SP_CURRENCY, null));
        assertEquals("$", currencyPrefs().getString(Utils.SP_CURRENCY_SYMBOL, null));
        // The currency button shows the code, not the symbol.
        assertEquals("USD", ((Button) home.findViewById(R.id.btn_currency)).getText().toString());
    }

    @Test
    public void withoutANetworkTheDialogsShowTheirStaticListsAndNothingIsSent() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the app sees no connection here.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling a full second lets any start-up work run, so the final assertNotSent covers it
        // too.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.findViewById(R.id.btn_language).performClick();
        Dialog language = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, language.findViewById(R.id.ll_static_language).getVisibility());
        // With no adapter set, the dynamic list never loaded; the static layout is shown in its
        // place.
        assertNull(((RecyclerView) language.findViewById(R.id.rcv_language)).getAdapter());
        home.findViewById(R.id.btn_currency).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_static_currency).getVisibility());
        // Neither the start-up nor either dialog requested the app settings path while offline.
        assertNotSent("api/appsetting");
    }
}
