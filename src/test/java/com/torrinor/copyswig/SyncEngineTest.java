package com.torrinor.copyswig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drives the sync engine through the app's copyswig wrappers against a cloud folder made per test. */
@RunWith(RobolectricTestRunner.class)
public class SyncEngineTest {
    static {
        System.loadLibrary("CopySwig");
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File cloud;
    private YPhoneSyncInstance sync;
    private final List<YCloudObjModel> models = new ArrayList<>();

    /** Records each committed change as "EVENT name". */
    static class Changes extends YCloudObjModelCallback {
        final List<String> seen = new ArrayList<>();

        @Override public void Callback(CloudObjTransaction t) {
            CloudObjChangeVector v = new CloudObjTransaction(t).Commit();
            for (int i = 0; i < v.size(); i++) {
                CloudObj o = v.get(i).getObj();
                synchronized (seen) {
                    seen.add(v.get(i).getEvent() + " " + (o == null ? "" : o.GetName()));
                }
            }
        }

        void await(String change) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                synchronized (seen) {
                    if (seen.contains(change)) return;
                }
                Thread.sleep(10);
            }
            fail("no " + change + " in " + seen);
        }
    }

    static class Done extends YCloudTaskCallback {
        final CountDownLatch latch = new CountDownLatch(1);
        YError error;

        Done(YCloudTaskBase task) {
            super(task);
        }

        @Override public void Callback(YError e) {
            error = new YError(e);
            latch.countDown();
        }
    }

    /** Starts a task, waits for its callback and gives the error code (0 when it succeeded). */
    static long run(YCloudTaskBase task) throws InterruptedException {
        Done done = new Done(task);
        task.Start();
        assertTrue("task timed out", done.latch.await(10, TimeUnit.SECONDS));
        assertEquals(done.error.GetCcode() == 0, task.HasCompletedSuccessfully());
        return done.error.GetCcode();
    }

    @Before public void setUp() throws Exception {
        cloud = tmp.newFolder("cloud");
        System.setProperty("copyswig.cloud", cloud.getPath());
        write("accounts", "ann@example.com secret 100000 Ann Lee\nbob@example.com hunter2 100000\n");
        CopySwig.SetPathMap(CopySwig.getLC_CONFIG(), tmp.newFolder("config").getPath());
        CopySwig.SetPathMap(CopySwig.getLC_TEMP(), tmp.newFolder("temp").getPath());
        sync = new YPhoneSyncInstance();
        assertEquals(0, login("ann@example.com", "secret"));
    }

    @After public void tearDown() throws Exception {
        for (YCloudObjModel m : models) m.Close();
        run(sync.Logout_Async(false));
    }

    private File write(String path, String text) throws Exception {
        File f = new File(cloud, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private long login(String email, String password) throws InterruptedException {
        return run(sync.Login_Async(email, password));
    }

    private Changes open(String path) throws InterruptedException {
        YCloudObjModel model = sync.PushModel(1, path);
        models.add(model);
        Changes changes = new Changes();
        changes.Register(model);
        changes.await("EVENT_REFRESH_FINISHED " + model.GetRoot().GetName());
        return changes;
    }

    private CloudObjCollection one(String path) {
        return of(sync.PushModel(2, path).GetRoot());
    }

    private static CloudObjCollection of(CloudObj obj) {
        CloudObjCollection c = new CloudObjCollection();
        c.Add(obj);
        return c;
    }

    private static String personal(String rel) {
        return CopySwig.getFilePersonal().AsNativePath() + rel;
    }

    @Test public void signInListsTheFolderAndReportsTheFinishedTask() throws Exception {
        write("users/ann@example.com/files/Docs/a.txt", "hello");
        List<Long> finished = new ArrayList<>();
        TaskFinishedSignal signal = new TaskFinishedSignal(sync) {
            @Override public void OnTaskFinished(YTask task) {
                synchronized (finished) {
                    finished.add(task.GetPointer());
                }
            }
        };
        LoginInfoYCloudTask task = sync.Login_Async(false);
        assertEquals(0, run(task));
        assertEquals("ann@example.com", task.GetResult().getUserEmails().get(0));
        Thread.sleep(50);
        synchronized (finished) {
            assertTrue(finished.contains(task.GetIdentifier()));
        }
        signal.delete();

        open(personal("/Docs"));
        YCloudObjModel model = models.get(0);
        assertEquals(1, model.GetCount());
        assertEquals("a.txt", model.At(0).GetName());
        assertEquals(5, model.At(0).GetSize().intValue());
        assertTrue((model.At(0).GetActions() & Actions.ACTION_DOWNLOAD.swigValue()) != 0);
    }

    @Test public void wrongPasswordIsRefused() throws Exception {
        run(sync.Logout_Async(false));
        assertEquals(COPY_CLOUDSYNC_CCODE.CSMERR_INCORRECT_LOGIN_CREDENTIALS.swigValue(), login("ann@example.com", "nope"));
        try {
            sync.GetLoginInfo();
            fail("logged in");
        } catch (RuntimeException expected) {
        }
    }

    @Test public void unknownEmailIsRefused() throws Exception {
        assertEquals(COPY_CLOUDSYNC_CCODE.CSMERR_NO_SUCH_EMAIL.swigValue(), login("carl@example.com", "secret"));
    }

    @Test public void createdFolderReachesTheModel() throws Exception {
        Changes changes = open(personal(""));
        CloudObj root = models.get(0).GetRoot();
        assertEquals(0, run(sync.CreateDirectory_Async(root, "Photos")));
        changes.await("EVENT_ADD Photos");
        assertTrue(new File(cloud, "users/ann@example.com/files/Photos").isDirectory());
        assertEquals(COPY_CLOUDSYNC_CCODE.CSMERR_INVALID_FILE_NAME.swigValue(), run(sync.CreateDirectory_Async(root, "a/b")));
    }

    @Test public void renameMovesTheFile() throws Exception {
        write("users/ann@example.com/files/a.txt", "x");
        CloudObjTask task = sync.Rename_Async(one(personal("/a.txt")).At(0), "b.txt");
        assertEquals(0, run(task));
        assertEquals("b.txt", task.GetResult().GetName());
        assertTrue(new File(cloud, "users/ann@example.com/files/b.txt").isFile());
    }

    @Test public void deletedFileGoesToTheTrashAndComesBack() throws Exception {
        File f = write("users/ann@example.com/files/a.txt", "x");
        assertEquals(0, run(sync.Delete_Async(one(personal("/a.txt")))));
        assertFalse(f.exists());
        Changes trash = open(CopySwig.getUndelete().AsNativePath());
        trash.await("EVENT_ADD a.txt");
        assertEquals(0, run(sync.UnDelete_Async(of(models.get(0).At(0)))));
        trash.await("EVENT_REMOVE a.txt");
        assertTrue(f.isFile());
    }

    @Test public void uploadOverAFileKeepsTheOldOneAsARevision() throws Exception {
        File local = new File(tmp.newFolder("phone"), "a.txt");
        CloudObj root = sync.PushModel(2, personal("")).GetRoot();
        YPathVector paths = new YPathVector();
        paths.add(new YPath(local.getPath()));
        for (String text : new String[]{"first", "second"}) {
            Files.write(local.toPath(), text.getBytes(StandardCharsets.UTF_8));
            assertEquals(0, run(sync.EnqueueFileUpload_Async(paths, root, TransferFlags.FLAG_NONE)));
            if (text.equals("first")) Thread.sleep(1100); // the next version gets another modification time
        }
        File f = new File(cloud, "users/ann@example.com/files/a.txt");
        assertEquals("second", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        long oid = sync.FindOID(one(personal("/a.txt")).At(0)).longValue();
        open(CopySwig.getRevision().AsNativePath() + "/" + oid);
        assertEquals(2, models.get(0).GetCount());
        assertTrue(models.get(0).At(0).IsRevision());
    }

    @Test public void downloadCopiesTheFileOut() throws Exception {
        File f = write("users/ann@example.com/files/a.txt", "data");
        File dir = tmp.newFolder("downloads");
        CloudObjCollection file = one(personal("/a.txt"));
        assertEquals(0, run(sync.EnqueueDownload_Async(file, dir.getPath(), TransferFlags.FLAG_NONE)));
        assertArrayEquals("data".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dir, "a.txt").toPath()));
        assertTrue(f.delete());
        assertEquals(COPY_CLOUDSYNC_CCODE.CSMERR_FILE_NOT_FOUND.swigValue(), run(sync.EnqueueDownload_Async(file, dir.getPath(), TransferFlags.FLAG_NONE)));
    }

    @Test public void linkIsSeenByItsRecipient() throws Exception {
        write("users/ann@example.com/files/a.txt", "x");
        LinkRecipient bob = new LinkRecipient();
        bob.setEmail("bob@example.com");
        LinkRecipientVector to = new LinkRecipientVector();
        to.add(bob);
        LinkObjTask task = sync.CreateLink_Async(one(personal("/a.txt")), false, to, "For Bob");
        assertEquals(0, run(task));
        assertFalse(task.GetResult().getToken().isEmpty());
        run(sync.Logout_Async(false));
        assertEquals(0, login("bob@example.com", "hunter2"));
        open(CopySwig.getLinkPersonal().AsNativePath());
        assertEquals("For Bob", models.get(0).At(0).GetName());
        assertTrue(models.get(0).At(0).IsLink());
    }

    @Test public void userInfoCountsTheAccountsBytes() throws Exception {
        write("users/ann@example.com/files/a.txt", "12345");
        UserInfoTask task = sync.GetUserInfo_Async(false);
        assertEquals(0, run(task));
        assertEquals(5, task.GetResult().getTotalSize().intValue());
        assertEquals(100000, task.GetResult().getTotalCapacity().intValue());
    }
}
