/*
 * Starts the Mobile Ads SDK once per process with an empty completion callback, then creates an
 * AppOpenManager bound to this application.
 */
package mivinix.recovery.photorstore;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class MyApplication extends Application {

@Override
public void onCreate() {
    super.onCreate();

    MobileAds.initialize(this, (InitializationStatus initializationStatus) -> {
    });

    new AppOpenManager(this);
}
}
