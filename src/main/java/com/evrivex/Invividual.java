/*
 * Runs a single-player week-long kiss-or-slap game screen, with interstitial ads and an in-app
 * purchase that removes them. The player touches their own figure to face it left or right, then
 * presses their button to hide it. tiempo1 then spends six seconds randomly turning the other
 * figure and records its hidden side. The day button compares both sides and shows a kiss or a
 * slap, and val walks dia from day to day until "fin" opens Final_individual. Billing runs
 * alongside the game: purchases reported by the listener or found in onStop are acknowledged by
 * verifyPayment, which sets the prefs flag that onCreate checks before loading ads.
 */
package com.evrivex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The game state lives in fields shared by the click, touch and timer callbacks, all of which run
 * on the UI thread.
 */
public class Invividual extends AppCompatActivity {
    private static final String TAG = "hj";
    //LINEAR LAYOUT
    LinearLayout l2;
    /**
     * l3 (topright) holds the woman's choice controls and l2 (bottomright) the man's; each is
     * disabled when that side's figure is hidden, and the player's side is re-enabled by the day
     * button.
     */
    LinearLayout l3;
    /**
     * img1 shows the current day's picture, or the kiss or slap picture after a round.
     */
    ImageView img1;
     /**
      * img2 is the man's figure; its image is taken from man.
      */
     ImageView img2;
     /**
      * img4 is the woman's figure; its image is taken from girs.
      */
     ImageView img4;
    /**
     * Each MediaPlayer is created once in onCreate, and start() plays it again whenever an event
     * calls it.
     */
    MediaPlayer hombre_mov,mujer_mov,jueves,lunes,martes,miercoles,viernes,sabado,domingo,corazon_son,beso,cachetada;
    TextView tvDia;
    Chronometer mChronometer;
    /**
     * Index layout: images has 0 kiss, 1 slap, and 2 to 8 for Monday to Sunday; man and girs each
     * have 0 left, 1 rigth, 2 profile and 3 heart.
     */
    ArrayList<Integer> images,man,girs;
    /**
     * val indexes this list of day names, with "fin" as a last entry that ends the game.
     */
    ArrayList<String> dia;
    View view;

    /**
     * Holds the last random index drawn by tiempo1; onFinish turns it into the computer's recorded
     * side.
     */
    int tmpPosicion;
    // Todas las posiciones hombre o mujer es {0, 1, 2, 3};
    int Man_estatus = 0;
    /**
     * Gir_status and Man_estatus only take the values 0 and 1, because the touch listener toggles
     * between left and rigth.
     */
    int Gir_status = 0;
    /**
     * Set when a round has produced a kiss or a slap, and cleared at once when the round is reset.
     */
    boolean ban = false;

    /**
     * "Mujer" or "Hombre" once a dialog button is pressed; it decides which side's controls the
     * day button re-enables.
     */
    String Sexo;
    /**
     * True when the player is the man, so the timer moves the woman; false when the player is the
     * woman, so the timer moves the man.
     */
    boolean AmbosSexos;
    /**
     * "beso" or "cachetada"; it is passed to updateDias with the day that just ended.
     */
    String BesoOCachetada;

