package com.bramerel.editor.makeup.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * External storage laid out as a phone's. The host keeps the public folders (DCIM, Pictures, ...) in a
 * folder of their own beside the external storage root, and makes a new root for every test; a phone keeps
 * them below one root (/storage/emulated/0/DCIM) for its whole life, and FileProvider, which reads its
 * external-path roots once per process, finds them there. Here the root is one folder for the sandbox's
 * life, emptied when a test starts as a new phone's is, with the public folders below it; storage is
 * otherwise Robolectric's own.
 */
@Implements(Environment.class)
public class ShadowEnvironmentPhoneStorage extends ShadowEnvironment {
    private static final Path ROOT = new TempDirectory("phone-storage").create("0");
    /** Robolectric's root of the running test: a new one tells that a new test began. */
    private static File testRoot;

    @Implementation
    protected static synchronized File getExternalStorageDirectory() {
        File hostRoot = ShadowEnvironment.getExternalStorageDirectory();
        if (!hostRoot.equals(testRoot)) {
            testRoot = hostRoot;
            try (Stream<Path> earlier = Files.walk(ROOT)) {
                earlier.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(ROOT)).map(Path::toFile)
                        .forEach(File::delete);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ROOT.toFile();
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File folder = type == null ? Environment.getExternalStorageDirectory()
                : new File(Environment.getExternalStorageDirectory(), type);
        folder.mkdirs();
        return folder;
    }
}
