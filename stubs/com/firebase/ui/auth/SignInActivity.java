// Stand-in for FirebaseUI Auth's sign-in screens (see AuthUI): asks for a name and an e-mail and
// signs that user in through the Firebase Auth stand-in. Without a network it fails with code 1, as
// FirebaseUI does. Fields: android.R.id.text1 (name), text2 (e-mail); button: android.R.id.button1.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.DefaultFirebaseUser;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Iniciar sesión");
        title.setTextSize(22);
        EditText name = field(android.R.id.text1, "Nombre", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText email = field(android.R.id.text2, "Correo electrónico", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button submit = new Button(this);
        submit.setId(android.R.id.button1);
        submit.setText("Continuar");
        submit.setOnClickListener(v -> signIn(name, email));
        root.addView(title);
        root.addView(name);
        root.addView(email);
        root.addView(submit);
        setContentView(root);
    }

    private EditText field(int id, String hint, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        return field;
    }

    private void signIn(EditText nameField, EditText emailField) {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError("Escribe tu nombre");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Correo no válido");
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            setResult(RESULT_CANCELED, IdpResponse.getErrorIntent(new FirebaseUiException(1, "No internet connection")));
        } else {
            // Any well-formed e-mail signs in with no password or server check, unlike FirebaseUI,
            // which checks the user with Firebase Auth.
            FirebaseAuth.getInstance().updateCurrentUser(new DefaultFirebaseUser(name, email));
            // The result carries only the e-mail, while FirebaseUI's response also holds the
            // provider, tokens and whether the user is new.
            setResult(RESULT_OK, IdpResponse.successIntent(email));
        }
        finish();
    }
}
