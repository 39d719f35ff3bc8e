package com.selvono.msgsync;

public interface LogoutListener {

	public abstract void onLogout();
}
