/*
 * Keeps one process-wide record of the detected faces and a main face, and notifies listeners each
 * time setFaces replaces the list. setFaces makes the first element the main face only for a
 * non-empty array; null or empty keeps the previous main face. reset drops the instance, so the
 * next getInstance builds one with no faces and no listeners.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import java.util.ArrayList;

public class FaceInfoManager {
    private static volatile FaceInfoManager instance;
    private SgFaceInfo mainFace;
    private SgFaceInfo[] faces;
    private ArrayList<Listener> listeners;

    private FaceInfoManager() {
    }

    public static void reset() {
        instance = null;
    }

    /**
     * With the volatile field, the unlocked first check sees only a fully built instance. The
     * second check inside the lock keeps two threads from each creating one.
     */
    public static FaceInfoManager getInstance() {
        if (instance == null) {
            synchronized (FaceInfoManager.class) {
                if (instance == null) {
                    instance = new FaceInfoManager();
                }
            }
        }

        return instance;
    }

    public SgFaceInfo getMainFace() {
        return this.mainFace;
    }

    public SgFaceInfo[] getFaces() {
        return this.faces;
    }

    public boolean hasFaces() {
        return this.faces != null && this.faces.length > 0;
    }

    public void notifyListeners(FaceInfoManager manager) {
        int i;
        Listener listener;
        if (this.listeners != null && this.listeners.size() > 0) {
            i = 0;

            // The size is re-read on every pass, so listeners added during notification are also
            // called; null entries are skipped.
            while (i < this.listeners.size()) {
                listener = this.listeners.get(i);
                if (listener != null) {
                    listener.notifySGFaceChanged(manager);
                }

                i++;
            }
        }
    }

    public void addListener(Listener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        this.listeners.add(listener);
    }

    public void setMainFace(SgFaceInfo sgFaceInfo) {
        this.mainFace = sgFaceInfo;
    }

    public void setFaces(SgFaceInfo[] sgFaces) {
        this.faces = sgFaces;
        if (sgFaces != null && sgFaces.length > 0) {
            this.mainFace = sgFaces[0];
        }

        this.notifyListeners(this);
    }

    public void removeListener(Listener listener) {
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    public interface Listener {
        void notifySGFaceChanged(FaceInfoManager manager);
    }
}
