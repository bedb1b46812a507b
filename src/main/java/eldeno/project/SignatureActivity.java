/*
 * Shows the transaction id from the intent. Pressing Confirm sets RESULT_OK and finishes; leaving
 * any other way keeps the default canceled result.
 */
package eldeno.project;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Asks the card holder to confirm a transaction: Confirm answers RESULT_OK, Back
 * RESULT_CANCELED.
 */
public class SignatureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ((TextView) findViewById(R.id.txtViewTrans)).setText(getResources().getString(R.string.ur_trans_id)
                + " " + getIntent().getStringExtra("transaction_id"));

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no data; the caller learns only that Confirm was pressed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
