/*
 * Shows the splash layout, starts the consent request, then routes the user: to PrivacyActivity at
 * once if the privacy_policy flag in the managerating preferences is unset, otherwise to
 * StartActivity after 2000 ms. Each route calls finish, so the splash leaves the back stack.
 */
package mivinix.recovery.photorstore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import mivinix.restore.deleted.photos.image.pictures.R;

public class SplashActivity extends AppCompatActivity {
    ConsentManager consentManager;

    private void goToStartActivity() {
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        consentManager = new ConsentManager(this);
        consentManager.requestConsent();

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("managerating",
                Activity.MODE_PRIVATE);

        boolean viewedPrivacy = preferences.getBoolean("privacy_policy", false);
        if (!viewedPrivacy) {
            Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The Handler binds to the main thread's looper, so goToStartActivity runs on the UI
            // thread.
            new Handler().postDelayed(this::goToStartActivity, 2000);
        }
    }
}
