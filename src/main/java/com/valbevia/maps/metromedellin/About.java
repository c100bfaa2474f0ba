/*
 * Shows an About screen with the app description and version, an underlined website link and a
 * tappable launcher icon, and turns clicks into outgoing intents. onClick is the single
 * dispatcher: it maps each view id to a helper that sends a feedback email, opens a messaging
 * chat, opens a web page or shows an animated dialog. The version string read in onCreate is
 * reused by sendFeedback for the email subject, so it is only filled once onCreate has run.
 * isAppAvailable and getEffectstype are static and use no activity state.
 */
package com.valbevia.maps.metromedellin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.Random;

/**
 * The activity is its own click listener, so every view it registers with this ends up in onClick
 * below.
 */
public class About extends AppCompatActivity implements View.OnClickListener {
    ScrollView sv;
    int verCode;
    /**
     * Filled from the package info in onCreate; if that lookup fails, version stays null and
     * verCode stays 0.
     */
    String version;
    TextView tvSubtitle;
    TextView tvLinkWeb;
    ImageView ivIcLauncher;
    /**
     * Created lazily on the first openTelegramContact call.
     */
    SharedPreferences sharedpreferences;

    /**
     * Reassigned each time showIconDialog runs.
     */
    NiftyDialogBuilder mDesignAnimatedDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutv2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvLinkWeb = findViewById(R.id.tv_link_web);
        tvLinkWeb.setClickable(true);
        // Clicks on the link text are also routed to onClick.
        tvLinkWeb.setOnClickListener(this);

        tvSubtitle = findViewById(R.id.tv_subtitle);
        ivIcLauncher = findViewById(R.id.iv_ic_launcher);
        ivIcLauncher.setOnClickListener(this);

        PackageInfo pInfo = null;
        try
        {
          // Flag 0 asks for no optional data; versionName and versionCode are basic fields that
          // come back anyway.
          pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          version = pInfo.versionName;
          verCode = pInfo.versionCode;
          // With BuildConfig's version name this reads as the description, a line break, then "v
          // 1.2".
          tvSubtitle.setText(getResources().getString(R.string.label_app_description)+"\nv "+version);

        }
        catch (PackageManager.NameNotFoundException e)
        {
          // On failure the subtitle keeps its layout text.
          e.printStackTrace();
        }

        String url = getResources().getString(R.string.label_website);
        SpannableString content = new SpannableString(url);
        // The span runs from index 0 to the full length, so the whole website text is underlined;
        // flag 0 sets no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvLinkWeb.setText(content);

        // Linkify scans the text and attaches link spans to any web URLs, which is what makes the
        // text open a browser.
        Linkify.addLinks(tvLinkWeb, Linkify.WEB_URLS);

        sv = findViewById(R.id.scrollViewAboutUs);

