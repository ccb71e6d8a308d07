/*
 * A dialog with no title bar that asks the user to confirm, with cancel and OK buttons; OK reports
 * true to the registered AnswerListener, if one is set, and then closes, while cancel closes and
 * clears the shared static task string.
 */
package com.welvatia.GoogleAssistant;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.welvatia.GoogleAssistant.listener.AnswerListener;
import com.welvatia.R;

public class AskQuestion extends DialogFragment implements View.OnClickListener {

    Button btn_cancel,btn_ok;

    /**
     * Static, so one value is shared by every instance and by any code that reads it; in this
     * class only the cancel button resets it to empty, and OK leaves it as it was.
     */
    public static String task = "";

    private AnswerListener answerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        View dialogView = inflater.inflate(R.layout.ask_get_database, null);

        btn_cancel = dialogView.findViewById(R.id.cancel_btn);
        btn_ok = dialogView.findViewById(R.id.ok_btn);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);



        return dialogView;

    }
    /**
     * Must be called before the user taps OK, or the answer is lost.
     */
    public void setOnAnswerListener(AnswerListener listener){
        answerListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.cancel_btn:
                dismiss();
                task = "";
                break;
            case R.id.ok_btn:

                // With no listener set, OK just closes the dialog and nothing is reported.
                if(answerListener != null){
                    answerListener.onAnswer(true);
                }

                dismiss();
                break;
        }
    }
}
