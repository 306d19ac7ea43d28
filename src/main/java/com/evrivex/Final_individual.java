package com.evrivex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Final_individual extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) { //Por procedimiento se pone on create
        super.onCreate(savedInstanceState); //Por procedimiento se pone estee  super
        setContentView(R.layout.activity_final_individual); //Aqui se pone el layout que se utilize para ese desarrollo


        View.OnClickListener Menu = new View.OnClickListener() { //Aqui se hace el llamado de la siguiente ventana
            @Override
            public void onClick(View v) {
                Intent ventana = new Intent (Final_individual.this, Contenedor.class); //Aqui intent ventana pasa a ser sinonimos por procedimiento
                // This screen leaves the back stack, so Back from Contenedor does not reopen it.
                finish();
                startActivity(ventana);

            }
        };
        // Only the R.id.menu button gets a listener.
        Button menu = findViewById(R.id.menu);
        menu.setOnClickListener(Menu);
    }
}
