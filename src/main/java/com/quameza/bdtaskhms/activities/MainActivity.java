/*
 * Hosts one fragment at a time in main_container and swaps it on every bottom-navigation
 * selection. Each swap builds a new fragment instance, so a tab's fragment state is not kept once
 * the patient leaves it. PrefUtils is initialised in onCreate before any fragment is shown, so
 * fragments can read the default store. The options menu adds a profile entry that starts
 * ProfileActivity on top of this screen.
 */
package com.quameza.bdtaskhms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.fragments.DepartmentFragment;
import com.quameza.bdtaskhms.fragments.HomeFragment;
import com.quameza.bdtaskhms.fragments.NewsFragment;
import com.quameza.bdtaskhms.utils.PrefUtils;

/**
 * The signed-in patient's main screen: home, departments and news, one at a time, switched by
 * the bottom navigation. Its menu opens the profile.
 */
public class MainActivity extends AppCompatActivity {

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, so only one stays attached;
        // commit is queued and runs after the current call returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrefUtils.init(this);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Any item other than departments and news, the home item included, falls back to
        // HomeFragment; returning true marks the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_department) {
                showFragment(new DepartmentFragment());
            } else if (item.getItemId() == R.id.nav_news) {
                showFragment(new NewsFragment());
            } else {
                showFragment(new HomeFragment());
            }
            return true;
        });
        // After a recreation the fragment manager restores the fragment that was showing, so the
        // home fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The profile is started, and the event still goes to the superclass, whose result is
        // returned.
        if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
