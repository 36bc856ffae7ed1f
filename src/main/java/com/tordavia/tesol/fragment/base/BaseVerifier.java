/*
 * Runs the same drawer dashboard on the activity_dashboard_verifier layout. onCreate reads
 * USER_TYPE to choose the visible menu entries and, for verifiers, the verifier navigation graph,
 * then binds the drawer to a NavController. Menu clicks and destination changes share
 * changeFragmentsAndNavigationColor, which turns either kind of id into a setNav action code. The
 * destination listener keeps currentDestId, which onClick and setNav read. The header title also
 * covers the verifier work record screen, and back presses either pop a stack entry or open a
 * two-second window for exiting.
 */
package com.tordavia.tesol.fragment.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.tordavia.tesol.R;
import com.tordavia.tesol.helper.SharedPrefs;
import com.tordavia.tesol.progress.LoadingDialog;
import com.utils.ConnectionDetector;

import java.util.ArrayList;

/**
 * The activity is its own View.OnClickListener, so setNav action 0 can attach it to every listed
 * menu entry.
 */
@SuppressLint("Registered")
public class BaseVerifier extends AppCompatActivity implements View.OnClickListener {

    private AppBarConfiguration mAppBarConfiguration;
    DrawerLayout drawerLay;
    ImageView imgMenu;
    NavController navController;
    TextView tvLogout, tvHome, tvProfile, tvWorkRecord, tvFeedback;
    /**
     * Holds only the entries shown for the current user type, so hidden entries get no listener
     * and no highlight reset.
     */
    ArrayList<TextView> navMenuTextList;
    /**
     * Written by the destination listener and 0 until the first destination is reported; onClick
     * and setNav action 2 compare against it.
     */
    int currentDestId = 0;
    ConnectionDetector connectionDetector;
    SharedPrefs preferences;
    TextView tvTitleHeader;
    LoadingDialog progDialog;
    boolean is_subscription_activation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookups that follow expect every id in this layout, since none of the results is
        // null-checked.
        setContentView(R.layout.activity_dashboard_verifier);
        connectionDetector = new ConnectionDetector(this);
        progDialog = new LoadingDialog(this);
        preferences = new SharedPrefs(this);

        drawerLay = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        tvTitleHeader = findViewById(R.id.tvTitleHeader);
        imgMenu = findViewById(R.id.imgMenu);
        tvHome = findViewById(R.id.tvHome);
        tvProfile = findViewById(R.id.tvProfile);
        tvWorkRecord = findViewById(R.id.tvWorkRecord);
        tvFeedback = findViewById(R.id.tvFeedback);
        tvLogout = findViewById(R.id.tvLogout);

        navMenuTextList = new ArrayList<>();

        // The comparison ignores case. Non-verifiers get Home, Profile, Work Record, Feedback and
        // Logout in that order, while verifiers keep just Home and Logout.
        if (!preferences.getString("USER_TYPE").equalsIgnoreCase("verifier")) {
            tvProfile.setVisibility(View.VISIBLE);
            tvWorkRecord.setVisibility(View.VISIBLE);
            tvFeedback.setVisibility(View.VISIBLE);
            navMenuTextList.add(tvHome);
            navMenuTextList.add(tvProfile);
            navMenuTextList.add(tvWorkRecord);
            navMenuTextList.add(tvFeedback);
            navMenuTextList.add(tvLogout);
        } else {
            tvProfile.setVisibility(View.GONE);
            tvWorkRecord.setVisibility(View.GONE);
            tvFeedback.setVisibility(View.GONE);
            navMenuTextList.add(tvHome);
            navMenuTextList.add(tvLogout);
        }


        // Must follow setContentView, because the nav host fragment is located in the activity's
        // views.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        // The graph is swapped before the AppBarConfiguration is built, so a verifier's top-level
        // destinations come from the verifier graph.
        if (preferences.getString("USER_TYPE").equalsIgnoreCase("verifier")) {
            navController.getGraph().clear();
            navController.setGraph(R.xml.mobile_navigation_verifier);
        }

        // Its start destination counts as top level when onSupportNavigateUp delegates to
        // NavigationUI.
        mAppBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(navigationView, navController);

