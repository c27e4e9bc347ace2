/*
 * Lets the user pay an order total from the account balance. onCreate reads the PaymentMethod and
 * the total from the intent; onResume refreshes the shown balance and the shortfall notice, so
 * returning from DepositActivity shows the new balance. Confirm returns the same method with
 * RESULT_OK only when the total does not exceed the balance.
 */
package id.te.bisabayar.activity.tokoonline;

import model.PaymentMethod;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.activity.DepositActivity;

@SuppressLint("SetTextI18n")
public class MetodeSaldoActivity extends BaseActivity implements View.OnClickListener {

  private TextView saldoText, insufficientText;
  private View depositButton, confirmButton;
  private double totalPrice;
  private PaymentMethod selectedMethod;

  private void updateBalanceView() {
    saldoText.setText("Rp " + appUtil.formatCurrency(prefs.getBalance() + ""));
    // Equality counts as enough: a total of 50000 with a balance of 50000 hides the notice.
    insufficientText.setVisibility(totalPrice <= prefs.getBalance() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    if (view == depositButton) {
      startActivity(new Intent(this, DepositActivity.class));
    } else if (view == confirmButton) {
      // The balance is checked again at click time rather than trusting the visible notice.
      if (totalPrice <= prefs.getBalance()) {
        setResult(RESULT_OK, new Intent().putExtra("metode_pembayaran", selectedMethod));
        finish();
      } else {
        ToastUtil.showToast(this, "Maaf saldo Anda tidak mencukupi, silakan lakukan deposit");
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.res_layout_activity_metode_saldo);
    // The intent must carry a PaymentMethod, or getName below throws.
    selectedMethod = (PaymentMethod) getIntent().getSerializableExtra("metode_pembayaran");
    setTitle(selectedMethod.getName());
    saldoText = findViewById(R.id.saldoText);
    insufficientText = findViewById(R.id.insufficientText);
    depositButton = findViewById(R.id.depositButton);
    confirmButton = findViewById(R.id.confirmButton);
    // Without a "total_pembayaran" extra the total is 0, so confirming succeeds whenever the
    // balance is at least 0.
    totalPrice = getIntent().getDoubleExtra("total_pembayaran", 0);
    ((TextView) findViewById(R.id.totalText)).setText("Rp " + appUtil.formatCurrency(totalPrice + ""));
    depositButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateBalanceView();
  }
}
