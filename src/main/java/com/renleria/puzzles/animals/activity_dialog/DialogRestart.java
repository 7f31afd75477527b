/*
 * Confirms a restart. Yes returns RESULT_OK with an empty Intent and closes; No closes with the
 * default result, so Start restarts only on Yes. Both buttons play the shared click sound when
 * sound is on.
 */
package com.renleria.puzzles.animals.activity_dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.activity.MainMenu;

import info.hoang8f.widget.FButton;

import org.androidannotations.annotations.EActivity;

@EActivity
public class DialogRestart extends AppCompatActivity implements View.OnClickListener {
    TextView textView;
    FButton buttonYes, buttonNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_restart);
         setTitle("");

        textView = findViewById(R.id.textViewTitle);
        buttonYes = findViewById(R.id.buttonYes);
        buttonNo = findViewById(R.id.buttonNo);

        // The shared typeface comes from MainMenu statics, so the main menu must have set it
        // first.
        textView.setTypeface(MainMenu.typefaceMain);
        buttonYes.setTypeface(MainMenu.typefaceMain);
        buttonNo.setTypeface(MainMenu.typefaceMain);

        buttonYes.setOnClickListener(this);
        buttonNo.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff) {
            MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);
        }
        switch (v.getId()){
            case R.id.buttonYes:
                // Start ignores a null data Intent, so an empty Intent is passed rather than none.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.buttonNo:
                finish();
                break;
        }
    }
}
