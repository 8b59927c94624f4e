/*
 * Tests the restored-photos screens: the MainRecovered grid, the BigActivity viewer with its share
 * and delete actions, and the FilesPath folder info. Each test first writes real image files into
 * the restore folder. The viewer is opened through an Intent that carries ImageModel Parcelables
 * under "data" and a position under "pos". Taps are built as down and up MotionEvents so that they
 * pass through the grid's own touch handling. One test runs at SDK 28, where the screens read the
 * fixed folder StoragePaths.restoreDirPath.
 */
package mivinix.recovery.photorstore;

import static mivinix.recovery.photorstore.LaunchTest.follow;
import static mivinix.recovery.photorstore.ScanRestoreTest.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mivinix.restore.deleted.photos.image.pictures.R;

@RunWith(RobolectricTestRunner.class)
public class RecoveredTest {

    /**
     * Writes count JPEGs named restored0.jpg, restored1.jpg and so on, with widths 10, 11 and
     * upwards, so no two files are alike.
     */
    private File[] restore(File folder, int count) throws Exception {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = writeImage(new File(folder, "restored" + i + ".jpg"), 10 + i);
        }
        return files;
    }

    /**
     * Both events use the same point and are 50 ms apart. That counts as a tap, not a long press
     * or a drag.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the viewer on the restore folder's photos at the given position. */
    private BigActivity openViewer(int position) throws Exception {
        // Its images field supplies the viewer's data, so files must be restored before this is
        // called.
        MainRecovered list = Robolectric.buildActivity(MainRecovered.class).setup().get();
        Intent intent = new Intent(list, BigActivity.class)
                .putParcelableArrayListExtra("data", list.images).putExtra("pos", position);
        return Robolectric.buildActivity(BigActivity.class, intent).setup().get();
    }

    @Test
    public void tappingAPhotoOpensTheViewerAtIt() throws Exception {
        restore(StoragePaths.getRestoreDir(RuntimeEnvironment.getApplication()), 4);
        MainRecovered activity = Robolectric.buildActivity(MainRecovered.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.list);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());

        // Index 2 is the third cell, the last one in the first row of the 3-column grid. Tapping
        // its centre must open position 2.
        View cell = grid.getChildAt(2);
        tap(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("pos", -1));
        // The list crosses as Parcelables, as it would between processes.
        Parcel parcel = Parcel.obtain();
        // Writing the extras out and reading them back runs each ImageModel through writeToParcel
        // and CREATOR. A mismatch in field order would show up as a wrong path below.
        parcel.writeBundle(intent.getExtras());
        parcel.setDataPosition(0);
        // The test's class loader is passed so that the Bundle can find ImageModel's CREATOR.
        Bundle extras = parcel.readBundle(getClass().getClassLoader());
        ArrayList<ImageModel> data = extras.getParcelableArrayList("data");
        assertEquals(4, data.size());
        assertEquals(activity.images.get(2).getPath(), data.get(2).getPath());

        // Every third opened photo shows an interstitial; when none has loaded by then, the next one does.
        tap(grid, cell.getLeft() + 1, cell.getTop() + 1);
        tap(grid, cell.getLeft() + 1, cell.getTop() + 1);
        int[] shown = {0};
        // A fake ad is put straight into the field. Its callback setter does nothing, and show
        // only counts its calls.
        activity.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity host) {
                shown[0]++;
            }
        };
        tap(grid, cell.getLeft() + 1, cell.getTop() + 1);
        // Exactly one show: the fourth open plays the owed ad.
        assertEquals(1, shown[0]);
    }

    @Test
    public void viewerTitleAndActionsFollowThePage() throws Exception {
        restore(StoragePaths.getRestoreDir(RuntimeEnvironment.getApplication()), 3);
        BigActivity viewer = openViewer(1);
        // The viewer's title is the shown photo's path.
        assertEquals(viewer.images.get(1).getPath(), viewer.getTitle().toString());

        ((ViewPager) viewer.findViewById(R.id.container)).setCurrentItem(2);
        // Moving the pager to page 2 updates both the title and imagePath, the path that share and
        // delete act on.
        assertEquals(viewer.images.get(2).getPath(), viewer.getTitle().toString());
        assertEquals(viewer.images.get(2).getUri(), viewer.imagePath);
    }

    @Test
    public void shareSendsTheShownPhotoThroughTheFileProvider() throws Exception {
        // The FileProvider authority is the package name plus ".provider". The provider is set up
        // by hand, as Robolectric does not start manifest providers.
        String authority = RuntimeEnvironment.getApplication().getPackageName() + ".provider";
        Robolectric.setupContentProvider(FileProvider.class);
        restore(StoragePaths.getRestoreDir(RuntimeEnvironment.getApplication()), 2);
        BigActivity viewer = openViewer(1);

        // clickMenuItem calls onOptionsItemSelected, as a real tap on the menu item would.
        shadowOf(viewer).clickMenuItem(R.id.action_share);

        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows that the URI came from FileProvider, not from Uri.fromFile.
        assertEquals(authority, uri.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            // Reading through the content resolver and comparing bytes shows that the URI maps
            // back to the file on page 1.
            assertArrayEquals(Files.readAllBytes(new File(viewer.images.get(1).getPath()).toPath()), in.readAllBytes());
        }

        // A photo outside the provider's folders: from N on, a file URI may not leave the app.
        ImageModel outside = new ImageModel();
        outside.setPath(writeImage(new File(viewer.getFilesDir(), "outside.jpg"), 10).getPath());
        Intent intent = new Intent(viewer, BigActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<>(List.of(outside)));
        BigActivity other = Robolectric.buildActivity(BigActivity.class, intent).setup().get();
        shadowOf(other).clickMenuItem(R.id.action_share);
        // No activity is started, so share sends nothing for this photo.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesTheShownPhoto() throws Exception {
        restore(StoragePaths.getRestoreDir(RuntimeEnvironment.getApplication()), 2);
        BigActivity viewer = openViewer(0);
        File shown = new File(viewer.images.get(0).getPath());

        // Delete first shows a confirmation dialog; its buttons are found through ShadowDialog's
        // latest dialog.
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the dialog and leaves the file in place.
        assertTrue(shown.exists());

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(shown.exists());
        // After deleting, the viewer finishes and starts MainRecovered, which rereads the folder
        // and now lists only one photo.
        assertTrue(viewer.isFinishing());
        MainRecovered list = (MainRecovered) follow(viewer);
        assertEquals(1, list.images.size());
        // The photo that remains is the other file, not the deleted one.
        assertFalse(list.images.get(0).getPath().equals(shown.getPath()));
    }

    @Test
    public void folderInfoShowsTheCountedFolder() throws Exception {
        File folder = StoragePaths.getRestoreDir(RuntimeEnvironment.getApplication());
        restore(folder, 3);
        FilesPath info = Robolectric.buildActivity(FilesPath.class).setup().get();

        // The folder's name, its full path and its file count are shown as text. The count is "3",
        // one for each file restored above.
        assertEquals("RestoredPicsSslb", ((TextView) info.findViewById(R.id.folder_name)).getText().toString());
        assertEquals(folder.getPath(), ((TextView) info.findViewById(R.id.files_path)).getText().toString());
        assertEquals("3", ((TextView) info.findViewById(R.id.files_cnt)).getText().toString());
    }

    @Test
    @Config(sdk = 28)
    public void beforeQTheScreensReadTheFixedFolder() throws Exception {
        // The helper empties and removes the fixed folder, so FilesPath finds nothing and must
        // show its toast.
        File folder = ScanRestoreTest.removeFixedRestoreDir();
        Robolectric.buildActivity(FilesPath.class).setup();
        assertEquals("nothing to show here", ShadowToast.getTextOfLatestToast());

        // Restoring into the same fixed folder afterwards is what both screens should now read.
        restore(folder, 2);
        MainRecovered list = Robolectric.buildActivity(MainRecovered.class).setup().get();
        assertEquals(2, list.images.size());
        FilesPath info = Robolectric.buildActivity(FilesPath.class).setup().get();
        // At SDK 28 the path shown is restoreDirPath itself.
        assertEquals(StoragePaths.restoreDirPath, ((TextView) info.findViewById(R.id.files_path)).getText().toString());
        assertEquals("2", ((TextView) info.findViewById(R.id.files_cnt)).getText().toString());
    }
}
