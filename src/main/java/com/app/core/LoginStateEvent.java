package com.app.core;

/**
 * Posted on the otto bus when the login state of the account changes; state 2 is a logout.
 */
public class LoginStateEvent {
    public final int state;

    public LoginStateEvent(int state) {
        this.state = state;
    }
}
