package mivinix.recovery.photorstore;

import android.content.Intent;

public class ActivityResultHandler {
    /**
     * The Intent of the last result handed in, until resetResult drops it.
     */
    Intent result;

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        result = data;
        return data != null;
    }

    public void resetResult() {
        result = null;
    }

}
