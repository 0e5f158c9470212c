// Stand-in for the cloud behind the native sync engine libCopySwig: a local folder (system property
// copyswig.cloud) with an accounts file, one folder per account and a links/ folder shared by all accounts.
package copyswigstub;

import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import static com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE.*;
import static copyswigstub.Engine.*;

final class Cloud {
    static final String FILES = "/file/0", LINKS = "/link/0", LINK = "/link", FAV = "/favorite", TRASH = "/undelete",
            SEARCH = "/search", NAV = "/navigation", CONTACTS = "/contact/0", NOTES = "/notification", REVS = "/revision",
            LOF = "/linksOnFiles", UOL = "/usersOnLink", LOCAL = "/local", XFERS = "/transfer", COMPANY = "/company";
    static final String[] VIEWS = {FILES, LINKS, LINK, FAV, TRASH, SEARCH, NAV, CONTACTS, NOTES, REVS, LOF, UOL, LOCAL, XFERS, COMPANY};
    static volatile String user;
    private static final Map<String, Long> OIDS = new HashMap<>();
    private static final List<String> PATHS = new ArrayList<>();

    static final class Fail extends RuntimeException {
        final int code;

        Fail(COPY_CLOUDSYNC_CCODE c, String msg) {
            super(msg);
            code = c.swigValue();
        }
    }

    /** A link as kept in links/TOKEN: creator, name, paths in the creator's files, recipients and their permission. */
    static final class Link {
        String token, creator, name;
        boolean pub;
        long created;
        List<String> paths = new ArrayList<>();
        Map<String, Integer> rcp = new LinkedHashMap<>();
        Set<String> syncing = new LinkedHashSet<>();
    }

    static File root() {
        return new File(System.getProperty("copyswig.cloud", new File(System.getProperty("user.dir"), "cloud").getPath()));
    }

    static List<String[]> accounts() {
        List<String[]> out = new ArrayList<>();
        File f = new File(root(), "accounts");
        if (!f.isFile()) return out;
        for (String line : new String(read(f), StandardCharsets.UTF_8).split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\\s+"));
        }
        return out;
    }

    /** The companies file: a line each, "id folder member,member... Name", the folder under the cloud folder. */
    static List<String[]> companies() {
        List<String[]> out = new ArrayList<>();
        File f = new File(root(), "companies");
        if (!f.isFile()) return out;
        for (String line : new String(read(f), StandardCharsets.UTF_8).split("\n")) {
            String[] c = line.trim().split("\\s+", 4);
            if (c.length == 4 && !c[0].startsWith("#") && Arrays.asList(c[2].split(",")).contains(user)) out.add(c);
        }
        return out;
    }

    /** The user's company of that id, or null. */
    static String[] company(String id) {
        for (String[] c : companies()) if (c[0].equals(id)) return c;
        return null;
    }

    static String[] account(String email) {
        for (String[] a : accounts()) if (a[0].equalsIgnoreCase(email)) return a;
        return null;
    }

    static String user() {
        String u = user;
        if (u == null) throw new Fail(CSMERR_NOT_LOGGED_IN, "Not logged in");
        return u;
    }

    static File dir(String email, String kind) {
        File f = new File(root(), "users/" + email + "/" + kind);
        f.mkdirs();
        return f;
    }

    static File dir(String kind) {
        return dir(user(), kind);
    }

    // ---- paths
    static String view(String p) {
        for (String v : VIEWS) if (p.equals(v) || p.startsWith(v + "/")) return v;
        return null;
    }

    static String join(String a, String name) {
        return a.endsWith("/") ? a + name : a + "/" + name;
    }

    static String parent(String p) {
        int i = p.lastIndexOf('/');
        return i <= 0 ? "/" : p.substring(0, i);
    }

