/*
 * Adapts the scan's PhotoItem list to a GridView of fixed-height ImageView cells and keeps the
 * selection inside the items themselves. A cell's click flips its item's flag, redraws the grid
 * and tells MainActivity how many items are now selected. getSelectedItems rescans the whole list
 * on every call, so both the shown count and the restore set come only from the item flags. The
 * context must be a MainActivity, because the click handler casts it.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the scan's photos in MainActivity's grid. The caller's list is used as is, not copied. A tap
 * on a cell toggles its selection and reports the number selected to MainActivity.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private Context context;
    private ArrayList<PhotoItem> items;

    public PhotoGridAdapter(Context context, ArrayList<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different photo once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. That is why the image, the background and the click
        // listener are all set again below: no state from the item it showed before may remain.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // The height is a fixed 300 pixels, not scaled by density, and the width fills the
            // grid's column.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPadding(8, 8, 8, 8);
        }
        PhotoItem item = items.get(position);
        // From Q on an item carries a URI, before Q a path.
        Glide.with(context).load(item.getUri() != null ? item.getUri() : item.getPath()).into(cell);
        // The selected cell is framed in blue.
        cell.setBackgroundColor(item.isSelected() ? SELECTED_COLOR : Color.TRANSPARENT);
        // The lambda captures this call's item, so a click flips whichever item the cell was last
        // bound to. notifyDataSetChanged then rebinds the visible cells so that the new background
        // shows.
        cell.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            notifyDataSetChanged();
            ((MainActivity) context).updateFoundCount(getSelectedItems().size());
        });
        return cell;
    }

    public ArrayList<PhotoItem> getSelectedItems() {
        ArrayList<PhotoItem> selected = new ArrayList<>();
        for (PhotoItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Because the list is shared, this also empties the caller's list. The grid shows the change
     * only once notifyDataSetChanged runs.
     */
    public void clearItems() {
        items.clear();
    }
}
