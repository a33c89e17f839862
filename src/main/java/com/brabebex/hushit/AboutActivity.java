/*
 * Shows the app's about screen, styled to match the theme name saved in preferences. onCreate
 * applies the style that matches that name before it inflates the layout. It then uses the same
 * name to show either the monsoon logo block or the default logo, and shows an extra message only
 * for the covid theme. The terms, policy, share and company taps each check CheckNetWork first.
 * With a connection they open an in-app web view, a share chooser or the browser; without one they
 * show a short no-internet toast.
 */
package com.brabebex.hushit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.brabebex.hushit.Home.View.WebviewActivity;
import com.brabebex.hushit.Utility.Constants;
import com.brabebex.hushit.Utility.DataProccessor;

public class AboutActivity extends AppCompatActivity {

    AppCompatImageView imagebtnclose, imgShare;
    TextView tvTerms, tvPolicy, tvCompanyName, tvCovidMessage;
    RelativeLayout rlMonsoonLogo;
    LinearLayout llAppLogoDefault;
    DataProccessor pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference wrapper is created before the theme choice because every branch below
        // reads the saved theme name from it.
        pref = new DataProccessor(this);
        // setTheme has to run before setContentView, or the inflated views would keep the theme
        // declared in the manifest. Matching ignores case, so a saved "Monsoon" picks the same
        // style as "monsoon", and any name not listed here falls back to the dark style.
        if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            setTheme(R.style.AppThemeBlue);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            setTheme(R.style.AppThemeCovid);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("spring")) {
            setTheme(R.style.AppThemeSpring);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("motivation")) {
            setTheme(R.style.AppThemeMotivation);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("rose")) {
            setTheme(R.style.AppThemeRose);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("halloween")) {
            setTheme(R.style.AppThemeHalloween);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("christmas")) {
            setTheme(R.style.AppThemeSanta);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("brown")) {
            setTheme(R.style.AppThemeBrown);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.activity_about);

        imagebtnclose = findViewById(R.id.imagebtnclose);
        tvTerms = findViewById(R.id.tvTerms);
        tvPolicy = findViewById(R.id.tvPolicy);
        imgShare = findViewById(R.id.imgShare);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvCovidMessage = findViewById(R.id.tvCovidMessage);
        rlMonsoonLogo = findViewById(R.id.rlMonsoonLogo);
        llAppLogoDefault = findViewById(R.id.llAppLogoDefault);

        // Close acts like the system back press, so the activity goes away through the same back
        // handling.
        imagebtnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Log.v("THEMENAME", pref.getStr(Constants.CURRENT_THEME));

        // monsoon shows only its own logo block. covid shows the default logo plus its message.
        // Every other theme shows only the default logo.
        if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("monsoon")) {
            rlMonsoonLogo.setVisibility(View.VISIBLE);
            tvCovidMessage.setVisibility(View.GONE);
            llAppLogoDefault.setVisibility(View.GONE);
        } else if (pref.getStr(Constants.CURRENT_THEME).equalsIgnoreCase("covid")) {
            tvCovidMessage.setVisibility(View.VISIBLE);
            rlMonsoonLogo.setVisibility(View.GONE);
            llAppLogoDefault.setVisibility(View.VISIBLE);
        } else {
            rlMonsoonLogo.setVisibility(View.GONE);
            tvCovidMessage.setVisibility(View.GONE);
            llAppLogoDefault.setVisibility(View.VISIBLE);
        }

        // The web view is started only when CheckNetWork reports a connection; otherwise the tap
        // produces just a toast.
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetWork.CheckNetWork(getApplicationContext())) {
                    Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
                    // The page address is passed to WebviewActivity under the "URL" extra key.
                    intent.putExtra("URL", "https://app.example/terms-and-conditions.html");
                    startActivity(intent);
                } else {
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetWork.CheckNetWork(getApplicationContext())) {
                    Intent intent = new Intent(AboutActivity.this, WebviewActivity.class);
                    intent.putExtra("URL", "https://app.example/privacy-policy.html");
                    startActivity(intent);
                } else {
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try wraps the whole handler, so an exception while building or starting the
                // chooser is printed and the tap does nothing else.
                try {
                    if (CheckNetWork.CheckNetWork(getApplicationContext())) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hush It");
                        String shareMessage = "\nHush It - Scheduled service to turn on or off silent mode and wifi.\n\n";
                        // The store link is built from the build's application id, so it follows
                        // the package name of the installed variant.
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        // createChooser asks the user to pick the target app on each share instead
                        // of using a remembered default.
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                    } else {
                        Toast.makeText(AboutActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckNetWork.CheckNetWork(getApplicationContext())) {
                    // ACTION_VIEW with an https Uri hands the page to whichever installed app
                    // handles web links.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/"));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(AboutActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Looks up this activity's ActivityInfo from the package manager and returns its theme
     * resource id. If the component cannot be found, it logs the error and returns -1.
     */
    private int getThemeId() {
        try {
            ComponentName cn = getComponentName();
            ActivityInfo ai = getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
            return ai.theme;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GET THEME", "Could not get themeResId for activity", e);
            return -1;
        }
    }
}
