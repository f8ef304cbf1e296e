/*
 * Shows the image files of one assets folder as a three-column grid, in the sorted order from
 * ShareUtil.getAssetNames. The folder comes from folder(), which subclasses override. The tapped
 * position is stored as a string, so it matches the index that LockScreenService.setImage reads
 * back through the same sorted list.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import helpers.ShareUtil;
import utils.PrefsUtil;

/**
 * A grid of the bundled zippers, or rows when zipperMode is off. A tap stores the item's index
 * under the key in the "pref" extra and closes.
 */
public class ItemChooserActivity extends AppCompatActivity {
    /**
     * Static, so it must be set before the chooser starts, and it stays set for later openings.
     */
    public static boolean zipperMode;

    String folder() {
        return zipperMode ? "zippers" : "rows";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = folder();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, ShareUtil.getAssetNames(this, folder)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view == null ? new ImageView(getContext()) : (ImageView) view;
                // Each cell is half the screen width tall, e.g. 540 px on a 1080 px wide screen,
                // and override(height) asks Glide for an image of that size.
                int height = getResources().getDisplayMetrics().widthPixels / 2;
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                Glide.with(image).load("file:///android_asset/" + folder + "/" + getItem(position)).override(height).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The key comes from the launching intent. The index stays meaningful only while the
            // folder's file list does not change.
            PrefsUtil.putString(getIntent().getStringExtra("pref"), String.valueOf(position), this);
            finish();
        });
        setContentView(grid);
    }
}
