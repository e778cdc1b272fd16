/*
 * Runs the options screen: a header with a version label, an about panel, a reset confirmation and
 * a share action. The about panel and the confirmation panel sit in front of one shared dimmer
 * view; tapping the dimmer hides both. Reset only happens through the confirmation's yes button,
 * which calls the application's reset(). Like the start screen, it saves when stopped and reparses
 * the levels on restart, because saving empties the parsed level map.
 */
package com.zenranix.vincent.nochess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OptionsActivity extends Activity
{
    private Button about_button;
    private RelativeLayout about;
    private Button share_button;
    private ImageView dimmer;
    /**
     * Confirmation panel holding the question and the yes and no buttons; its text and yes action
     * are set each time it is shown.
     */
    private RelativeLayout control;
    private Button yes;
    private Button no;
    private TextView question;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        RelativeLayout root = findViewById(R.id.options);
        RelativeLayout info = root.findViewById(R.id.info_options);
        ImageButton back = info.findViewById(R.id.back);
        Button reset = findViewById(R.id.reset_options);
        version = findViewById(R.id.version);
        String versionName = "1.1";
        version.setText(getResources().getString(R.string.version) + " " + versionName);
        about_button = findViewById(R.id.about_button);
        about = findViewById(R.id.about);
        share_button = findViewById(R.id.share_button);
        dimmer = findViewById(R.id.dimmer);
        control = findViewById(R.id.control);
        yes = control.findViewById(R.id.yes);
        no = control.findViewById(R.id.no);
        question = control.findViewById(R.id.question);

        TextView name = info.findViewById(R.id.level_text);
        name.setText(getResources().getString(R.string.options));

        info.setBackgroundColor(Color.parseColor("#FFB74D"));
        about_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showAbout();
            }
        });

        dimmer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide();
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startStart();
            }
        });

        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideControl();
            }
        });

        reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showControl(getResources().getString(R.string.reset_question));
                // The yes listener is set on each reset tap, replacing the earlier one, so the
                // panel's yes button always runs the action of the question last shown.
                yes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Zeroes every level's progress, restores ten hints and zero moves and
                        // help, and writes data.txt.
                        reset();
                        hideControl();
                    }
                });
            }
        });

        share_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                share();
            }
        });
    }

    /**
     * Hides both panels and the dimmer, whichever one is showing.
     */
    public void hide()
    {
        hideAbout();
        hideControl();
    }

    public void hideAbout()
    {
        about.setVisibility(View.GONE);
        dimmer.setVisibility(View.GONE);
    }

    public void showAbout()
    {
        about.setVisibility(View.VISIBLE);
        dimmer.setVisibility(View.VISIBLE);
    }

    public void hideControl()
    {
        dimmer.setVisibility(View.GONE);
        control.setVisibility(View.GONE);
    }

    public void startStart()
    {
        // The action "test" is not ACTION_MAIN, so StartActivity skips its load() call and keeps
        // the state in memory.
        Intent i = new Intent(this, StartActivity.class);
        i.setAction("test");
        startActivity(i);
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    public void showControl(String text)
    {
        question.setText(text);
        dimmer.setVisibility(View.VISIBLE);
        control.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop()
    {
        // save() writes data.txt and empties the parsed level map.
        super.onStop();
        ((MyApplication) getApplication()).save();
    }

    @Override
    protected void onRestart()
    {
        // Rebuilds the level map emptied by the save in onStop(); with null arguments no progress
        // text is set and no callback runs.
        super.onRestart();
        ((MyApplication) getApplication()).loadProgressBar(null, null);
    }

    @Override
    public void onBackPressed()
    {
        // Back leads to the start screen with the same left-slide animation as the header's back
        // button.
        startStart();
    }

    public void reset()
    {
        ((MyApplication) getApplication()).reset();
    }

    public void share()
    {
        // Opens the system chooser for a plain-text share of the store page address.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.zenranix.vincent.rotablox";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
