/*
 * Groups the pieces of a camera capture session: a list of output configs, three read-only lists,
 * a base capture config, an error listener, an input configuration and one more output config.
 * flattenItems walks the output configs to gather every surface the session would use. empty()
 * builds a bundle with no outputs and default values.
 */
package com.belretec.messenger.support;

import android.hardware.camera2.params.InputConfiguration;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CaptureConfigBundle {
    /**
     * Fixed-size list holding 1, 5 and 3 in that order; Arrays.asList forbids adding or removing,
     * but set still works.
     */
    public static final List<Integer> SUPPORTED_SIZES = Arrays.asList(1, 5, 3);

    public final ArrayList sessions;
    public final List frames;
    public final List pending;
    public final List completed;
    public final SessionConfig.ErrorListener options;
    public final CaptureConfig metadata;
    public final InputConfiguration inputConfiguration;
    public final SessionConfig.OutputConfig parent;

    public CaptureConfigBundle(ArrayList sessions, ArrayList frames,
                        ArrayList pending, ArrayList completed, CaptureConfig metadata, SessionConfig.ErrorListener options,
                        InputConfiguration inputConfiguration, SessionConfig.OutputConfig parent) {
        // Kept as the caller's own list, while the next three are wrapped in read-only views;
        // changes the caller later makes to any of the four lists still show through.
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
     * Empty lists, a capture config from a default builder, and null for the listener, input
     * configuration and extra output config.
     */
    public static CaptureConfigBundle empty() {
        return new CaptureConfigBundle(new ArrayList(), new ArrayList(0), new ArrayList(0),
                new ArrayList(0), new CaptureConfig.Builder().build(), (SessionConfig.ErrorListener) null, (InputConfiguration) null,
                (SessionConfig.OutputConfig) null);
    }

    /**
     * For each output config in order, adds its main surface and then its shared surfaces. For
     * example, configs with one and two shared surfaces yield 2 + 3 = 5 entries, returned as a
     * read-only list.
     */
    public final List flattenItems() {
        ArrayList result = new ArrayList();
        Iterator sessionIterator = sessions.iterator();
        while (sessionIterator.hasNext()) {
            SessionConfig.OutputConfig session = (SessionConfig.OutputConfig) sessionIterator.next();
            result.add(session.getSurface());
            Iterator surfaceIterator = ((List) session.getSharedSurfaces()).iterator();
            while (surfaceIterator.hasNext()) {
                result.add((DeferrableSurface) surfaceIterator.next());
            }
        }
        return Collections.unmodifiableList(result);
    }
}