    String Nombre = "vacio";
    /**
     * Each side is "perfil", "left" or "rigth"; only "left" and "rigth" take part in the
     * comparison.
     */
    String el_posicion = "perfil";
    String ella_posicion = "perfil";
     TextView el;
    TextView ella;
    private AdView adView;
    Button btn_publicidad;
    /**
     * Stays null until an ad loads, and is set back to null if a load fails; the scheduled task
     * shows an ad only when it is non-null.
     */
    private InterstitialAd mInterstitialAd;
    BillingClient billingClient;
    AdRequest adRequest;
    /**
     * Holds the ad-removal flag: 0 means ads are loaded, and verifyPayment stores 1.
     */
    Prefs prefs;
    /**
     * Replaced on each mostrar_intersticial call and shut down in onDestroy.
     */
    ScheduledExecutorService anuncios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual);

        btn_publicidad = findViewById(R.id.Removed_ad);
        prefs = new Prefs(getApplicationContext());
        // Ads are initialized and loaded only while the flag is 0, so after a purchase
        // mInterstitialAd stays null in this activity.
        if(prefs.getRemoveAd()==0){
            MobileAds.initialize(this, initializationStatus -> {
            });
            adRequest = new AdRequest.Builder().build();
            showAds();

        }



        // The schedule is started even when ads are removed; it then finds no loaded ad and shows
        // nothing.
        mostrar_intersticial();

        // Purchases finished in the billing flow arrive here, and each one is handed to
        // verifyPayment for acknowledgement.
        billingClient = BillingClient
                .newBuilder(getApplicationContext())
                .setListener((billingResult, list) -> {
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list !=null){
                        for (Purchase purchase:list
                        ) {
                            verifyPayment(purchase);

                        }
                    }
                }).enablePendingPurchases()
        .build();

        // Connecting starts the chain that fetches the product and reveals the purchase button.
        connectGooglePlayBilling();
        createSimpleDialog().show();
        // show() does not block, so Sexo is still null here. It is set only when a dialog button
        // is pressed, and stays null if the dialog is dismissed.
        Sexo = getSexo();
        hombre_mov = MediaPlayer.create(this, R.raw.hombre_mov);
        mujer_mov = MediaPlayer.create(this, R.raw.mujer_mov);
        ella = findViewById(R.id.ella);
        el = findViewById(R.id.el);
        tvDia = findViewById(R.id.tvDia);
        // Tells the player to press OK, meaning their own button, to hide the chosen position.
        Toast.makeText(getApplicationContext(), "Ok para ocultar posicion", Toast.LENGTH_LONG).show();
        Button boton_dia = findViewById(R.id.dia);
        mChronometer = findViewById(R.id.chronometer);
        corazon_son = MediaPlayer.create(this, R.raw.corazon_son);
        beso = MediaPlayer.create(this, R.raw.besolargo);
        cachetada = MediaPlayer.create(this, R.raw.cachetada);
        lunes = MediaPlayer.create(this, R.raw.lunes);
        martes = MediaPlayer.create(this, R.raw.martes);
        miercoles = MediaPlayer.create(this, R.raw.miercoles);
        jueves = MediaPlayer.create(this, R.raw.jueves);
        viernes = MediaPlayer.create(this, R.raw.viernes);
        sabado = MediaPlayer.create(this, R.raw.sabado);
        domingo = MediaPlayer.create(this, R.raw.domingo);
        img4 = this.findViewById(R.id.myimage4);
        img2 = this.findViewById(R.id.myimage2);
        img1 = this.findViewById(R.id.myimage1);

        // art bottom
        images = new ArrayList<>();
        images.add(R.mipmap.beso);
        images.add(R.mipmap.cachetada);
        images.add(R.drawable.lunes);
        images.add(R.drawable.martes);
        images.add(R.drawable.miercoles);
        images.add(R.drawable.jueves);
        images.add(R.drawable.viernes);
        images.add(R.drawable.sabado);
        images.add(R.drawable.domingo);
        // art hombre
        man = new ArrayList<>();
        man.add(R.mipmap.man_left);
        man.add(R.mipmap.man_rigth);
        man.add(R.mipmap.man_perfil);
        man.add(R.mipmap.corazon);
        // art mujer
        girs = new ArrayList<>();
        girs.add(R.mipmap.girs_left);
        girs.add(R.mipmap.girs_rigth);
        girs.add(R.mipmap.girs_perfil);
        girs.add(R.mipmap.corazon);
        //LINEAR LAYOUT
        l3 = this.findViewById(R.id.topright);
        l2 = this.findViewById(R.id.bottomright);

        //Esta linea es la que define si filtramos el evento de esta vista
        l2.setOnTouchListener(new MyTouchListener());
        // These layouts match no case in the listener, but it still returns true on ACTION_DOWN,
        // so a press on them is consumed.
        l3.setOnTouchListener(new MyTouchListener());
        ImageView imgMujer = this.findViewById(R.id.myimage4);
        imgMujer.setOnTouchListener(new MyTouchListener());
        ImageView imgHombre = this.findViewById(R.id.myimage2);
        imgHombre.setOnTouchListener(new MyTouchListener());


