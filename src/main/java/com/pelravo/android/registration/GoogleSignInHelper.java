/*
 * Static helpers around Google Sign-In: builds options that request the user's email and an ID
 * token for the server client id kept in string resources, makes a client from those options, and
 * returns the last signed-in account, which the Google library gives as null when nobody has
 * signed in.
 */
package com.pelravo.android.registration;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.pelravo.android.R;

public class GoogleSignInHelper {


    /**
     * A new client is built on every call.
     */
    public static GoogleSignInClient getClient(Context context){
        return GoogleSignIn.getClient(context,getOptions(context));
    }

    public static GoogleSignInOptions getOptions(Context context) {
        return  new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .build();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context){
    return GoogleSignIn.getLastSignedInAccount(context);
    }
}
