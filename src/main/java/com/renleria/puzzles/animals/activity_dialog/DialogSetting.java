/*
 * Settings dialog: a sound switch, a background picker grid, a rate button, ad-consent and
 * privacy-policy buttons, and Close. Choices are written straight into MainMenu static fields and
 * take effect at once. onStop persists the sound flag and background index to the same "MyPref"
 * preferences file Start uses. Only a background pick sets RESULT_OK, which makes Start reapply
 * its background when the dialog closes.
 */
package com.renleria.puzzles.animals.activity_dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.renleria.puzzles.animals.BackEnum;
import com.renleria.puzzles.animals.BackgroundModel;
import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.Util;
import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.adapters.SettingGridAdapter;

import info.hoang8f.widget.FButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DialogSetting extends AppCompatActivity implements View.OnClickListener {
    private GridView gridView;
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        setTitle("");

        TextView textView = findViewById(R.id.textViewTitle);
        textView.setTypeface(MainMenu.typefaceMain);

        Switch aSwitchVolume = findViewById(R.id.switchSound);
        aSwitchVolume.setTypeface(MainMenu.typefaceMain);
        aSwitchVolume.setChecked(MainMenu.soundOnOrOff);
        aSwitchVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked before the flag is updated, so the click sounds only when sound was off,
                // meaning when switching it on; switching it off is silent.
                if (MainMenu.soundPool != null && !MainMenu.soundOnOrOff) {
                    MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);
                }
                MainMenu.soundOnOrOff = isChecked;
            }
        });

        TextView tvRate = findViewById(R.id.textViewRate);
        tvRate.setTypeface(MainMenu.typefaceMain);
        findViewById(R.id.imageButtonStars).setOnClickListener(this);

        TextView textViewTitleBackground = findViewById(R.id.textViewSelectedFon);
        textViewTitleBackground.setTypeface(MainMenu.typefaceMain);
        gridView = findViewById(R.id.gridView);
        rebuildGridView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (MainMenu.soundPool != null && MainMenu.soundOnOrOff ) {
                    MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);
                }
                // The grid position is used directly as an index into BackEnum.values(), matching
                // the order createGridList builds.
                MainMenu.numberBackground = position;
                // Rebuilding recomputes which tile is marked selected; it decodes and scales every
                // thumbnail again.
                rebuildGridView();
                // The result is only recorded here; Start receives it when the dialog finishes.
                setResult(RESULT_OK, new Intent());
            }
        });

        findViewById(R.id.buttonConsent).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // The consent form is requested only when the user's location is in the EEA or
                // unknown; elsewhere the tap does nothing.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    requestConsent();
                }
            }
        });

        findViewById(R.id.buttonPrivacyPolicy).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Any exception while opening the policy page, such as no app for the view intent,
                // is caught and the tap has no effect.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://puzzles.example/privacy"));
                    startActivity(browserIntent);
                }catch (Exception e){}
            }
        });

        FButton fButtonClose = findViewById(R.id.buttonClose);
        fButtonClose.setTypeface(MainMenu.typefaceMain);
        fButtonClose.setOnClickListener(this);
    }

    /**
     * Builds a consent form offering personalised and non-personalised ads. load() is
     * asynchronous, and the listener shows the form once it has loaded. Only a PERSONALIZED result
     * sets MainMenu.isPersonalisedAds true; any other status or a load error sets it false.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://puzzles.example/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // If the URL failed to parse, privacyUrl stays null and is still passed to the builder.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        if (form != null) {
                            // form is assigned before load() is called, so by the time this
                            // callback runs it normally holds the built form.
                            form.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // userPrefersAdFree is not used; only the status matters.
                        switch (consentStatus){
                            case PERSONALIZED:
                                MainMenu.isPersonalisedAds = true;
                                break;
                            case NON_PERSONALIZED:
                                MainMenu.isPersonalisedAds = false;
                                break;
                            case UNKNOWN:
                                MainMenu.isPersonalisedAds = false;
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        MainMenu.isPersonalisedAds = false;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    private void  rebuildGridView(){
        SettingGridAdapter settingGridAdapter = new SettingGridAdapter(this, createGridList());
        gridView.setAdapter(settingGridAdapter);
        // Scrolls the grid to the currently chosen background.
        gridView.setSelection(MainMenu.numberBackground);
    }
    private ArrayList<BackgroundModel> createGridList(){
        // The tile size in pixels comes from a dimension resource and is used for both width and
        // height.
        int sizeBitmap = (int) getResources().getDimension(R.dimen._80sdp);
        BackEnum[] backEnumArray = BackEnum.values();
        ArrayList<BackgroundModel> resultList = new ArrayList<>();

        for (int i = 0; i < backEnumArray.length; i++) {
            boolean isSelected = i == MainMenu.numberBackground;
            // Each small background is decoded and scaled to a square tile; only the entry equal
            // to numberBackground is flagged selected.
            resultList.add(new BackgroundModel(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), backEnumArray[i].getSmallResId()), sizeBitmap, sizeBitmap, true), isSelected));
        }
        return resultList;
    }
    @Override
    public void onClick(View v) {
        // The click sound plays for any view routed here, before the switch decides what it does.
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff) {
            MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);
        }
        switch (v.getId()){
            case R.id.imageButtonStars:
                Util.INSTANCE.createRateIntent(this, getString(R.string.market_puzzle_animals));
                break;
            case R.id.buttonClose:
                finish();
                break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, even when nothing changed, so the stored values always match
        // MainMenu's.
        final SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("soundOnOrOff", MainMenu.soundOnOrOff);
        ed.putInt("numberBackground", MainMenu.numberBackground).apply();
    }
}