    static String last(String p) {
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String rel(String p) {
        return p.substring(view(p).length());
    }

    static synchronized long oid(String path) {
        Long id = OIDS.get(path);
        if (id == null) {
            PATHS.add(path);
            OIDS.put(path, id = (long) PATHS.size());
        }
        return id;
    }

    static synchronized String pathOf(long oid) {
        return oid > 0 && oid <= PATHS.size() ? PATHS.get((int) oid - 1) : null;
    }

    /** The file behind a path of a file-like view, or null. */
    static File fileOf(String p) {
        String v = view(p);
        if (v == null || user == null) return null;
        String r = rel(p);
        switch (v) {
            case FILES: return new File(dir("files"), r);
            case TRASH: return new File(dir("trash"), r);
            case LOCAL: return new File(r.isEmpty() ? "/" : r);
            case COMPANY: { // /company/ID/file/...: the company's folder; /company/ID/link has no files
                String[] s = r.split("/", 4), c = s.length > 2 && s[2].equals("file") ? company(s[1]) : null;
                return c == null ? null : new File(root(), c[1] + (s.length > 3 ? "/" + s[3] : ""));
            }
            case LINK: case LINKS: {
                String[] s = r.split("/", 4);
                Link l = s.length > 2 ? link(s[1]) : null;
                if (l == null || !sees(l)) return null;
                for (String lp : l.paths)
                    if (last(lp).equals(s[2])) return new File(dir(l.creator, "files"), lp + (s.length > 3 ? "/" + s[3] : ""));
                return null;
            }
            case REVS: {
                String[] s = r.split("/");
                String path = s.length == 3 ? pathOf(Long.parseLong(s[1])) : null;
                if (path == null) return null;
                File cur = fileOf(path);
                return cur != null && String.valueOf(cur.lastModified()).equals(s[2]) ? cur : new File(revDir(path), s[2]);
            }
            default: return null;
        }
    }

    static File revDir(String filesPath) {
        return new File(dir("revisions"), rel(filesPath));
    }

    static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        for (String x : new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"}) if (n.endsWith(x)) return true;
        return false;
    }

    static String names(String email) {
        String[] a = account(email);
        return a != null && a.length > 3 ? String.join(" ", Arrays.copyOfRange(a, 3, a.length)) : email;
    }

    // ---- objects
    static Obj obj(String view, String path, File f) {
        Obj o = new Obj(view, path, last(path));
        o.file = f;
        o.dir = f.isDirectory();
        o.size = o.dir ? 0 : f.length();
        o.mtime[0] = f.lastModified();
        o.xfer = Work.snapshot(path);
        boolean own = view.equals(FILES) || view.equals(FAV) || view.equals(SEARCH) && path.startsWith(FILES);
        if (own) {
            boolean fav = favs().contains(path);
            if (fav) o.fav = new Fav(oid(path), new String[]{o.name, path}, offline(path).exists() ? 2 : 0);
            o.actions = A_DOWNLOAD | A_DELETE | A_MOVE | A_CREATE_LINK | A_CREATE_PUBLIC_LINK | A_DETAILS | A_GET_LINKS
                    | (fav ? A_UNMARK_FAVORITE : A_MARK_FAVORITE) | (o.dir ? A_BROWSEABLE | A_CREATE_DIRECTORY | A_UPLOAD
                    : A_CREATE_STREAMING_LINK | A_GET_REVISIONS);
            o.link = linkOfFile(rel(path));
        } else if (view.equals(TRASH)) o.actions = A_UNDELETE | A_DELETE | (o.dir ? A_BROWSEABLE : 0);
        else if (view.equals(REVS)) o.actions = A_REVISION_DOWNLOAD | A_DOWNLOAD | A_DETAILS;
        else o.actions = A_DOWNLOAD | A_DETAILS | (o.dir ? A_BROWSEABLE : 0);
        if (view.equals(LOCAL)) o.actions = A_MOVE | (o.dir ? A_BROWSEABLE : A_UPLOAD);
        if (o.xfer != null) o.actions |= o.xfer.state == Work.PAUSED ? A_RESUME_TRANSFER | A_CANCEL_TRANSFER
                : o.xfer.state == Work.ACTIVE || o.xfer.state == Work.WAITING ? A_PAUSE_TRANSFER | A_CANCEL_TRANSFER : 0;
        o.thumb = !o.dir && isImage(o.name) ? f : null;
        if (o.thumb != null) o.actions |= A_GET_THUMBNAIL;
        return o;
    }

    static String title(String view) {
        int i = Arrays.asList(FILES, LINKS, FAV, TRASH).indexOf(view);
        return i >= 0 ? new String[]{"Copy", "Shared With Me", "Favorites", "Trash"}[i] : last(view);
    }

    static Obj dirObj(String view, String path, String name) {
        Obj o = new Obj(view, path, name);
        o.dir = true;
        o.actions = A_BROWSEABLE | (path.equals(FILES) ? A_CREATE_DIRECTORY | A_UPLOAD : 0);
        return o;
    }

    static Obj linkObj(String view, Link l) {
        Obj o = dirObj(view, join(LINKS, l.token), l.name);
        o.link = lnk(l);
        boolean manage = (o.link.flags & L_PERM_MANAGE) != 0;
        o.actions |= A_GET_MEMBERS | A_COPY_LINK | A_DETAILS | A_REMOVE_LINK | (manage ? A_UPDATE_LINK : 0)
                | (l.creator.equals(user) ? A_DELETE : 0)
                | (l.syncing.contains(user) ? A_STOP_SYNCING : A_START_SYNCING);
        return o;
    }

    static Lnk lnk(Link l) {
        Lnk k = new Lnk();
        k.oid = BigInteger.valueOf(l.created);
        k.created[0] = l.created;
        k.creatorId = BigInteger.valueOf(userId(l.creator));
        String[] n = names(l.creator).split(" ", 2);
        k.creator = new String[]{n[0], n.length > 1 ? n[1] : ""};
        k.name = l.name;
        k.token = l.token;
        k.url = new File(root(), "links/" + l.token).toURI().toString();
        Integer p = l.rcp.get(user);
        k.flags = (l.pub ? L_TYPE_PUBLIC : L_TYPE_PRIVATE) | (l.syncing.contains(user) ? L_STATE_SYNCING : 0)
                | (l.creator.equals(user) || p != null && p == 3 ? L_PERM_MANAGE : p != null && p == 1 ? L_PERM_SYNC : L_PERM_READ);
        return k;
    }

    /** The object at a path, or null. View roots exist without a login. */
    static Obj objAt(String path) {
        String v = view(path);
        if (v == null) return null;
        if (path.equals(v) || v.equals(LOF) || v.equals(UOL) && path.split("/").length == 3)
            return dirObj(v, path, path.equals(v) ? title(v) : last(path));
        if (user == null) return null;
        if (v.equals(COMPANY) && path.split("/").length <= 4) {
            String[] c = path.split("/").length > 2 ? company(path.split("/")[2]) : null;
            Obj o = c == null ? null : dirObj(v, path, c[3]);
            if (o != null && path.split("/").length == 3) o.company = new String[]{c[0], c[3]};
            return o;
        }
        if ((v.equals(LINKS) || v.equals(LINK)) && path.split("/").length == (v.equals(LINK) ? 3 : 4)) {
            Link l = link(last(path));
            return l != null && sees(l) ? linkObj(v, l) : null;
        }
        if (v.equals(REVS) && path.split("/").length == 3) {
            String p = pathOf(Long.parseLong(last(path)));
            return p == null ? null : dirObj(v, path, last(p));
        }
        File f = fileOf(path);
        if (f != null && f.exists()) return v.equals(REVS) ? revObj(path, f) : obj(v, path, f);
        return v.equals(FILES) ? Work.pendingUpload(path) : null;
    }

    static Obj revObj(String path, File f) {
        Obj o = obj(REVS, path, f);
        String p = pathOf(Long.parseLong(path.split("/")[2]));
        o.name = last(p);
        o.mtime[0] = Long.parseLong(last(path));
        String[] n = names(user).split(" ", 2);
        o.rev = new String[]{user, n[0], n.length > 1 ? n[1] : "",
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(o.mtime[0])) + " - " + o.size + " B"};
        return o;
    }

