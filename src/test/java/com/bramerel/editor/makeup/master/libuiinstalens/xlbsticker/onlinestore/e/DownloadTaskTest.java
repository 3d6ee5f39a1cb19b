/*
 * Drives DownloadTask against a MaterialServer that serves a temporary folder. Reports is the
 * task's listener; it records each callback and the thread it arrived on. download starts the task
 * with a URL and a target path, then waits until onPostExecute has reported. Success is reported
 * as Boolean.TRUE with the file copied byte for byte. Failure is reported as "failed" and then
 * "done" with Boolean.FALSE, both on the main thread.
 */
package com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.e;

import static com.bramerel.editor.makeup.TestFaces.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.bramerel.editor.makeup.standin.MaterialFolder;
import com.bramerel.editor.makeup.standin.MaterialServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MaterialServer server;

    @After
    public void stopServer() {
        // Both tests set the server before starting it, so it is never null here.
        server.stop();
    }

    /** What the task reports, in order, with the thread each report came on. */
    static class Reports implements DownloadTask.DownloadListener {
        final List<String> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        /**
         * The value onPostExecute passes; the tests expect a Boolean.
         */
        Object result;

        public void onPostExecute(Object result) {
            this.result = result;
            events.add("done");
            threads.add(Thread.currentThread());
        }

        /**
         * Progress is not checked, so it is not recorded.
         */
        public void onProgressUpdate(Integer... progress) {
        }

        public void onImageDownLoadFaile() {
            events.add("failed");
            threads.add(Thread.currentThread());
        }
    }

    private Reports download(String url, File target) {
        Reports reports = new Reports();
        DownloadTask task = new DownloadTask();
        task.setListener(reports);
        task.execute(url, target.getPath());
        // A failed download also ends with "done", so both outcomes return from here.
        waitFor(() -> reports.events.contains("done"));
        return reports;
    }

    @Test
    public void aDownloadSentWithoutALengthSucceeds() throws Exception {
        File folder = temp.newFolder("materials");
        // Seed 7 makes the content the same on every run. Comparing all 100000 bytes shows that
        // nothing was cut short.
        byte[] content = new byte[100000];
        new Random(7).nextBytes(content);
        MaterialFolder.write(new File(folder, "groups/animals/cats.zip"), content);
        // This is the only test that passes false; the other passes true. The test's name ties
        // this setting to a body sent without a length.
        server = new MaterialServer(folder, false);
        String address = server.start();
        File target = new File(temp.getRoot(), "cats.zip");

        // Files are fetched at the server address plus "/files/" plus their path under the folder.
        Reports reports = download(address + "/files/groups/animals/cats.zip", target);

        assertEquals(Boolean.TRUE, reports.result);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFailedDownloadIsReportedOnTheMainThread() throws Exception {
        // The folder is empty, so the requested zip does not exist.
        server = new MaterialServer(temp.newFolder("materials"), true);
        String address = server.start();

        Reports reports = download(address + "/files/groups/animals/missing.zip", new File(temp.getRoot(), "missing.zip"));

        assertEquals(Boolean.FALSE, reports.result);
        // The order matters: the failure callback comes before onPostExecute.
        assertEquals(List.of("failed", "done"), reports.events);
        for (Thread thread : reports.threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }
}