// Tablero principal, deshabilitamos todos los botones
        RelativeLayout r1 = this.findViewById(R.id.bottomleft);
        for (int i = 0; i < r1.getChildCount(); i++) {
            View view = r1.getChildAt(i);
            view.setEnabled(false);
        }
// fin

        //Ponemos todos los dias
        dia = new ArrayList<>();
        // val starts at 0 and is incremented before the lookup, so the first resolved round reads
        // "martes" and the seventh reads "fin" at index 7.
        dia.add("lunes");
        dia.add("martes");
        dia.add("miercoles");
        dia.add("jueves");
        dia.add("viernes");
        dia.add("sabado");
       dia.add("domingo");
        dia.add("fin");
        // Definimos los perfiles.
        img4.setImageResource(girs.get(2));
        img2.setImageResource(man.get(2));



        Button buton_ella = findViewById(R.id.buton_ella);
        Button buton_el = findViewById(R.id.boton_el);
        // Pressing this hides the woman behind the heart and starts the computer's turn, but only
        // after she has been turned to a side; her controls in l3 are then disabled.
        buton_ella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ella_posicion.equals("perfil")) {
                    img4.setImageResource(girs.get(3));
                    tiempo1();
                    // Deshabilitamos todo los botones a seleccionar
                    for (int i = 0; i < l3.getChildCount(); i++) {
                        View view1 = l3.getChildAt(i);
                        view1.setEnabled(false);
                    }
                } else {
                }

            }
        });
        // Pressing this hides the man behind the heart, starts the computer's turn and disables
        // l2, but only once he faces a side.
        buton_el.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!el_posicion.equals("perfil")) {
                    tiempo1();
                    img2.setImageResource(man.get(3));
                    // Deshabilitamos todo los botones a seleccionar
                    for (int i = 0; i < l2.getChildCount(); i++) {
                        Invividual.this.view = l2.getChildAt(i);
                        Invividual.this.view.setEnabled(false);
                    }

                } else {

                }
            }
        });
