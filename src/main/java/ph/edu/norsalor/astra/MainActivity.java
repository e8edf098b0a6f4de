package ph.edu.norsalor.astra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Hosts every screen after sign-in in R.id.content, with Home and More in the bottom bar. A push
 * broadcast on TOPIC_NAME reaches the notification feed while it is showing.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.bHome).setOnClickListener(this);
        findViewById(R.id.bMore).setOnClickListener(this);
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FCMMessageParcelable message = intent.getParcelableExtra(getString(R.string.TOPIC_NAME));
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).updateTimeLine(message.getNotificationId());
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(getString(R.string.TOPIC_NAME)));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bHome:
                showFragment(new HomeFragment());
                break;
            case R.id.bMore:
                showFragment(new MoreFragment());
                break;
        }
    }

    /**
     * Home and More start a fresh stack, so Back from either leaves the app.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * Called by each fragment as it opens: the title, or the app's name for null, and an Up arrow
     * while the back stack holds entries.
     */
    public void CheckFragmentCount(String title) {
        getSupportActionBar().setTitle(title == null ? getString(R.string.app_name) : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
