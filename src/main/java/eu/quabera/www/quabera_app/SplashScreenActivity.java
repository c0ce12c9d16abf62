/*
 * Shows a full-screen splash for five seconds while it plays a frame animation and fills a
 * progress bar, then opens MainActivity and closes itself. Before that, it registers itself with
 * the application as the current activity context.
 */
package eu.quabera.www.quabera_app;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import eu.quabera.www.quabera_app.MainActivity.MainActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((quaberaApplication) getApplicationContext()).setActivityContext(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash_screen);

        ImageView imageView = findViewById(R.id.splash_imageView);
        imageView.setImageDrawable(getDrawable(R.drawable.splash_drawable));
        // The cast holds only if splash_drawable is an animation-list; any other drawable type
        // throws ClassCastException here.
        final AnimationDrawable splashAnimation = (AnimationDrawable) imageView.getDrawable();
        splashAnimation.start();

        ProgressBar splashProgressIndicator = findViewById(R.id.splash_horizontal_progressbar);
        // The max and the end value both match splashTime, so the bar is full just as the delayed
        // launch fires; the decelerate interpolator fills it fast at first and slows it near the
        // end.
        splashProgressIndicator.setMax(5000);
        ObjectAnimator animation = ObjectAnimator.ofInt(splashProgressIndicator, "progress", 0, 5000);
        final long splashTime = 5000;
        animation.setDuration(splashTime);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so Back in MainActivity does not
                // return here.
                finish();
            }
        }, splashTime);
    }
}
