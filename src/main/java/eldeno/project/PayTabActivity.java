/*
 * Runs a card payment. onCreate reads the amount and currency from the launch extras, which are
 * kept in a static Bundle, and refills any card fields the intent brings back. pay checks that all
 * four fields are set, then posts the extras and the card as one JSON body to the gateway. A reply
 * with a "secure" object starts SecurePayment; any other reply or error opens the result page.
 * Both paths finish this activity.
 */
package eldeno.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.sdk.network.request.SimiRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The card form of a PayTab payment: shows the amount, takes the card and sends it with the
 * caller's pt_ extras to the gateway (the "gateway_url" setting of the "config" preferences).
 * A card that asks for 3-D Secure goes on to SecurePayment, any other answer to
 * TransactionResultActivity. The pt_ extras are kept for a retry that the result page starts
 * with the card alone.
 */
public class PayTabActivity extends Activity {

    /**
     * Static, so a retry started with only the card extras still finds the amount, the currency
     * and the prefs name from the first launch.
     */
    public static String pt_shared_prefs_name, pt_amount, pt_currency_code;
    /**
     * The extras of the last launch that had no "cc_no"; every key in it is copied into the
     * request body.
     */
    static Bundle pt_extras;

    EditText editTextCardNumber, editTextCardName, editTextCardExpiry, editTextCardCvv;
    ProgressDialog pbar;
    String cc_no, cc_name, cc_exp, cc_cvv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tab);

        Intent in = getIntent();
        // A launch with "cc_no" is a retry from the result page and keeps the stored extras. It
        // needs an earlier launch in the same process, or pt_extras is null below.
        if (!in.hasExtra("cc_no")) {
            pt_extras = in.getExtras();
        }
        pt_shared_prefs_name = pt_extras.getString("pt_shared_prefs_name");
        pt_amount = pt_extras.getString("pt_amount");
        pt_currency_code = pt_extras.getString("pt_currency_code");

        ((TextView) findViewById(R.id.txtViewAmount)).setText(pt_currency_code + " " + pt_amount);
        editTextCardNumber = (EditText) findViewById(R.id.editTextCardNumber);
        editTextCardName = (EditText) findViewById(R.id.editTextCardName);
        editTextCardExpiry = (EditText) findViewById(R.id.editTextCardExpiry);
        editTextCardCvv = (EditText) findViewById(R.id.editTextCardCvv);
        // On a first launch these extras are absent and the fields get null, which shows them
        // empty.
        editTextCardNumber.setText(in.getStringExtra("cc_no"));
        editTextCardName.setText(in.getStringExtra("cc_name"));
        editTextCardExpiry.setText(in.getStringExtra("cc_exp"));
        editTextCardCvv.setText(in.getStringExtra("cc_cvv"));

        findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // Spaces are removed from the number, so a typed "4111 1111" becomes "41111111"; the other
        // fields are only trimmed.
        cc_no = editTextCardNumber.getText().toString().replace(" ", "");
        cc_name = editTextCardName.getText().toString().trim();
        cc_exp = editTextCardExpiry.getText().toString().trim();
        cc_cvv = editTextCardCvv.getText().toString().trim();
        // All four fields must be non-empty; nothing about their format is checked here.
        if (cc_no.isEmpty() || cc_name.isEmpty() || cc_exp.isEmpty() || cc_cvv.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.msg_card_details), Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject body = new JSONObject();
        try {
            for (String key : pt_extras.keySet()) {
                // Every extra is sent as its string form: a double extra becomes, for example,
                // "10.5", and a null one the string "null".
                body.put(key, String.valueOf(pt_extras.get(key)));
            }
            body.put("cc_number", cc_no);
            body.put("cc_holder_name", cc_name);
            body.put("cc_expiry", cc_exp);
            body.put("cc_cvv", cc_cvv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog can't be cancelled, so the user can't leave the form while the request is in
        // flight; both callbacks dismiss it.
        pbar = new ProgressDialog(this);
        pbar.setMessage(getResources().getString(R.string.msg_payment_in_progress)
                + "\n" + getResources().getString(R.string.msg_please_wait) + "...");
        pbar.setCancelable(false);
        pbar.show();

        // The base URL comes from the "config" preferences, falling back to config_gateway_url.
        // "paytab/pay" is appended with no separator, so the base must end in a slash.
        String url = getSharedPreferences("config", MODE_PRIVATE)
                .getString("gateway_url", getResources().getString(R.string.config_gateway_url)) + "paytab/pay";
        SimiManager.getInstance().getRequestQueue().add(url, 1, body.toString(), new SimiRequestQueue.Callback() {
            @Override
            public void onResponse(String reply) {
                pbar.dismiss();
                try {
                    // A reply that isn't JSON, or a "secure" object with no processor or
                    // merchant_id, is reported through onError with code 0.
                    onPaymentReply(new JSONObject(reply));
                } catch (JSONException e) {
                    onError(new SimiError(0, e.getMessage()), reply);
                }
            }

            @Override
            public void onError(SimiError error, String reply) {
                pbar.dismiss();
                // A failure goes to the result page with an empty transaction id, which makes that
                // page carry the card back for a retry.
                showResult("", String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }

    /**
     * The gateway's answer: transaction_id, response_code, result and merchant_title, with a
     * "secure" object when the card asks for 3-D Secure (processor 1's fields, or MIGS's vpc_ ones).
     */
    private void onPaymentReply(JSONObject reply) throws JSONException {
        getSharedPreferences("PT_SDK", 0).edit()
                .putString("merchant_title", reply.optString("merchant_title")).commit();
        String transaction_id = reply.optString("transaction_id");
        if (!reply.has("secure")) {
            showResult(transaction_id, reply.optString("response_code"), reply.optString("result"));
            return;
        }
        JSONObject secure = reply.getJSONObject("secure");
        Intent in = new Intent(this, SecurePayment.class);
        in.putExtra("processor", secure.getInt("processor"));
        in.putExtra("local_transaction_id", transaction_id);
        in.putExtra("merchant_id", secure.getString("merchant_id"));
        in.putExtra("acsUrl", secure.optString("acs_url"));
        in.putExtra("paReq", secure.optString("pa_req"));
        in.putExtra("xid", secure.optString("xid"));
        in.putExtra("migs3dUrl", secure.optString("migs3d_url"));
        // Each vpc_ field of the secure object is passed on under its own name, for the MIGS path.
        for (Iterator<String> keys = secure.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("vpc_")) {
                in.putExtra(key, secure.getString(key));
            }
        }
        in.putExtra("amount", pt_amount);
        in.putExtra("currency", pt_currency_code);
        in.putExtra("store_name", reply.optString("merchant_title"));
        in.putExtra("cc_holder_name", cc_name);
        startActivity(in);
        finish();
    }

    /**
     * The result page; with no transaction, its Continue opens this form again with the card.
     */
    private void showResult(String transaction_id, String response_code, String result) {
        Intent in = new Intent(this, TransactionResultActivity.class);
        in.putExtra("transaction_id", transaction_id);
        in.putExtra("response_code", response_code);
        in.putExtra("result", result);
        in.putExtra("cc_holder_name", cc_name);
        // Only a result with no transaction id carries the card fields, which this activity reads
        // again on a retry.
        if (transaction_id.isEmpty()) {
            in.putExtra("cc_no", cc_no);
            in.putExtra("cc_name", cc_name);
            in.putExtra("cc_exp", cc_exp);
            in.putExtra("cc_cvv", cc_cvv);
        }
        startActivity(in);
        finish();
    }
}
