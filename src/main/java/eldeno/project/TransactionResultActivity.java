/*
 * Shows the outcome of a payment and decides where the user goes next. onCreate saves the response
 * code, transaction id and token fields to shared preferences. It then fills in the store logo and
 * title, the amount and currency, and a success or failure layout chosen by whether the response
 * code is "100". The Continue button opens ReceiptActivity after a success. After a failure with a
 * transaction id it just closes; with an empty id it may reopen PayTabActivity with the card
 * fields. onActivityResult handles SIGN_ACTIVITY_REQUEST_CODE: RESULT_OK opens the receipt, and
 * RESULT_CANCELED reopens SignatureActivity.
 */
package eldeno.project;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TransactionResultActivity extends Activity {

    TextView txtViewResult;
    Button btnContinue;
    String result, local_transaction_id, amount = "", currency = "", store_name = "";
    String response_code = "0", pt_token = "", pt_token_customer_password = "", pt_token_customer_email = "";

    String apikey, cc_holder_name, sms;
    public final static int SIGN_ACTIVITY_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_result);

        txtViewResult = (TextView) findViewById(R.id.txtViewResult);
        btnContinue = (Button) findViewById(R.id.btnContinue);

        Intent in = getIntent();
        Bundle extras = in.getExtras();

        result = extras.getString("result");

        // The token fields are read only when pt_token is present. Otherwise they keep their
        // empty-string defaults, and those empty values are what get saved below.
        if (in.hasExtra("pt_token")) {
            pt_token = extras.getString("pt_token");
            pt_token_customer_password = extras.getString("pt_token_customer_password");
            pt_token_customer_email = extras.getString("pt_token_customer_email");
        }

        local_transaction_id = extras.getString("transaction_id");
        // This overwrites the "0" default. If the sender left the extra out, response_code becomes
        // null: it fails every "100" check, and putString with a null value removes the stored
        // key.
        response_code = extras.getString("response_code");

        SharedPreferences shared_prefs = getSharedPreferences(PayTabActivity.pt_shared_prefs_name, 0);
        SharedPreferences.Editor editor = shared_prefs.edit();

        editor.putString("pt_response_code", response_code);
        editor.putString("pt_transaction_id", local_transaction_id);
        editor.putString("pt_token", pt_token);
        // The customer password is never kept: a copy left by an earlier result is removed.
        editor.remove("pt_token_customer_password");
        editor.putString("pt_token_customer_email", pt_token_customer_email);

        // commit writes synchronously, so the saved values are in place before the result screen
        // is built.
        editor.commit();

        // The displayed store name, amount and currency come from these preferences and
        // PayTabActivity's static fields. The amount, currency and store_name extras sent by
        // SecurePayment are not read.
        SharedPreferences settings = getSharedPreferences("PT_SDK", 0);
        String logo_file = settings.getString("merchant_logo_string", "");
        store_name = settings.getString("merchant_title", "");
        amount = PayTabActivity.pt_amount;
        currency = PayTabActivity.pt_currency_code;

        // BitmapFactory returns null when the bytes are not an image, such as when no logo is
        // stored; the ImageView is then left without a picture.
        byte[] imageAsBytes = Base64.decode(logo_file.getBytes(), Base64.DEFAULT);

        Bitmap img_bitmap =
                BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        ImageView imageViewStoreLogo = (ImageView) findViewById(R.id.imageViewStoreLogo);
        imageViewStoreLogo.setImageBitmap(img_bitmap);
        TextView textViewStore = (TextView) findViewById(R.id.textviewStore);
        textViewStore.setText(store_name);
        ImageView imageViewResult = (ImageView) findViewById(R.id.imageViewResult);
        TextView txtViewResultTitle = (TextView) findViewById(R.id.txtViewResultTitle);
        TextView txtViewTrans = (TextView) findViewById(R.id.txtViewTrans);

        // On success the transaction id line is shown with the id appended. The failure branch
        // hides that line and relabels the button instead.
        if ("100".equals(response_code)) {
            imageViewResult.setImageResource(R.drawable.accept);
            txtViewResultTitle.setText(getResources().getString(R.string.trans_success));
            txtViewResult.setText(result);
            txtViewResult.setTextColor(getResources().getColor(R.color.store));
            txtViewTrans.setVisibility(View.VISIBLE);
            txtViewTrans.setText(getResources().getString(R.string.ur_trans_id) + " " + local_transaction_id);

        } else {

            imageViewResult.setImageResource(R.drawable.reject);
            txtViewResultTitle.setText(getResources().getString(R.string.trans_fail));
            txtViewResult.setText(result);
            txtViewResult.setTextColor(getResources().getColor(R.color.store));
            txtViewTrans.setVisibility(View.INVISIBLE);
            btnContinue.setText(getResources().getString(R.string.lbl_continue));
        }
        apikey = getIntent().getExtras().getString("apikey");
        cc_holder_name = getIntent().getExtras().getString("cc_holder_name");

        // The message is built from the values loaded above, so currency USD, amount 10.00 and
        // store Shop give "You have successfully paid USD 10.00 to Shop".
        sms = "You have successfully paid " + currency + " " + amount + " to " + store_name;


        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty id is the value SecurePayment sends when it had none, so this branch
                // separates completed transactions from attempts that never got an id.
                if (!local_transaction_id.isEmpty()) {
                    if ("100".equals(response_code)) {

                        Intent in = new Intent(TransactionResultActivity.this, ReceiptActivity.class);
                        in.putExtra("transaction_id", local_transaction_id);
                        in.putExtra("currency", currency);
                        in.putExtra("amount", amount);
                        in.putExtra("cc_holder_name", cc_holder_name);
                        in.putExtra("api_key", apikey);
                        in.putExtra("sms", sms);

                        startActivity(in);
                        finish();

                    } else {
                        finish();
                    }
                } else {
                    // The payment screen is reopened with the card fields only when cc_no was
                    // passed in. finish runs in either case, so this screen always closes.
                    if (getIntent().hasExtra("cc_no")) {
                        Intent in = new Intent(TransactionResultActivity.this, PayTabActivity.class);
                        in.putExtra("cc_no", getIntent().getExtras().getString("cc_no"));
                        in.putExtra("cc_name", getIntent().getExtras().getString("cc_name"));
                        in.putExtra("cc_exp", getIntent().getExtras().getString("cc_exp"));
                        in.putExtra("cc_cvv", getIntent().getExtras().getString("cc_cvv"));
                        startActivity(in);
                    }
                    finish();
                }

            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SdkResult", "TransactionResult 1");
        // RESULT_CANCELED starts SignatureActivity again with the same request code, so the
        // signature step repeats until it returns RESULT_OK. Any other request or result code is
        // ignored.
        if (requestCode == SIGN_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("SdkResult", "TransactionResult RESULT_OK");
                Intent in = new Intent(this, ReceiptActivity.class);
                in.putExtra("transaction_id", local_transaction_id);
                in.putExtra("currency", currency);
                in.putExtra("amount", amount);
                in.putExtra("cc_holder_name", cc_holder_name);
                in.putExtra("api_key", apikey);
                in.putExtra("sms", sms);
                startActivity(in);
                finish();
            }

            if (resultCode == RESULT_CANCELED) {
                Log.d("SdkResult", "TransactionResult RESULT_CANCELED");
                Intent in = new Intent(this, SignatureActivity.class);
                in.putExtra("transaction_id", local_transaction_id);
                in.putExtra("api_key", apikey);
                startActivityForResult(in, SIGN_ACTIVITY_REQUEST_CODE);
            }
        }
    }

}
