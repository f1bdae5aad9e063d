package com.pelravo.android.vocabulary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.ServerState;

/** Sign-in and screen look-ups shared by the vocabulary and vocabulary quiz tests. */
public final class VocabTestSupport {

    private VocabTestSupport() {
    }

    /** A member of the server, signed in on the app with the values LoginFragment stores on success. */
    public static ServerState.Member signIn(ApiServer server, android.content.Context context, String email, String name) {
        ServerState.Member member = server.state.addMember(email, "secret1", name);
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setUserName(member.name);
        preferences.setUserEmail(member.email);
        preferences.setLoggedIn(true);
        preferences.setJwt(member.token);
        preferences.setMemberId(member.id);
        preferences.setSessionId("session-" + member.id);
        return member;
    }

    /** The texts of every TextView under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The shown row of a RecyclerView whose texts contain the text, or null. */
    public static View row(RecyclerView recycler, String text) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            for (String t : texts(child)) if (t.contains(text)) return child;
        }
        return null;
    }

    /** The first fragment of the type in the manager or its children, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
