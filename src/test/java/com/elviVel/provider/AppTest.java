package com.elviVel.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elviVel.provider.Helpers.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** What every test of the app shares: the backend stand-in and Firebase at their seeds, no stored state. */
public abstract class AppTest {
    /** A content provider of the phone's, standing in for it: only what a test overrides answers. */
    public abstract static class PhoneProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The provider the backend and Firebase seeds hold. */
    public static final String PROVIDER_ID = "1";
    protected Backend backend;

    @Before
    public void startHost() {
        backend = Backend.start();
        backend.reset();
        FirebaseDatabase.resetToSeed();
        Context context = RuntimeEnvironment.getApplication();
        for (String prefs : new String[]{Utils.MY_PREFS_NAME, Utils.PREFS_NAME_CURRENCY, Utils.GLOBAL_STORED_ID,
                Utils.MY_PREFS_NAME_REMEMBER, Utils.MY_PREFS_REQUEST_STATE, Utils.MY_PREFS_FB_CATEGORY_TRIPSTATE}) {
            context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** The seeded provider, signed in as the sign-in screen leaves it: id, access token, login flag. */
    protected String signIn() {
        String token = backend.issueToken(PROVIDER_ID);
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(Utils.SP_DRIVERID, PROVIDER_ID).putString("accessToken", token).putString("tokenType", "Bearer")
                .putBoolean(Utils.SP_DRIVER_LOGIN, true).commit();
        return token;
    }

    /** The value at the Firebase path (null where there is none), read as the app reads it. */
    public static Object firebase(String path) {
        Object[] value = {null, null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitUntil(() -> value[1] != null);
        return value[0];
    }

    /** Runs the main thread until the condition holds: server answers arrive there from the network thread. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            pause(10);
            // the app's clock goes on as a real one would meanwhile (image loaders batch their results on it)
            SystemClock.sleep(10);
        }
    }

    /** A real pause (under Robolectric SystemClock.sleep only moves the app's clock on). */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Checks that the app sent no call to the path, after leaving time for one that was on its way. */
    protected void assertNotSent(String path) {
        pause(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(path + " was sent", backend.calls.contains(path));
    }

    /** A finger's tap on the list's row at the position (lists take taps through RecyclerTouchListener). */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
