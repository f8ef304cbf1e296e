/*
 * Lists the theme names from one string array. A tap opens the store page for the package at the
 * same position in a second array.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.best.pro.lockscreen.zipper.R;

/**
 * A list of more zipper themes; a tap opens the theme's store page.
 */
public class moreZippersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexed by list position, so this array must match moreThemeNames in order and length.
        String[] packages = getResources().getStringArray(R.array.moreThemePackages);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.moreThemeNames)));
        list.setOnItemClickListener((parent, view, position, id) -> MainActivity.openMarket(packages[position], this));
        setContentView(list);
    }
}
