/*
 * Binds a list of items to a RecyclerView, inflating list_item for each row and loading each
 * item's URI into its ImageView through Glide. The list given to the constructor replaces the
 * initial empty one and is read directly, so the item count and bindings follow that list.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import mivinix.restore.deleted.photos.image.pictures.R;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List< ImageModel > images = new ArrayList<>();
    Context context;

    public ImageAdapter( Context context, List< ImageModel > images ) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // Glide decodes to at most 200x200 pixels, first shows a request at half that size, and
        // caches both original and transformed data on disk.
        Glide
                .with( context )
                .load( images.get( position ).getUri() )
                .thumbnail( 0.5f )
                .override( 200, 200 )
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .into( ( ( ImageViewHolder ) holder ).imageView );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.list_item, parent, false );
        return new ImageViewHolder( view );
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder( View itemView ) {
            super( itemView );
            imageView = itemView.findViewById( R.id.item_img );
        }
    }
}
