/*
 * Runs the card-holder authentication step of a payment inside a THREEDSView and then hands the
 * outcome to TransactionResultActivity. onCreate reads the payment details from the launching
 * Intent and builds a callback URL from the transaction and merchant ids. It starts one of two
 * authorization calls, chosen by the integer processor extra. It then configures the view,
 * attaches a non-cancelable progress dialog and registers a listener. When the listener reports
 * completion, it forwards the response code and result and closes this screen.
 */
package eldeno.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import eldeno.secureview.THREEDSView;
import eldeno.secureview.THREEDSViewAuthorizationListener;

public class SecurePayment extends Activity {

    THREEDSView SecureView;
    Integer processor;
    String pt_is_tokenization = "FALSE",
            Amount, full_name, currency, store_name;
    public static int flag = 1;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getInt returns 0 when the key is absent, so a missing processor matches neither branch
        // below and no authorization request is made.
        processor = extras.getInt("processor");
        final String local_transaction_id = extras.getString("local_transaction_id");
        String merchant_id = extras.getString("merchant_id");
        Amount = extras.getString("amount");
        currency = extras.getString("currency");
        store_name = extras.getString("store_name");
        full_name = extras.getString("cc_holder_name");

        String acsUrl = "", paReq = "", xid = "";
        SecureView = new THREEDSView(getApplicationContext());

        // The path ends with the local transaction id and the merchant id, so transaction 55 for
        // merchant 9 gives a URL ending in /55/9.
        String callbackurl = "https://www.eldeno.com/apiv3/payer_auth_complete/" + local_transaction_id + "/" + merchant_id;

        // Only the presence of both extras is checked, not their values; with either one absent
        // the URL keeps its plain form.
        if (intent.hasExtra("is_tokenization") && intent.hasExtra("is_existing_customer")) {
            callbackurl = callbackurl + "/existing";
        }

        // Processor 1 passes the issuer page address, xid, paReq and the callback URL to
        // authorize. Processor 2 uses a separate call that takes the vpc_ fields exactly as
        // received, including their hash and hash type.
        if (processor == 1) {
            acsUrl = extras.getString("acsUrl");
            paReq = extras.getString("paReq");
            xid = extras.getString("xid");
            SecureView.authorize(acsUrl, xid, paReq, callbackurl);
        } else if (processor == 2) { // MIGS
            String vpc_AccessCode = extras.getString("vpc_AccessCode");
            String vpc_Amount = extras.getString("vpc_Amount");
            String vpc_CardExp = extras.getString("vpc_CardExp");
            String vpc_CardNum = extras.getString("vpc_CardNum");
            String vpc_CardSecurityCode = extras.getString("vpc_CardSecurityCode");
            String vpc_Command = extras.getString("vpc_Command");
            String vpc_Currency = extras.getString("vpc_Currency");
            String vpc_MerchTxnRef = extras.getString("vpc_MerchTxnRef");
            String vpc_Merchant = extras.getString("vpc_Merchant");
            String vpc_OrderInfo = extras.getString("vpc_OrderInfo");
            String vpc_ReturnURL = extras.getString("vpc_ReturnURL");
            String vpc_Version = extras.getString("vpc_Version");
            String vpc_card = extras.getString("vpc_card");
            String vpc_gateway = extras.getString("vpc_gateway");
            String vpc_SecureHash = extras.getString("vpc_SecureHash");
            String vpc_SecureHash_type = extras.getString("vpc_SecureHashType");
            String migs3dUrl = extras.getString("migs3dUrl");
            SecureView.authorizeMigs(migs3dUrl, callbackurl, vpc_AccessCode, vpc_Amount, vpc_CardExp, vpc_CardNum, vpc_CardSecurityCode, vpc_Command, vpc_Currency, vpc_MerchTxnRef, vpc_Merchant, vpc_OrderInfo, vpc_ReturnURL, vpc_Version, vpc_card, vpc_gateway, vpc_SecureHash, vpc_SecureHash_type);
        }

        // These settings are applied to the same view object that authorize was already called on,
        // before it is shown.
        SecureView.getSettings().setJavaScriptEnabled(true);
        SecureView.requestFocus(View.FOCUS_DOWN);
        SecureView.getSettings().setDefaultTextEncodingName("utf-8");


        ProgressDialog pbar = new ProgressDialog(SecurePayment.this);
        pbar.setMessage(getResources().getString(R.string.msg_payment_in_progress)
                + "\n" + getResources().getString(R.string.msg_please_wait) + "...");

        pbar.setCancelable(false);
        pbar.setCanceledOnTouchOutside(false);

        // The dialog is handed to the view through its pbar field. Because it cannot be cancelled
        // by back or by an outside touch, the user cannot dismiss it from here.
        SecureView.pbar = pbar;
        setContentView(SecureView);

        // adding AuthorizationListener
        SecureView.setAuthorizationListener(new THREEDSViewAuthorizationListener() {

            @Override
            public void onAuthorizationWebPageLoadingProgressChanged(int progress) {
            }

            @Override
            public void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl) {
                Toast.makeText(SecurePayment.this, "Error :  " + description, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onAuthorizationStarted(THREEDSView view) {
                // The content is replaced with whichever view the listener reports, rather than
                // the field set earlier.
                setContentView(view);
            }

            @Override
            public void onAuthorizationCompleted(String response_code, String result) {

                Intent in = new Intent(SecurePayment.this, TransactionResultActivity.class);


                // A null id is sent as an empty string. TransactionResultActivity treats an empty
                // id as "no transaction" and uses it to offer a retry instead of a receipt.
                if (local_transaction_id != null) {
                    in.putExtra("transaction_id", local_transaction_id);
                } else {
                    in.putExtra("transaction_id", "");
                }

                // When the code is null the extra is left out, so the receiver reads null for it.
                if (response_code != null) {
                    in.putExtra("response_code", response_code);
                }

                // Only the exact string "100" counts as success and adds the display fields. Both
                // branches forward the result and call finish, so pressing back from the result
                // screen does not return to this page.
                if ("100".equals(response_code)) {
                    in.putExtra("result", result);
                    in.putExtra("amount", Amount);
                    in.putExtra("currency", currency);
                    in.putExtra("store_name", store_name);
                    in.putExtra("cc_holder_name", full_name);
                    startActivity(in);
                    finish();
                } else {
                    in.putExtra("result", result);
                    startActivity(in);
                    finish();
                }
            }

        });
    }
}
