/*
 * Watches outgoing calls. When the dialed string equals a fixed code, it cancels the call and
 * texts the stored recovery code to the stored recovery number. The context is kept in a field so
 * that sendSMS can show toasts.
 */
package com.zennolix.bestapplock.appslocker2019.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zennolix.bestapplock.appslocker2019.util.PrefUtils;
import com.appslock.bestapplock.appslocker2019.R;

public class OutgoingCallReceiver extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive; sendSMS reads it, so it must be set before sendSMS
     * runs.
     */
    Context cntext;

    @Override
    public void onReceive(Context context, Intent intent) {
        cntext = context;
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //Outgoing call
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // The new-outgoing-call broadcast carries no call state, so a null state selects the
            // outgoing branch.
            if (state == null) {
                //outgoing
                String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                Log.i("tag", "Outgoing number : " + outgoingNumber);
                PrefUtils utils = new PrefUtils(context);
                String mRecoveryCode = utils.getString(R.string.pref_key_recovery_code);
                String mRecoveryNumber = utils.getString(R.string.pref_key_recovery_number);
                if (outgoingNumber != null && outgoingNumber.equals("#12345")) {
                    Toast.makeText(context, "Recovery code is sent to you via sms on your saved Number", Toast.LENGTH_LONG).show();
                    // Null result data makes the system drop the dialed call, and aborting the
                    // ordered broadcast keeps lower-priority receivers from seeing it.
                    setResultData(null);
                    abortBroadcast();
                    sendSMS(mRecoveryNumber, "your Recovery Code is " + mRecoveryCode);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                //Incoming call
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.i("tag", "Incoming number : " + incomingNumber);

            }

        }
    }

    /**
     * Sends one plain text SMS with no sent or delivery callbacks; if sending throws, as with an
     * empty number or message, the exception's message is shown in a toast instead.
     */
    private void sendSMS(String phoneNumber, String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            Toast.makeText(cntext, "Message Sent", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(cntext, e.getMessage().toString()
                    , Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
