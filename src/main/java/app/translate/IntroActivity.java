/*
 * Runs a four-slide onboarding pager and, when the user finishes it, opens Main and stores
 * finishintro as true in default shared preferences. init adds each slide with its title, text,
 * image and background color, then sets a standard page transition on the base class's pager. Back
 * is ignored, and the activity finishes whenever it is paused. Leaving the intro any other way
 * therefore discards it without setting the flag.
 */
package app.translate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import sami.pro.com.Translate.Main;
import sami.pro.com.Translate.R;

public class IntroActivity extends IntroActivityBase {

    @Override
    public final void init() {
        addSlide(IntroSlide.newInstance(getResources().getString(
                R.string.welcomeintro), getResources().getString(
                R.string.txtwelcomeintro), R.drawable.intro, Color
                .parseColor("#29B6F6")));

        addSlide(IntroSlide.newInstance(getResources().getString(
                R.string.help4), getResources().getString(
                R.string.help8), R.drawable.tut2, Color
                .parseColor("#26C6DA")));

        addSlide(IntroSlide.newInstance(getResources().getString(
                R.string.help4), getResources().getString(
                R.string.help11), R.drawable.tut3, Color
                .parseColor("#26A69A")));

        addSlide(IntroSlide.newInstance(getResources().getString(
                R.string.help4), getResources().getString(
                R.string.help12), R.drawable.tut4, Color
                .parseColor("#EF5350")));

        pager.setPageTransformer(true, new PageTransition(PageTransition.Type.STANDARD));
        // Flag kept by the base class, set together with the transformer above.
        transformerSet = true;
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onDonePressed() {

        // Main is started before the flag is written; apply saves in the background, so neither
        // step waits on the other.
        startActivity(new Intent(this, Main.class));

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("finishintro", true);
        editor.apply();

        finish();
    }

}
