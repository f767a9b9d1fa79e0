package com.alritor.animepuls;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: shows its sections, each a fragment with its arguments under FRAGMENT_DATA.
 */
public class MainActivity extends AppCompatActivity {

    public static final String FRAGMENT_DATA = "transaction_data";
}
