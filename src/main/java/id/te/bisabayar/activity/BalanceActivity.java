/*
 * Shows the stored balance as "Rp " followed by the text from appUtil.encodeText, on a shared
 * layout whose header a subclass supplies through createHeaderView. The label is refreshed on each
 * resume, and again whenever a local "notif-baru" broadcast carries notif-extra-new-saldo set to
 * true. The receiver is registered in onCreate and unregistered in onDestroy. The deposit button
 * opens DepositActivity.
 */
package id.te.bisabayar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import id.te.bisabayar.R;

public abstract class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView balanceText;
    private View depositButton;
    /**
     * Ignores "notif-baru" broadcasts that lack the new-balance flag. Errors while formatting the
     * balance are printed rather than propagated out of onReceive.
     */
    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("notif-baru".equalsIgnoreCase(intent.getAction()) &&
                    intent.getBooleanExtra("notif-extra-new-saldo", false)) {
                try {
                    balanceText.setText("Rp " + appUtil.encodeText(prefs.getBalance() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void updateBalance() {
        balanceText.setText("Rp " + appUtil.encodeText(prefs.getBalance() + ""));
    }

    @Override
    public void onClick(View view) {
        if (view == depositButton) {
            startActivity(new Intent(this, DepositActivity.class));
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_balance);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        depositButton = findViewById(R.id.button_deposit);
        balanceText = (TextView) findViewById(R.id.label_balance);
        depositButton.setOnClickListener(this);

        LinearLayout root = (LinearLayout) findViewById(R.id.root_to_add);
        root.addView(createHeaderView());

        // Registered only after balanceText is bound, so onReceive can use it. The matching
        // unregister is in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                balanceReceiver, new IntentFilter("notif-baru"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(balanceReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBalance();
    }

    protected abstract View createHeaderView();
}
