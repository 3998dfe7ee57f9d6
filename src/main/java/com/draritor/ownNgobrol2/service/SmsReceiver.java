/*
 * Listens for incoming SMS broadcasts and decodes each PDU into an SmsMessage, then reads a
 * message body and sender into local variables. Nothing is stored or passed on beyond this method.
 */
package com.draritor.ownNgobrol2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSBroadcastReceiver";
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String sender, body;
        if (SMS_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The PDUs arrive as an array of byte arrays under the "pdus" extra.
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] sms = new SmsMessage[pdus.length];

                for (int i = 0; i < pdus.length; i++)
                {
                    SmsMessage currentMessage = null;
                    String format = bundle.getString("format");
                    // From Android M on, the "format" extra is passed to createFromPdu so the PDU
                    // is decoded in the right encoding; older versions use the single-argument
                    // form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // For marshmallow and above

                        sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                        currentMessage = sms[0];
                        body = currentMessage.getDisplayMessageBody();
                        sender = currentMessage.getOriginatingAddress();

                    }
                    else { // Lower version

                        sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        currentMessage = sms[0];
                        body = currentMessage.getDisplayMessageBody();
                        sender = currentMessage.getOriginatingAddress();
                    }
                }
            }
        }
    }
}