    static List<Obj> children(String path, String query) {
        List<Obj> out = new ArrayList<>();
        String v = view(path);
        if (v == null || user == null) return out;
        if (query != null) {
            search(fileOf(path), path, query.toLowerCase(Locale.ROOT), out);
            return out;
        }
        switch (v) {
            case NAV:
                for (String n : new String[]{FILES, LINKS, FAV, TRASH}) out.add(dirObj(NAV, n, title(n)));
                for (String[] c : companies()) out.add(objAt(COMPANY + "/" + c[0]));
                return out;
            case FAV:
                for (String p : favs()) {
                    File f = fileOf(p);
                    if (f != null && f.exists()) out.add(obj(FAV, p, f));
                }
                return out;
            case CONTACTS:
                for (String[] a : accounts()) {
                    if (a[0].equals(user)) continue;
                    Obj o = new Obj(CONTACTS, join(CONTACTS, a[0]), names(a[0]));
                    o.contact = a[0];
                    out.add(o);
                }
                return out;
            case LOF: case UOL: {
                String target = path.substring(v.length()).replaceFirst("^/+", "/");
                String file = FILES.equals(view(target)) ? rel(target) : null;
                for (Link l : links()) {
                    if (v.equals(LOF) && l.creator.equals(user) && l.paths.contains(file)) out.add(linkObj(LOF, l));
                    if (v.equals(UOL) && l.token.equals(last(path)) && sees(l))
                        for (Map.Entry<String, Integer> r : l.rcp.entrySet()) {
                            Obj o = new Obj(UOL, join(path, r.getKey()), names(r.getKey()));
                            o.user = new Rcp(r.getKey(), names(r.getKey()), r.getValue());
                            o.actions = A_DETAILS | ((lnk(l).flags & L_PERM_MANAGE) != 0 ? A_UPDATE_LINK : 0);
                            out.add(o);
                        }
                }
                return out;
            }
            case REVS: {
                String p = pathOf(Long.parseLong(last(path)));
                File cur = p == null ? null : fileOf(p);
                if (cur == null || !cur.isFile()) return out;
                out.add(revObj(join(path, String.valueOf(cur.lastModified())), cur));
                String[] old = revDir(p).list();
                if (old != null) for (String n : old) out.add(revObj(join(path, n), new File(revDir(p), n)));
                return out;
            }
            case LINK: case LINKS:
                if (path.equals(v)) {
                    for (Link l : links()) if (sees(l)) out.add(linkObj(v, l));
                    return out;
                }
                if (path.split("/").length == (v.equals(LINK) ? 3 : 4)) {
                    Link l = link(last(path));
                    if (l != null && sees(l))
                        for (String lp : l.paths) {
                            File f = new File(dir(l.creator, "files"), lp);
                            if (f.exists()) out.add(obj(v, join(path, last(lp)), f));
                        }
                    return out;
                }
                // fall through: a folder inside a link
            case FILES: case TRASH: case LOCAL: case COMPANY: {
                File d = fileOf(path);
                File[] fs = d == null ? null : d.listFiles();
                if (fs != null) for (File f : fs) out.add(obj(v, join(path, f.getName()), f));
                if (v.equals(FILES)) for (Obj o : Work.uploadsInto(path)) if (!new File(d, o.name).exists()) out.add(o);
                return out;
            }
            default:
                return out;
        }
    }