// comienzo el juego
        lunes.start();
        // Index 2 of images is Monday's picture, which matches val being 0 at the start.
        img1.setImageResource(images.get(2));


        // Resolves a round only when tiro_ok is set, which happens when tiempo1 finishes; the
        // first press before any timer does nothing because tiro_ok defaults to false.
        boton_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// si no termino el juego no pulsar el boton prematuramente.
                if (tiro_ok == true) {
                    // 1) Comprobamos si es pulsado el boton en cual genero esta.

                    //ELLA

                    if ("Mujer".equals(Sexo)) {

                        // Habilitamos todo los botones a seleccionar

                        for (int i = 0; i < l3.getChildCount(); i++) {
                            View view = l3.getChildAt(i);
                            view.setEnabled(true);
                        }


                    }
                    // Only the player's own side is re-enabled, so the player can choose again for
                    // the next round.
                    if ("Hombre".equals(Sexo)) {
                        // Habilitamos todo los botones a seleccionar
                        for (int i = 0; i < l2.getChildCount(); i++) {
                            view = l2.getChildAt(i);
                            view.setEnabled(true);
                        }
                    }

                    corazon_son.start();
                    // val moves to the next day before the result is checked, so it advances even
                    // if no kiss or slap is found.
                    val = val + 1;
                    // Clearing the flag blocks further presses until the next tiempo1 finishes.
                    tiro_ok = false;

                    // B) CACHETADA *******************************


                    if (el_posicion.equals("rigth") && ella_posicion.equals("rigth")) {
                        // Both figures facing the same way counts as a slap, for example rigth and
                        // rigth.
                        cachetada.start();
                        img1.setImageResource(images.get(1));
                        ban = true;
                        BesoOCachetada="cachetada";
                    }
                    if (el_posicion.equals("left") && ella_posicion.equals("left")) {

                        cachetada.start();
                        img1.setImageResource(images.get(1));
                        ban = true;
                        BesoOCachetada="cachetada";
                    }

                    //CAPTURAR BESOS



                    if (el_posicion.equals("left") && ella_posicion.equals("rigth")) {


                        // Figures facing opposite ways count as a kiss, for example the man left
                        // and the woman rigth.
                        beso.start();
                        img1.setImageResource(images.get(0));
                        ban = true;
                        BesoOCachetada="beso";
                    }


                    if (el_posicion.equals("rigth") && ella_posicion.equals("left")) {

                        beso.start();
                        img1.setImageResource(images.get(0));
                        ban = true;
                        BesoOCachetada="beso";
                    }



// C) ventana de tiempo (mostrar cual es la posicion).


                    if (ban == true) {
                        // Resetting both sides to profile means each hide button must wait until
                        // its figure is turned again.
                        ban = false;
                        el_posicion = "perfil";
                        ella_posicion = "perfil";
                        img4.setImageResource(girs.get(2));
                        img2.setImageResource(man.get(2));
                        // Desabilitamos su movimiento
                        RelativeLayout r1 = findViewById(R.id.bottomleft);
                        for (int i = 0; i < r1.getChildCount(); i++) {
                            View view = r1.getChildAt(i);
                            view.setEnabled(false);
                        }



                        // Comprobar Dia.
                        switch (dia.get(val)) {

                            case "lunes":
                                break;
                            // Each day case plays the new day's sound, reports the finished day
                            // with its result, and tiempodia shows the new picture 4 seconds
                            // later; for example, val 1 gives "martes" and picture index 3.
                            case "martes":
                                martes.start();
                                // Calling this restarts the ad schedule, so the next ad comes 5
                                // seconds later; only some day cases call it.
                                mostrar_intersticial();
                                updateDias("lunes",BesoOCachetada);
                                tiempodia();


                                break;

                            case "miercoles":
                                miercoles.start();

                                updateDias("martes",BesoOCachetada);
                                tiempodia();

                                break;
                            case "jueves":
                                jueves.start();
                                mostrar_intersticial();
                                updateDias("miercoles",BesoOCachetada);
                                tiempodia();


                                break;
                            case "viernes":

                                viernes.start();
                                mostrar_intersticial();
                                updateDias("jueves",BesoOCachetada);
                                tiempodia();


                                break;
                            case "sabado":
                                sabado.start();
                                updateDias("viernes",BesoOCachetada);
                                tiempodia();

                                break;
                            case "domingo":
                                domingo.start();
                                updateDias("sabado",BesoOCachetada);
                                tiempodia();

                                break;
                            // At "fin" the last day, Sunday, is reported and the result screen
                            // opens with a zoom transition.
                            case "fin":
                                mostrar_intersticial();
                                updateDias("domingo",BesoOCachetada);
                                Intent intent = new Intent(Invividual.this, Final_individual.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.zoom_back_in, R.anim.zoom_back_out);
                                // The week is over, so this screen closes and val never passes "fin".
                                finish();
                                break;
                        }
                    }
                }

            }
        });


    }


    /**
     * Returns 0 or 1, which index the left and rigth images in man and girs.
     */
    public int Posicion_aleatoria() {
        Random rand = new Random();
        return rand.nextInt(2);
    }

    public int Posicion_aleatoria3() {
        Random rand = new Random();
        return rand.nextInt(3);
    }

    /**
     * Runs the computer's turn: for 6 seconds it shows a countdown and turns the computer's figure
     * at random each second. When it ends, it records the hidden side and enables the board.
     */
    public void tiempo1() {


        new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds; for example, 5999 ms left shows 5.
                long segundos = millisUntilFinished / 1000;


                tvDia.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvDia.setText(" " + segundos);

                //Posicion aleatoria
                tmpPosicion = Posicion_aleatoria();
                // The computer always moves the figure the player did not choose.
                if (AmbosSexos) {
                    img4.setImageResource(girs.get(tmpPosicion));
                    mujer_mov.start();
                } else {
                    img2.setImageResource(man.get(tmpPosicion));

                    hombre_mov.start();
                }
            }


            // The recorded side comes from the index drawn on the last tick, and the figure is
            // hidden behind the heart so the player cannot see it.
            public void onFinish() {
                // This is the only place tiro_ok is set to true, which lets the day button resolve
                // the round.
                tiro_ok = true;
                if (AmbosSexos) {
                    img4.setImageResource(girs.get(3));
                    // Index 0 is recorded as "rigth" and index 1 as "left".
                    if (tmpPosicion == 0) {
                        ella_posicion = "rigth";
                    } else {
                        ella_posicion = "left";

                    }

                } else {
                    img2.setImageResource(man.get(3));
                    if (tmpPosicion == 0) {
                        el_posicion = "rigth";
                    } else {
                        el_posicion = "left";
                    }
                }


                // Enabling the board here, after both sides are fixed, is what allows the round to
                // be resolved.
                RelativeLayout r1 = findViewById(R.id.bottomleft);
                for (int i = 0; i < r1.getChildCount(); i++) {
                    View view = r1.getChildAt(i);
                    view.setEnabled(true);
                }
            }


        }.start();


    }

    /**
     * Waits 4 seconds so the kiss or slap picture stays on screen, then shows the picture for the
     * day val now points to.
     */
    public void tiempodia() {
        new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {

            }


            public void onFinish() {
                // The day pictures start at index 2, so val 3 ("jueves") shows images.get(5),
                // Thursday's picture.
                img1.setImageResource(images.get(val + 2));
            }


        }.start();


    }


    /**
     * Builds the role dialog: SI makes the player the woman and NO makes them the man. Each button
     * sets Sexo, labels the player's figure "Yo" and sets AmbosSexos.
     */
    public AlertDialog createSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("¿Quieres Jugar")
                .setMessage("como Mujer?")

                .setPositiveButton("SI", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        setSexo("Mujer");

                        if (Sexo.equals("Mujer")) {
                            ella.setText("Yo");
                            // With AmbosSexos false, tiempo1 moves the man for the computer.
                            AmbosSexos = false;

                        }

                        if (Sexo.equals("Hombre")) {
                            Nombre = "Yo";
                            el.setText(Nombre);
                            // With AmbosSexos true, tiempo1 moves the woman for the computer.
                            AmbosSexos = true;
                        }

                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        setSexo("Hombre");
                        if (Sexo.equals("Mujer")) {
                            ella.setText("Yo");
                            AmbosSexos = false;

                        }

                        if (Sexo.equals("Hombre")) {
                            Nombre = "Yo";
                            el.setText(Nombre);
                            AmbosSexos = true;
                        }

                        // This reminder is shown only when NO is chosen.
                        Toast.makeText(getApplicationContext(), "Recuerda Registrate", Toast.LENGTH_LONG).show();


                    }
                });

        return builder.create();


    }

    /**
     * Sexo is written only through this setter, from the dialog buttons.
     */
    public void setSexo(String sexo) {
        Sexo = sexo;

    }

    public String getSexo() {
        return Sexo;
    }

    // No guarda nada; siempre devuelve true.
    public boolean updateDias(String Dia,String Accion) {
        return true;
    }


    /**
     * val is the index into dia; it is set to 0 at construction and only increases.
     */
    int val = 0;
    boolean tiro_ok;

    /**
     * Toggles a touched figure between left and rigth and stores the side, which it reads back
     * from the drawable's resource name.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the press itself is handled, so each tap turns the figure once.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                switch (view.getId()) {
                    case R.id.myimage4:
                        mujer_mov.start();
                        // With a status of 0 the status becomes 1; with 1 it wraps to 0, so
                        // repeated taps alternate between left and rigth.
                        if (1 > Gir_status) {
                            Gir_status++;
                            img4.setImageResource(girs.get(Gir_status));
                        } else {
                            Gir_status = 0;
                            img4.setImageResource(girs.get(Gir_status));
                        }
                        img4.setTag(girs.get(Gir_status));
                        // The resource name has the form package:type/entry, such as
                        // "com.evrivex:mipmap/girs_left". Splitting it on "_" and skipping the
                        // first token leaves "left" or "rigth".
                        String nameA = getResources().getResourceName(
                                (int) img4.getTag());
                        StringTokenizer st = new StringTokenizer(nameA, "_");
                        st.nextToken();
                        ella_posicion = st.nextToken();
                        break;


                    case R.id.myimage2:
                        hombre_mov.start();
                        if (1 > Man_estatus) {
                            Man_estatus++;
                            img2.setImageResource(man.get(Man_estatus));
                        } else {
                            Man_estatus = 0;
                            img2.setImageResource(man.get(Man_estatus));

                        }
                        img2.setTag(man.get(Man_estatus));
                        String name = getResources().getResourceName(
                                (int) img2.getTag());
                        // El nombre del recurso termina en la posicion (left/rigth)
                        StringTokenizer stEl = new StringTokenizer(name, "_");
                        stEl.nextToken();
                        el_posicion = stEl.nextToken();
                        break;
                }
                // Returns true for a down press on any view that has this listener, including the
                // layouts.
                return true;
            }
            else {
                return false;
            }
        }
    }



    /**
     * Loads one interstitial ad in the background; the callbacks either store it for
     * mostrar_intersticial or clear the field.
     */
    private void showAds(){
        InterstitialAd.load(Invividual.this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded (InterstitialAd interstitialAd){
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");


            }

            @Override
            public void onAdFailedToLoad (LoadAdError loadAdError){

                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }

        });
    }
    public void mostrar_intersticial(){

        // Each call replaces the scheduler, which first runs after 5 seconds and then every 600
        // seconds; onDestroy shuts the last one down.
        if (anuncios != null) {
            anuncios.shutdownNow();
        }
        anuncios = Executors.newSingleThreadScheduledExecutor();
        anuncios.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("helo","word)");


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown while no ad is loaded, including when ads were removed.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(Invividual.this);
                            // Starts loading the next ad after showing one, so a later tick has an
                            // ad to show.
                            showAds();
                        }

                    }
                });




            }
        },5,600, TimeUnit.SECONDS);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // anuncios is set in onCreate through mostrar_intersticial, so it is non-null here.
        anuncios.shutdownNow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the current ad-removal flag each time the screen stops.
        Toast.makeText(this, " Ad- "+prefs.getRemoveAd(), Toast.LENGTH_SHORT).show();
        // Catches purchases that are paid but not yet acknowledged, such as pending ones completed
        // while the app was away, and acknowledges them.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    for (Purchase purchase: list
                    ) {
                            if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                if(!purchase.isAcknowledged()){
                                    verifyPayment(purchase);

                                }
                            }

                    }
                }

            }
        });
    }
    //conexion con google play
    void connectGooglePlayBilling(){
        // Connects to Play Billing; products are fetched only after a successful setup.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Tries to connect again each time the service disconnects.
                connectGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    Log.d("RemovedAd","Connected "+billingResult.getResponseCode());
                    getProducts();

                }

            }

        });
    }

    //obtemos producto
    void getProducts(){
        // Asks for the details of the single in-app product "remove_ads_id".
        List<String> skuList = new ArrayList<> ();
        skuList.add("remove_ads_id");
       SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, list) -> {
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list != null){
                        Log.d("remove",""+list);
                        for (SkuDetails skuDetails:list
                        ) {
                            if (skuDetails.getSku().equals("remove_ads_id")){
                                // The button appears only for that product, and a click starts its
                                // purchase flow with these details.
                                btn_publicidad.setVisibility(View.VISIBLE);
                                btn_publicidad.setOnClickListener(view -> {
                                    launchPurchaseFlow(skuDetails);
                                });
                            }else {
                                btn_publicidad.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }
    //lanzado el producto
    void launchPurchaseFlow(SkuDetails productId){
        // The result of the flow is delivered to the purchase listener set up in onCreate.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(productId).build();
        billingClient.launchBillingFlow(Invividual.this,billingFlowParams);

    }
    // verificado el pago
    void verifyPayment(Purchase purchase){
        // Only purchases that are paid and not yet acknowledged are acknowledged; pending or
        // already acknowledged ones are left alone.
        if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
            if (!purchase.isAcknowledged()){
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(params,(billingResult ->{
                    if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        // Storing 1 stops ads from loading the next time onCreate runs; ads
                        // already on their way in this activity are not affected.
                        prefs.setRemoveAd(1);

                    }
                }));


            }
        }
    }

}
