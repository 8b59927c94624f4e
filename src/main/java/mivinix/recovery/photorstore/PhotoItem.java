/*
 * Holds one scan result, identified by either a content URI or a file path, plus a selection flag
 * changed through setSelected.
 */
package mivinix.recovery.photorstore;

import android.net.Uri;

public class PhotoItem {
    Uri uri;
    boolean selected;
    String path;

    /**
     * Only uri and selected are set here; path stays null.
     */
    public PhotoItem( Uri uri, boolean selected, String tempPath ) {
        this.uri = uri;
        this.selected = selected;
    }

    public PhotoItem( String path, boolean selected ) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }
}
