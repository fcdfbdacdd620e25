/*
 * Runs the speed-test screen: a tap finds test hosts through Connect while a preparation animation
 * plays, then sweeps the gauge and hands the host list to Presenter, which streams download and
 * upload speeds back through the InterfaceImp.View callbacks. The view callbacks can arrive off
 * the main thread, so each one posts its view work with runOnUiThread. The flag downloadFinished
 * links the phases: updateMeter sets it at the end of the download, and uploadFinished clears it.
 * The speed scale is built at runtime as nine labels, 0 to 120 in steps of 15, placed on a
 * 270-degree arc around the gauge.
 */
package com.lorvarix.master.mvp.internettesttingactivity.speedtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvarix.master.mvp.internettesttingactivity.Connect;
import com.lorvarix.master.mvp.internettesttingactivity.Const;
import com.lorvarix.master.mvp.internettesttingactivity.ConnectObject;
import com.lorvarix.master.mvp.internettesttingactivity.DongHoView;
import com.lorvarix.master.mvp.internettesttingactivity.JsonLoader;
import com.rabitvpn.bestvpnproxy.unlimited.R;

import java.util.List;

/**
 * Acts as the presenter's view: Presenter calls updateMeter, showDownload, showUpload and
 * uploadFinished from its worker threads and socket listeners, so each of these methods switches
 * to the UI thread before it touches a widget.
 */
public class Acitivity extends AppCompatActivity implements InterfaceImp.View {
    /**
     * Created and given this activity as its view in initPresenter, which onCreate calls before
     * any view setup.
     */
    Presenter mPresenter;

    LinearLayout llAds;
    private Toolbar toolbar;
    /**
     * Loops while Connect searches for hosts, and is hidden again once hosts are found or none
     * turn up.
     */
    LottieAnimationView ivPre;

    /**
     * Idle "go" animation; it is hidden while a test runs and shown again with uploadFinished or
     * when no host is found.
     */
    LottieAnimationView ivGo;
    TextView tvUploadspeed;
    TextView tvDownloadspeed;
    TextView tvTapToTest;
    /**
     * Made visible only from the moment hosts are found until uploadFinished hides it, so the
     * gauge shows only during a test.
     */
    RelativeLayout rlMeter;
    /**
     * Empty container that receives the nine scale labels built in the post() block of initUI.
     */
    RelativeLayout rlNumber;


    /**
     * Gauge whose value follows the needle: 0 to 121 during the opening sweep, then speeds clamped
     * to 0 to 120.
     */
    DongHoView dlDongHoView;


    /**
     * Stops the host probing, the delayed start of the test and any running socket transfer so no
     * callbacks reach the destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pingmanager != null) {
            pingmanager.StopAll();
        }
        if (positionAnimator != null) positionAnimator.cancel();
        mPresenter.stopAll();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("nhatnhat", "onStop: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call in initUI and animation, or
        // those lookups return null.
        setContentView(R.layout.interrnettestingactivity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.setStatusBarColor(Color.TRANSPARENT);
        }


        // Lets content draw under the status bar, which was made transparent above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // Order matters: initUI assigns ivGo, which animation() then plays, so swapping those two
        // calls would throw a NullPointerException.
        initPresenter();
        initUI();
        animation();
        initEvent();
        initData();

    }

    /**
     * Looks up the gauge and the needle that the speed callbacks draw on and starts the idle go
     * animation, so it needs ivGo from initUI.
     */
    private void animation() {
        dlDongHoView = findViewById(R.id.dlGauge);
        imageViewNeedle = findViewById(R.id.imageViewNeedle);

        ivGo.playAnimation();
    }

