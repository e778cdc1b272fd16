/*
 * Runs the options screen: a back button to StartActivity, an about panel, a confirm panel for
 * resetting progress, a share action, and a button that opens a developer page in a store app or
 * browser. The about and confirm panels both sit over one dimmer view. Showing either panel makes
 * the dimmer visible, and a tap on the dimmer hides both. Reset takes two steps: the reset button
 * shows the confirm panel with its question and binds yes to reset the application's data and
 * close the panel, while no only closes it.
 */
package com.zenranix.vincent.offlinegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OptionsActivity extends Activity {

    private TextView version;
    private Button about_button,share_button,yes,no,more_button;
    private RelativeLayout about,control;
    private ImageView dimmer;
    private TextView question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        RelativeLayout relativeLayout = findViewById(R.id.options);
        RelativeLayout info_row = relativeLayout.findViewById(R.id.info_options);
        ImageButton button = info_row.findViewById(R.id.back);
        Button reset = findViewById(R.id.reset_options);
        version = findViewById(R.id.version);
        String version_text = "4.0";
        // The version label joins the localized prefix and a fixed string with a space.
        version.setText(getResources().getString(R.string.version)+" "+version_text);
        about_button = findViewById(R.id.about_button);
        about = findViewById(R.id.about);
        share_button = findViewById(R.id.share_button);
        more_button = findViewById(R.id.more_button);
        dimmer = findViewById(R.id.dimmer);
        control = findViewById(R.id.control);
        yes = control.findViewById(R.id.yes);
        no = control.findViewById(R.id.no);
        question = control.findViewById(R.id.question);
        TextView textView = info_row.findViewById(R.id.level_text);
        textView.setText(getResources().getString(R.string.options));
        about_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbout();
            }
        });
        dimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStart();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControl();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControl(getResources().getString(R.string.reset_question));
                // The yes listener is set on each reset tap, replacing any earlier one, so yes has
                // no action until the reset question has been shown once.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                        hideControl();
                    }
                });
            }
        });
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
    }

    /**
     * Hides both panels because the dimmer is shared and may be covering either one.
     */
    public void hide() {
        hideAbout();
        hideControl();
    }

    public void hideAbout() {
        about.setVisibility(View.GONE);
        dimmer.setVisibility(View.GONE);
    }

    public void showAbout() {
        about.setVisibility(View.VISIBLE);
        dimmer.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the about panel's visibility unchanged; hide() is the path that closes both.
     */
    public void hideControl() {
        dimmer.setVisibility(View.GONE);
        control.setVisibility(View.GONE);
    }

    /**
     * Returns to the start screen with an intent whose action is "test" and a leftward slide.
     */
    public void startStart() {
        Intent i = new Intent(OptionsActivity.this, StartActivity.class);
        i.setAction("test");
        startActivity(i);
        overridePendingTransition(R.anim.left_slide_in,R.anim.left_slide_out);
    }

    /**
     * Fills in the question text, then shows the dimmer and confirm panel together.
     */
    public void showControl(String question_string) {
        question.setText(question_string);
        dimmer.setVisibility(View.VISIBLE);
        control.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        startStart();
    }

    /**
     * If the application's reset throws NullPointerException, the data is loaded first and the
     * reset is tried once more.
     */
    public void reset(){
        try {
            ((MyApplication)getApplication()).reset();
        }catch (NullPointerException e){
            ((MyApplication)getApplication()).load();
            ((MyApplication)getApplication()).reset();
        }


    }

    /**
     * Sends a plain-text store link through the system chooser, so the user picks the app to share
     * with.
     */
    public void share(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.example.offlinegames";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Tries the market scheme first. When no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same page opens as a web address instead.
     */
    public void more(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        }
    }

}