        sv.scrollTo(0, sv.getBottom());
        sv.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void sendFeedback() {
      // Below API 22 the email intent is sent with no network check; from 22 on it is sent only
      // when isDeviceConnected is true, otherwise a long toast is shown. The subjects differ: the
      // older path builds "feedback label, app name, version, App", the newer one "Send app, name,
      // version, feedback".
      if (Build.VERSION.SDK_INT < 22) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, (getResources().getString(R.string.label_feedback)) + " " + getResources().getString(R.string.app_name) + " " + version + " App");
        sendIntent.setType("text/plain");
        // The chooser lets the user pick which mail app handles the plain-text send; its title
        // comes from lbl_feedback.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.lbl_feedback)));
      } else {
        // validar conexion a internet
        boolean isDeviceConnectedStatus = isDeviceConnected();
        if (isDeviceConnectedStatus) {
          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_SEND);
          sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
          sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Send app " + getResources().getString(R.string.app_name) + " " + version + " feedback");
          sendIntent.setType("text/plain");
          startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.lbl_feedback)));
        } else {
          Toast.makeText(getApplicationContext(), getResources().getString(R.string.lbl_feedback_not_network), Toast.LENGTH_LONG).show();
        }
      }
    }
    /**
     * Online means the mobile or the Wi-Fi network reports CONNECTED; getNetworkInfo can return
     * null when the device has no network of that type, hence the null checks before getState.
     */
    private boolean isDeviceConnected() {
      ConnectivityManager cm =
        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
        (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
    /**
     * Builds an smsto: intent for the given number with a greeting text and targets the WhatsApp
     * package. The getPackageInfo call throws NameNotFoundException when that package is absent,
     * which skips setPackage and startActivity and shows a short toast instead.
     */
    public void onClickWhatsApp(String number)
    {
      PackageManager pm = getPackageManager();
      try
      {
        String toNumber = "smsto:"+number;
        Uri uri = Uri.parse(toNumber);
        Intent waIntent = new Intent(Intent.ACTION_SENDTO, uri);
        String text = getResources().getString(R.string.lbl_hello);
        pm.getPackageInfo("com.whatsapp",
          PackageManager.GET_META_DATA);
        //Check if package exists or not. If not then code
        //in catch block will be called
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(waIntent, getResources().getString(R.string.lbl_open_with)));
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Toast.makeText(this, "WhatsApp not Installed",
          Toast.LENGTH_SHORT)
          .show();
      }
    }
    /**
     * Same result as onClickWhatsApp, but checks that the package is installed before building the
     * intent, and the chooser gets an empty title.
     */
    void openWhatsappContact(String number) {
      PackageManager pm = getPackageManager();
      try {
          pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
          Uri uri = Uri.parse("smsto:"+number);
          Intent i = new Intent(Intent.ACTION_SENDTO, uri);
          i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.lbl_hello));
          i.setPackage("com.whatsapp");
          startActivity(Intent.createChooser(i, ""));
      } catch (PackageManager.NameNotFoundException e) {
        Toast.makeText(this, "WhatsApp not Installed",
          Toast.LENGTH_SHORT)
          .show();
      }
    }

  /**
   * Used only as a presence test: the GET_ACTIVITIES flag shapes the returned info, which is
   * discarded; a missing package raises NameNotFoundException and yields false.
   */
  public static boolean isAppAvailable(Context context, String appName)
  {
    PackageManager pm = context.getPackageManager();
    try
    {
      pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
      return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }
  }

  /**
   * Opens the telegram.me web address for the given id. If the Telegram app is installed the
   * intent is pinned to it; otherwise the system picks any VIEW handler, such as a browser.
   */
  public void openTelegramContact(String telegramId) throws PackageManager.NameNotFoundException {
    if (sharedpreferences == null) {
      sharedpreferences = getSharedPreferences("myCredentials", Context.MODE_PRIVATE);
    }
    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    sendIntent.setData(Uri.parse("http://telegram.me/" + telegramId));

    boolean installed = isAppAvailable( getApplicationContext(), "org.telegram.messenger" );
    if (installed) {
      sendIntent.setPackage("org.telegram.messenger");
    }
    startActivity(sendIntent);
  }

    /**
     * Opens the address from label_donate_paypal with a plain VIEW intent and no chooser.
     */
    public void openDonate(){
      Intent sendIntent = new Intent(Intent.ACTION_VIEW);
      Uri uri = Uri.parse(getString(R.string.label_donate_paypal));
      sendIntent.setData(uri);
      startActivity(sendIntent);
    }
    /**
     * Opens the string resource's URL in whatever app handles VIEW for it.
     */
    public void openTwitter(){
      Uri uriUrl = Uri.parse(getResources().getString(R.string.url_twitter));
      Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
      startActivity(launchBrowser);
    }
    /**
     * Same pattern as openTwitter, using the url_linkedin_company resource.
     */
    public void openLinkedIn(){
    Uri uriUrl = Uri.parse(getResources().getString(R.string.url_linkedin_company));
    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
    startActivity(launchBrowser);
  }
    /**
     * Shows a dialog titled with the app name, with an entrance animation picked at random by
     * getEffectstype(true), a duration of 700 and the popup_ic_launcher layout as custom content.
     */
    public void showIconDialog() {

        mDesignAnimatedDialog = NiftyDialogBuilder.getInstance(this);
        mDesignAnimatedDialog
                .withTitle(getResources().getString(R.string.app_name))
                .withMessage(getResources().getString(R.string.app_name_attention))
                .withDuration(700)
                .withEffect(getEffectstype(true))
                .withDialogColor("#008577")
                .setCustomView(R.layout.popup_ic_launcher, this)
                .show();
    }

    /**
     * Returns Slit when random is false. Otherwise it draws an index in [0, count), where count is
     * the number of Effectstype constants. Indices 1 to 14 map to named effects, while 0, 12 and
     * anything above 14 give Slit, so Slit comes up more often than the others. Example: a draw of
     * 4 returns SlideBottom, and a draw of 0 returns Slit.
     */
    public static Effectstype getEffectstype(boolean random) {
        Effectstype effect = Effectstype.Slit;
        if (random) {
            int count = Effectstype.values().length;
            int value = new Random().nextInt(count);
            switch (value) {
                case 1:
                    effect = Effectstype.Fadein;
                    break;
                case 2:
                    effect = Effectstype.Slideleft;
                    break;
                case 3:
                    effect = Effectstype.Slidetop;
                    break;
                case 4:
                    effect = Effectstype.SlideBottom;
                    break;
                case 5:
                    effect = Effectstype.Slideright;
                    break;
                case 6:
                    effect = Effectstype.Fall;
                    break;
                case 7:
                    effect = Effectstype.Newspager;
                    break;
                case 8:
                    effect = Effectstype.Fliph;
                    break;
                case 9:
                    effect = Effectstype.Flipv;
                    break;
                case 10:
                    effect = Effectstype.RotateBottom;
                    break;
                case 11:
                    effect = Effectstype.RotateLeft;
                    break;
                case 12:
                    effect = Effectstype.Slit;
                    break;
                case 13:
                    effect = Effectstype.Shake;
                    break;
                case 14:
                    effect = Effectstype.Sidefill;
                    break;
                default:
                    effect = Effectstype.Slit;
                    break;
            }
        }
        return effect;
    }
    @Override
    public void onClick(View v)
    {
        // Views with no matching case, such as the website link, do nothing here.
        // ib_feedback_telegram and ib_learn_more share openTelegramContact but pass different
        // string resources, a profile id and a channel id.
        switch(v.getId())
        {
          case R.id.ibFeedback:
            sendFeedback();
            break;
          case R.id.ib_feedback_whatsapp:
            onClickWhatsApp(getResources().getString(R.string.user_number));
            break;
          case R.id.ib_feedback_telegram:
            // openTelegramContact declares a checked exception, so each caller must catch it; here
            // it is only printed.
            try {
              openTelegramContact(getResources().getString(R.string.user_profile));
            } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
            }
            break;
          case R.id.ib_donate:
            openDonate();
            break;
          case R.id.ib_learn_more:
            try {
              openTelegramContact(getResources().getString(R.string.label_channel));
            } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
            }
            break;
          case R.id.ib_twitter:
            openTwitter(); //abre la url en el navegador
            break;
          case R.id.ib_linkedin:
            openLinkedIn();
            break;
          // The launcher icon registered in onCreate opens the animated dialog.
          case R.id.iv_ic_launcher:
            showIconDialog();
            break;

        }
    }
}