    private static void search(File d, String path, String q, List<Obj> out) {
        File[] fs = d == null ? null : d.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            String p = join(path, f.getName());
            if (f.getName().toLowerCase(Locale.ROOT).contains(q)) {
                Obj o = obj(SEARCH, p, f);
                o.linked = p;
                out.add(o);
            }
            if (f.isDirectory()) search(f, p, q, out);
        }
    }

    // ---- account
    static long userId(String email) {
        List<String[]> all = accounts();
        for (int i = 0; i < all.size(); i++) if (all.get(i)[0].equalsIgnoreCase(email)) return i + 1;
        return 0;
    }

    static Login login(String email, String password) {
        String[] a = account(email);
        if (a == null) throw new Fail(CSMERR_NO_SUCH_EMAIL, "No account for " + email);
        if (a.length < 2 || !a[1].equals(password)) throw new Fail(CSMERR_INCORRECT_LOGIN_CREDENTIALS, "Wrong password");
        user = a[0];
        write(savedLogin(), a[0].getBytes(StandardCharsets.UTF_8));
        return loginInfo();
    }

    static Login loginCached() {
        File f = savedLogin();
        String email = f.isFile() ? new String(read(f), StandardCharsets.UTF_8).trim() : "";
        if (account(email) == null) throw new Fail(CSMERR_NOT_LOGGED_IN, "No saved login");
        user = account(email)[0];
        return loginInfo();
    }

    static void logout(boolean temporary) {
        user = null;
        if (!temporary) savedLogin().delete();
    }

    static Login loginInfo() {
        String u = user();
        return new Login(BigInteger.valueOf(userId(u)), new ArrayList<>(Arrays.asList(u)));
    }

    private static File savedLogin() {
        return new File(Engine.location(Engine.LC_CONFIG), "login");
    }

    static void resetPassword(String email) {
        if (account(email) == null) throw new Fail(CSMERR_NO_SUCH_EMAIL, "No account for " + email);
    }

    static long used() {
        return size(new File(root(), "users/" + user()));
    }

    static long capacity() {
        String[] a = account(user());
        return a.length > 2 ? Long.parseLong(a[2]) : 0;
    }

    static long size(File f) {
        File[] fs = f.listFiles();
        long n = f.isFile() ? f.length() : 0;
        if (fs != null) for (File c : fs) n += size(c);
        return n;
    }

    /** The server's alert for the account: users/EMAIL/alert holds the message on its first line and its URL on the second. */
    static String[] alert() {
        File f = new File(root(), "users/" + user() + "/alert");
        return f.isFile() ? new String(read(f), StandardCharsets.UTF_8).trim().split("\\s*\n\\s*") : new String[]{""};
    }

    static byte[] avatar() {
        File f = new File(root(), "users/" + user() + "/avatar");
        if (!f.isFile()) throw new Fail(CSMERR_COULD_NOT_GET_AVATAR, "No avatar");
        return read(f);
    }

    // ---- file actions
    static File mine(Obj o, boolean notRoot) {
        if (o == null || !o.path.startsWith(FILES) || notRoot && o.path.equals(FILES))
            throw new Fail(notRoot && o != null && o.path.equals(FILES) ? CSMERR_RENAME_NOT_ALLOWED_ROOT : CSMERR_INSUFFICIENT_PERMISSION,
                    "Not in your files: " + (o == null ? null : o.path));
        File f = fileOf(o.path);
        if (!f.exists()) throw new Fail(CSMERR_FILE_NOT_FOUND, "Not found: " + o.path);
        return f;
    }

    static String checkName(String name) {
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..") || name.matches(".*[/\\\\\\x00:*?\"<>|].*"))
            throw new Fail(CSMERR_INVALID_FILE_NAME, "Invalid name: " + name);
        return name;
    }

    static void mkdir(Obj parent, String name) {
        File d = new File(mine(parent, false), checkName(name));
        if (d.exists()) throw new Fail(CSMERR_QUEUE_CREATE_ALREADY_EXISTS, name + " exists");
        if (!d.mkdir()) throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, "Cannot create " + name);
    }

    static Obj rename(Obj o, String name) {
        mine(o, true);
        String to = join(parent(o.path), checkName(name));
        if (!name.equals(o.name)) place(o.path, to);
        return objAt(to);
    }

    /** Moves within the personal files, or within the device's own folders (the local view). */
    static void move(List<Obj> objs, Obj target) {
        boolean local = target != null && LOCAL.equals(view(target.path));
        File d = local ? fileOf(target.path) : mine(target, false);
        if (!d.isDirectory()) throw new Fail(CSMERR_PATH_TARGET_IS_DIR, "Not a folder: " + target.path);
        for (Obj o : objs) {
            if (local != LOCAL.equals(view(o.path))) throw new Fail(CSMERR_INSUFFICIENT_PERMISSION, "Cannot move " + o.path + " there");
            if (!local) mine(o, true);
            if (target.path.equals(o.path) || target.path.startsWith(o.path + "/"))
                throw new Fail(CSMERR_PATH_IS_PARENT_OF_SHARE, "Cannot move a folder into itself");
            if (!local) place(o.path, join(target.path, o.name));
            else if (new File(d, o.name).exists()) throw new Fail(CSMERR_QUEUE_CREATE_ALREADY_EXISTS, "Cannot move " + o.name + " because target already exists");
            else mv(fileOf(o.path), new File(d, o.name));
        }
    }

    /** Moves a file of the personal files with its revisions, favourite mark and link paths. */
    private static void place(String from, String to) {
        File t = fileOf(to);
        if (t.exists()) throw new Fail(CSMERR_QUEUE_CREATE_ALREADY_EXISTS, "Cannot move " + last(from) + " to " + last(to) + " because target already exists");
        mv(fileOf(from), t);
        Work.moved(from, to);
        if (revDir(from).exists()) mv(revDir(from), revDir(to));
        List<String> favs = favs();
        for (int i = 0; i < favs.size(); i++) if (favs.get(i).equals(from) || favs.get(i).startsWith(from + "/")) favs.set(i, to + favs.get(i).substring(from.length()));
        saveFavs(favs);
        for (Link l : links()) {
            if (!l.creator.equals(user)) continue;
            boolean hit = false;
            for (int i = 0; i < l.paths.size(); i++) {
                String p = l.paths.get(i);
                if (p.equals(rel(from)) || p.startsWith(rel(from) + "/")) {
                    l.paths.set(i, rel(to) + p.substring(rel(from).length()));
                    hit = true;
                }
            }
            if (hit) save(l);
        }
    }

    static void delete(List<Obj> objs) {
        for (Obj o : objs) {
            if (o.path.startsWith(TRASH + "/")) {
                rm(fileOf(o.path));
                continue;
            }
            File f = mine(o, true), t = new File(dir("trash"), rel(o.path));
            rm(t);
            mv(f, t);
            List<String> favs = favs();
            favs.removeIf(p -> p.equals(o.path) || p.startsWith(o.path + "/"));
            saveFavs(favs);
        }
    }

    static void undelete(List<Obj> objs) {
        for (Obj o : objs) {
            File f = o.path.startsWith(TRASH + "/") ? fileOf(o.path) : null;
            if (f == null || !f.exists()) throw new Fail(CSMERR_FILE_NOT_FOUND, "Not in the trash: " + o.path);
            File t = fileOf(FILES + rel(o.path));
            if (t.exists()) throw new Fail(CSMERR_QUEUE_CREATE_ALREADY_EXISTS, o.name + " exists");
            mv(f, t);
        }
    }

    /** Puts an uploaded file in place; a file it replaces becomes a revision. */
    static void install(String email, File tmp, String path) {
        File t = new File(dir(email, "files"), rel(path)), revs = new File(dir(email, "revisions"), rel(path));
        if (t.isFile()) mv(t, new File(revs, String.valueOf(t.lastModified())));
        mv(tmp, t);
    }

    // ---- favourites (a list of paths in the account folder; offline copies in LC_DATABASE)
    static List<String> favs() {
        File f = new File(root(), "users/" + user() + "/favorites");
        List<String> out = new ArrayList<>();
        if (f.isFile()) for (String s : new String(read(f), StandardCharsets.UTF_8).split("\n")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static void saveFavs(List<String> favs) {
        write(new File(root(), "users/" + user() + "/favorites"), String.join("\n", favs).getBytes(StandardCharsets.UTF_8));
    }

    static File offline(String path) {
        return new File(Engine.location(Engine.LC_DATABASE), "offline/" + user() + rel(path));
    }

    static void favorite(List<Obj> objs, boolean on) {
        List<String> favs = favs();
        for (Obj o : objs) {
            File f = mine(o, true);
            favs.remove(o.path);
            if (on) {
                favs.add(o.path);
                copy(f, offline(o.path));
            } else rm(offline(o.path));
        }
        saveFavs(favs);
    }

    // ---- links
    static Link link(String token) {
        File f = new File(root(), "links/" + token);
        if (!token.matches("[a-z0-9]+") || !f.isFile()) return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, e.toString());
        }
        Link l = new Link();
        l.token = token;
        l.creator = p.getProperty("creator");
        l.name = p.getProperty("name", "");
        l.pub = Boolean.parseBoolean(p.getProperty("public"));
        l.created = Long.parseLong(p.getProperty("created", "0"));
        for (String s : p.getProperty("paths", "").split("\n")) if (!s.isEmpty()) l.paths.add(s);
        for (String s : p.getProperty("syncing", "").split(",")) if (!s.isEmpty()) l.syncing.add(s);
        for (String k : p.stringPropertyNames()) if (k.startsWith("rcp.")) l.rcp.put(k.substring(4), Integer.parseInt(p.getProperty(k)));
        return l;
    }

    static List<Link> links() {
        List<Link> out = new ArrayList<>();
        String[] names = new File(root(), "links").list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                Link l = link(n);
                if (l != null) out.add(l);
            }
        }
        return out;
    }

    static void save(Link l) {
        Properties p = new Properties();
        p.setProperty("creator", l.creator);
        p.setProperty("name", l.name);
        p.setProperty("public", String.valueOf(l.pub));
        p.setProperty("created", String.valueOf(l.created));
        p.setProperty("paths", String.join("\n", l.paths));
        p.setProperty("syncing", String.join(",", l.syncing));
        for (Map.Entry<String, Integer> r : l.rcp.entrySet()) p.setProperty("rcp." + r.getKey(), String.valueOf(r.getValue()));
        // Written aside and moved in (a rename), so a reader of links/ never sees half a link.
        File part = new File(root(), ".link-" + l.token);
        try (OutputStream out = new FileOutputStream(part)) {
            p.store(out, null);
        } catch (IOException e) {
            throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, e.toString());
        }
        mv(part, new File(root(), "links/" + l.token));
    }

    static boolean sees(Link l) {
        return l.creator.equals(user) || l.rcp.containsKey(user);
    }

    static Lnk createLink(List<Obj> objs, boolean pub, List<Rcp> rcps, String name) {
        if (objs.isEmpty()) throw new Fail(CSMERR_NO_SUCH_FILE, "Nothing to link");
        Link l = new Link();
        SecureRandom r = new SecureRandom();
        StringBuilder t = new StringBuilder();
        while (t.length() < 12) t.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(r.nextInt(32)));
        l.token = t.toString();
        l.creator = user();
        l.created = System.currentTimeMillis();
        l.pub = pub;
        l.name = name == null || name.isEmpty() ? objs.get(0).name : name;
        for (Obj o : objs) {
            mine(o, true);
            l.paths.add(rel(o.path));
        }
        setRecipients(l, rcps);
        save(l);
        return lnk(l);
    }

    private static void setRecipients(Link l, List<Rcp> rcps) {
        l.rcp.clear();
        for (Rcp c : rcps) {
            String[] a = account(c.email);
            if (a == null) throw new Fail(CSMERR_NO_SUCH_EMAIL, "No account for " + c.email);
            if (!a[0].equals(l.creator)) l.rcp.put(a[0], c.perm);
        }
    }

    /** The link an object stands for: a link item, or the link of the user's made of exactly these files. */
    static Link linkOf(List<Obj> objs) {
        Link l = findLink(objs);
        if (l == null) throw new Fail(CSMERR_NO_SUCH_FILE, "No link for these files");
        return l;
    }

    /** As linkOf, or null where there is none. */
    static Link findLink(List<Obj> objs) {
        if (objs.size() == 1 && objs.get(0).link != null) return link(objs.get(0).link.token);
        List<String> want = new ArrayList<>();
        for (Obj o : objs) if (o.path.startsWith(FILES + "/")) want.add(rel(o.path));
        for (Link l : links()) if (l.creator.equals(user()) && !want.isEmpty() && new LinkedHashSet<>(l.paths).equals(new LinkedHashSet<>(want))) return l;
        return null;
    }

    /** The user's link that a file of the personal files carries: the one made of it alone, else the first holding it. */
    static Lnk linkOfFile(String rel) {
        Link hit = null;
        for (Link l : links()) {
            if (!l.creator.equals(user) || !l.paths.contains(rel)) continue;
            if (l.paths.size() == 1) return lnk(l);
            if (hit == null) hit = l;
        }
        return hit == null ? null : lnk(hit);
    }

    static Lnk updateLink(List<Obj> objs, Upd u) {
        Link l = linkOf(objs);
        if ((lnk(l).flags & L_PERM_MANAGE) == 0) throw new Fail(CSMERR_INSUFFICIENT_PERMISSION, "Not yours to change");
        if (u.name != null) l.name = u.name;
        if (u.pub != null) l.pub = u.pub;
        if (u.rcps != null) setRecipients(l, u.rcps);
        save(l);
        return lnk(l);
    }

    static void removeLinks(List<Obj> objs) {
        for (Obj o : objs) {
            Link l = linkOf(Arrays.asList(o));
            if (l.creator.equals(user)) new File(root(), "links/" + l.token).delete();
            else {
                l.rcp.remove(user);
                save(l);
            }
        }
    }

    static void syncing(List<Obj> objs, boolean on) {
        for (Obj o : objs) {
            Link l = linkOf(Arrays.asList(o));
            if (on) l.syncing.add(user());
            else l.syncing.remove(user());
            save(l);
        }
    }

    static String streamUrl(Obj o) {
        File f = fileOf(o.path);
        if (f == null || !f.isFile()) throw new Fail(CSMERR_FILE_NOT_FOUND, "Not a file: " + o.path);
        return f.toURI().toString();
    }

    // ---- files on disk
    static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new Fail(CSMERR_FILE_NOT_FOUND, e.toString());
        }
    }

    static void write(File f, byte[] b) {
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), b);
        } catch (IOException e) {
            throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, e.toString());
        }
    }

    static void mv(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, e.toString());
        }
    }

    static void copy(File from, File to) {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] fs = from.listFiles();
            if (fs != null) for (File f : fs) copy(f, new File(to, f.getName()));
            return;
        }
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new Fail(CSMERR_CLOUD_RESPONSE_FAILURE, e.toString());
        }
    }

    static void rm(File f) {
        File[] fs = f.listFiles();
        if (fs != null) for (File c : fs) rm(c);
        f.delete();
    }
}
