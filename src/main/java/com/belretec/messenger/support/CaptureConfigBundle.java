package com.belretec.messenger.support;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * frames, pending and completed are stored as read-only views. sessions keeps the caller's list as
 * given.
 */
public final class CaptureConfigBundle {
    public static final List<Integer> SUPPORTED_SIZES = Arrays.asList(1, 5, 3);

    public final ArrayList sessions;
    public final List frames;
    public final List pending;
    public final List completed;
    public final SessionOptions options;
    public final CaptureMetadata metadata;
    public final InputConfiguration inputConfiguration;
    public final OutputEntry parent;

    public CaptureConfigBundle(ArrayList sessions, ArrayList frames,
                        ArrayList pending, ArrayList completed, CaptureMetadata metadata, SessionOptions options,
                        InputConfiguration inputConfiguration, OutputEntry parent) {
        this.sessions = sessions;
        this.frames = Collections.unmodifiableList(frames);
        this.pending = Collections.unmodifiableList(pending);
        this.completed = Collections.unmodifiableList(completed);
        this.options = options;
        this.metadata = metadata;
        this.inputConfiguration = inputConfiguration;
        this.parent = parent;
    }

    /**
     * No sessions, empty lists and default-built metadata. Options, input configuration and parent
     * are null.
     */
    public static CaptureConfigBundle empty() {
        return new CaptureConfigBundle(new ArrayList(), new ArrayList(0), new ArrayList(0),
                new ArrayList(0), new CaptureMetadataBuilder().build(), (SessionOptions) null, (InputConfiguration) null,
                (OutputEntry) null);
    }

    /**
     * Lists each session's surface followed by its shared surfaces, in session order. For example,
     * session A with shared a1 and a2, then B with none, gives [A, a1, a2, B]. The returned list
     * is read-only.
     */
    public final List flattenItems() {
        ArrayList result = new ArrayList();
        Iterator sessionIterator = sessions.iterator();
        while (sessionIterator.hasNext()) {
            OutputEntry session = (OutputEntry) sessionIterator.next();
            result.add(session.surface());
            Iterator surfaceIterator = ((List) session.sharedSurfaces()).iterator();
            while (surfaceIterator.hasNext()) {
                result.add((SurfaceHandle) surfaceIterator.next());
            }
        }
        return Collections.unmodifiableList(result);
    }
}
