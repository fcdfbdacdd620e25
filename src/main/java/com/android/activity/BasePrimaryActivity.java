/*
 * Abstract main screen of a VPN client that restores the connection flags saved through Saver,
 * checks them against whether OpenVPNService is really running, and then builds the UI to match.
 * The connect button drives the flow: with no country it opens the country picker, without VPN
 * permission it asks VpnManager to request it, and otherwise it starts, cancels or stops the
 * tunnel. VpnManager callbacks move the screen between idle (button status 1), connecting (2) and
 * connected (3) through disconnect, onConnecting and connect. The isConnected and isConnecting
 * flags are saved on each change, so a recreated activity shows the same state. Subclasses supply
 * the target activity classes, the menu drawables, the contact email and the package name used for
 * sharing.
 */
package com.android.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.android.dialog.DialogPolicy;
import com.android.dialog.RateDialog;
import com.android.feature.ServerData;
import com.android.model.Country;
import com.android.utils.TrackingManager;
import com.android.view.ClockView;
import com.android.view.ConnectButtonShadowView;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;
import com.vpn.vpnlib.VpnManager;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * The activity registers itself with the VpnManager singleton in onCreate as both the state
 * listener (connected, disconnected, failed) and the traffic listener (onUpdate).
 */
@SuppressLint("WrongViewCast")
public abstract class BasePrimaryActivity extends BaseActivityLibrary
        implements VpnManager.OnVPNStateListener,
        VpnManager.OnTrafficUpdate {

    /**
     * Created while the activity is constructed, so it is bound to the main looper and the delayed
     * stop runs on the UI thread; onDestroy removes any pending run.
     */
    private Handler handler = new Handler();
    // Stops the VPN service some time after a disconnect or failure
    private Runnable runnableStopService = () -> {
        // The second argument is false here, the same value the button passes when stopping an
        // established connection.
        VpnManager.getInstance().stopVpn(BasePrimaryActivity.this, false);
    };

    protected abstract Class<?> getSpeedTestClass();

    protected abstract Class<? extends BaseActivityLibrary> getSelectCountryClass();

    /**
     * Both flags are saved under the keys "isConnected" and "isConnecting", so their values
     * outlive the activity.
     */
    boolean isConnecting = false;
    /**
     * Set only when the VPN permission request returns RESULT_OK; onResume reads it once, clears
     * it and starts the VPN.
     */
    boolean isGetResult = false;

    /**
     * Lets onActivityResult tell the country picker's result apart from the permission result and
     * from the other screens, which all use request code 0.
     */
    private final int REQUEST_CODE_SELECT_COUNTRY = 991;

    protected abstract int getDrawableSpeedTest();

    protected abstract Class<? extends BaseAppUseLibrary> getSelectApp();

    protected abstract String getPackageAppName();

    protected abstract int getDrawableAppIgnore();

    protected abstract String getEmail();

    protected abstract Class<? extends BaseReportLibrary> getDisconnectClass();

    TextView tvUpload, tvDownload, tvStatus;
    RelativeLayout timeout;
    ClockView clockViewDuration;
    ConnectButtonShadowView connectBtn;
    CountDownTimer timer;
    boolean isConnected = false;
    CardView cvSelectCountry;
    Country country;
    Group groupConnected;

    /**
     * Starts true and is refreshed on every onResume from checkVpnAvailable; while false, a tap on
     * the connect button only requests permission.
     */
    boolean isAccept = true;

    ImageView ivContact, ivPolicy, ivRate, ivShare;
    /**
     * Counter used to give the two menu items ids 1 and 2, which onOptionsItemSelected compares
     * against directly.
     */
    private int menuId;

    private View.OnClickListener onBtnConnectClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Decision order: a missing country goes first to the picker, then missing permission,
            // then the current state decides between stop, cancel and start.
            if (country == null) {
                startServerListScreen();
            } else {
                if (!isAccept) {
                    VpnManager.getInstance().startRequestActivity(BasePrimaryActivity.this);
                    return;
                }
                if (isConnected) {
                    Log.d("ICT", "onBtConnectClicked: report_activity");
                    VpnManager.getInstance().stopVpn(getApplicationContext(), false);
                } else {
                    // A tap during connecting cancels the attempt, passing true instead of the
                    // false used when already connected.
                    if (isConnecting) {
                        VpnManager.getInstance().stopVpn(getApplicationContext(), true);
                    } else {
                        prepareStartVPN();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(activityRes());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // These flags come from the last saved state and may be stale if the process died; the
        // service check below corrects them.
        isConnected = Saver.readBoolean(this, "isConnected", false);
        isConnecting = Saver.readBoolean(this, "isConnecting", false);
        Log.d("MainActivity", "isConnected: " + isConnected);
        Log.d("MainActivity", "isConnecting: " + isConnecting);

        VpnManager.getInstance().setStateListener(this);
        VpnManager.getInstance().setTrafficListener(this);
        // If no OpenVPNService is running, both flags are cleared. If it is running and no attempt
        // was in progress, the tunnel is treated as up. For example, after the app is killed with
        // isConnecting=false and the service still alive, the screen reopens as connected.
        if (!isMyServiceRunning(OpenVPNService.class)) {
            isConnecting = false;
            isConnected = false;
        } else {
            if (!isConnecting) {
                isConnected = true;
            }
        }
        // initView reads the reconciled flags, so it has to run after the service check.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are fixed: 1 opens the app-selection screen and 2 opens the speed test.
        menuId = 1;
        MenuItem item = menu.add(1, menuId, menuId, "");
        item.setIcon(getDrawableAppIgnore());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuId++;
        item = menu.add(1, menuId, menuId, "");
        item.setIcon(getDrawableSpeedTest());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            // Both menu actions are ignored while a connection attempt is in progress.
            if (!isConnecting) {
                startSelectApp();
            }
        } else if (item.getItemId() == 2) {
            if (!isConnecting) onSpeedTestAction();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        tvUpload = findViewById(R.id.main_tvDownload);
        tvDownload = findViewById(R.id.main_tvUpload);
        cvSelectCountry = findViewById(R.id.main_cvSelectCountry);
        groupConnected = findViewById(R.id.groupConnected);
        timeout = findViewById(R.id.rl_timeout);
        tvStatus = findViewById(R.id.tv_status);

        clockViewDuration = findViewById(R.id.main_ClockViewDuration);
        // This must come before the connecting/connected restore below, because onConnecting and
        // connect call connectBtn.setStatus.
        setupConnectButton();
        onOpen();
        // The country is loaded before any restored state is applied, so a tap right after launch
        // already has the server config.
        countryChange();
        if (cvSelectCountry != null) {
            cvSelectCountry.setOnClickListener(view -> startServerListScreen());
        }
        if (isConnecting) {
            onConnecting();
        }
        if (isConnected) {
            // A restored connected state is shown only when VPN permission is currently available.
            if (isAccept) {
                connect();
                tvStatus.setText("TAP TO DISCONNECT");
            }
        }
    }

    private void countryChange() {
        // createConfigData prepares the config data that startVpn later reads through
        // getConfigDatas.
        country = ServerData.getCountry(getApplicationContext());
        if (country != null) country.createConfigData(this);
    }

    private void setupConnectButton() {
        connectBtn = findViewById(R.id.main_btnConnect);
        connectBtn.setOnClickListener(onBtnConnectClick);
        // Status 1 is the idle look; onConnecting sets 2 and connect sets 3.
        connectBtn.setStatus(1);
        ivContact = findViewById(R.id.menu_contact);
        ivPolicy = findViewById(R.id.menu_policy);
        ivRate = findViewById(R.id.menu_rate);
        ivShare = findViewById(R.id.menu_share);

        ivContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(getEmail());
            }
        });
        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPolicyView();
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateDialog.showWithoutCount(BasePrimaryActivity.this);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(getPackageAppName());
            }
        });
    }

    private void prepareStartVPN() {
        startVpn();
    }

    private void onSpeedTestAction() {
        Intent intent = new Intent(BasePrimaryActivity.this, getSpeedTestClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 0 matches neither branch of onActivityResult, so this screen's result has
        // no effect here.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
        return;
    }

    private void startPolicyView() {
        new DialogPolicy().buildDialog(BasePrimaryActivity.this).show();
    }

    private void startSelectApp() {
        Intent intent = new Intent(BasePrimaryActivity.this, getSelectApp());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    private void startServerListScreen() {
        Intent intent = new Intent(getApplicationContext(), getSelectCountryClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for the VPN permission request marks the VPN as accepted. The actual start is
        // deferred to onResume, which runs after this callback.
        if (resultCode == RESULT_OK && requestCode == VpnManager.REQUEST_VPN_PERMISSION) {
            isAccept = true;
            isGetResult = true;
            Log.d("ICT", "onActivityResult: ");
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            // Reacts to a new country only while no service is running. It reloads the country and
            // simulates a tap, so the connect flow (including the permission check) starts with
            // the new selection.
            if (!isMyServiceRunning(OpenVPNService.class)) {
                countryChange();
                connectBtn.callOnClick();
            }
        }
    }

    /**
     * Leaves without any UI change when no country is loaded; otherwise the screen switches to
     * connecting before the start request is sent.
     */
    private void startVpn() {
        Log.d("ICT", "onBtConnectClicked: vpn check");
        if (country == null) {
            Log.d("ICT", "startVpn: country null");
            return;
        }
        onConnecting();
        Log.d("ICT", "onBtConnectClicked: connect");
        Log.d("ICT", "onBtConnectClicked: " + country.getConfigDatas());
        // Type "1" starts with empty credentials; any other type passes the country's username and
        // password.
        if (country.getType().equals("1")) {
            Log.d("ICT", "start type 1");
            VpnManager.getInstance().startVpn(BasePrimaryActivity.this,
                    country.getConfigDatas(), "", "");
        } else {
            Log.d("ICT", "start type 2");
            VpnManager.getInstance().startVpn(BasePrimaryActivity.this,
                    country.getConfigDatas(), country.getUsername(), country.getPassword());
        }
        TrackingManager.getInstanse().onStartPressed();
    }

    /**
     * Opens the disconnect report screen with the session summary; when country is null the extras
     * bundle is empty.
     */
    public void startActivityDisconnect() {
        Intent intent = new Intent(getApplicationContext(), getDisconnectClass());

        Bundle bundle = new Bundle();
        if (country != null) {
            bundle.putString("country_name", country.getCountryLong());
            bundle.putString("country_code", country.getCountryShort());
            bundle.putString("uploaded", tvUpload.getText().toString());
            bundle.putString("downloaded", tvDownload.getText().toString());
            // Duration is now minus the saved "timeStartVpn". If that key is absent, the default
            // is now, so the result is "00:00:00".
            bundle.putString("duration", formatTime(System.currentTimeMillis() - Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis())));
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.right_in, R.anim.stay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The traffic timer is cancelled here; it restarts only when connect runs again.
        if (connectBtn != null) connectBtn.setPauseAnimation();
        VpnManager.getInstance().onPause(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Returns the screen to idle and re-enables the controls. When isReport is false it also opens
     * the report screen. It clears country and the saved "current_country" after the report bundle
     * has read the country.
     */
    protected void disconnect(boolean isReport) {
        isConnected = false;
        isConnecting = false;
        connectBtn.setStatus(1);

        if (timer != null) {
            timer.cancel();
        }
        if (clockViewDuration != null) clockViewDuration.setVisibility(View.INVISIBLE);
        if (tvDownload != null) tvDownload.setVisibility(View.INVISIBLE);
        if (tvUpload != null) tvUpload.setVisibility(View.INVISIBLE);
        if (cvSelectCountry != null) {
            cvSelectCountry.setAlpha(1.0f);
            cvSelectCountry.setVisibility(View.VISIBLE);
            cvSelectCountry.setEnabled(true);
        }
        if (ivPolicy != null) {
            ivPolicy.setAlpha(1.0f);
            ivPolicy.setEnabled(true);
        }
        if (ivContact != null) {
            ivContact.setAlpha(1.0f);
            ivContact.setEnabled(true);
        }
        if (ivRate != null) {
            ivRate.setAlpha(1.0f);
            ivRate.setEnabled(true);
        }
        if (ivShare != null) {
            ivShare.setAlpha(1.0f);
            ivShare.setEnabled(true);
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("TAP TO CONNECT");
        if (groupConnected != null) groupConnected.setVisibility(View.GONE);
        if (timeout != null) timeout.setVisibility(View.GONE);
        // This must run before country is cleared below, because the report bundle is filled from
        // country.
        if (!isReport) startActivityDisconnect();
        country = null;

        Saver.write(this, "current_country", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectBtn != null) connectBtn.setResumeAnimation();
        VpnManager.getInstance().onResume(this);
        if (clockViewDuration != null) {
            clockViewDuration.setTimeStart(Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis()));
        }
        // Permission can change while the activity is in the background, so it is checked again on
        // every resume.
        isAccept = VpnManager.getInstance().checkVpnAvailable(this);

        countryChange();
        // With no country the method returns early, and a pending permission result stays set
        // until a later resume finds a country.
        if (country == null) return;
        // The flag is cleared before startVpn, so the start is attempted only once per granted
        // permission.
        if (isGetResult) {
            Log.d("ICT", "onResume: ");
            isGetResult = false;
            startVpn();
        }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3,725,000 ms
     * gives sec 3725, hour 1, remainder 125, min 2, sec 5, so the result is "01:02:05". Hours of
     * 100 or more print with more digits.
     */
    public static String formatTime(long ms) {
        long sec = ms / 1000;
        long hour = sec / 3600;

        sec = sec % 3600;
        long min = sec / 60;

        sec = sec % 60;

        StringBuilder time = new StringBuilder();

        time.append(hour < 10 ? "0" + hour : hour).append(":")
                .append(min < 10 ? "0" + min : min).append(":")
                .append(sec < 10 ? "0" + sec : sec).append("");
        return time.toString();
    }

    /**
     * Saves isConnecting=true, sets the button to status 2, and dims and disables the country card
     * and the four menu icons. This stops the country from being changed during an attempt.
     */
    protected void onConnecting() {
        isConnecting = true;
        Saver.write(this, "isConnecting", true);

        connectBtn.setStatus(2);
        if (cvSelectCountry != null) {
            cvSelectCountry.setAlpha(0.5f);
            cvSelectCountry.setEnabled(false);
        }
        if (ivPolicy != null) {
            ivPolicy.setAlpha(0.5f);
            ivPolicy.setEnabled(false);
        }
        if (ivContact != null) {
            ivContact.setAlpha(0.5f);
            ivContact.setEnabled(false);
        }
        if (ivRate != null) {
            ivRate.setAlpha(0.5f);
            ivRate.setEnabled(false);
        }
        if (ivShare != null) {
            ivShare.setAlpha(0.5f);
            ivShare.setEnabled(false);
        }
        tvStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates only the fields and views and does not save anything; onConnected does the saving
     * before it calls this method.
     */
    protected void connect() {
        isConnected = true;
        isConnecting = false;
        connectBtn.setStatus(3);
        if (tvUpload != null && tvDownload != null) {
            // Refreshes the traffic counters every second
            if (timer != null) timer.cancel();
            // A countdown of Long.MAX_VALUE never finishes in practice. Each one-second tick
            // copies the saved "traffic_in" and "traffic_out" strings into the labels, showing "0
            // kb" until they exist.
            timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                public void onTick(long millisUntilFinished) {
                    tvUpload.setText(Saver.readString(getApplicationContext(), "traffic_in", "0 kb"));
                    tvDownload.setText(Saver.readString(getApplicationContext(), "traffic_out", "0 kb"));
                }

                public void onFinish() {
                }
            };
            timer.start();
        }
        // The clock starts from the saved "timeStartVpn", so the elapsed time continues across
        // activity recreation.
        if (clockViewDuration != null) {
            clockViewDuration.setVisibility(View.VISIBLE);
            clockViewDuration.setTimeStart(Saver.readLong(getApplicationContext(), "timeStartVpn", System.currentTimeMillis()));
        }
        if (tvDownload != null) tvDownload.setVisibility(View.VISIBLE);
        if (tvUpload != null) tvUpload.setVisibility(View.VISIBLE);
        if (clockViewDuration != null) clockViewDuration.setVisibility(View.VISIBLE);
        // The country card is hidden while connected, unlike onConnecting, which only dims it.
        if (cvSelectCountry != null) {
            cvSelectCountry.setVisibility(View.INVISIBLE);
            cvSelectCountry.setEnabled(false);
        }
        if (ivPolicy != null) {
            ivPolicy.setAlpha(1.0f);
            ivPolicy.setEnabled(true);
        }
        if (ivContact != null) {
            ivContact.setAlpha(1.0f);
            ivContact.setEnabled(true);
        }
        if (ivRate != null) {
            ivRate.setAlpha(1.0f);
            ivRate.setEnabled(true);
        }
        if (ivShare != null) {
            ivShare.setAlpha(1.0f);
            ivShare.setEnabled(true);
        }
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("TAP TO DISCONNECT");
        if (groupConnected != null) groupConnected.setVisibility(View.VISIBLE);
        if (timeout != null) timeout.setVisibility(View.VISIBLE);
    }

    /**
     * Traffic that arrives while the screen is not marked connected, or while the button is not in
     * status 3, is treated as proof that the connection is up, and onConnected runs. Note that
     * this also resets "timeStartVpn" to the current time.
     */
    protected void update(String upload, String download) {
        if (isFinishing()) return;

        Log.d("ICT", "update " + upload + "/" + download);
        Log.d("ICT", "isConnected " + isConnected);
        if (!isConnected || connectBtn.getStatus() != 3) {
            onConnected();
        }
        tvUpload.setText(upload);
        tvDownload.setText(download);
    }

    protected void onOpen() {
        if (tvUpload != null) tvUpload.setVisibility(View.INVISIBLE);
        if (tvDownload != null) tvDownload.setVisibility(View.INVISIBLE);
        if (clockViewDuration != null) clockViewDuration.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the layout keeps its space, and ids with no
     * matching view are skipped.
     */
    protected void setVisible(boolean isVisible, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onConnected() {
        isConnected = true;
        isConnecting = false;
        // The flags and the start time are saved before connect, so the clock set inside connect
        // reads the new start time.
        Saver.write(this, "isConnected", true);
        Saver.write(this, "isConnecting", false);
        Saver.write(this, "timeStartVpn", System.currentTimeMillis());
        connect();

        tvStatus.setText("TAP TO DISCONNECT");
        TrackingManager.getInstanse().onConnected();
    }

    @Override
    public void onDisconnected() {
        // The check on the flags makes repeated disconnect callbacks have no effect once the
        // screen is already idle.
        if (isConnected || isConnecting) {
            isConnected = false;
            isConnecting = false;
            Saver.write(this, "isConnecting", false);
            Saver.write(this, "isConnected", false);

            // The UI changes are posted with runOnUiThread, which also covers a callback that
            // arrives off the main thread.
            BasePrimaryActivity.this.runOnUiThread(() -> {
                disconnect(false);
                tvStatus.setText("TAP TO CONNECT");
                // The service is stopped 3000 ms after the UI resets.
                handler.postDelayed(runnableStopService, 3000);
            });
            TrackingManager.getInstanse().onDisconnected();
        }
    }

    @Override
    public void onConnectFailed() {
        if (isConnected || isConnecting) {
            isConnected = false;
            isConnecting = false;
            // A reference is kept for tracking, because country is cleared before the tracking
            // call runs.
            Country failedCountry = country;
            country = null;

            Saver.write(this, "current_country", "");
            Saver.write(this, "isConnecting", false);
            Saver.write(this, "isConnected", false);

            BasePrimaryActivity.this.runOnUiThread(() -> {
                // Passing true skips the report screen. The failure dialog is shown only if the
                // activity is neither finishing nor stopped, since showing a dialog on a finished
                // activity would fail.
                disconnect(true);
                tvStatus.setText("TAP TO CONNECT");
                handler.postDelayed(runnableStopService, 3000);
                if (isFinishing() || isActivityStop) return;
                new AlertDialog.Builder(BasePrimaryActivity.this)
                        .setMessage(getString(R.string.alert_connect_failed))
                        .setPositiveButton("OK", (dialog, which) -> {
                        })
                        .show();
            });
            TrackingManager.getInstanse().onConnectFailed(failedCountry);
        }
    }

    @Override
    public void onUpdate(String upload, String download) {
        update(upload, download);
    }

    /**
     * Compares each running service's class name with the given class; Integer.MAX_VALUE places no
     * limit on the number of services returned.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        Log.d("debugtrace", "onDestroy: ");
        // Removes a pending delayed stop, so it cannot call stopVpn with this destroyed activity
        // as its context.
        handler.removeCallbacks(runnableStopService);
        super.onDestroy();
    }
}
