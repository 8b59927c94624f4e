package mivinix.recovery.photorstore;

import android.content.Intent;

public class ActivityResultHandler {

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }

    public void resetResult() {
        throw null;
    }

}
