/*
 * Routes the home screen to three activities, and only the scan is gated behind a storage
 * permission. openScan checks the first permission for the running SDK, then either starts
 * MainActivity at once or asks for the permissions. onRequestPermissionsResult starts the scan
 * when the answer to that request grants the first permission; any other answer leaves the user on
 * this screen.
 */
package mivinix.recovery.photorstore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

import mivinix.restore.deleted.photos.image.pictures.R;

/**
 * The home screen: opens the scan, the restored photos and the restore folder's info.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * This request code is matched in onRequestPermissionsResult to tell this request's answer
     * apart from any other.
     */
    private static final int READ_PERMISSION_REQUEST = 1;

    /**
     * The plain request every screen loads its ads with.
     */
    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_scan).setOnClickListener(v -> openScan());
        findViewById(R.id.btn_recovered).setOnClickListener(
                v -> startActivity(new Intent(this, MainRecovered.class)));
        findViewById(R.id.btn_folder).setOnClickListener(
                v -> startActivity(new Intent(this, FilesPath.class)));
    }

    /**
     * From Android 13 photos are read with READ_MEDIA_IMAGES; before, the scan reads and the
     * restore writes shared storage.
     */
    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {Manifest.permission.READ_MEDIA_IMAGES};
        }
        // Below Android 13 both permissions are requested together, but only the first one,
        // READ_EXTERNAL_STORAGE, decides whether the scan opens.
        return new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private void openScan() {
        String[] permissions = readPermissions();
        // Only permissions[0] is checked: READ_MEDIA_IMAGES from Android 13 on,
        // READ_EXTERNAL_STORAGE before it.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // The answer arrives later in onRequestPermissionsResult; nothing is started here.
            ActivityCompat.requestPermissions(this, permissions, READ_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check. A
        // denial simply starts nothing.
        if (requestCode == READ_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
