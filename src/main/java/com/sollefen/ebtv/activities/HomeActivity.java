/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content area that shows a
 * single fragment at a time. startView builds the drawer toggle and menu, then picks the first
 * fragment from the startPage extra that openActivity puts in the launching intent. Drawer
 * selections swap currentFragment and pass it to replaceFragment. currentMenu remembers which
 * entry is showing, so selecting it again keeps the same fragment instance. The sign-in entry
 * either asks to log out or opens MainActivity, depending on isLogin, which only
 * updateProfileSlideBar sets to true.
 */
package com.sollefen.ebtv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.fragments.AboutFragment;
import com.sollefen.ebtv.fragments.ChannelsFragment;
import com.sollefen.ebtv.fragments.EventFragment;
import com.sollefen.ebtv.fragments.FreeVideoFragment;
import com.sollefen.ebtv.fragments.LiveFragment;
import com.sollefen.ebtv.fragments.NewsFragment;
import com.sollefen.ebtv.fragments.SettingFragment;
import com.sollefen.ebtv.fragments.WebViewFragment;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;

    /**
     * Fragment most recently chosen for the content frame. It is null after an unmatched menu id,
     * and in that case replaceFragment leaves the frame unchanged.
     */
    protected BaseFragment currentFragment;
    /**
     * Id of the drawer item whose fragment is showing, or -1 before startView picks one. It is
     * used to skip rebuilding a fragment when the same item is tapped again.
     */
    @IdRes
    private int currentMenu;
    /**
     * True once updateProfileSlideBar has found a logged-in member. It decides both the sign-in
     * entry's title and what tapping that entry does.
     */
    private boolean isLogin;

    /**
     * Starts HomeActivity as the root of a new task and clears every activity already in it, so
     * Back from here cannot return to the caller. The page enum travels as a serializable extra
     * that startView reads back.
     */
    public static void openActivity(AppCompatActivity activity, Utils.START_PAGE page) {
        Intent i = new Intent(activity, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("startPage", page);
        activity.startActivity(i);
    }

    @Override
    protected void startView() {
        // Reset before setUpNavigationView so the login check and the menu title start from a
        // known state.
        currentMenu = -1;
        isLogin = false;
        setupToolbar();
        setUpNavigationView();
        // Any page other than HOME_OPEN_PAGE opens on the live event screen, and HOME_OPEN_PAGE
        // opens the fight club entry. The drawer check mark and currentMenu are set together so
        // that a later tap on that entry counts as already shown.
        Utils.START_PAGE startPage = (Utils.START_PAGE) getIntent().getSerializableExtra("startPage");
        if (!startPage.equals(Utils.START_PAGE.HOME_OPEN_PAGE)) {
            currentMenu = R.id.menu_live_event;
            navigationView.setCheckedItem(R.id.menu_live_event);
            currentFragment = EventFragment.newInstance();
            replaceFragment();
        } else {
            currentMenu = R.id.menu_fight_club;
            navigationView.setCheckedItem(R.id.menu_fight_club);
            currentFragment = LiveFragment.newInstance();
            replaceFragment();
        }
    }

    /**
     * Fills the drawer header with the member's first name and round profile picture, using
     * R.drawable.img_default as the placeholder. With no logged-in member nothing changes, so
     * isLogin keeps its previous value.
     */
    public void updateProfileSlideBar() {
        if (getMemberLogin() != null) {
            isLogin = true;
            MemberInfoModel model = getMemberLogin();
            ((TextView) navigationView.getHeaderView(0).findViewById(R.id.slide_menu_txt_user)).setText(
                    model.getMemberInfo().getFirstname()
            );
            RequestClient.loadCircleImage(
                    this,
                    model.getMemberInfo().getProfile_pic(),
                    navigationView.getHeaderView(0).findViewById(R.id.slide_menu_img_user),
                    R.drawable.img_default
            );
        }
    }

    /**
     * Time in milliseconds of the last Back press that reached the exit check; 0 means there has
     * been none yet.
     */
    private long backPressed = 0;

    private void setUpNavigationView() {
        // Must run before the title is set below, because it is what sets isLogin to true for a
        // logged-in member.
        updateProfileSlideBar();
        // Item 8 is the sign-in / logout entry
        navigationView.getMenu().getItem(8).setTitle(isLogin ? R.string.menu_logout : R.string.menu_signin);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The sign-in/logout entry never changes the content. When logged in it shows the
                // logout confirmation; otherwise it opens MainActivity.
                if (menuItem.getItemId() == R.id.menu_logout) {
                    if (isLogin)
                        logout();
                    else
                        MainActivity.openActivity(HomeActivity.this);
                } else {
                    // A new fragment is created only when the tapped item differs from the one
                    // showing; tapping the current item reuses currentFragment.
                    if (menuItem.getItemId() != currentMenu) {
                        currentMenu = menuItem.getItemId();
                        switch (menuItem.getItemId()) {
                            case R.id.menu_about:
                                currentFragment = AboutFragment.newInstance();
                                break;
                            case R.id.menu_channels:
                                currentFragment = ChannelsFragment.newInstance();
                                break;
                            case R.id.menu_fight_club:
                                currentFragment = LiveFragment.newInstance();
                                break;
                            case R.id.menu_free_video:
                                currentFragment = FreeVideoFragment.newInstance();
                                break;
                            case R.id.menu_game:
                                // Without a logged-in member, the id and token stay empty strings.
                                // Both are formatted into RequestClient.GAME_URL, and the result
                                // is shown in a WebViewFragment.
                                MemberInfoModel model = getMemberLogin();
                                String id = "";
                                String token = "";
                                if (model != null) {
                                    id = model.getMemberInfo().getMember_id();
                                    token = model.getMemberInfo().getAuthen_token();
                                }
                                currentFragment = WebViewFragment.newInstance(getString(R.string.game_toolbar_title), String.format(RequestClient.GAME_URL, id, token));
                                break;
                            case R.id.menu_live_event:
                                currentFragment = EventFragment.newInstance();
                                break;
                            case R.id.menu_news:
                                currentFragment = NewsFragment.newInstance();
                                break;
                            case R.id.menu_setting:
                                currentFragment = SettingFragment.newInstance();
                                break;
                            default:
                                currentFragment = null;
                        }

                    }
                    // Runs for every item except sign-in/logout, and the drawer is closed
                    // afterwards.
                    replaceFragment();
                    drawerLayout.closeDrawers();
                }

                return true;
            }
        });
    }

    private void setupToolbar() {
        // The toggle links the toolbar's navigation button to the drawer, and syncState then
        // matches its icon to whether the drawer is open.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawer) {
                super.onDrawerClosed(drawer);
            }

        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void replaceFragment() {
        if (currentFragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commit();
    }

    /**
     * Asks for confirmation first. On OK the stored member is cleared before MainActivity opens
     * and this activity finishes; Cancel only dismisses the dialog.
     */
    public void logout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to logout?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMemberLogin();
                        dialog.dismiss();
                        MainActivity.openActivity(HomeActivity.this);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    /**
     * Back is handled in stages: an open drawer closes first, then a sensor-landscape screen
     * returns to sensor-portrait, and only after that does a second press within 2000 ms finish
     * the activity. For example, a press at 10,000 ms shows the toast and stores 10,000. A press
     * at 11,500 then finishes, because 12,000 > 11,500, while a press at 12,500 shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                if (backPressed + 2000 > System.currentTimeMillis())
                    finish();
                else
                    Toast.makeText(this, getString(R.string.back_again), Toast.LENGTH_SHORT).show();
                // Updated after the check, so each press that shows the toast restarts the
                // two-second window.
                backPressed = System.currentTimeMillis();
            }
        }
    }

}
