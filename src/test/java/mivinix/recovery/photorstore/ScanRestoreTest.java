/*
 * Tests MainActivity's scan and restore against the MediaProvider that is registered under the
 * media authority before each test. Image files are written at the top of external storage, the
 * scan lists them in the grid, and repair copies the selected ones into the restore folder. Native
 * graphics mode makes decoded images real, so a restored file's width shows which source it came
 * from. One test runs at SDK 28, where nested folders are walked and files are copied. Another
 * checks the confirmation shown before leaving.
 */
package mivinix.recovery.photorstore;

import static mivinix.recovery.photorstore.LaunchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import mivinix.restore.deleted.photos.image.pictures.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRestoreTest {

    /** Writes a real image of the given width, as PNG or JPEG by the file's name. */
    static File writeImage(File file, int width) throws Exception {
        // Parent folders are created so that nested paths such as DCIM/Camera work.
        file.getParentFile().mkdirs();
        // The height is fixed at 8 and only the width varies; the tests read the width back to
        // tell files apart.
        ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB),
                file.getName().endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    /** StoragePaths.restoreDirPath is fixed when its class loads, so tests at one SDK share it: removes it. */
    static File removeFixedRestoreDir() {
        // Files are deleted one by one first, because File.delete removes only an empty folder.
        // listFiles gives null when the folder is missing, and the loop guard allows for that.
        File folder = new File(StoragePaths.restoreDirPath);
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        return folder;
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private MainActivity scan() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan runs in the background; the repair button becoming visible is the sign that it
        // has finished.
        waitFor(() -> activity.findViewById(R.id.btn_repair).getVisibility() == View.VISIBLE);
        return activity;
    }

    private void tap(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // getView with a null convertView builds a fresh cell whose click listener is bound to
        // that position. Clicking it toggles the item even though the grid is not laid out.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void scanCountsAndListsOnlyTheImages() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        writeImage(new File(dir, "a.jpg"), 10);
        writeImage(new File(dir, "b.png"), 20);
        // A text file at the same level must be left out of the results.
        Files.writeString(new File(dir, "notes.txt").toPath(), "not a photo");

        MainActivity activity = scan();

        // Only the form of the status is checked, not the number.
        assertTrue(activity.statusText.getText().toString().matches("\\d+ found"));
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(((PhotoItem) grid.getAdapter().getItem(0)).getUri().toString().startsWith("content://media/"));
    }

    @Test
    public void repairRestoresOnlyTheSelectedPhotos() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        for (int i = 1; i <= 3; i++) {
            writeImage(new File(dir, i + ".jpg"), 10 * i);
        }
        MainActivity activity = scan();
        Button repair = activity.findViewById(R.id.btn_repair);
        File restoreDir = StoragePaths.getRestoreDir(activity);

        // With nothing selected, repair only shows a toast and copies no file.
        repair.performClick();
        assertEquals(activity.getString(R.string.please_seleted_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, restoreDir.list().length);

        tap(activity, 0);
        tap(activity, 2);
        // Two taps select two items, and the selected count appears as the button's text.
        assertEquals("2", repair.getText().toString());
        repair.performClick();
        // restContainer becoming visible marks the end of the restore.
        waitFor(() -> activity.restContainer.getVisibility() == View.VISIBLE);

        Set<Integer> widths = new HashSet<>();
        for (File restored : restoreDir.listFiles()) {
            widths.add(BitmapFactory.decodeFile(restored.getPath()).getWidth());
        }
        // Widths 10 and 30 belong to 1.jpg and 3.jpg, the first and third files in name order,
        // which were tapped at positions 0 and 2. 2.jpg, width 20, was not selected.
        assertEquals(Set.of(10, 30), widths);
    }

    @Test
    @Config(sdk = 28)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void beforeQTheWalkFindsNestedImagesAndRestoreCopiesThem() throws Exception {
        // Invalid data now fails to decode, so notes.txt cannot pass as an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File restoreDir = removeFixedRestoreDir();
        File dir = Environment.getExternalStorageDirectory();
        File camera = writeImage(new File(dir, "DCIM/Camera/a.jpg"), 10);
        File saved = writeImage(new File(dir, "Pictures/Saved/b.png"), 20);
        Files.writeString(new File(dir, "DCIM/notes.txt").toPath(), "not a photo");

        MainActivity activity = scan();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        tap(activity, 0);
        tap(activity, 1);
        activity.findViewById(R.id.btn_repair).performClick();
        waitFor(() -> activity.restContainer.getVisibility() == View.VISIBLE);

        // Contents are compared as a set because the restored files' names and order are not
        // checked.
        File[] restored = restoreDir.listFiles();
        assertEquals(2, restored.length);
        Set<String> contents = new HashSet<>();
        for (File file : restored) {
            contents.add(Arrays.toString(Files.readAllBytes(file.toPath())));
        }
        assertEquals(Set.of(Arrays.toString(Files.readAllBytes(camera.toPath())),
                Arrays.toString(Files.readAllBytes(saved.toPath()))), contents);
        // At least one media-scanner broadcast must have been sent for the restored copies.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())));
    }

    @Test
    public void backAndUpAskBeforeLeaving() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Up, through android.R.id.home, opens the same confirmation dialog as back does.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's lay_open part is not visible at once, so the test waits for it before
        // pressing a button.
        waitFor(() -> dialog.findViewById(R.id.lay_open).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the dialog and keeps the activity open.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> again.findViewById(R.id.lay_open).getVisibility() == View.VISIBLE);
        // btn_delete confirms leaving, and the activity finishes.
        again.findViewById(R.id.btn_delete).performClick();
        assertTrue(activity.isFinishing());
    }
}
