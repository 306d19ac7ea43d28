/*
 * Activity that reuses the general container layout but fills its fragmencon slot with
 * Menu_secundario instead of the main menu fragment.
 */
package com.evrivex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class Contenedor_secundario extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contenedor); // General container

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Runs on each creation, recreation included; replace swaps out any fragment already in
        // the slot rather than adding a second one.
        fragmentTransaction.replace(R.id.fragmencon,new Menu_secundario());
        fragmentTransaction.commit();
    }
}
