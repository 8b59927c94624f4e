/*
 * Shows the privacy text with clickable links; tapping agree stores privacy_policy as true, opens
 * SplashActivity and closes this screen.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mivinix.restore.deleted.photos.image.pictures.R;

public class PrivacyActivity extends AppCompatActivity {

Button btnAgree;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy);
    btnAgree = findViewById(R.id.btn_agree);

    TextView textView = findViewById(R.id.tx);
    // Lets links inside the text respond to taps.
    textView.setMovementMethod(LinkMovementMethod.getInstance());

    btnAgree.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // apply writes to disk in the background, but the new value is visible in memory at
            // once, so a read of these preferences right after sees true.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("managerating", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("privacy_policy", true);
            editor.apply();

            Intent intent = new Intent(PrivacyActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    });
}

}
