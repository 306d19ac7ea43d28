/*
 * Runs one side of a two-player game through the Firebase Realtime Database, where a man and a
 * woman each turn left or right and the pair meets once per day of a week. The signed-in player's
 * record and the other player's record (its id comes from the launching intent's "userid" extra)
 * both live under "usuario" and are watched by two listeners. Those listeners fill the names, the
 * player's sex and the other side's chosen direction. The day button compares both directions and
 * plays a kiss or a slap. It then stores that outcome under the finished day in "semana" and
 * advances through the dia list until "Fin" opens the Final screen. Interstitial ads run on a
 * repeating scheduler unless Prefs says they were removed, and a Play Billing in-app product sets
 * that flag once its purchase is acknowledged.
 */
package com.evrivex.Server;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evrivex.Final;
import com.evrivex.Prefs;
import com.evrivex.R;
import com.evrivex.Usuario;
import com.evrivex.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Server_Prueba  extends AppCompatActivity {
    /**
     * Index into man of the pose the man picture shows after taps; the touch handler toggles it
     * between 0 (left) and 1 (rigth), so taps never reach profile or heart.
     */
    int Man_estatus=0;
    /**
     * Same toggle as Man_estatus, for the girs list and the woman picture.
     */
    int Gir_status=0;
    MediaPlayer hombre_mov;
    MediaPlayer mujer_mov;
    ImageView img4,img2,img1;
    /**
     * Index 0 is the kiss, 1 the slap and 2 to 8 Monday to Sunday, so the day at dia index i is
     * drawn from images index i + 2.
     */
    ArrayList<Integer> images;
    MediaPlayer corazon_son;
    MediaPlayer beso;
    MediaPlayer cachetada;
    MediaPlayer lunes,martes,miercoles,jueves,viernes,sabado,domingo;
    /**
     * Both man and girs use the same order: 0 left, 1 rigth, 2 profile, 3 heart; code elsewhere
     * reads them by these fixed indices.
     */
    ArrayList<Integer> man;
    ArrayList<Integer>girs;
    /**
     * Index into dia of the next day to send; only EnviarDia and the "Fin" branch raise it. It
     * starts at 0 and becomes 1 once onCreate sends "Lunes".
     */
    int val=0;
    /**
     * Raised when the day button finds a kiss or slap pair and cleared at once, so the reset and
     * day change run only for a matched round.
     */
    boolean ban=false;
    String Nombre="vacio";
    /**
     * "perfil" means no direction chosen yet; otherwise "left" or "rigth", spelled as in the image
     * resource names. It is set by the player's own taps or by the other player's record.
     */
    String el_posicion ="perfil";
    String ella_posicion ="perfil";
    String Mujer="",Hombre="";
    FirebaseDatabase database=FirebaseDatabase.getInstance();
    FirebaseUser currUser = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Copied from the other player's record on every change in Cliente_datos; CLIENTE_ID is that
     * record's key.
     */
    String nameCliente,posicionCliente,CLIENTE_ID,Control_Dia,Sexo,Sexo_Cliente;
    View view;
    View child;
    String email;
    String userid;
    ArrayList<String> dia;
    TextView tvDia,ella,el;
    Chronometer mChronometer;
    LinearLayout l2,l3;
    private static final String TAG = "hj";
    boolean  AmbosSexos,tiro_ok;
    String BesoOCachetada;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    Button btn_publicidad;
    Prefs prefs;
    DatabaseReference myRef;
    BillingClient billingClient;
    AdRequest adRequest;
    /**
     * Scheduler that repeats interstitial shows; replaced on each mostrar_intersticial call and
     * shut down in onDestroy.
     */
    ScheduledExecutorService anuncios;
    /**
     * Kept so onDestroy can detach exactly these listeners from the two records.
     */
    ValueEventListener datosPropios, datosCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual);

        btn_publicidad = findViewById(R.id.Removed_ad);
        prefs= new Prefs(getApplicationContext());

        // A flag of 0 means ads were not removed, and only then is an interstitial loaded.
        // Otherwise mInterstitialAd stays null, so later scheduled shows do nothing.
        if(prefs.getRemoveAd()==0){
            // para  publicidad
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            showAds();
        }

        // para la opcion de  quitar la publicidad!
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // purchases can be null on a failed update. Each delivered purchase goes
                        // through verifyPayment, which only acts on purchased, unacknowledged
                        // ones.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                verifyPayment(purchase);
                            }
                        }
                    }
                }).enablePendingPurchases()
                .build();
        // The product lookup and the remove-ads button wait for this connection to finish, in
        // onBillingSetupFinished.
        connectGooglePlayBilling();

        // Obtengo datos del cliente desde el Activity anterior.
        Bundle bundle =   getIntent().getExtras();
        // The launching intent must carry extras with "userid"; getExtras() returns null when
        // there are none.
        CLIENTE_ID =  bundle.getString("userid");
        Toast.makeText(getApplicationContext(),CLIENTE_ID+"",Toast.LENGTH_LONG).show();
        // checkLoggedIn also fills userid and email; every database write below goes to that
        // userid, so the game only sets up after it succeeds.
        if( !checkLoggedIn()){
            Intent intent = new Intent(Server_Prueba.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else{
            hombre_mov  =MediaPlayer.create(this,R.raw.hombre_mov);
            mujer_mov=   MediaPlayer.create(this,R.raw.mujer_mov);
            ella =findViewById(R.id.ella);
            el =findViewById(R.id.el);
            tvDia =findViewById(R.id.tvDia);
            Toast.makeText(getApplicationContext(),"Ok para ocultar posicion",Toast.LENGTH_LONG).show();
            Button boton_dia=findViewById(R.id.dia);
            mChronometer= findViewById(R.id.chronometer);
            // sonidos
            corazon_son = MediaPlayer.create(this,R.raw.corazon_son);
            beso = MediaPlayer.create(this,R.raw.besolargo);
            cachetada = MediaPlayer.create(this, R.raw.cachetada);

            //sonidos del dia
            lunes = MediaPlayer.create(this, R.raw.lunes);
            martes = MediaPlayer.create(this, R.raw.martes);
            miercoles = MediaPlayer.create(this, R.raw.miercoles);
            jueves = MediaPlayer.create(this, R.raw.jueves);
            viernes = MediaPlayer.create(this, R.raw.viernes);
            sabado = MediaPlayer.create(this, R.raw.sabado);
            domingo = MediaPlayer.create(this, R.raw.domingo);
            //imagenes
            img4  = findViewById(R.id.myimage4);
            img2 =findViewById(R.id.myimage2);
            img1 =findViewById(R.id.myimage1);
            // arreglo de imagenes besos cachetadas y dias
            images =new  ArrayList<>();
            images.add(R.mipmap.beso);
            images.add(R.mipmap.cachetada);
            images.add(R.drawable.lunes);
            images.add(R.drawable.martes);
            images.add(R.drawable.miercoles);
            images.add(R.drawable.jueves);
            images.add(R.drawable.viernes);
            images.add(R.drawable.sabado);
            images.add(R.drawable.domingo);
            // hombre: izquierda, derecha, perfil y corazon
            man = new  ArrayList<>();
            man.add(R.mipmap.man_left);
            man.add(R.mipmap.man_rigth);
            man.add(R.mipmap.man_perfil);
            man.add(R.mipmap.corazon);
            // mujer
            girs  = new ArrayList<>();
            girs.add(R.mipmap.girs_left);
            girs.add(R.mipmap.girs_rigth);
            girs.add(R.mipmap.girs_perfil);
            girs.add(R.mipmap.corazon);
            l3= findViewById(R.id.topright);
            l2=  findViewById(R.id.bottomright);
            // Both corner layouts and both pictures share one listener class. onTouch acts only
            // for the two pictures, and a press on a layout itself is consumed with no effect.
            l2.setOnTouchListener(new MyTouchListener());
            l3.setOnTouchListener(new MyTouchListener());


            findViewById(R.id.myimage4).setOnTouchListener(new MyTouchListener());

            findViewById(R.id.myimage2).setOnTouchListener(new MyTouchListener());


            // The controls in the bottom-left area stay disabled until a player confirms a
            // direction. A disabled view also stops delivering touches to its OnTouchListener.
            RelativeLayout rl=   findViewById(R.id.bottomleft);
            for(int i = 0 ; i< rl.getChildCount(); i++) {
                View view = rl.getChildAt(i);
                view.setEnabled(false);
            }

            // "Fin" after the seven days is the marker the day button uses to end the game.
            dia =new ArrayList<>();
            dia.add("Lunes");
            dia.add("Martes");
            dia.add("Miercoles");
            dia.add("Jueves");
            dia.add("Viernes");
            dia.add("Sabado");
            dia.add("Domingo");
            dia.add("Fin");

            //imagenes
            img4.setImageResource( girs.get(2));
            img2.setImageResource( man.get(2));

            Button buton_ella =findViewById(R.id.buton_ella);

            Button boton_el  =findViewById(R.id.boton_el);

            // The own-record listener decides which side this player controls and disables the
            // other side's controls, so it is attached before any round can start.
            obtener_Datos_personales_server();

            buton_ella.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A confirm only counts once a direction was tapped. It shows the heart,
                    // enables the bottom-left controls and locks the player's own area. It then
                    // writes the direction with control_dia "false" for the other device to read.
                    if (!ella_posicion.equals("perfil")) {
                        img4.setImageResource(girs.get(3));
                        tiempo1();
                        RelativeLayout rl = findViewById(R.id.bottomleft);
                        for (int i = 0; i < rl.getChildCount(); i++) {
                            View view = rl.getChildAt(i);
                            view.setEnabled(true);
                        }
                        for (int i = 0; i < l3.getChildCount(); i++) {
                            View view = l3.getChildAt(i);
                            view.setEnabled(false);
                        }

                        img4.setImageResource( girs.get(3));
                        EnviarPosicion(ella_posicion);
                    }
                }

            });
            boton_el.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the woman's confirm for the man's side, using el_posicion, the
                    // heart at man index 3 and the l2 area.
                    if (!el_posicion.equals("perfil")) {
                        tiempo1();
                        RelativeLayout rl = findViewById(R.id.bottomleft);
                        for (int i = 0; i < rl.getChildCount(); i++) {
                            View view = rl.getChildAt(i);
                            view.setEnabled(true);
                        }
                        img2.setImageResource( man.get(3));
                        for (int i = 0; i < l2.getChildCount(); i++) {
                            view = l2.getChildAt(i);
                            view.setEnabled(false);
                        }
                        img2.setImageResource( man.get(3));
                        EnviarPosicion(el_posicion);
                    }
                }
            });
            // inicio dia aqui
            lunes.start();
            img1.setImageResource(images.get(2));
            EnviarDia( dia.get(val) );


            boton_dia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press first re-enables the player's own area by sex so a new direction
                    // can be chosen for the next round.
                    corazon_son.start();
                    if("Mujer".equals(Sexo)){
                        for (int i = 0; i < l3.getChildCount(); i++) {
                            View view = l3.getChildAt(i);
                            view.setEnabled(true);
                        }
                    }
                    if("Hombre".equals(Sexo)){
                        for (int i = 0; i < l2.getChildCount(); i++) {
                            view = l2.getChildAt(i);
                            view.setEnabled(true);
                        }
                    }
                    corazon_son.start();
                    // para poner las imagenes
                    if (el_posicion.equals("rigth")  && ella_posicion.equals("rigth")) {
                        beso.start();
                        img1.setImageResource(images.get(0));
                        ban=true;
                        BesoOCachetada="beso";
                    }
                    if (el_posicion.equals("left")  && ella_posicion.equals("left")) {
                        beso.start();
                        img1.setImageResource(images.get(0));
                        ban=true;
                        BesoOCachetada="beso";
                    }

                    if (el_posicion.equals("left")  && ella_posicion.equals("rigth")) {
                        cachetada.start();
                        img1.setImageResource(images.get(1));
                        ban=true;
                        BesoOCachetada="cachetada";
                    }
                    if (el_posicion.equals("rigth")  && ella_posicion.equals("left")) {
                        cachetada.start();
                        img1.setImageResource(images.get(1));
                        ban=true;
                        BesoOCachetada="cachetada";
                    }
                    // After a match, positions and pictures return to profile and the bottom-left
                    // controls lock again, so the next round starts from the same state as the
                    // first.
                    if(ban) {
                        ban=false;
                        el_posicion = "perfil";
                        EnviarPosicion(el_posicion);

                        ella_posicion = "perfil";

                        img4.setImageResource(girs.get(2));
                        img2.setImageResource(man.get(2));

                        RelativeLayout rl = findViewById(R.id.bottomleft);
                        for (int i = 0; i < rl.getChildCount(); i++) {
                            View view = rl.getChildAt(i);
                            view.setEnabled(false);
                        }
                        // directo al dia  ;-)
                        switch (dia.get(val)) {

                            case "Martes":
                                EnviarDia( dia.get(val));

                                martes.start();
                                mostrar_intersticial();
                                updateDias("Lunes",BesoOCachetada);
                                tiempo1();
                                break;

                            case "Miercoles":
                                EnviarDia( dia.get(val));

                                miercoles.start();
                                updateDias("Martes",BesoOCachetada);
                                tiempo1();
                                break;

                            case "Jueves":
                                jueves.start();
                                mostrar_intersticial();
                                EnviarDia( dia.get(val));
                                updateDias("Miercoles",BesoOCachetada);
                                tiempo1();
                                break;
                            case "Viernes":
                                viernes.start();
                                mostrar_intersticial();
                                EnviarDia( dia.get(val));
                                updateDias("Jueves",BesoOCachetada);
                                tiempo1();
                                break;
                            case "Sabado":
                                sabado.start();
                                EnviarDia( dia.get(val));
                                mostrar_intersticial();
                                updateDias("Viernes",BesoOCachetada);
                                tiempo1();
                                break;
                            case "Domingo":
                                domingo.start();
                                EnviarDia( dia.get(val));
                                updateDias("Sabado",BesoOCachetada);  tiempo1();
                                break;

                            // Reached when val is 7. EnviarDia makes it 8 and val++ makes it 9,
                            // while Sunday's result is stored before the Final screen opens.
                            case "Fin":
                                mostrar_intersticial();
                                EnviarDia( dia.get(val));
                                updateDias("Domingo",BesoOCachetada);
                                //se termino el juego
                                Intent intent = new Intent(Server_Prueba.this, Final.class);
                                val++;
                                startActivity(intent);
                                overridePendingTransition(R.anim.zoom_back_in, R.anim.zoom_back_out);
                                // The week is over, so this screen closes and no press reads past "Fin".
                                finish();
                                break;
                        }
                    }
                }
            });
            // Attached last because its callback writes to ella, el, img2 and img4 and to the
            // direction fields, which must already exist.
            Cliente_datos();
        }
    }
    /**
     * Writes the outcome to usuario/<userid>/semana/<Dia>; it returns true without waiting for the
     * write.
     */
    public boolean updateDias(String Dia,String estado){

        myRef = database.getReference("usuario");
        myRef.child(userid).child("semana").child(Dia).setValue(estado);
        return  true;
    }
    /**
     * Records the signed-in user's email and uid for later writes; false when nobody is signed in.
     */
    private boolean checkLoggedIn() {
        FirebaseUser currentuser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentuser == null) {
            return false;
        }

        email = currentuser.getEmail();

        userid = currentuser.getUid();

        return true;
    }
    /**
     * After 4 seconds, with ticks ignored, this swaps the kiss or slap image for the picture at
     * images index val + 1. Example: with val at 2 after "Martes" was sent, index 3 is Tuesday's
     * picture. The bound check skips the swap once val + 1 reaches 9.
     */
    public void tiempo1(){

        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (val + 1 < images.size()) img1.setImageResource(images.get(val + 1));
            }
        }.start();
    }

    /**
     * Fires on every change to the player's own record, so name, sex and the disabled side follow
     * the stored data.
     */
    public void  obtener_Datos_personales_server(){
        myRef= database.getReference("usuario");
        myRef.child(currUser.getUid()).addValueEventListener(datosPropios = new ValueEventListener() {
            @Override
            public void  onDataChange( DataSnapshot snapshot) {
                Usuario post  =snapshot.getValue(Usuario.class);
                Log.w(TAG,"Failed to read value."+ post.getUser() );

                Nombre =post.getUser();
                Sexo =post.getSex();
                // Sex picks the label: a woman's name goes on ella and a man's on el.
                if("Mujer".equals(Sexo)){
                    Mujer =Nombre;
                    ella.setText(Nombre);
                    AmbosSexos=false;

                }
                if("Hombre".equals(Sexo)) {
                    Hombre =Nombre;
                    el.setText(Nombre);
                     AmbosSexos=true;
                }
                // Locks the opposite figure's area: l2 for a woman, l3 for a man, so a player can
                // only turn their own figure.
                if("Mujer".equals(Sexo)){
                    for (int i = 0; i < l2.getChildCount(); i++) {
                        child = l2.getChildAt(i);
                        child.setEnabled(false);
                    }
                }
                if("Hombre".equals(Sexo)){
                    for (int i = 0; i < l3.getChildCount(); i++) {
                        View childs = l3.getChildAt(i);
                        childs.setEnabled(false);
                    }
                }
            }
            @Override
            public void onCancelled( DatabaseError error) {
                Log.w(TAG,"Failed to read value.",error.toException() );

            }
        });
    }
    /**
     * Stores the chosen direction as "pos" and sets control_dia to "false"; the other device reads
     * pos in its Cliente_datos.
     */
    public   void EnviarPosicion(String posicion){
        myRef = database.getReference("usuario");
        myRef.child(userid).child("pos").setValue(posicion);
        myRef.child(userid).child("control_dia").setValue("false");
    }
    /**
     * Besides writing "dia" with control_dia "true", this advances val. It must therefore run
     * exactly once per day, or the day and image indices drift.
     */
    public   void EnviarDia(String posicion){
        myRef = database.getReference("usuario").child(userid);
        tvDia.setText(posicion);
        val++;
        myRef.child("control_dia").setValue("true");
        myRef.child("dia").setValue( posicion );
        tvDia.setText(posicion);
    }
    public void  Cliente_datos(){
        myRef= database.getReference("usuario");
        // Maps the other player's stored direction onto the local figure of their sex, showing the
        // heart and setting the matching position field.
        myRef.child(CLIENTE_ID).addValueEventListener(datosCliente = new ValueEventListener() {
            @Override
            public void  onDataChange( DataSnapshot snapshot) {
                Usuario post  =snapshot.getValue(Usuario.class);
                // The other player's record may not be stored yet.
                if (post == null) {
                    return;
                }
                Log.w(TAG,"Failed to read value."+ post.getUser() );
                nameCliente   =post.getUser();
                posicionCliente  =post.getPos();
                Sexo_Cliente =post.getSex();
                Control_Dia  =post.getControl_dia();
                // Only "left" and "rigth" change local state; a stored "perfil" leaves the last
                // value and picture in place.
                if("Mujer".equals(Sexo_Cliente)) {
                    ella.setText(nameCliente);
                    if ("rigth".equals(posicionCliente)) {
                        img4.setImageResource(girs.get(3));
                        ella_posicion = "rigth";

                    }
                    if ("left".equals(posicionCliente)) {
                        img4.setImageResource(girs.get(3));
                        ella_posicion = "left";
                    }
                }
                if("Hombre".equals(Sexo_Cliente)) {
                    el.setText(nameCliente);
                    if ("rigth".equals(posicionCliente)) {
                        img2.setImageResource( man.get(3));
                        el_posicion = "rigth";
                    }
                    if ("left".equals(posicionCliente)) {
                        img2.setImageResource( man.get(3));
                        el_posicion = "left";
                    }
                }
            }
            @Override
            public void onCancelled( DatabaseError error) {
                Log.w(TAG,"Failed to read value.",error.toException() );

            }
        });
    }
    /**
     * Loads one interstitial and keeps it in mInterstitialAd; a failed load leaves it null, which
     * makes later show attempts skip.
     */
    private  void showAds() {
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),    new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd  =interstitialAd;
                Log.i(TAG, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }
    /**
     * The first show attempt comes 5 seconds after the call and then every 600 seconds. Because
     * each day change calls this again, every call restarts that 5-second delay.
     */
    public void mostrar_intersticial(){
        // One scheduler at a time: a new call replaces it, and onDestroy shuts it down.
        if (anuncios != null) {
            anuncios.shutdownNow();
        }
        anuncios = Executors.newSingleThreadScheduledExecutor();
        anuncios.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.i("helo", "word)");
                // The scheduler runs on its own thread, so showing the ad is moved onto the UI
                // thread. After each show a new ad is loaded, since a loaded interstitial is shown
                // once.
                Server_Prueba.this.runOnUiThread(new Runnable()
                { public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Server_Prueba.this);
                        showAds();
                    }
                } }); }
        },5, 600, TimeUnit.SECONDS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (anuncios != null) {
            anuncios.shutdownNow();
        }
        // Both listeners are assigned together in the signed-in path, with datosPropios first, so
        // a non-null datosCliente means both exist.
        if (datosCliente != null) {
            database.getReference("usuario").child(currUser.getUid()).removeEventListener(datosPropios);
            database.getReference("usuario").child(CLIENTE_ID).removeEventListener(datosCliente);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Toast.makeText(this," Ad- "+prefs.getRemoveAd(),Toast.LENGTH_SHORT).show();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                !purchase.isAcknowledged()){
                            verifyPayment(purchase);
                        }
                    }
                }
            }
        });
    }

    /**
     * On disconnect it calls itself to reconnect; on success it queries the product once.
     */
    void connectGooglePlayBilling(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connectGooglePlayBilling();

            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.d("RemovedAd", "Connected 0");
                    getProducts();
                    // The BillingClient is ready.
                }
            }
        });
    }


    /**
     * Queries the single in-app product "remove_ads_id". The remove-ads button appears only when
     * that id comes back, and tapping it starts the purchase.
     */
    void getProducts() {
        List<String> listProducts = new ArrayList<>();
        listProducts.add( "remove_ads_id");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(listProducts).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable  List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && list != null) {
                    Log.d("remove",""+list);
                    for (SkuDetails skuDetails : list) {
                        String sku = skuDetails.getSku();
                        if ( "remove_ads_id".equals(sku)) {

                            btn_publicidad.setVisibility(View.VISIBLE);
                            btn_publicidad.setOnClickListener(view -> {
                                launchPurchaseFlow(skuDetails);
                            });
                        } else {
                            btn_publicidad.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The result of this flow arrives in the PurchasesUpdatedListener set in onCreate, not here.
     */
    void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, flowParams);

    }

    /**
     * Only a purchased and not yet acknowledged purchase is acknowledged. On an OK result the flag
     * is set to 1, which only skips ad loading the next time onCreate runs.
     */
    void verifyPayment(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                //Change your preference.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    prefs.setRemoveAd(1);
                }
            });

        }

    }

    /**
     * Turns a figure on each press; the chosen direction is sent later by the confirm buttons.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Only ACTION_DOWN acts, and returning true for it keeps the rest of the gesture on
            // this view, where those events return false.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                switch (view.getId())
                {

                    case R.id.myimage2: // hombre
                    {
                        hombre_mov.start();
                        // Example: with Man_estatus at 0 a press moves it to 1 (rigth), and the
                        // next press resets it to 0 (left), so presses alternate right, left,
                        // right.
                        if(1>Man_estatus){
                            Man_estatus++;
                            img2.setImageResource( man.get(Man_estatus));
                        }
                        else{
                            Man_estatus=0;
                            img2.setImageResource( man.get(Man_estatus));
                        }
                        img2.setTag( man.get(Man_estatus));
                        // The direction is read from the resource entry name. For
                        // "...:mipmap/man_rigth" the first "_" token ends at "man" and the second
                        // is "rigth". This works only because the entry names hold one underscore.
                        String vamos_Ver=   getResources().getResourceName((int) img2.getTag());
                        StringTokenizer st2 = new StringTokenizer(vamos_Ver, "_");
                        st2.nextToken();
                        el_posicion= (st2.nextToken());
                    }
                    break;

                    // Same toggle and name parsing as the man's case, for the woman's figure and
                    // ella_posicion.
                    case R.id.myimage4:
                        mujer_mov.start();
                        if(1>Gir_status){
                            Gir_status++;
                            img4.setImageResource( girs.get(Gir_status));
                        }
                        else{
                            Gir_status=0;
                            img4.setImageResource( girs.get(Gir_status));
                        }
                        img4.setTag( girs.get(Gir_status));
                        String vamos_Ver=   getResources().getResourceName((int) img4.getTag());
                        StringTokenizer st2 = new StringTokenizer(vamos_Ver, "_");
                        st2.nextToken();
                        ella_posicion= (st2.nextToken());
                        break;
                }
                return true;
            }


            return false;
        }
    }
}
