/*
 * A confirmation dialog whose OK action depends on the public what field: "KILL" calls
 * MainActivity.instance.exit with the activity field, and anything else queues "SEND_FILE:DB:" on
 * SocketSendQueue. The caller sets what and activity before showing it; cancel only dismisses.
 */
package com.welvatia.settings;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.welvatia.R;
import com.welvatia.socketclient2.MainActivity;
import com.welvatia.socketclient2.SocketSendQueue;

public class AskGetDatabase extends DialogFragment {

    public Activity activity = null;
    public String what = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before any content is added to the window, which is why this
        // comes before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.ask_get_database, null);

        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        Button ok = (Button) view.findViewById(R.id.ok_btn);

        cancel.setOnClickListener(v -> dismiss());

        ok.setOnClickListener(v -> {
            if (what.equals("KILL")) {

                MainActivity.instance.exit(activity);

                dismiss();
            }
            else {
                SocketSendQueue.push("SEND_FILE:DB:");
                dismiss();
            }
        });
        return view;
    }
}
