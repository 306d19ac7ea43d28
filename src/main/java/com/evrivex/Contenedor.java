/*
 * Activity that shows the main menu: it inflates the shared container layout and places a new
 * Menu_fragment into its fragmencon slot with one committed fragment transaction.
 */
package com.evrivex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class Contenedor extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contenedor);

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // savedInstanceState is not checked, so this runs on every creation; replace swaps out any
        // restored fragment instead of stacking another.
        fragmentTransaction.replace(R.id.fragmencon, new Menu_fragment());
        fragmentTransaction.commit();
    }
}
