/*
 * Shows the given message in a Toast that stays for the long duration.
 */
package com.elvirel.webviewmodel;

import android.content.Context;
import android.widget.Toast;

public class ToasterMessage {
    public static void show(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
