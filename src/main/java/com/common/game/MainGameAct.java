package com.common.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.common.common.act.v2.ActManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's activity. It becomes the current act when it starts, and hands each SDK callback to
 * the game as the method name and a JSON text of its data (the game's scripts are not in this
 * project, so the call is written to the log).
 */
public class MainGameAct extends Activity {
    static final String TAG = "MainGameAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().setAct(this);
    }

    public void commonCallbackByMap(String method, HashMap<String, Object> map) {
        callGame(method, new JSONObject(map).toString());
    }

    public void commonCallbackByList(String method, List<Map<String, String>> list) {
        callGame(method, new JSONArray(list).toString());
    }

    private void callGame(String method, String json) {
        Log.i(TAG, method + " " + json);
    }
}
