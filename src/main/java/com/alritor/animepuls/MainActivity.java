/*
 * Builds the menu and the shown screen from one string array. In each item the first field is the
 * menu title and the second a fragment class name, and the remaining fields become that fragment's
 * arguments. On a fresh start onCreate shows section 0. After recreation the fragment manager
 * restores the fragment itself, so only the saved title is put back. Menu item ids are Menu.FIRST
 * plus the section index, and onOptionsItemSelected subtracts Menu.FIRST again to find the
 * section.
 */
package com.alritor.animepuls;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * The app's start: shows its sections, each a fragment with its arguments under FRAGMENT_DATA.
 * The sections are the items of R.array.sections, each "title;fragment class;argument;...". The
 * first one is shown at start; the menu switches between them.
 */
public class MainActivity extends AppCompatActivity {

    public static final String FRAGMENT_DATA = "transaction_data";

    /**
     * Group id of the section items; Menu.FIRST is 1, so the group differs from the default group
     * 0 of other menu items.
     */
    private static final int SECTIONS = Menu.FIRST;
    private static final String TITLE = "title";

    private String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sections = getResources().getStringArray(R.array.sections);
        if (savedInstanceState == null) {
            showSection(0);
        } else {
            setTitle(savedInstanceState.getCharSequence(TITLE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can put back the title of the section the user last chose,
        // instead of the activity's label.
        outState.putCharSequence(TITLE, getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < sections.length; i++) {
            menu.add(SECTIONS, Menu.FIRST + i, i, sections[i].split(";")[0]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == SECTIONS) {
            showSection(item.getItemId() - Menu.FIRST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSection(int index) {
        // Limit -1 keeps trailing empty fields, so "News;a.NewsFragment;" yields the arguments
        // [""] rather than none; "Videos;a.VideoFragment;id1;id2" gives title Videos, class
        // a.VideoFragment and arguments [id1, id2].
        String[] section = sections[index].split(";", -1);
        Bundle bundle = new Bundle();
        bundle.putStringArray(FRAGMENT_DATA, Arrays.copyOfRange(section, 2, section.length));
        // The fragment factory instantiates the class by name, which needs a public no-argument
        // constructor; the arguments are set before the fragment is attached.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), section[1]);
        fragment.setArguments(bundle);
        // replace swaps out whatever section fragment fills the content view; the transaction
        // isn't added to the back stack, so Back leaves the activity rather than returning to the
        // previous section.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        setTitle(section[0]);
    }
}
