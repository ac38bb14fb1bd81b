/*
 * A WorkManager ListenableWorker whose only action is in its constructor, which sets CallTracer's
 * verbose and log switches from DebugFlags.enabled.
 */
package com.symevex.android42.firebase;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.log.CallTracer;

import app.core.DebugFlags;

public class J42Service_FireBaseMessaging$J42Worker extends ListenableWorker {
    public J42Service_FireBaseMessaging$J42Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Both switches follow the same flag, so verbose and plain logging go on or off together.
        CallTracer.setVerboseEnabled(DebugFlags.enabled);
        CallTracer.setLogEnabled(DebugFlags.enabled);
    }

    // Starts no work and hands back no future.
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        return null;
    }
}
