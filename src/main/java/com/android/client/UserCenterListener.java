package com.android.client;

/**
 * Handed in by the game with a login request.
 */
public interface UserCenterListener {
}