        // Also fires immediately for the current destination. It stores the id, clears every
        // highlight and highlights the matching entry via action 3, which also updates the header.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            currentDestId = destination.getId();
            setNav(1, null, 0);
            changeFragmentsAndNavigationColor(destination.getId(), 3);
        });

        // Order matters: listeners, then clearing, then action 2 with redirectTo 0, which is a
        // no-op, then Home highlighted by default.
        setNav(0, null, 0);
        setNav(1, null, 0);
        setNav(2, tvHome, 0);
        setNav(3, tvHome, 0);

        /*Click Menu option*/
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer for every click, including Logout, which opens a dialog instead of
        // navigating.
        drawerLay.closeDrawers();
        // The click becomes action 2 unless the view id equals the stored destination id.
        if (currentDestId != v.getId()) {
            changeFragmentsAndNavigationColor(v.getId(), 2);
        }
    }

    /**
     * Each case lists a destination id next to its menu view id, so one switch serves clicks
     * (action 2) and destination changes (action 3); action passes through to setNav unchanged.
     */
    private void changeFragmentsAndNavigationColor(int id, int action) {
        switch (id) {
            case R.id.homeFragment:
            case R.id.tvHome:
            case R.id.workrecordFragmentVerifier:
                // Example: another user tapping Home yields setNav(2, tvHome, homeFragment), which
                // pops back to home, while a verifier is sent to workrecordFragmentVerifier.
                if (preferences.getString("USER_TYPE").equalsIgnoreCase("verifier")) {
                    setNav(action, tvHome, R.id.workrecordFragmentVerifier);
                } else {
                    setNav(action, tvHome, R.id.homeFragment);
                }
                break;
            case R.id.profileFragment:
            case R.id.tvProfile:
                setNav(action, tvProfile, R.id.profileFragment);
                break;
            case R.id.workrecordFragment:
            case R.id.tvWorkRecord:
                setNav(action, tvWorkRecord, R.id.workrecordFragment);
                break;
            case R.id.feedbackFragment:
            case R.id.tvFeedback:
                setNav(action, tvFeedback, R.id.feedbackFragment);
                break;
            // There is no logout destination; the confirmation dialog opens for any action.
            case R.id.tvLogout:
                openLogoutDialog();
                break;
        }

        // The header refresh happens even when the id matched no case.
        setHeaderTitle();
    }

    /**
     * Action 0 attaches listeners and 1 clears every highlight. Action 2 navigates to redirectTo,
     * where 0 or the screen already shown means none. Action 3 highlights view, which must then be
     * non-null.
     */
    private void setNav(int action, TextView view, int redirectTo) {
        switch (action) {
            case 0:
                for (TextView txtView : navMenuTextList) {
                    txtView.setOnClickListener(this);
                }

                break;
            // Resetting every entry before action 3 keeps the previous selection from staying
            // highlighted.
            case 1:
                for (int i = 0; i < navMenuTextList.size(); i++) {
                    navMenuTextList.get(i).setBackground(null);
                    navMenuTextList.get(i).setTypeface(null, Typeface.NORMAL);
                }

                break;
            case 2:
                // The user's home screen is reached by popBackStack with inclusive false, which
                // keeps it on the stack and does nothing if it is absent. Other targets are
                // navigated to only when they are non-zero and not already current.
                if (preferences.getString("USER_TYPE").equalsIgnoreCase("verifier")) {
                    if (redirectTo == R.id.workrecordFragmentVerifier) {
                        navController.popBackStack(redirectTo, false);
                    } else if (redirectTo != 0 && redirectTo != currentDestId) {
                        navController.navigate(redirectTo);
                    }
                } else if (!preferences.getString("USER_TYPE").equalsIgnoreCase("verifier")) {
                    if (redirectTo == R.id.homeFragment) {
                        navController.popBackStack(redirectTo, false);
                    } else if (redirectTo != 0 && redirectTo != currentDestId) {
                        navController.navigate(redirectTo);
                    }
                }
                break;
            case 3:
                view.setBackgroundResource(R.drawable.bg_home_menu_selected);
                view.setTypeface(null, Typeface.BOLD);
                break;
        }
    }

    /**
     * Because setCancelable is false, only the OK button closes this dialog.
     */
    private void openVarExpiryDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Subscription Expired")
                .setCancelable(false)
                .setMessage("Your subscription for this app has expired")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public void openDrawer() {
        drawerLay.openDrawer(Gravity.START);
    }

    /**
     * Armed when back has nothing to pop, and reset by a delayed task after 2000 ms.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Finishes this activity and the ones beneath it in its task.
            finishAffinity();
            return;
        }
        // Thanks to short-circuiting, popBackStack runs only if a previous entry exists.
        boolean isPopbacked = navController.getPreviousBackStackEntry() != null && navController.popBackStack();
        // At the start destination nothing is popped. That opens a 2000 ms window in which a
        // second back press reaches finishAffinity.
        if (!isPopbacked) {
            setHeaderTitle();
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler uses the calling thread's looper, the main thread here, so the flag is
            // reset on the UI thread.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    /**
     * The verifier work record screen gets its own title, online_verification. Unmatched ids and a
     * null current destination leave the text unchanged.
     */
    private void setHeaderTitle() {
        if (navController.getCurrentDestination() != null) {
            switch (navController.getCurrentDestination().getId()) {
                case R.id.homeFragment:
                    tvTitleHeader.setText(R.string.british_tesol);
                    break;
                case R.id.profileFragment:
                    tvTitleHeader.setText(R.string.menu_profile);
                    break;
                case R.id.workrecordFragment:
                    tvTitleHeader.setText(R.string.work_record);
                    break;
                case R.id.feedbackFragment:
                    tvTitleHeader.setText(R.string.menu_feedback);
                    break;
                case R.id.workrecordFragmentVerifier:
                    tvTitleHeader.setText(R.string.online_verification);
                    break;
            }
        }
    }

    private void openLogoutDialog() {
        // Uses a full-screen theme without a title. The transparent window background set below
        // replaces the theme's black one, so only the dialog layout is visible.
        final Dialog dialogHelper = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialogHelper.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHelper.setContentView(R.layout.dialog_confirmation);
        TextView txtMessage = dialogHelper.findViewById(R.id.txtMessage);
        TextView txtNegative = dialogHelper.findViewById(R.id.txtNegative);
        CardView btnOkay = dialogHelper.findViewById(R.id.btnOkay);
        CardView btnCancel = dialogHelper.findViewById(R.id.btnCancel);
        btnOkay.setOnClickListener(v -> {
            // Confirming hands the logout to SharedPrefs and then dismisses the dialog; nothing
            // here finishes the activity or navigates.
            preferences.logout("json");

            dialogHelper.dismiss();

        });
        btnCancel.setOnClickListener(v -> dialogHelper.dismiss());
        txtMessage.setText(R.string.logout_message);
        txtNegative.setText(R.string.no);
        dialogHelper.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogHelper.show();
    }

}
