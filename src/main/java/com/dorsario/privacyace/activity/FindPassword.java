/*
 * Shows the stored safety question and checks the typed answer on submit. A match opens
 * LockActivity with LOCK_TYPE 1 and closes this screen; a mismatch only closes it.
 */
package com.dorsario.privacyace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class FindPassword extends SecureActivity {

    Button submitButton;
    EditText passwordInput;
    TextView passwordHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);

        submitButton = (Button)findViewById(R.id.dx);
        passwordInput = (EditText)findViewById(R.id.dw);
        passwordHint = (TextView)findViewById(R.id.dv);


        passwordHint.setText(AppPrefs.getSafeQuestion(this));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact, case-sensitive String.equals match, with no trimming of the typed
                // text.
                if (AppPrefs.getSafeAnswer(FindPassword.this).equals(passwordInput.getEditableText().toString())){
                    Intent intent = new Intent(FindPassword.this, LockActivity.class);
                    intent.putExtra("LOCK_TYPE", 1);
                    startActivity(intent);
                    finish();
                }else{

                    // A wrong answer gives no retry here; the screen simply finishes.
                    finish();
                }


            }
        });

    }
}
