/*
 * Shows the text held in the static dialog field with one OK button, which dismisses, clears that
 * text and reports true to the optional AnswerListener. The caller sets dialog before showing.
 * Because the field is static, every instance shares the text, and it is also cleared when the
 * view is destroyed.
 */
package com.welvatia.settings;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvatia.GoogleAssistant.listener.AnswerListener;
import com.welvatia.R;

public class DialogLoginEvents extends DialogFragment implements View.OnClickListener {

    public static String dialog = "";
    Button btn_ok;
    TextView message;
    private AnswerListener mAnswerListener = null;

    public void setOnAnswerListener(AnswerListener mAnswerListener) {
        this.mAnswerListener = mAnswerListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing here too means the next showing starts empty unless the caller sets new text.
        this.dialog = "";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_login_events, null);

        this.btn_ok = (Button) view.findViewById(R.id.ok_btn);
        this.btn_ok.setOnClickListener(this);
        this.message = (TextView) view.findViewById(R.id.tv_msg);
        this.message.setText(dialog);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                this.dismiss();

                this.dialog = "";
                // No listener is required; without one, OK just closes the dialog.
                if (mAnswerListener != null) {
                    mAnswerListener.onAnswer(true);
                }
                break;
        }
    }
}
