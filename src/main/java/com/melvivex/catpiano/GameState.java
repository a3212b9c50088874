package com.melvivex.catpiano;

import android.content.Context;

/**
 * The state of a game, which tells its callback when a start or a repeat has ended.
 */
public class GameState {
    private GameStateCallback callback;

    public GameState(Context context) {
    }

    public void setCallback(GameStateCallback callback) {
        this.callback = callback;
    }

    public interface GameStateCallback {
        void onRepeatGameEnd();

        void onStartGameEnd();
    }
}
