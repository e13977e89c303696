/*
 * Runs one tracking record off the main thread. GameTrackApply posts its events first, then
 * PlugnSdk handles its type. execute takes no arguments.
 */
package com.talletra.sdk;

import android.os.AsyncTask;

import com.welraro.track.UserExtraData;

public class TrackTask extends AsyncTask<String,Void,String> {
    private UserExtraData data;

    public TrackTask(UserExtraData data)
    {
        this.data=data;
    }

    @Override
    protected String doInBackground(String... strings) {
        GameTrackApply.getInstance().TrackRun(data, "task_name");
        PlugnSdk.getInstance().upTrackFuntion(data);
        return "";
    }

}
