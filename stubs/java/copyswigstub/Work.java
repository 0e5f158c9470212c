// Stand-in for the native sync engine libCopySwig: its tasks (run on worker threads, then the directors are called),
// its transfer queue and its object models (listings sent to the model callbacks as transactions of changes).
package copyswigstub;

import com.torrinor.copyswig.CopySwigJNI;
import com.torrinor.copyswig.GlobalTransferStatusSignal;
import com.torrinor.copyswig.TaskFinishedSignal;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.copyswig.YCloudTaskCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import static com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE.*;
import static copyswigstub.Engine.*;

final class Work {
    // YTransferDb.STATE and TYPE values, CallbackEvent values
    static final int PAUSED = 1, FAILED = 2, ACTIVE = 3, COMPLETE = 5, CANCELLED = 6, WAITING = 7, UPLOAD = 1, DOWNLOAD = 2;
    static final int ADD = 1, REMOVE = 2, MODIFY = 3, REFRESH_FINISHED = 4, LIST_FINISHED = 5, ROOT_UPDATED = 10;
    static final List<Director> FINISHED = new CopyOnWriteArrayList<>(), TRANSFERS = new CopyOnWriteArrayList<>();
    static volatile boolean wifi = true, charging = true;
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> daemon(r, "copyswig-task"));
    private static final ExecutorService XFER = Executors.newSingleThreadExecutor(r -> daemon(r, "copyswig-transfer"));
    private static final Object LOCK = new Object();
    private static final AtomicBoolean PENDING = new AtomicBoolean();
    private static final AtomicLong PARTS = new AtomicLong();

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---- tasks
    static final class Task {
        final Callable<Object> work;
        final List<Object> callbacks = new CopyOnWriteArrayList<>();
        final List<Xfer> xfers = new CopyOnWriteArrayList<>();
        volatile int state, code;
        volatile boolean cancelled;
        long id;
        Object result;
        String summary = "";

        Task(Callable<Object> work) {
            this.work = work;
        }
    }

    interface Job {
        Object run(Task t) throws Exception;
    }

    static long task(Callable<Object> work) {
        Task t = new Task(work);
        return t.id = own(t);
    }

    /** A task that changes the cloud: the open models hear of it. */
    static long change(Callable<Object> work) {
        return task(() -> {
            try {
                return work.call();
            } finally {
                changed();
            }
        });
    }

    static long transfer(Job job) {
        Task[] t = new Task[1];
        long h = task(() -> job.run(t[0]));
        t[0] = g(h);
        return h;
    }

    static void start(Task t) {
        synchronized (t) {
            if (t.state != 0) return;
            t.state = 1;
        }
        POOL.execute(() -> run(t));
    }

    static void cancel(Task t) {
        t.cancelled = true;
        for (Xfer x : t.xfers) set(x, CANCELLED);
    }

    private static void run(Task t) {
        try {
            if (t.cancelled) throw new Cloud.Fail(CSMERR_CHANGE_REJECT, "Cancelled");
            t.result = t.work.call();
        } catch (Cloud.Fail f) {
            t.code = f.code;
            t.summary = f.getMessage();
        } catch (Exception | Error e) {
            t.code = CSMERR_CLOUD_RESPONSE_FAILURE.swigValue();
            t.summary = String.valueOf(e);
        }
        t.state = 2;
        long err = own(new Err(t.code, t.code == 0 ? "" : t.summary));
        for (Object cb : t.callbacks) upcall(() -> CopySwigJNI.SwigDirector_YCloudTaskCallback_Callback((YCloudTaskCallback) cb, err));
        del(err);
        long done = own(t);
        for (Director d : FINISHED) upcall(() -> CopySwigJNI.SwigDirector_TaskFinishedSignal_OnTaskFinished((TaskFinishedSignal) d.self, done));
        del(done);
    }

    private static void upcall(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static void bind(Director d, Object self) {
        d.self = self;
        ((Task) d.target).callbacks.add(self);
    }

    static void listen(List<Director> list, Director d, Object self) {
        d.self = self;
        list.add(d);
    }

    static void unbind(Object d) {
        if (!(d instanceof Director)) return;
        Director x = (Director) d;
        FINISHED.remove(x);
        TRANSFERS.remove(x);
        if (x.target instanceof Task) ((Task) x.target).callbacks.remove(x.self);
        synchronized (LOCK) {
            for (Model m : OPEN) if (m.cb == x) m.cb = null;
        }
    }

    // ---- transfers
    static final class Xfer {
        final int type, flags;
        final String path, user;
        final File local, source, part;
        volatile int state = WAITING;
        volatile long done, total;
        final CountDownLatch end = new CountDownLatch(1);
        String error = "";

        Xfer(int type, int flags, String path, File local, File source, File part) {
            this.type = type;
            this.flags = flags;
            this.path = path;
            this.user = Cloud.user();
            this.local = local;
            this.source = source;
            this.part = part;
            total = source.length();
        }

        Xfer(Xfer x) {
            this(x.type, x.flags, x.path, x.local, x.source, x.part, x.user);
            state = x.state;
            done = x.done;
            total = x.total;
        }

        private Xfer(int type, int flags, String path, File local, File source, File part, String user) {
            this.type = type;
            this.flags = flags;
            this.path = path;
            this.user = user;
            this.local = local;
            this.source = source;
            this.part = part;
        }
    }

    /** The transfer table: the latest transfer of each cloud path (kept when complete). */
    private static final Map<String, Xfer> TABLE = new LinkedHashMap<>();

    static Xfer snapshot(String path) {
        synchronized (TABLE) {
            Xfer x = TABLE.get(path);
            return x == null || !x.user.equals(Cloud.user) ? null : new Xfer(x);
        }
    }

    static List<Obj> uploadsInto(String dir) {
        List<Obj> out = new ArrayList<>();
        synchronized (TABLE) {
            for (Xfer x : TABLE.values())
                if (x.type == UPLOAD && x.state != COMPLETE && Cloud.parent(x.path).equals(dir) && x.user.equals(Cloud.user)) out.add(virtual(x));
        }
        return out;
    }

    static Obj pendingUpload(String path) {
        Xfer x = snapshot(path);
        return x != null && x.type == UPLOAD && x.state != COMPLETE ? virtual(x) : null;
    }

    private static Obj virtual(Xfer x) {
        Obj o = Cloud.obj(Cloud.FILES, x.path, x.source);
        o.size = x.total;
        o.actions &= A_PAUSE_TRANSFER | A_RESUME_TRANSFER | A_CANCEL_TRANSFER | A_DETAILS;
        return o;
    }

    static Object upload(Task t, List<String> locals, Obj dir, int flags) throws InterruptedException {
        File d = Cloud.mine(dir, false);
        if (!d.isDirectory()) throw new Cloud.Fail(CSMERR_PATH_TARGET_IS_DIR, "Not a folder: " + dir.path);
        List<Xfer> xs = new ArrayList<>();
        long need = 0;
        for (String l : locals) {
            File f = new File(l.startsWith(Cloud.LOCAL + "/") ? l.substring(Cloud.LOCAL.length()) : l);
            if (!f.isFile()) throw new Cloud.Fail(CSMERR_FILE_NOT_FOUND, "No file " + l);
            need += f.length();
            File part = new File(Cloud.dir(".partial"), PARTS.incrementAndGet() + "");
            xs.add(new Xfer(UPLOAD, flags, Cloud.join(dir.path, Cloud.checkName(f.getName())), f, f, part));
        }
        if (Cloud.capacity() > 0 && Cloud.used() + need > Cloud.capacity()) throw new Cloud.Fail(CSMERR_STORAGE_LIMIT_REACHED, "Storage limit reached");
        return await(t, xs, null);
    }

    static Object download(Task t, List<Obj> objs, File dir, int flags) throws InterruptedException {
        List<Xfer> xs = new ArrayList<>();
        for (Obj o : objs) {
            File f = o.file != null ? o.file : Cloud.fileOf(o.path);
            if (f == null || !f.exists()) throw new Cloud.Fail(CSMERR_FILE_NOT_FOUND, "Not found: " + o.path);
            addDownloads(xs, o.path, f, new File(dir, o.name), flags);
        }
        return await(t, xs, dir.getPath());
    }

    private static void addDownloads(List<Xfer> xs, String path, File f, File to, int flags) {
        if (!f.isDirectory()) {
            xs.add(new Xfer(DOWNLOAD, flags, path, to, f, to));
            return;
        }
        to.mkdirs();
        File[] fs = f.listFiles();
        if (fs != null) for (File c : fs) addDownloads(xs, Cloud.join(path, c.getName()), c, new File(to, c.getName()), flags);
    }

    /** Queues the transfers and waits until each has ended; the task fails if one failed or was cancelled. */
    private static Object await(Task t, List<Xfer> xs, Object result) throws InterruptedException {
        t.xfers.addAll(xs);
        for (Xfer x : xs) {
            synchronized (TABLE) {
                TABLE.put(x.path, x);
            }
            XFER.execute(() -> move(x));
        }
        if (t.cancelled) cancel(t);
        status(xs.isEmpty() ? UPLOAD : xs.get(0).type);
        changed();
        for (Xfer x : xs) {
            x.end.await();
            if (x.state == FAILED) throw new Cloud.Fail(CSMERR_CLOUD_SYNC_FAILURE, x.error);
            if (x.state == CANCELLED) throw new Cloud.Fail(CSMERR_CHANGE_REJECT, "Cancelled");
        }
        return result;
    }

    /** Copies one transfer in chunks from where it stopped, watching for pause and cancel. */
    private static void move(Xfer x) {
        synchronized (x) {
            if (x.state != WAITING) return;
            if (x.flags == FLAG_LAZY && (phoneSync[0] && !wifi || phoneSync[1] && !charging)) return; // background ones wait for wifi/power
            x.state = ACTIVE;
        }
        status(x.type);
        changed();
        byte[] buf = new byte[64 * 1024];
        try (RandomAccessFile in = new RandomAccessFile(x.source, "r"); RandomAccessFile out = new RandomAccessFile(mkParent(x.part), "rw")) {
            in.seek(x.done);
            out.seek(x.done);
            for (int n; x.state == ACTIVE && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                x.done += n;
                if (x.done % (1 << 20) < n) changed();
                pace(n);
            }
            out.setLength(x.done);
        } catch (IOException e) {
            x.error = e.toString();
            x.state = FAILED;
        }
        synchronized (x) {
            if (x.state == ACTIVE) try {
                if (x.type == UPLOAD) Cloud.install(x.user, x.part, x.path);
                x.state = COMPLETE;
            } catch (RuntimeException e) {
                x.error = e.getMessage();
                x.state = FAILED;
            }
        }
        if (x.state != PAUSED) finish(x);
    }

    /** Takes as long over a chunk as a link of copyswig.rate bytes a second would (when that property is set). */
    private static void pace(int n) {
        long rate = Long.getLong("copyswig.rate", 0);
        if (rate > 0) try {
            Thread.sleep(n * 1000L / rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static File mkParent(File f) {
        f.getParentFile().mkdirs();
        return f;
    }

    private static void finish(Xfer x) {
        if (x.state == CANCELLED) {
            if (x.type == UPLOAD || x.done < x.total) x.part.delete();
            synchronized (TABLE) {
                TABLE.remove(x.path, x);
            }
        }
        x.end.countDown();
        status(x.type);
        changed();
    }

    /** Pauses, resumes (WAITING) or cancels the transfers of the given objects, or all transfers if null. */
    static Object control(List<Obj> objs, int to) {
        List<Xfer> xs = new ArrayList<>();
        synchronized (TABLE) {
            if (objs == null) xs.addAll(TABLE.values());
            else for (Obj o : objs) if (TABLE.containsKey(o.path)) xs.add(TABLE.get(o.path));
        }
        for (Xfer x : xs) set(x, to);
        changed();
        return null;
    }

    private static void set(Xfer x, int to) {
        boolean idle;
        synchronized (x) {
            int s = x.state;
            if (s == COMPLETE || s == CANCELLED || to == PAUSED && s != ACTIVE && s != WAITING || to == WAITING && s != PAUSED && s != FAILED) return;
            idle = s != ACTIVE;
            x.state = to;
        }
        if (to == WAITING) XFER.execute(() -> move(x));
        else if (to == CANCELLED && idle) finish(x);
        status(x.type);
    }

    static void wake() {
        synchronized (TABLE) {
            for (Xfer x : TABLE.values()) if (x.state == WAITING) XFER.execute(() -> move(x));
        }
    }

    static void truncate() {
        synchronized (TABLE) {
            TABLE.values().removeIf(x -> x.state == COMPLETE || x.state == CANCELLED);
        }
    }

    static final class Update {
        int type, active, waiting;
        final List<Xfer> errored = new ArrayList<>();
    }

    /** Counts and tells in one step, so a count taken before another thread's cannot be told after it. */
    private static synchronized void status(int type) {
        Update u = new Update();
        u.type = type;
        synchronized (TABLE) {
            for (Xfer x : TABLE.values()) {
                if (x.type != type) continue;
                if (x.state == ACTIVE) u.active++;
                if (x.state == WAITING) u.waiting++;
                if (x.state == FAILED) u.errored.add(new Xfer(x));
            }
        }
        long h = own(u);
        for (Director d : TRANSFERS) upcall(() -> CopySwigJNI.SwigDirector_GlobalTransferStatusSignal_GlobalTransferUpdate((GlobalTransferStatusSignal) d.self, h));
        del(h);
    }

    // ---- models
    static final class Model {
        final String query;
        volatile String path;
        volatile Obj root;
        volatile Director cb;
        volatile boolean rootOnly, thumbsOnly, closed, fresh;
        List<Obj> shown = new ArrayList<>();
        final List<Obj> rows = new ArrayList<>();
        Comparator<Obj> order = order(0, 0);

        Model(Obj root, String query) {
            this.root = root;
            this.path = root.linked != null && query != null ? root.linked : root.path;
            this.query = query;
        }
    }

    static final class Chg {
        final int event;
        final Obj obj;
        long pos = -1;

        Chg(int event, Obj obj) {
            this.event = event;
            this.obj = obj;
        }
    }

    static final class Tx {
        final Model model;
        final List<Chg> changes;
        boolean committed;

        Tx(Model model, List<Chg> changes) {
            this.model = model;
            this.changes = changes;
        }
    }

    private static final List<Model> OPEN = new ArrayList<>();
    private static final Map<Long, Deque<Model>> STACKS = new HashMap<>();

    static Model push(long view, Obj root, String query) {
        if (root == null) return null;
        if (query != null) {
            Obj r = Cloud.dirObj(Cloud.SEARCH, Cloud.SEARCH, query);
            r.linked = root.path;
            root = r;
        }
        Model m = new Model(root, query);
        synchronized (LOCK) {
            OPEN.add(m);
            STACKS.computeIfAbsent(view, v -> new ArrayDeque<>()).push(m);
        }
        return m;
    }

    static Model pop(long view) {
        synchronized (LOCK) {
            Deque<Model> s = STACKS.get(view);
            if (s == null || s.isEmpty()) return null;
            close(s.pop());
            return s.peek();
        }
    }

    /** A closed model hears no more changes; it stays on its view's stack until popped, and a new callback opens it again. */
    static void close(Model m) {
        synchronized (LOCK) {
            m.closed = true;
            OPEN.remove(m);
        }
    }

    /** A new callback hears the whole listing: the model starts again from no rows. */
    static void register(Model m, Director cb) {
        m.cb = cb;
        m.fresh = true;
        synchronized (LOCK) {
            m.rows.clear();
            m.closed = false;
            if (!OPEN.contains(m)) OPEN.add(m);
        }
        refresh(m);
    }

    static void refresh(Model m) {
        POOL.execute(() -> diff(m, true));
    }

    /** After a change: every open model with a callback hears what changed in its listing. */
    static void changed() {
        if (PENDING.compareAndSet(false, true)) POOL.execute(() -> {
            PENDING.set(false);
            List<Model> ms;
            synchronized (LOCK) {
                ms = new ArrayList<>(OPEN);
            }
            for (Model m : ms) diff(m, false);
        });
    }

    /** After a move: the models at or under the moved path follow their objects there. */
    static void moved(String from, String to) {
        synchronized (LOCK) {
            Set<Model> all = new LinkedHashSet<>(OPEN); // a model is in OPEN and on its view's stack
            for (Deque<Model> s : STACKS.values()) all.addAll(s);
            for (Model m : all)
                if (m.query == null && (m.path.equals(from) || m.path.startsWith(from + "/"))) m.path = to + m.path.substring(from.length());
        }
    }

    private static List<Obj> list(Model m) {
        Obj root = m.query == null ? Cloud.objAt(m.path) : m.root;
        if (root != null) m.root = root;
        if (m.rootOnly) {
            List<Obj> one = new ArrayList<>();
            if (root != null) one.add(root);
            return one;
        }
        List<Obj> all = Cloud.children(m.path, m.query);
        if (m.thumbsOnly) all.removeIf(o -> o.thumb == null);
        return all;
    }

    private static void diff(Model m, boolean finished) {
        synchronized (m) {
            Director cb = m.cb;
            if (m.closed || cb == null) return;
            boolean first = m.fresh;
            Obj root = m.root;
            if (first) m.shown = new ArrayList<>();
            else if (finished) synchronized (LOCK) {
                m.shown = new ArrayList<>(m.rows); // a refresh tells what the committed rows lack, as a dropped transaction left them
            }
            m.fresh = false;
            List<Obj> now;
            try {
                now = list(m);
            } catch (RuntimeException e) {
                now = new ArrayList<>();
            }
            Map<String, Obj> before = new LinkedHashMap<>();
            for (Obj o : m.shown) before.put(o.path, o);
            List<Chg> changes = new ArrayList<>();
            for (Obj o : now) {
                Obj was = before.remove(o.path);
                if (was == null) changes.add(new Chg(ADD, o));
                else if (!was.sig().equals(o.sig())) changes.add(new Chg(MODIFY, o));
            }
            for (Obj gone : before.values()) changes.add(0, new Chg(REMOVE, gone));
            m.shown = now;
            if (first || !root.path.equals(m.root.path) || !root.sig().equals(m.root.sig())) changes.add(0, new Chg(ROOT_UPDATED, m.root));
            if (finished) {
                changes.add(new Chg(LIST_FINISHED, m.root));
                changes.add(new Chg(REFRESH_FINISHED, m.root));
            }
            if (changes.isEmpty()) return;
            long h = own(new Tx(m, changes));
            // A director may still be finishing its Register on the main thread: try again for a moment.
            for (int i = 0; ; i++) {
                try {
                    CopySwigJNI.SwigDirector_YCloudObjModelCallback_Callback((YCloudObjModelCallback) cb.self, h);
                    break;
                } catch (RuntimeException e) {
                    if (i == 50) {
                        e.printStackTrace();
                        break;
                    }
                    sleep();
                }
            }
            del(h);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Applies a transaction to the rows the model shows (once, however many copies are committed). */
    static List<Chg> commit(Tx tx) {
        Model m = tx.model;
        synchronized (LOCK) {
            if (tx.committed) return tx.changes;
            tx.committed = true;
            for (Chg c : tx.changes) {
                if (c.event != ADD && c.event != MODIFY && c.event != REMOVE) continue;
                int i = indexOf(m.rows, c.obj.path);
                if (i >= 0) m.rows.remove(i);
                c.pos = i;
                if (c.event == REMOVE) continue;
                int at = 0;
                while (at < m.rows.size() && m.order.compare(m.rows.get(at), c.obj) <= 0) at++;
                m.rows.add(at, c.obj);
                c.pos = at;
            }
            return tx.changes;
        }
    }

    private static int indexOf(List<Obj> rows, String path) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).path.equals(path)) return i;
        return -1;
    }

    static Obj at(Model m, long i) {
        synchronized (LOCK) {
            return m.rows.get((int) i);
        }
    }

    static long count(Model m) {
        synchronized (LOCK) {
            return m.rows.size();
        }
    }

    static Obj find(Model m, String path) {
        synchronized (LOCK) {
            int i = indexOf(m.rows, path);
            return i >= 0 ? m.rows.get(i) : path.equals(m.root.path) ? m.root : null;
        }
    }

    static long index(Model m, String path) {
        synchronized (LOCK) {
            return indexOf(m.rows, path);
        }
    }

    /** SortTypes: folders first, name, modified time, size; SortDirection: ascending, descending. */
    static Comparator<Obj> order(int type, int dir) {
        Comparator<Obj> byName = Comparator.comparing(o -> o.name.toLowerCase(Locale.ROOT));
        Comparator<Obj> c = type == 2 ? Comparator.comparingLong((Obj o) -> o.mtime[0]) : type == 3 ? Comparator.comparingLong((Obj o) -> o.size) : byName;
        if (dir == 1) c = c.reversed();
        return type == 0 ? Comparator.comparing((Obj o) -> !o.dir).thenComparing(c) : c.thenComparing(byName);
    }

    static void sort(Model m, int type, int dir) {
        synchronized (LOCK) {
            m.order = order(type, dir);
            m.rows.sort(m.order);
        }
    }
}
