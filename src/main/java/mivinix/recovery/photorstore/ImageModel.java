/*
 * Holds a restored file's title and path and flattens both into a Parcel so that a list of them
 * can travel in an Intent extra. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, title then path. If the two orders differed, the receiver would get
 * the title as its path. Android rebuilds single items and arrays through CREATOR.
 */
package mivinix.recovery.photorstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One restored file. It travels to BigActivity as a Parcelable in the "data" extra.
 */
public class ImageModel implements Parcelable {
    String title;
    String path;

    public ImageModel() {
    }

    protected ImageModel( Parcel in ) {
        title = in.readString();
        path = in.readString();
    }

    public static final Creator< ImageModel > CREATOR = new Creator< ImageModel >() {
        @Override
        public ImageModel createFromParcel( Parcel in ) {
            return new ImageModel( in );
        }

        @Override
        public ImageModel[] newArray( int size ) {
            return new ImageModel[ size ];
        }
    };

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath( String path ) {
        this.path = path;
    }

    /**
     * The file's path string, which Glide loads and BigActivity shares and deletes.
     */
    public String getUri() {
        // Returns the same string as getPath; no Uri object is built here.
        return path;
    }

    @Override
    public int describeContents() {
        // Nothing in the Parcel is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( title );
        dest.writeString( path );
    }
}
