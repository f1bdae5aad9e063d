/*
 * Mutable holder for one user's name, email, token, count, flag and a UserData, filled through
 * setters and read through getters. Nothing is checked, and any value never set keeps Java's
 * default of null, zero or false.
 */
package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.UserData;

public class UserProfile {

    private String name;
    private UserData user;
    private boolean flag;

    private String token;
    private String email;
    /**
     * count is written only by setCount(int); setUnused takes a String and stores nothing.
     */
    private int count;

    // The value is ignored.
    public void setUnused(String count) {
        return;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserData getUser() {
        return user;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String user_token) {
        this.token = user_token;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