    private void initUI() {
        // getSupportActionBar is non-null here only because onCreate called setSupportActionBar
        // with the toolbar first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.server_ic_arrowback);
        ivGo = findViewById(R.id.iv_go);
        tvTapToTest = findViewById(R.id.tv_status);
        ivPre = findViewById(R.id.iv_prepare);
        tvDownloadspeed = findViewById(R.id.main_tvDownload);
        tvUploadspeed = findViewById(R.id.main_tvUpload);
        rlMeter = findViewById(R.id.rl_meter);
        rlNumber = findViewById(R.id.rl_number);

        // Builds the scale labels once. Each angle is 33.75 degrees past the previous one, so the
        // 8 steps between 0 and 120 span 270 degrees and leave a gap at the bottom.
        rlNumber.post(new Runnable() {
            @Override
            public void run() {
                // Use "post" of any view to get view
                // correct width at runtime
                TextView tvNumber0;
                TextView tvNumber1;
                TextView tvNumber2;
                TextView tvNumber3;
                TextView tvNumber4;
                TextView tvNumber5;

                TextView tvNumber6;
                TextView tvNumber7;
                TextView tvNumber8;

                tvNumber0 = new TextView(Acitivity.this);
                tvNumber1 = new TextView(Acitivity.this);
                tvNumber2 = new TextView(Acitivity.this);
                tvNumber3 = new TextView(Acitivity.this);
                tvNumber4 = new TextView(Acitivity.this);
                tvNumber5 = new TextView(Acitivity.this);
                tvNumber6 = new TextView(Acitivity.this);
                tvNumber7 = new TextView(Acitivity.this);
                tvNumber8 = new TextView(Acitivity.this);
                // The centre uses both width and height, but every getPosition call below uses
                // half the width as the radius, so the arc is a circle sized by width only.
                PointF center = new PointF((float) rlNumber.getWidth() / 2, (float) rlNumber.getHeight() / 2);


                // A single Typeface loaded from assets is shared by all nine labels.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_black.ttf");
                tvNumber0.setText("0");
                tvNumber0.setTypeface(typeface);
                tvNumber0.setTextColor(Color.WHITE);
                tvNumber1.setText("15");
                tvNumber1.setTypeface(typeface);
                tvNumber1.setTextColor(Color.WHITE);
                tvNumber2.setText("30");
                tvNumber2.setTypeface(typeface);
                tvNumber2.setTextColor(Color.WHITE);
                tvNumber3.setText("45");
                tvNumber3.setTypeface(typeface);
                tvNumber3.setTextColor(Color.WHITE);
                tvNumber4.setText("60");
                tvNumber4.setTypeface(typeface);
                tvNumber4.setTextColor(Color.WHITE);
                tvNumber5.setText("75");
                tvNumber5.setTypeface(typeface);
                tvNumber5.setTextColor(Color.WHITE);
                tvNumber6.setText("90");
                tvNumber6.setTypeface(typeface);
                tvNumber6.setTextColor(Color.WHITE);
                tvNumber7.setText("105");

                tvNumber7.setTypeface(typeface);
                tvNumber7.setTextColor(Color.WHITE);
                tvNumber8.setText("120");

                tvNumber8.setTypeface(typeface);
                tvNumber8.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Aligning to the parent's left and top makes the margins absolute offsets from the
                // parent's top-left corner.
                params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params0.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // Angle 135 is the lower-left end of the arc. Example with a 400x400 container: x
                // = 200 + 200*cos135 ≈ 58.6 → 58 and y = 200 + 200*sin135 ≈ 341.4 → 341, and that
                // point becomes the label's top-left corner.
                PointF point = getPosition(center, (float) rlNumber.getWidth() / 2, 135);
                params0.leftMargin = (int) point.x;
                params0.topMargin = (int) point.y;
                rlNumber.addView(tvNumber0, params0);


                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // Labels on the left half (0 to 45) are anchored by their top-left corner, so
                // their text extends to the right, toward the inside of the arc.
                PointF point1 = getPosition(center, (float) rlNumber.getWidth() / 2, 168.75f);
                params1.leftMargin = (int) point1.x;
                params1.topMargin = (int) point1.y;
                rlNumber.addView(tvNumber1, params1);


                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                PointF point2 = getPosition(center, (float) rlNumber.getWidth() / 2, 202.5f);
                params2.leftMargin = (int) point2.x;
                params2.topMargin = (int) point2.y;
                rlNumber.addView(tvNumber2, params2);

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                PointF point3 = getPosition(center, (float) rlNumber.getWidth() / 2, 236.25f);

                params3.leftMargin = (int) point3.x;
                params3.topMargin = (int) point3.y;
                rlNumber.addView(tvNumber3, params3);


                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The 60 label sits at the top of the arc. It is centred horizontally, and its top
                // margin, center.y - radius from angle 270, puts it at the arc's top.
                params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // At 270 degrees the sine is -1, so y = center.y - radius; for a 400x400 container
                // that is 0.
                PointF point4 = getPosition(center, (float) rlNumber.getWidth() / 2, 270);
                params4.leftMargin = (int) point4.x;
                params4.topMargin = (int) point4.y;
                rlNumber.addView(tvNumber4, params4);


                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Labels on the right half (75 to 120) are anchored by their right edge, so their
                // text extends to the left, inward, instead of spilling past the container.
                params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                PointF point5 = getPosition(center, (float) rlNumber.getWidth() / 2, 303.75f);
                // Turns the point into a right margin. Example with width 400 at angle 303.75: x ≈
                // 200 + 200*0.556 = 311.1, so rightMargin = (int) 88.9 = 88.
                params5.rightMargin = (int) (rlNumber.getWidth() - point5.x);
                params5.topMargin = (int) point5.y;
                rlNumber.addView(tvNumber5, params5);


                RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params6.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                PointF point6 = getPosition(center, (float) rlNumber.getWidth() / 2, 337.5f);


                params6.rightMargin = (int) (rlNumber.getWidth() - point6.x);
                params6.topMargin = (int) point6.y;
                rlNumber.addView(tvNumber6, params6);


                RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params7.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // 11.25 is 371.25 minus 360: the 33.75-degree step continues past a full turn, and
                // the label lands just below the right-hand horizontal.
                PointF point7 = getPosition(center, (float) rlNumber.getWidth() / 2, 11.25f);
                params7.rightMargin = (int) (rlNumber.getWidth() - point7.x);
                params7.topMargin = (int) point7.y;
                rlNumber.addView(tvNumber7, params7);


                RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params8.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // 45 degrees (405 - 360) is the lower-right end of the arc, so the 120 label sits
                // opposite the 0 label at 135.
                PointF point8 = getPosition(center, (float) rlNumber.getWidth() / 2, 45);
                params8.rightMargin = (int) (rlNumber.getWidth() - point8.x);
                params8.topMargin = (int) point8.y;
                rlNumber.addView(tvNumber8, params8);
            }
        });

    }


