package eldeno.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The receipt of a paid transaction: its ID, the amount and the card holder, and the message
 * that tells what was paid to whom.
 */
public class ReceiptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        Intent in = getIntent();
        ((TextView) findViewById(R.id.txtViewTrans)).setText(getResources().getString(R.string.ur_trans_id)
                + " " + in.getStringExtra("transaction_id"));
        ((TextView) findViewById(R.id.txtViewAmount)).setText(in.getStringExtra("currency")
                + " " + in.getStringExtra("amount"));
        ((TextView) findViewById(R.id.txtViewHolder)).setText(in.getStringExtra("cc_holder_name"));
        ((TextView) findViewById(R.id.txtViewMessage)).setText(in.getStringExtra("sms"));

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
