package com.elviVel.provider.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.elviVel.provider.Helpers.Localizationactivity.ui.LocalizationActivity;
import com.elviVel.provider.Helpers.Utils;
import com.elviVel.provider.R;
import com.google.firebase.database.FirebaseDatabase;

/** The signed-in provider's main screen. */
public class MainActivity extends LocalizationActivity {
    /** The job badges beside Your jobs; the pending and upcoming tabs set them. */
    public static TextView txtPendingCount, txtUpcomingCount;
    /** The earnings figures EarningsFragment shows and refreshes. */
    public static String earnings, payoutBalance, earnCash, earnCard, adminPaid, siteCommision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txtPendingCount = findViewById(R.id.txt_pending_count);
        txtUpcomingCount = findViewById(R.id.txt_upcoming_count);
    }

    /** Writes providers/driverId/type = value, the node the pending and upcoming tabs listen to. */
    public static void callPendingUpcomingStatus(String driverId, String type, String value) {
        FirebaseDatabase.getInstance().getReference().child(Utils.FIREBASE_PROVIDER_HEADER).child(driverId).child(type).setValue(value);
    }
}
