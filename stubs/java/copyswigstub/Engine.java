// Stand-in for the native sync engine libCopySwig (Java side): stubs/copyswig/copyswig.c hands each JNI call of
// CopySwigJNI to the static method of the same name here. Objects are handles (long) into a table, as SWIG gives them.
package copyswigstub;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings({"unused", "unchecked"})
public final class Engine {
    // ---- handles: own() gives a handle its wrapper frees; ref() gives a borrowed one that lives as long as its parent
    private static final Map<Long, Object> H = new ConcurrentHashMap<>();
    private static final Map<Long, Map<Object, Long>> KIDS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x10000);

    static long own(Object o) {
        if (o == null) return 0;
        long h = NEXT.addAndGet(16);
        H.put(h, o);
        return h;
    }

    static long ref(long parent, Object o) {
        if (o == null) return 0;
        Map<Object, Long> k = KIDS.computeIfAbsent(parent, p -> new IdentityHashMap<>());
        synchronized (k) {
            Long h = k.get(o);
            if (h == null || !H.containsKey(h)) k.put(o, h = own(o));
            return h;
        }
    }

    static <T> T g(long h) {
        Object o = H.get(h);
        if (o == null) throw new NullPointerException("no object at handle " + h);
        return (T) o;
    }

    static void del(long h) {
        H.remove(h);
        Map<Object, Long> k = KIDS.remove(h);
        if (k != null) for (long c : new ArrayList<>(k.values())) del(c);
    }

    // ---- records
    static final class Obj {
        String view, path, name, linked, contact;
        boolean dir;
        long size;
        final long[] mtime = {0};
        int actions;
        File file, thumb;
        Lnk link;
        Work.Xfer xfer;
        Fav fav;
        Rcp user;
        String[] rev;
        String[] company;

        Obj(String view, String path, String name) {
            this.view = view;
            this.path = path;
            this.name = name;
        }

        String sig() {
            return name + dir + size + mtime[0] + actions + (xfer == null ? "" : xfer.state + "/" + xfer.done)
                    + (fav == null ? "" : fav.state) + (link == null ? "" : link.flags + link.name) + (user == null ? "" : user.perm);
        }
    }

    static final class Lnk {
        BigInteger oid, creatorId;
        final long[] created = {0};
        String[] creator;
        long flags;
        String name, token, url;
    }

    static final class Rcp {
        String email = "", name = "";
        int perm;

        Rcp(String email, String name, int perm) {
            this.email = email;
            this.name = name;
            this.perm = perm;
        }
    }

    static final class Fav {
        final BigInteger oid;
        final String[] file;
        final int state;

        Fav(long oid, String[] file, int state) {
            this.oid = BigInteger.valueOf(oid);
            this.file = file;
            this.state = state;
        }
    }

    static final class Login {
        final BigInteger id;
        final List<String> emails;

        Login(BigInteger id, List<String> emails) {
            this.id = id;
            this.emails = emails;
        }
    }

    static final class Upd {
        String name;
        Boolean pub;
        List<Rcp> rcps;
    }

    static final class Err {
        final int code;
        final String summary;

        Err(int code, String summary) {
            this.code = code;
            this.summary = summary;
        }
    }

    static final class UInfo {
        BigInteger size, capacity;
        String alert = "", url = "";
    }

    static final class Thumb {
        final byte[] data;

        Thumb(byte[] data) {
            this.data = data;
        }
    }

    /** Boxes for the directors' native halves: the Java object and what it is bound to. */
    static final class Director {
        Object self;
        final Object target;

        Director(Object target) {
            this.target = target;
        }
    }

    // ---- constants: Actions are bits (CloudObj.GetActions is a mask), link flags too, the rest distinct values
    static final int A_NONE = 0, A_GET_THUMBNAIL = 1, A_UPLOAD = 1 << 1, A_DOWNLOAD = 1 << 2, A_DELETE = 1 << 3,
            A_CREATE_DIRECTORY = 1 << 4, A_CREATE_PUBLIC_LINK = 1 << 5, A_MARK_FAVORITE = 1 << 6, A_UNMARK_FAVORITE = 1 << 7,
            A_PAUSE_TRANSFER = 1 << 8, A_RESUME_TRANSFER = 1 << 9, A_GET_MEMBERS = 1 << 10, A_CREATE_STREAMING_LINK = 1 << 11,
            A_MOVE = 1 << 12, A_CREATE_LINK = 1 << 13, A_CANCEL_TRANSFER = 1 << 14, A_START_SYNCING = 1 << 15,
            A_STOP_SYNCING = 1 << 16, A_GET_LINKS = 1 << 17, A_BROWSEABLE = 1 << 18, A_GET_REVISIONS = 1 << 19,
            A_UPDATE_LINK = 1 << 20, A_UNDELETE = 1 << 21, A_DETAILS = 1 << 22, A_GET_OVERLAY = 1 << 23, A_CLEAR_LINK = 1 << 24,
            A_CREATE_SYNCABLE_LINK = 1 << 25, A_REVISION_MAKE_CURRENT = 1 << 26, A_REVISION_DOWNLOAD = 1 << 27,
            A_REMOVE_LINK = 1 << 28, A_COPY_LINK = 1 << 29;
    static final int L_STATUS_NEW = 1, L_STATUS_VIEWED = 2, L_STATUS_HIDDEN = 4, L_PERM_READ = 8, L_PERM_SYNC = 16,
            L_PERM_MANAGE = 32, L_TYPE_PUBLIC = 64, L_TYPE_PRIVATE = 128, L_STATE_SYNCING = 256;
    static final int LC_CONFIG = 1, LC_DATABASE = 2, LC_LOG = 3, LC_RESOURCE = 4, LC_ROOT = 5, LC_TEMP = 6;
    static final int FLAG_NONE = 0, FLAG_LAZY = 1, FLAG_QUIET = 2, FLAG_REVISION = 4;

    public static int ACTION_NONE_get() { return A_NONE; }
    public static int ACTION_GET_THUMBNAIL_get() { return A_GET_THUMBNAIL; }
    public static int ACTION_UPLOAD_get() { return A_UPLOAD; }
    public static int ACTION_DOWNLOAD_get() { return A_DOWNLOAD; }
    public static int ACTION_DELETE_get() { return A_DELETE; }
    public static int ACTION_CREATE_DIRECTORY_get() { return A_CREATE_DIRECTORY; }
    public static int ACTION_CREATE_PUBLIC_LINK_get() { return A_CREATE_PUBLIC_LINK; }
    public static int ACTION_MARK_FAVORITE_get() { return A_MARK_FAVORITE; }
    public static int ACTION_UNMARK_FAVORITE_get() { return A_UNMARK_FAVORITE; }
    public static int ACTION_PAUSE_TRANSFER_get() { return A_PAUSE_TRANSFER; }
    public static int ACTION_RESUME_TRANSFER_get() { return A_RESUME_TRANSFER; }
    public static int ACTION_GET_MEMBERS_get() { return A_GET_MEMBERS; }
    public static int ACTION_CREATE_STREAMING_LINK_get() { return A_CREATE_STREAMING_LINK; }
    public static int ACTION_MOVE_get() { return A_MOVE; }
    public static int ACTION_CREATE_LINK_get() { return A_CREATE_LINK; }
    public static int ACTION_CANCEL_TRANSFER_get() { return A_CANCEL_TRANSFER; }
    public static int ACTION_START_SYNCING_get() { return A_START_SYNCING; }
    public static int ACTION_STOP_SYNCING_get() { return A_STOP_SYNCING; }
    public static int ACTION_GET_LINKS_get() { return A_GET_LINKS; }
    public static int ACTION_BROWSEABLE_get() { return A_BROWSEABLE; }
    public static int ACTION_GET_REVISIONS_get() { return A_GET_REVISIONS; }
    public static int ACTION_UPDATE_LINK_get() { return A_UPDATE_LINK; }
    public static int ACTION_UNDELETE_get() { return A_UNDELETE; }
    public static int ACTION_DETAILS_get() { return A_DETAILS; }
    public static int ACTION_GET_OVERLAY_get() { return A_GET_OVERLAY; }
    public static int ACTION_CLEAR_LINK_get() { return A_CLEAR_LINK; }
    public static int ACTION_CREATE_SYNCABLE_LINK_get() { return A_CREATE_SYNCABLE_LINK; }
    public static int ACTION_REVISION_MAKE_CURRENT_get() { return A_REVISION_MAKE_CURRENT; }
    public static int ACTION_REVISION_DOWNLOAD_get() { return A_REVISION_DOWNLOAD; }
    public static int ACTION_REMOVE_LINK_get() { return A_REMOVE_LINK; }
    public static int ACTION_COPY_LINK_get() { return A_COPY_LINK; }
    public static int YLinkDb_LINK_STATUS_NEW_get() { return L_STATUS_NEW; }
    public static int YLinkDb_LINK_STATUS_VIEWED_get() { return L_STATUS_VIEWED; }
    public static int YLinkDb_LINK_STATUS_HIDDEN_get() { return L_STATUS_HIDDEN; }
    public static int YLinkDb_LINK_PERM_READ_get() { return L_PERM_READ; }
    public static int YLinkDb_LINK_PERM_SYNC_get() { return L_PERM_SYNC; }
    public static int YLinkDb_LINK_PERM_MANAGE_get() { return L_PERM_MANAGE; }
    public static int YLinkDb_LINK_TYPE_PUBLIC_get() { return L_TYPE_PUBLIC; }
    public static int YLinkDb_LINK_TYPE_PRIVATE_get() { return L_TYPE_PRIVATE; }
    public static int YLinkDb_LINK_STATE_SYNCING_get() { return L_STATE_SYNCING; }
    /** The first error code; the other codes of COPY_CLOUDSYNC_CCODE follow it one by one. */
    public static int CSMERR_CLOUD_RESPONSE_FAILURE_get() { return 1000; }
    public static int LC_CONFIG_get() { return LC_CONFIG; }
    public static int LC_DATABASE_get() { return LC_DATABASE; }
    public static int LC_LOG_get() { return LC_LOG; }
    public static int LC_RESOURCE_get() { return LC_RESOURCE; }
    public static int LC_ROOT_get() { return LC_ROOT; }
    public static int LC_TEMP_get() { return LC_TEMP; }
    public static int FLAG_NONE_get() { return FLAG_NONE; }
    public static int FLAG_LAZY_get() { return FLAG_LAZY; }
    public static int FLAG_QUIET_get() { return FLAG_QUIET; }
    public static int FLAG_REVISION_get() { return FLAG_REVISION; }

    // ---- module globals: view roots, path map, config, logger
    private static final Map<Long, String> LOCATIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    private static final Object LOGGER = new Object();
    static volatile boolean[] phoneSync = {true, false, false}; // wifiOnly, chargingOnly, photoCopyEnabled

    static File location(long loc) {
        String p = LOCATIONS.get(loc);
        File f = p != null ? new File(p) : new File(System.getProperty("java.io.tmpdir"), "copyswig-" + loc);
        f.mkdirs();
        return f;
    }

    public static void swig_module_init() { }
    public static void EnableMessage(String kind) { }
    public static void YSQLiteDb_SetSQLiteTempDir(String dir) { }
    public static void SetPathMap(long loc, String path) { LOCATIONS.put(loc, path); }
    public static long GetPathMap(long loc) { return own(location(loc).getPath()); }
    public static long GetCloudSyncConfig() { return ref(0, CONFIG); }
    public static void YCloudSyncConfig_PutConfig(long h, Object o, String key, String value) { CONFIG.put(key, value); }
    public static long GetGlobalLogger() { return ref(0, LOGGER); }
    public static void YLog_Open(long h, Object o, long param, Object p) { }
    public static long new_YLogParam() { return own(new String[1]); }
    public static void YLogParam_path_set(long h, Object o, String path) { ((String[]) g(h))[0] = path; }
    public static long new_YInitContext() { return own(new Object()); }
    public static long FilePersonal_get() { return ref(0, Cloud.FILES); }
    public static long LinkPersonal_get() { return ref(0, Cloud.LINKS); }
    public static long Link_get() { return ref(0, Cloud.LINK); }
    public static long Favorite_get() { return ref(0, Cloud.FAV); }
    public static long Undelete_get() { return ref(0, Cloud.TRASH); }
    public static long Navigation_get() { return ref(0, Cloud.NAV); }
    public static long ContactPersonal_get() { return ref(0, Cloud.CONTACTS); }
    public static long Notification_get() { return ref(0, Cloud.NOTES); }
    public static long Revision_get() { return ref(0, Cloud.REVS); }
    public static long LinksOnFiles_get() { return ref(0, Cloud.LOF); }
    public static long UsersOnLink_get() { return ref(0, Cloud.UOL); }
    public static long Local_get() { return ref(0, Cloud.LOCAL); }

    // ---- plain values
    public static long new_YPath(String p) { return own(p); }
    public static String YPath_AsNativePath__SWIG_1(long h, Object o) { return g(h); }
    public static long new_YPathVector__SWIG_0() { return own(Collections.synchronizedList(new ArrayList<String>())); }
    public static void YPathVector_add(long h, Object o, long p, Object po) { ((List<String>) g(h)).add(g(p)); }
    public static String YStringVector_get(long h, Object o, int i) { return ((List<String>) g(h)).get(i); }
    public static long YStringVector_size(long h, Object o) { return ((List<String>) g(h)).size(); }
    public static long YTime_SinceEpoch(long h, Object o) { return own(new long[]{((long[]) g(h))[0]}); }
    public static long YDuration_AsMilliseconds(long h, Object o) { return ((long[]) g(h))[0]; }
    public static long YData_Size(long h, Object o) { return ((byte[]) g(h)).length; }
    public static void YData_GetData(long h, Object o, byte[] dst) {
        byte[] b = g(h);
        System.arraycopy(b, 0, dst, 0, Math.min(b.length, dst.length));
    }
    public static long new_YError__SWIG_1(long h, Object o) { return own(g(h)); }
    public static long YError_GetCcode(long h, Object o) { return ((Err) g(h)).code; }
    public static String YError_GetSummary(long h, Object o) { return ((Err) g(h)).summary; }
    public static long YTask_GetPointer(long h, Object o) { return ((Work.Task) g(h)).id; }
    public static long new_SearchQuery(String query, boolean b) { return own(new String[]{query}); }
    public static long ThumbnailInfo_data_get(long h, Object o) { return ref(h, ((Thumb) g(h)).data); }

    // ---- CloudObj and its parts
    private static Obj obj(long h) { return g(h); }
    public static long new_CloudObj(long h, Object o) { return own(g(h)); }
    public static long CloudObj_GetActions(long h, Object o) { return obj(h).actions; }
    public static String CloudObj_GetName(long h, Object o) { return obj(h).name; }
    public static String CloudObj_GetDisplayName(long h, Object o) { return obj(h).rev != null ? obj(h).rev[3] : obj(h).name; }
    public static String CloudObj_GetView(long h, Object o) { return obj(h).view; }
    public static long CloudObj_GetPath(long h, Object o) { return own(obj(h).path); }
    public static long CloudObj_GetLinkedPath(long h, Object o) { return own(obj(h).linked == null ? obj(h).path : obj(h).linked); }
    public static BigInteger CloudObj_GetSize(long h, Object o) { return BigInteger.valueOf(obj(h).size); }
    public static long CloudObj_GetMTime(long h, Object o) { return own(obj(h).mtime.clone()); }
    public static boolean CloudObj_IsDir(long h, Object o) { return obj(h).dir; }
    public static boolean CloudObj_IsLink(long h, Object o) { return obj(h).link != null; }
    public static boolean CloudObj_IsTransfer(long h, Object o) { return obj(h).xfer != null; }
    public static boolean CloudObj_IsFavorite(long h, Object o) { return obj(h).fav != null; }
    public static boolean CloudObj_IsRevision(long h, Object o) { return obj(h).rev != null; }
    public static boolean CloudObj_IsShare(long h, Object o) { return obj(h).dir && obj(h).link != null; }
    public static boolean CloudObj_IsUser(long h, Object o) { return obj(h).user != null; }
    public static boolean CloudObj_IsCompany(long h, Object o) { return obj(h).company != null; }
    public static long CloudObj_GetLink(long h, Object o) { return ref(h, obj(h).link); }
    public static long CloudObj_GetTransfer(long h, Object o) { return ref(h, obj(h).xfer); }
    public static long CloudObj_GetFavorite(long h, Object o) { return ref(h, obj(h).fav); }
    public static long CloudObj_GetRevision(long h, Object o) { return ref(h, obj(h).rev); }
    public static long CloudObj_GetUser(long h, Object o) { return ref(h, obj(h).user); }
    public static long CloudObj_GetContact(long h, Object o) { return ref(h, obj(h).contact); }
    public static long CloudObj_GetCompany(long h, Object o) { return ref(h, obj(h).company); }
    public static long CloudObj_GetNotification(long h, Object o) { return 0; }
    public static boolean CloudObj_HasThumbnail(long h, Object o) { return obj(h).thumb != null; }
    public static long CloudObj_GetThumbnail(long h, Object o) {
        File t = obj(h).thumb;
        // The record may outlive its file (deleted since it was listed): its thumbnail then has no data.
        return t == null ? 0 : own(t.isFile() ? thumb(obj(h)) : new Thumb(null));
    }
    public static boolean CloudObj_IsViewFile(long h, Object o) { return obj(h).view.equals(Cloud.FILES); }
    public static boolean CloudObj_IsViewFavorite(long h, Object o) { return obj(h).view.equals(Cloud.FAV); }
    public static boolean CloudObj_IsViewLink(long h, Object o) { return obj(h).view.startsWith(Cloud.LINK); }
    public static boolean CloudObj_IsViewLinksOnFiles(long h, Object o) { return obj(h).view.equals(Cloud.LOF); }
    public static boolean CloudObj_IsViewLocal(long h, Object o) { return obj(h).view.equals(Cloud.LOCAL); }
    public static boolean CloudObj_IsViewRevision(long h, Object o) { return obj(h).view.equals(Cloud.REVS); }
    public static boolean CloudObj_IsViewSearch(long h, Object o) { return obj(h).view.equals(Cloud.SEARCH); }
    public static boolean CloudObj_IsViewUndelete(long h, Object o) { return obj(h).view.equals(Cloud.TRASH); }
    public static boolean CloudObj_IsViewUser(long h, Object o) { return obj(h).view.equals(Cloud.UOL); }
    public static boolean CloudObj_IsViewCompany(long h, Object o) { return obj(h).view.equals(Cloud.COMPANY); }
    public static long new_CloudObjCollection__SWIG_0() { return own(Collections.synchronizedList(new ArrayList<Obj>())); }
    public static void CloudObjCollection_Add(long h, Object o, long x, Object xo) { ((List<Obj>) g(h)).add(g(x)); }
    public static long CloudObjCollection_At(long h, Object o, long i) { return own(((List<Obj>) g(h)).get((int) i)); }
    public static long CloudObjCollection_Size(long h, Object o) { return ((List<Obj>) g(h)).size(); }

    public static BigInteger LinkObj_OID_get(long h, Object o) { return ((Lnk) g(h)).oid; }
    public static long LinkObj_createdTime_get(long h, Object o) { return ref(h, ((Lnk) g(h)).created); }
    public static BigInteger LinkObj_creatorId_get(long h, Object o) { return ((Lnk) g(h)).creatorId; }
    public static long LinkObj_creator_get(long h, Object o) { return ref(h, ((Lnk) g(h)).creator); }
    public static long LinkObj_flags_get(long h, Object o) { return ((Lnk) g(h)).flags; }
    public static String LinkObj_name_get(long h, Object o) { return ((Lnk) g(h)).name; }
    public static String LinkObj_token_get(long h, Object o) { return ((Lnk) g(h)).token; }
    public static String LinkObj_url_get(long h, Object o) { return ((Lnk) g(h)).url; }
    public static String UserObj_firstName_get(long h, Object o) { return ((String[]) g(h))[0]; }
    public static String UserObj_lastName_get(long h, Object o) { return ((String[]) g(h))[1]; }
    public static long new_LinkRecipient() { return own(new Rcp("", "", 0)); }
    public static String LinkRecipient_email_get(long h, Object o) { return ((Rcp) g(h)).email; }
    public static void LinkRecipient_email_set(long h, Object o, String v) { ((Rcp) g(h)).email = v; }
    public static int LinkRecipient_permission_get(long h, Object o) { return ((Rcp) g(h)).perm; }
    public static void LinkRecipient_permission_set(long h, Object o, int v) { ((Rcp) g(h)).perm = v; }
    public static String LinkRecipient_displayName_get(long h, Object o) { return ((Rcp) g(h)).name; }
    public static long new_LinkRecipientVector__SWIG_0() { return own(Collections.synchronizedList(new ArrayList<Rcp>())); }
    public static void LinkRecipientVector_add(long h, Object o, long r, Object ro) {
        Rcp c = g(r);
        ((List<Rcp>) g(h)).add(new Rcp(c.email, c.name, c.perm));
    }
    public static long LinkRecipientVector_size(long h, Object o) { return ((List<Rcp>) g(h)).size(); }
    public static long new_UpdateLinkParam() { return own(new Upd()); }
    public static void UpdateLinkParam_SetNewLinkName(long h, Object o, String v) { ((Upd) g(h)).name = v; }
    public static void UpdateLinkParam_SetPublic(long h, Object o, boolean v) { ((Upd) g(h)).pub = v; }
    public static void UpdateLinkParam_SetRecipients(long h, Object o, long r, Object ro) { ((Upd) g(h)).rcps = new ArrayList<>((List<Rcp>) g(r)); }
    public static String Contact_email_get(long h, Object o) { return g(h); }
    public static BigInteger FavoriteObj_OID_get(long h, Object o) { return ((Fav) g(h)).oid; }
    public static long FavoriteObj_fileObj_get(long h, Object o) { return ref(h, ((Fav) g(h)).file); }
    public static int FavoriteObj_state_get(long h, Object o) { return ((Fav) g(h)).state; }
    public static String FileObj_name_get(long h, Object o) { return ((String[]) g(h))[0]; }
    public static long FileObj_path_get(long h, Object o) { return ref(h, ((String[]) g(h))[1]); }
    public static long RevisionInfo_revision_get(long h, Object o) { return ref(h, g(h)); }
    public static String RevisionObj_creatorEmail_get(long h, Object o) { return ((String[]) g(h))[0]; }
    public static String RevisionObj_creatorFirstName_get(long h, Object o) { return ((String[]) g(h))[1]; }
    public static String RevisionObj_creatorLastName_get(long h, Object o) { return ((String[]) g(h))[2]; }
    public static String NotificationObj_message_get(long h, Object o) { return ""; }
    public static int NotificationObj_notificationKind_get(long h, Object o) { return 0; }
    public static String NotificationObj_notificationName_get(long h, Object o) { return ""; }
    public static BigInteger CompanyObj_companyId_get(long h, Object o) { return new BigInteger(((String[]) g(h))[0]); }
    public static String CompanyObj_companyName_get(long h, Object o) { return ((String[]) g(h))[1]; }
    public static BigInteger CompanyObj_shareId_get(long h, Object o) { return BigInteger.ZERO; }
    public static long LoginInfo_userEmails_get(long h, Object o) { return ref(h, ((Login) g(h)).emails); }
    public static BigInteger LoginInfo_userId_get(long h, Object o) { return ((Login) g(h)).id; }
    public static BigInteger UserInfo_totalSize_get(long h, Object o) { return ((UInfo) g(h)).size; }
    public static BigInteger UserInfo_totalCapacity_get(long h, Object o) { return ((UInfo) g(h)).capacity; }
    public static boolean UserInfo_qualified_get(long h, Object o) { return true; }
    public static String UserInfo_alertMessage_get(long h, Object o) { return ((UInfo) g(h)).alert; }
    public static String UserInfo_alertUrl_get(long h, Object o) { return ((UInfo) g(h)).url; }
    public static String UserInfo_referralUrl_get(long h, Object o) { return ""; }
    public static boolean PhoneSyncConfig_wifiOnly_get(long h, Object o) { return ((boolean[]) g(h))[0]; }
    public static void PhoneSyncConfig_wifiOnly_set(long h, Object o, boolean v) { ((boolean[]) g(h))[0] = v; }
    public static boolean PhoneSyncConfig_chargingOnly_get(long h, Object o) { return ((boolean[]) g(h))[1]; }
    public static void PhoneSyncConfig_chargingOnly_set(long h, Object o, boolean v) { ((boolean[]) g(h))[1] = v; }
    public static boolean PhoneSyncConfig_photoCopyEnabled_get(long h, Object o) { return ((boolean[]) g(h))[2]; }
    public static void PhoneSyncConfig_photoCopyEnabled_set(long h, Object o, boolean v) { ((boolean[]) g(h))[2] = v; }

    // ---- transfers
    private static Work.Xfer x(long h) { return g(h); }
    public static BigInteger TransferObj_completedOffset_get(long h, Object o) { return BigInteger.valueOf(x(h).done); }
    public static BigInteger TransferObj_totalOffset_get(long h, Object o) { return BigInteger.valueOf(x(h).total); }
    public static int TransferObj_flags_get(long h, Object o) { return x(h).flags; }
    public static long TransferObj_localPath_get(long h, Object o) { return ref(h, x(h).local.getPath()); }
    public static int TransferObj_state_get(long h, Object o) { return x(h).state; }
    public static int TransferObj_type_get(long h, Object o) { return x(h).type; }
    public static long TransferObjVector_get(long h, Object o, int i) { return ref(h, ((List<?>) g(h)).get(i)); }
    public static boolean TransferObjVector_isEmpty(long h, Object o) { return ((List<?>) g(h)).isEmpty(); }
    public static long TransferObjVector_size(long h, Object o) { return ((List<?>) g(h)).size(); }
    public static BigInteger GlobalTransferUpdate_activeCount_get(long h, Object o) { return BigInteger.valueOf(((Work.Update) g(h)).active); }
    public static BigInteger GlobalTransferUpdate_waitingCount_get(long h, Object o) { return BigInteger.valueOf(((Work.Update) g(h)).waiting); }
    public static int GlobalTransferUpdate_transferType_get(long h, Object o) { return ((Work.Update) g(h)).type; }
    public static long GlobalTransferUpdate_errored_get(long h, Object o) { return ref(h, ((Work.Update) g(h)).errored); }

    // ---- models and their changes
    private static Work.Model m(long h) { return g(h); }
    public static long YCloudObjModel_At(long h, Object o, long i) { return own(Work.at(m(h), i)); }
    public static void YCloudObjModel_Close(long h, Object o) { Work.close(m(h)); }
    public static long YCloudObjModel_FindByPath(long h, Object o, String p) { return own(Work.find(m(h), p)); }
    public static long YCloudObjModel_FindIndexByPath(long h, Object o, String p) { return Work.index(m(h), p); }
    public static long YCloudObjModel_GetCount(long h, Object o) { return Work.count(m(h)); }
    public static long YCloudObjModel_GetRoot(long h, Object o) { return own(m(h).root); }
    public static void YCloudObjModel_Refresh(long h, Object o) { Work.refresh(m(h)); }
    public static void YCloudObjModel_SetPageSize(long h, Object o, long n) { }
    public static void YCloudObjModel_SetRootOnly(long h, Object o, boolean v) { m(h).rootOnly = v; }
    public static void YCloudObjModel_SetSortOrder(long h, Object o, int type, int dir) { Work.sort(m(h), type, dir); }
    public static void YCloudObjModel_SetThumbnailSize(long h, Object o, long n) { }
    public static void YCloudObjModel_SetThumbnailableOnly(long h, Object o, boolean v) { m(h).thumbsOnly = v; }
    public static long new_YCloudObjModelCallback() { return own(new Director(null)); }
    public static void YCloudObjModelCallback_director_connect(Object self, long h, boolean own, boolean weak) { ((Director) g(h)).self = self; }
    public static void YCloudObjModelCallback_Register(long h, Object o, long model, Object mo) { Work.register(m(model), (Director) g(h)); }
    public static long new_CloudObjTransaction(long h, Object o) { return own(g(h)); }
    public static long CloudObjTransaction_Commit(long h, Object o) { return own(Work.commit(g(h))); }
    public static long CloudObjChangeVector_get(long h, Object o, int i) { return ref(h, ((List<?>) g(h)).get(i)); }
    public static long CloudObjChangeVector_size(long h, Object o) { return ((List<?>) g(h)).size(); }
    public static int CloudObjChange_event_get(long h, Object o) { return ((Work.Chg) g(h)).event; }
    public static long CloudObjChange_obj_get(long h, Object o) { return ref(h, ((Work.Chg) g(h)).obj); }
    public static long CloudObjChange_pos_get(long h, Object o) { return ((Work.Chg) g(h)).pos; }

    // ---- tasks and signals
    private static Work.Task t(long h) { return g(h); }
    public static long YCloudTaskBase_GetIdentifier(long h, Object o) { return t(h).id; }
    public static boolean YCloudTaskBase_IsActive(long h, Object o) { return t(h).state == 1; }
    public static boolean YCloudTaskBase_HasCompletedSuccessfully(long h, Object o) { return t(h).state == 2 && t(h).code == 0; }
    public static void YCloudTaskBase_Cancel(long h, Object o) { Work.cancel(t(h)); }
    public static long YCloudTaskBase_Start(long h, Object o) { Work.start(t(h)); return h; }
    public static long new_YCloudTaskCallback(long task, Object o) { return own(new Director(t(task))); }
    public static void YCloudTaskCallback_director_connect(Object self, long h, boolean own, boolean weak) { Work.bind(g(h), self); }
    public static long new_TaskFinishedSignal(long inst, Object o) { return own(new Director(null)); }
    public static void TaskFinishedSignal_director_connect(Object self, long h, boolean own, boolean weak) { Work.listen(Work.FINISHED, g(h), self); }
    public static long new_GlobalTransferStatusSignal(long inst, Object o) { return own(new Director(null)); }
    public static void GlobalTransferStatusSignal_director_connect(Object self, long h, boolean own, boolean weak) { Work.listen(Work.TRANSFERS, g(h), self); }
    public static boolean BooleanTask_GetResult(long h, Object o) { return (Boolean) t(h).result; }
    public static long Uint32Task_GetResult(long h, Object o) { return (Long) t(h).result; }
    public static BigInteger Uint64Task_GetResult(long h, Object o) { return (BigInteger) t(h).result; }
    public static String YStringTask_GetResult(long h, Object o) { return (String) t(h).result; }
    public static long CloudObjTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long CloudObjCollectionTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long LinkObjTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long YPathTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long UserInfoTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long ThumbnailInfoTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long LoginInfoYCloudTask_GetResult(long h, Object o) { return own(t(h).result); }
    public static long CloudObjTask_SWIGUpcast(long h) { return h; }
    public static long LinkObjTask_SWIGUpcast(long h) { return h; }
    public static long LoginInfoYCloudTask_SWIGUpcast(long h) { return h; }
    public static long ThumbnailInfoTask_SWIGUpcast(long h) { return h; }
    public static long Uint64Task_SWIGUpcast(long h) { return h; }
    public static long UserInfoTask_SWIGUpcast(long h) { return h; }
    public static long VoidTask_SWIGUpcast(long h) { return h; }
    public static long YPathTask_SWIGUpcast(long h) { return h; }
    public static long YStringTask_SWIGUpcast(long h) { return h; }
    public static long YPhoneSyncInstance_SWIGSmartPtrUpcast(long h) { return h; }

    // ---- the instance
    private static List<Obj> objs(long h) { return new ArrayList<>((List<Obj>) g(h)); }
    public static long new_YPhoneSyncInstance() { return own(new Object()); }
    public static long YPhoneSyncInstance_GetLoginInfo(long h, Object o) { return own(Cloud.loginInfo()); }
    public static BigInteger YPhoneSyncInstance_FindOID(long h, Object o, long obj, Object oo) { return BigInteger.valueOf(Cloud.oid(obj(obj).path)); }
    public static long YPhoneSyncInstance_PushModel__SWIG_0(long h, Object o, long view, long root, Object ro, long q, Object qo) {
        return own(Work.push(view, obj(root), ((String[]) g(q))[0]));
    }
    public static long YPhoneSyncInstance_PushModel__SWIG_1(long h, Object o, long view, long root, Object ro) { return own(Work.push(view, obj(root), null)); }
    public static long YPhoneSyncInstance_PushModel__SWIG_3(long h, Object o, long view, String path) { return own(Work.push(view, Cloud.objAt(path), null)); }
    public static long YPhoneSyncInstance_PopModel__SWIG_1(long h, Object o, long view) { return own(Work.pop(view)); }
    public static void YPhoneSyncInstance_SetRootForView(long h, Object o, long remote, Object ro, long local, Object lo) { }
    public static long YPhoneSyncInstance_GetPhoneSyncConfig(long h, Object o) { return own(phoneSync.clone()); }
    public static void YPhoneSyncInstance_SetPhoneSyncConfig(long h, Object o, long c, Object co) { phoneSync = ((boolean[]) g(c)).clone(); Work.wake(); }
    public static void YPhoneSyncInstance_SetWifiConnected(long h, Object o, boolean v) { Work.wifi = v; Work.wake(); }
    public static void YPhoneSyncInstance_SetCharging(long h, Object o, boolean v) { Work.charging = v; Work.wake(); }
    public static void YPhoneSyncInstance_TruncateDatabase(long h, Object o) { Work.truncate(); }
    public static long YPhoneSyncInstance_Login_Async__SWIG_2(long h, Object o, String email, String pw) { return Work.task(() -> Cloud.login(email, pw)); }
    public static long YPhoneSyncInstance_Login_Async__SWIG_0(long h, Object o, boolean temporary) { return Work.task(Cloud::loginCached); }
    public static long YPhoneSyncInstance_Logout_Async(long h, Object o, boolean temporary) { return Work.task(() -> { Cloud.logout(temporary); return null; }); }
    public static long YPhoneSyncInstance_ResetPassword_Async(long h, Object o, String email) { return Work.task(() -> { Cloud.resetPassword(email); return null; }); }
    public static long YPhoneSyncInstance_GetUserInfo_Async__SWIG_0(long h, Object o, boolean b) {
        return Work.task(() -> {
            UInfo u = new UInfo();
            u.size = BigInteger.valueOf(Cloud.used());
            u.capacity = BigInteger.valueOf(Cloud.capacity());
            String[] alert = Cloud.alert();
            u.alert = alert[0];
            u.url = alert.length > 1 ? alert[1] : "";
            return u;
        });
    }
    public static long YPhoneSyncInstance_GetUserAvatar_Async(long h, Object o, long size) { return Work.task(() -> new Thumb(Cloud.avatar())); }
    public static long YPhoneSyncInstance_GetLatestThumbnail_Async(long h, Object o, long obj, Object oo, long size) {
        Obj x = obj(obj);
        return Work.task(() -> {
            if (x.thumb == null || !x.thumb.isFile()) throw new Cloud.Fail(com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE.CSMERR_FILE_NOT_FOUND, "No thumbnail for " + x.path);
            return thumb(x);
        });
    }
    public static long YPhoneSyncInstance_GetThumbnailCacheSize_Async(long h, Object o) { return Work.task(() -> BigInteger.valueOf(Cloud.size(thumbs()))); }
    public static long YPhoneSyncInstance_ClearThumbnailCache_Async(long h, Object o) { return Work.task(() -> { Cloud.rm(thumbs()); return null; }); }

    /** The thumbnail cache: a thumbnail served is kept under LC_DATABASE/thumbnails until its file changes or the cache is cleared. */
    private static File thumbs() { return new File(location(LC_DATABASE), "thumbnails"); }
    private static Thumb thumb(Obj x) {
        File c = new File(thumbs(), x.path);
        if (!c.isFile() || c.lastModified() < x.thumb.lastModified()) Cloud.copy(x.thumb, c);
        return new Thumb(Cloud.read(c));
    }
    public static long YPhoneSyncInstance_CreateDirectory_Async(long h, Object o, long p, Object po, String name) {
        Obj parent = obj(p);
        return Work.change(() -> { Cloud.mkdir(parent, name); return null; });
    }
    public static long YPhoneSyncInstance_Rename_Async(long h, Object o, long x, Object xo, String name) { Obj it = obj(x); return Work.change(() -> Cloud.rename(it, name)); }
    public static long YPhoneSyncInstance_Move_Async(long h, Object o, long c, Object co, long t, Object to) {
        List<Obj> col = objs(c);
        Obj target = obj(t);
        return Work.change(() -> { Cloud.move(col, target); return null; });
    }
    public static long YPhoneSyncInstance_Delete_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.change(() -> { Cloud.delete(col); return null; }); }
    public static long YPhoneSyncInstance_UnDelete_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.change(() -> { Cloud.undelete(col); return null; }); }
    public static long YPhoneSyncInstance_MarkFavorite_Async(long h, Object o, long c, Object co, boolean on, int type) {
        List<Obj> col = objs(c);
        return Work.change(() -> { Cloud.favorite(col, on); return null; });
    }
    public static long YPhoneSyncInstance_StartSyncing_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.change(() -> { Cloud.syncing(col, true); return null; }); }
    public static long YPhoneSyncInstance_StopSyncing_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.change(() -> { Cloud.syncing(col, false); return null; }); }
    public static long YPhoneSyncInstance_CreateLink_Async(long h, Object o, long c, Object co, boolean pub, long r, Object ro, String name) {
        List<Obj> col = objs(c);
        List<Rcp> rcps = new ArrayList<>((List<Rcp>) g(r));
        return Work.change(() -> Cloud.createLink(col, pub, rcps, name));
    }
    public static long YPhoneSyncInstance_UpdateLink_Async(long h, Object o, long c, Object co, long u, Object uo) {
        List<Obj> col = objs(c);
        Upd upd = g(u);
        return Work.change(() -> Cloud.updateLink(col, upd));
    }
    public static long YPhoneSyncInstance_RemoveLink_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.change(() -> { Cloud.removeLinks(col); return null; }); }
    public static long YPhoneSyncInstance_FindLinkByFilePaths_Async(long h, Object o, long c, Object co) {
        List<Obj> col = objs(c);
        return Work.task(() -> {
            Cloud.Link l = Cloud.findLink(col);
            if (l != null) return Cloud.lnk(l);
            Lnk none = new Lnk(); // no link of these files: an empty one, OID 0
            none.oid = none.creatorId = BigInteger.ZERO;
            return none;
        });
    }
    public static long YPhoneSyncInstance_CreateStreamingLink_Async(long h, Object o, long x, Object xo) { Obj it = obj(x); return Work.task(() -> Cloud.streamUrl(it)); }
    public static long YPhoneSyncInstance_EnqueueFileUpload_Async__SWIG_0(long h, Object o, long v, Object vo, long d, Object dobj, int flags) {
        List<String> locals = new ArrayList<>((List<String>) g(v));
        Obj dir = obj(d);
        return Work.transfer(t -> Work.upload(t, locals, dir, flags));
    }
    public static long YPhoneSyncInstance_EnqueueFileUpload_Async__SWIG_1(long h, Object o, long v, Object vo, long d, Object dobj) {
        return YPhoneSyncInstance_EnqueueFileUpload_Async__SWIG_0(h, o, v, vo, d, dobj, FLAG_NONE);
    }
    public static long YPhoneSyncInstance_EnqueueDownload_Async__SWIG_0(long h, Object o, long c, Object co, String dir, int flags) {
        List<Obj> col = objs(c);
        return Work.transfer(t -> Work.download(t, col, new File(dir), flags));
    }
    public static long YPhoneSyncInstance_EnqueueOpen_Async(long h, Object o, long x, Object xo, int flags) {
        List<Obj> col = Collections.singletonList(obj(x));
        return Work.transfer(t -> {
            Work.download(t, col, location(LC_TEMP), flags);
            return location(LC_TEMP).getPath();
        });
    }
    public static long YPhoneSyncInstance_PauseTransfer_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.task(() -> Work.control(col, Work.PAUSED)); }
    public static long YPhoneSyncInstance_ResumeTransfer_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.task(() -> Work.control(col, Work.WAITING)); }
    public static long YPhoneSyncInstance_CancelTransfer_Async(long h, Object o, long c, Object co) { List<Obj> col = objs(c); return Work.task(() -> Work.control(col, Work.CANCELLED)); }
    public static long YPhoneSyncInstance_CancelPhotocopyTransfers_Async(long h, Object o) { return Work.task(() -> Work.control(null, Work.CANCELLED)); }

    // ---- freeing
    public static void delete_CloudObj(long h) { del(h); }
    public static void delete_CloudObjChange(long h) { del(h); }
    public static void delete_CloudObjChangeVector(long h) { del(h); }
    public static void delete_CloudObjCollection(long h) { del(h); }
    public static void delete_CloudObjTransaction(long h) { del(h); }
    public static void delete_CompanyObj(long h) { del(h); }
    public static void delete_Contact(long h) { del(h); }
    public static void delete_FavoriteObj(long h) { del(h); }
    public static void delete_FileObj(long h) { del(h); }
    public static void delete_LinkObj(long h) { del(h); }
    public static void delete_LinkRecipient(long h) { del(h); }
    public static void delete_LinkRecipientVector(long h) { del(h); }
    public static void delete_LoginInfo(long h) { del(h); }
    public static void delete_NotificationObj(long h) { del(h); }
    public static void delete_PhoneSyncConfig(long h) { del(h); }
    public static void delete_RevisionInfo(long h) { del(h); }
    public static void delete_RevisionObj(long h) { del(h); }
    public static void delete_SearchQuery(long h) { del(h); }
    public static void delete_ThumbnailInfo(long h) { del(h); }
    public static void delete_TransferObj(long h) { del(h); }
    public static void delete_TransferObjVector(long h) { del(h); }
    public static void delete_UpdateLinkParam(long h) { del(h); }
    public static void delete_UserInfo(long h) { del(h); }
    public static void delete_UserObj(long h) { del(h); }
    public static void delete_YCloudObjModel(long h) { del(h); }
    public static void delete_YCloudSyncConfig(long h) { del(h); }
    public static void delete_YCloudSyncInstance(long h) { del(h); }
    public static void delete_YData(long h) { del(h); }
    public static void delete_YDuration(long h) { del(h); }
    public static void delete_YError(long h) { del(h); }
    public static void delete_YInitContext(long h) { del(h); }
    public static void delete_YLog(long h) { del(h); }
    public static void delete_YLogParam(long h) { del(h); }
    public static void delete_YPath(long h) { del(h); }
    public static void delete_YPathVector(long h) { del(h); }
    public static void delete_YPhoneSyncInstance(long h) { del(h); }
    public static void delete_YStringVector(long h) { del(h); }
    public static void delete_YTime(long h) { del(h); }
    public static void delete_YTask(long h) { del(h); }
    public static void delete_YLinkDb(long h) { del(h); }
    public static void delete_YSQLiteDb(long h) { del(h); }
    public static void delete_GlobalTransferUpdate(long h) { del(h); }
    public static void delete_BooleanTask(long h) { del(h); }
    public static void delete_CloudObjTask(long h) { del(h); }
    public static void delete_CloudObjCollectionTask(long h) { del(h); }
    public static void delete_LinkObjTask(long h) { del(h); }
    public static void delete_LoginInfoYCloudTask(long h) { del(h); }
    public static void delete_ThumbnailInfoTask(long h) { del(h); }
    public static void delete_Uint32Task(long h) { del(h); }
    public static void delete_Uint64Task(long h) { del(h); }
    public static void delete_UserInfoTask(long h) { del(h); }
    public static void delete_VoidTask(long h) { del(h); }
    public static void delete_YCloudTaskBase(long h) { del(h); }
    public static void delete_YPathTask(long h) { del(h); }
    public static void delete_YStringTask(long h) { del(h); }
    public static void delete_YCloudTaskCallback(long h) { Work.unbind(H.get(h)); del(h); }
    public static void delete_TaskFinishedSignal(long h) { Work.unbind(H.get(h)); del(h); }
    public static void delete_GlobalTransferStatusSignal(long h) { Work.unbind(H.get(h)); del(h); }
    public static void delete_YCloudObjModelCallback(long h) { Work.unbind(H.get(h)); del(h); }
}