    /**
     * Converts an angle in degrees and a radius into a point around midpoint. Screen y grows
     * downward, so larger angles move clockwise: 0 is right, 90 is bottom, 270 is top.
     */
    private PointF getPosition(PointF midpoint, float radius, float angle) {
        PointF position = new PointF();

        position.x = (float) (midpoint.x + radius * Math.cos(Math.toRadians(angle)));
        position.y = (float) (midpoint.y + radius * Math.sin(Math.toRadians(angle)));

        return position;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it plays the same exit transition
        // as the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Khởi tạo Presenter
     */
    private void initPresenter() {
        mPresenter = new Presenter(this);
        // attachView sets the reference the presenter uses for every callback; without it the
        // presenter's calls on mView would fail.
        mPresenter.attachView(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override must follow super.onBackPressed so that it applies to the
        // finishing activity.
        overridePendingTransition(R.anim.stay, R.anim.right_out);

    }

    private void initData() {


    }

    private void initEvent() {
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Nếu download xong thì không cho update số speed của download nữa
     */
    private boolean downloadFinished = false;

    /**
     * Called by the presenter when the download repeat window completes, just before upload
     * starts. It blocks late download reports, returns the needle and gauge to zero and switches
     * the gauge fill colour for the upload phase.
     */
    @Override
    public void updateMeter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadFinished = true;
                imageViewNeedle.setRotation(0);
                dlDongHoView.setValue(0);
                dlDongHoView.setFillColor(Color.parseColor("#F7931E"));

            }
        });
    }

    /**
     * Created anew on each tap; the field keeps only the latest one, which onDestroy stops.
     */
    private Connect pingmanager;
    /**
     * Kept as a field so onDestroy can cancel the delayed timer before it calls
     * mPresenter.onGoClick on a destroyed screen.
     */
    private ValueAnimator positionAnimator;
    /**
     * Rotated in proportion to the clamped speed in showDownload and showUpload, and reset to 0
     * between phases.
     */
    private ImageView imageViewNeedle;

    /**
     * Starts a full test: host probing first, then the gauge sweep, then download and upload
     * through the presenter. Nothing here blocks a second tap while a test is running.
     */
    public void onGoClick(View view) {
        // The candidate hosts come from the speedtesthosting.json list read by JsonLoader; the
        // callbacks below drive the screen's state.
        pingmanager = new Connect(JsonLoader.getURLList(this, "speedtesthosting.json"),
                new Connect.PingManagerCallBack() {
                    @Override
                    public void onStart() {
                        ivGo.setVisibility(View.INVISIBLE);
                        tvTapToTest.setVisibility(View.INVISIBLE);
                        ivGo.cancelAnimation();
                        ivPre.setVisibility(View.VISIBLE);
                        ivPre.playAnimation();
                        ivPre.removeAllAnimatorListeners();
                        // Old listeners are removed first so that repeated tests do not stack
                        // several frame-range listeners on the same animation.
                        ivPre.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                super.onAnimationRepeat(animation);
                                // After the first loop, later loops play from frame 15 instead of
                                // frame 0.
                                ivPre.setMinAndMaxFrame(15, 1000);
                            }
                        });
                        // Clears the readings from any previous run before new values arrive.
                        tvDownloadspeed.setText("0 Mbps");
                        tvUploadspeed.setText("0 Mbps");

                    }

                    @Override
                    public void onCompleted(final List<ConnectObject> hosts) {
                        // onCompleted touches views, so it posts to the UI thread instead of
                        // relying on the thread Connect calls it from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // An empty host list takes the else branch and restores the idle
                                // screen instead of starting a test.
                                if (hosts.size() > 0) {
                                    rlMeter.setVisibility(View.VISIBLE);
                                    ivPre.setVisibility(View.INVISIBLE);
                                    // The full frame range is restored so that the next onStart
                                    // plays the preparation animation from frame 0 again.
                                    ivPre.setMinAndMaxFrame(0, 1000);
                                    ivPre.cancelAnimation();
                                    // The needle stays hidden during the sweep, so only the gauge
                                    // fill moves.
                                    imageViewNeedle.setVisibility(View.INVISIBLE);


                                    // Sweeps the gauge from 0 to 121 over 1200 ms as a visual
                                    // warm-up; the value is not a speed.
                                    ValueAnimator downloadAnimator = ValueAnimator.ofInt(0, 121);

                                    downloadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            int val = (int) valueAnimator.getAnimatedValue();
                                            dlDongHoView.setValue(val);
                                        }
                                    });

                                    downloadAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });
                                    downloadAnimator.setRepeatCount(0);
                                    downloadAnimator.setDuration(1000 + 200);
                                    downloadAnimator.start();


                                    // Serves only as a timer: after a 1500 ms delay it counts 0 to
                                    // 9 over 800 ms, so the test starts about 2300 ms after hosts
                                    // are found, once the 1200 ms sweep has ended.
                                    positionAnimator = ValueAnimator.ofInt(0, 9);

                                    positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            int val = (int) valueAnimator.getAnimatedValue();
                                            // The counter reaches 9 at the end of the animation;
                                            // only then is the needle shown, the gauge zeroed and
                                            // the host list handed to the presenter, which starts
                                            // the download.
                                            if (val == 9) {
                                                imageViewNeedle.setVisibility(View.VISIBLE);
                                                imageViewNeedle.setRotation(0);
                                                dlDongHoView.setValue(0);
                                                mPresenter.onGoClick(hosts);
                                            }
                                        }
                                    });
                                    positionAnimator.setRepeatCount(0);
                                    positionAnimator.setDuration(800);
                                    positionAnimator.setStartDelay(1500);
                                    positionAnimator.start();
                                } else {
                                    // No host answered: hide the preparation animation, bring back
                                    // the go button and report Const.NOHOST through onError.
                                    ivPre.setVisibility(View.INVISIBLE);
                                    ivPre.setMinAndMaxFrame(0, 1000);
                                    ivPre.cancelAnimation();
                                    tvTapToTest.setVisibility(View.VISIBLE);
                                    ivGo.setVisibility(View.VISIBLE);
                                    ivGo.playAnimation();
                                    onError(Const.NOHOST);
                                }


                            }
                        });


                    }
                });

    }


    @Override
    public void showDownload(final Double mbps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // intValue truncates toward zero, so 57.89 Mbps drives the gauge and needle as 57.
                int i = mbps.intValue();
                // Once updateMeter has set the flag, download reports still queued are dropped, so
                // they cannot overwrite the zeroed gauge during upload.
                if (!downloadFinished) {
                    // The text keeps two decimals of the untruncated value in the default locale,
                    // and it is not clamped: 150.3 Mbps shows as "150.30 Mbps" while the gauge
                    // stays at 120.
                    tvDownloadspeed.setText(String.format("%.2f", mbps) + " Mbps");
                    // Clamped to the top of the printed scale so the gauge and the needle never
                    // pass the 120 label.
                    if (i >= 120) {
                        i = 120;
                    }
                    dlDongHoView.setValue(i);
                    // The needle angle is proportional to the clamped speed: 60 gives 131.5
                    // degrees and 120 gives 263 degrees.
                    imageViewNeedle.setRotation((float) (i * 2.19166667));
                }

            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("nhatnhat", "restart: ");
    }

    @Override
    public void showUpload(final Double mbps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = mbps.intValue();
                tvUploadspeed.setText(String.format("%.2f", mbps) + " Mbps");
                if (i >= 120) {
                    i = 120;
                }
                dlDongHoView.setValue(i);
                imageViewNeedle.setRotation((float) (i * 2.19166667));
            }
        });

    }

    @Override
    public void uploadFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared here so that download reports from the next test are shown again.
                downloadFinished = false;
                ivGo.setVisibility(View.VISIBLE);
                ivGo.playAnimation();
                tvTapToTest.setVisibility(View.VISIBLE);
                rlMeter.setVisibility(View.INVISIBLE);
                imageViewNeedle.setRotation(0);
                dlDongHoView.setValue(0);
                // Restores the gauge fill colour used in the download phase, undoing the colour
                // that updateMeter set for upload.
                dlDongHoView.setFillColor(Color.parseColor("#39B54A"));
            }
        });

    }
}
