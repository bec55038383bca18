/*
 * Keeps download models and their per-connection chunk lists in two SparseArrays keyed by download
 * id, with no persistence. Each map is guarded by synchronizing on the map itself, and no method
 * holds both locks at once. Models enter through update or putModel and leave through remove,
 * clear or onComplete. Chunks enter through addSegment, are moved by updateSegmentOffset and leave
 * through removeSegments. Most lifecycle callbacks do nothing, and getCallbacks hands out a view
 * that is always empty.
 */
package com.app.core;

import android.util.SparseArray;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A download store kept in memory only, it doesn't have the persistence-ability.
 */

public class InMemoryDownloadStore implements DownloadStore {

    /**
     * Models keyed by the id returned by FileDownloadModel.oO0o0o00(); read and written only while
     * holding this array's monitor.
     */
    final SparseArray<FileDownloadModel> downloadModels = new SparseArray<>();
    /**
     * Chunk lists keyed by DownloadChunk.getId(); the lists are only read or changed while holding
     * this array's monitor.
     */
    final SparseArray<List<DownloadChunk>> taskSegments = new SparseArray<>();

    @Override
    public void clear() {
        // Empties only the model map; segment lists remain until removeSegments is called for each
        // id.
        synchronized (downloadModels) {
            downloadModels.clear();
        }
    }

    @Override
    public void removeSegments(int downloadId) {
        synchronized (taskSegments) {
            taskSegments.remove(downloadId);
        }
    }

    @Override
    public void onPrepare(int downloadId) {
    }

    @Override
    public DownloadStore.Callbacks getCallbacks() {
        // A fresh EmptyCallbacks on each call: its iterator yields nothing and its mutators do
        // nothing, so nothing added through it reaches either map.
        return new InMemoryDownloadStore.EmptyCallbacks();
    }

    @Override
    public void onError(int downloadId, Throwable e) {
        // ignore.
    }

    @Override
    public void onComplete(int downloadId, final long bytes) {
        // A finished download's model is dropped, but its chunk list stays until removeSegments.
        remove(downloadId);
    }

    @Override
    public void onErrorWithProgress(int downloadId, Throwable e, long sofar) {
        // ignore.
    }

    @Override
    public void onPause(int downloadId) {
        // ignore.
    }

    @Override
    public void onProgressUpdate(int downloadId, long sofar) {
        // ignore.
    }

    @Override
    public void onStarted(int downloadId, long total, String etag, String filename) {
        // ignore.
    }

    @Override
    public FileDownloadModel getModel(int downloadId) {
        synchronized (downloadModels) {
            // Null when no model is stored for the id.
            return downloadModels.get(downloadId);
        }
    }

    @Override
    public List<DownloadChunk> getSegments(int downloadId) {
        // Returns a new list of the stored chunk references, empty when the id has none; callers
        // may reorder or clear it without touching the store, but changing a chunk changes the
        // stored one.
        final List<DownloadChunk> allSegment = new ArrayList<>();
        List<DownloadChunk> segments;
        synchronized (taskSegments) {
            segments = taskSegments.get(downloadId);

            if (segments != null) {
                allSegment.addAll(segments);
            }
        }

        return allSegment;
    }

    @Override
    public void onSegmentUpdate(int id, int index) {

    }

    @Override
    public void onSegmentProgress(int downloadId, long etag) {

    }

    @Override
    public void onStartedWithFile(int downloadId, String etag, long index, long length, int toldIndex) {

    }

    @Override
    public void updateSegmentOffset(int downloadId, int index, long offset) {
        // Only the first chunk whose connection index matches is updated; an unknown id or index
        // is a silent no-op.
        synchronized (taskSegments) {
            List<DownloadChunk> list = taskSegments.get(downloadId);
            if (list == null) {
                return;
            }

            for (DownloadChunk chunk : list) {
                if (chunk.getConnectionIndex() == index) {
                    chunk.setCurrentOffset(offset);
                    return;
                }
            }
        }

    }

    @Override
    public void addSegment(DownloadChunk chunk) {
        final int downloadId = chunk.getId();
        synchronized (taskSegments) {
            // Lists are created lazily per id, and adding the same chunk twice stores it twice.
            List<DownloadChunk> list = taskSegments.get(downloadId);
            if (list == null) {
                list = new ArrayList<>();
                taskSegments.put(downloadId, list);
            }

            list.add(chunk);
        }

    }

    @Override
    public void update(FileDownloadModel model) {
        // A null model only logs a warning and changes nothing.
        if (model == null) {
            FileDownloadLogger.warn(this, "update but model == null!");
            return;
        }

        // An existing entry is replaced under the model lock, otherwise putModel inserts it;
        // either way the id ends up mapped to this model.
        if (getModel(model.oO0o0o00()) != null) {
            synchronized (downloadModels) {
                downloadModels.remove(model.oO0o0o00());
                downloadModels.put(model.oO0o0o00(), model);
            }

        } else {
            putModel(model);
        }
    }

    public void putModel(FileDownloadModel model) {
        synchronized (downloadModels) {
            // SparseArray.put replaces any model already stored under the same key.
            downloadModels.put(model.oO0o0o00(), model);
        }
    }

    @Override
    public boolean remove(int downloadId) {
        synchronized (downloadModels) {
            downloadModels.remove(downloadId);
        }


        // Reports true even when the id had no model.
        return true;
    }

    /**
     * Iterator with no elements: hasNext is always false and next returns null instead of
     * throwing.
     */
    class EmptyModelIterator implements Iterator<FileDownloadModel> {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public FileDownloadModel next() {
            return null;
        }

        @Override
        public void remove() {
        }
    }

    class EmptyCallbacks implements DownloadStore.Callbacks {
        @Override
        public Iterator<FileDownloadModel> iterator() {
            return new InMemoryDownloadStore.EmptyModelIterator();
        }

        @Override
        public void addModel(FileDownloadModel model) {
        }

        @Override
        public void putModelAt(int index, FileDownloadModel model) {
        }

        @Override
        public void removeModel(FileDownloadModel model) {
        }

        @Override
        public void clearModels() {
        }
    }
}
