/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): saved games kept in memory by
 * name. The saved-game picker is not rebuilt: its intent carries the saved games it lists under
 * EXTRA_SAVED_GAMES, and its answer is the result intent that the host hands back.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps saved games in memory, in one static map shared by every client, unlike Play Games, which
 * stores them in the cloud; commitAndClose writes the snapshot's bytes back under its unique name.
 */
public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    public static final String EXTRA_SAVED_GAMES = "savedGames";

    private static final Map<String, byte[]> SAVED_GAMES = new HashMap<>();

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        ArrayList<SnapshotMetadata> listed = new ArrayList<>();
        for (String name : SAVED_GAMES.keySet()) {
            if (listed.size() < maxSnapshots) {
                listed.add(new SnapshotMetadata(name));
            }
        }
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putParcelableArrayListExtra(EXTRA_SAVED_GAMES, listed), null);
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        if (!SAVED_GAMES.containsKey(name)) {
            if (!createIfNotFound) {
                return new Task<>(null, new ApiException("No saved game named " + name));
            }
            SAVED_GAMES.put(name, new byte[0]);
        }
        return new Task<>(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(name), SAVED_GAMES.get(name))), null);
    }

    /**
     * The conflict policy is ignored and a conflict is never reported, unlike Play Games.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        try {
            SAVED_GAMES.put(metadata.getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        return new Task<>(metadata, null);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return new Task<>(null, null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
