/*
 * Tests OneKeyActivity's three tabs under Robolectric: backing up contacts, SMS and files to a
 * card folder, restoring from the recorded backups, and cache cleaning through CleanerService. The
 * real SMS and contacts providers are replaced by TableProvider instances backed by in-memory
 * SQLite. AsyncTask bodies are caught in the background list instead of running, and RxJava's io
 * scheduler runs work on the calling thread. drain, or runInBackground for the cleaner, decides
 * when and where the caught bodies run. Constant's card and storage paths point at temporary
 * folders during each test and are put back afterwards. Backups are checked through the folders
 * under ".Backup/My Files Backup" and the JSON record file backUp.txt.
 */
package cn.renretec.folder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.DebouncedClickListener;
import app.common.FileUtils;
import app.config.Constant;
import app.model.BackupInfo;
import app.model.GroupItem;
import cn.renretec.folder.fragment.BackUpFromSDFragment;
import cn.renretec.folder.fragment.BackUpToSDFragment;
import cn.renretec.folder.fragment.RubbishFragment;
import cn.renretec.folder.service.CleanerService;
import e.a.a.adapter.MaterialDialog;

import com.alibaba.fastjson.JSON;
import com.lwc.folder.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stands in for the SMS and contacts providers: one in-memory table per path. */
    public static class TableProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database. The three tables carry only the columns
            // the tests insert and read.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, address, person, date, protocol, read, status,"
                    + " type, reply_path_present, body, locked, error_code, seen)");
            db.execSQL("create table raw_contacts (_id integer primary key)");
            db.execSQL("create table data (_id integer primary key, raw_contact_id, mimetype, data1, data2)");
            return true;
        }

        static String table(Uri uri) {
            return uri.getPathSegments().isEmpty() ? "sms" : uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended; addContact reads that id back with
            // ContentUris.parseId.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report zero rows. The tests clear rows through the db field directly rather
            // than through the provider.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The AsyncTask executor is replaced so each started task's body is added here instead of
     * running; drain and runInBackground run them.
     */
    final List<Runnable> background = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    TableProvider sms, contacts;
    File sd, internal, backups;
    ActivityController<OneKeyActivity> controller;

    /**
     * Captured when the test instance is built, before setUp changes them, so tearDown can put
     * back the values the other test classes expect.
     */
    String sdCardPath = Constant.sdCardPath, externalPath = Constant.externalPath;
    boolean backupEnabled = Constant.backupEnabled;

    @Before
    public void setUp() throws Exception {
        // a fresh bus, so screens other tests left open do not answer this screen's events
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Holding task bodies in the list lets a test click a button first and cancel before any
        // copy work runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Makes io-scheduled Rx work run immediately on the thread that subscribes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Registering under the authorities "sms" and "com.android.contacts" routes the app's
        // resolver calls for those URIs to these in-memory tables.
        sms = Robolectric.setupContentProvider(TableProvider.class, "sms");
        contacts = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts");
        sd = tmp.newFolder("sd");
        internal = tmp.newFolder("internal");
        // The folder where backups are written and listed; it does not exist until a test or the
        // app creates it.
        backups = new File(sd, ".Backup/My Files Backup");
        Constant.sdCardPath = sd.getPath();
        Constant.externalPath = internal.getPath();
        Constant.backupEnabled = true;
        Constant.running = false;
        Constant.backupList.clear();
        // Static state that other tests may have changed is put back to a known start.
        OneKeyActivity.relaunchCount = 0;
        DebouncedClickListener.enabled = true;
    }

    @After
    public void tearDown() {
        // The controller is null only when a test never opened the activity; otherwise the
        // activity is ended before the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        ShadowPausedAsyncTask.reset();
        // Each provider's in-memory database is closed, so no table carries into the next test.
        sms.db.close();
        contacts.db.close();
        Constant.sdCardPath = sdCardPath;
        Constant.externalPath = externalPath;
        Constant.backupEnabled = backupEnabled;
        Constant.backupList.clear();
    }

    void drain() {
        drain(background, 50);
    }

    /** Runs the queued AsyncTask bodies and what the main looper answers, at most the given number of rounds. */
    static void drain(List<Runnable> background, int rounds) {
        // Each round first idles the main looper, so results posted by the previous round's bodies
        // are handled and any tasks they start are queued. The queue is copied before it is
        // cleared, so bodies can queue new tasks while the loop runs them. The loop stops once a
        // round finds the queue empty, or after the given number of rounds.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.isEmpty()) {
                return;
            }
            List<Runnable> run = new ArrayList<>(background);
            background.clear();
            for (Runnable r : run) {
                r.run();
            }
        }
    }

    OneKeyActivity open(boolean grant) {
        // Without the grant, the activity asks for SMS and contacts access, as the first test
        // checks.
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        }
        controller = Robolectric.buildActivity(OneKeyActivity.class).setup();
        drain();
        return controller.get();
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out the list at a fixed 480 by 2000 pixels creates the view
        // holders. Without a layout, findViewHolderForAdapterPosition returns null and the call on
        // itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(View view) {
        view.performClick();
        drain();
    }

    void addSms(String address, String date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        // Every message gets type "1". The tests pass a null address to build a message the counts
        // must skip.
        values.put("type", "1");
        values.put("body", body);
        sms.insert(Uri.parse("content://sms/"), values);
    }

    void addContact(String name, String number) {
        // Inserts a raw contact, then a name row and a phone row linked to its id. The same
        // ContentValues is reused, so the phone row also carries data2 with the name.
        long id = ContentUris.parseId(contacts.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues()));
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", id);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", name);
        contacts.insert(Uri.parse("content://com.android.contacts/data"), values);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data1", number);
        contacts.insert(Uri.parse("content://com.android.contacts/data"), values);
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    static String read(File file) {
        // Trimmed so a trailing newline in a written file does not break an equality check.
        return FileUtils.readText(file).trim();
    }

    List<BackupInfo> saved() {
        // Parses the record file backUp.txt into one BackupInfo per recorded backup folder.
        return JSON.parseArray(read(new File(backups, "backUp.txt")), BackupInfo.class);
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void asksForSmsAndContactsThenOpensThreeTabsAndGoesBack() {
        // Without the grant, the screen asks for both permissions with request code 1000. A
        // granted result finishes it and starts a new OneKeyActivity.
        OneKeyActivity first = open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS},
                request.requestedPermissions);
        assertEquals(1000, request.requestCode);
        first.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{0, 0});
        assertTrue(first.isFinishing());
        assertEquals(OneKeyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();

        OneKeyActivity activity = open(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // With access already granted, no request is made and the pager holds three pages.
        assertEquals(3, activity.viewpager.getAdapter().getCount());
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheSourcesWithTheirCounts() {
        addSms("5551", "1000", "hello");
        addSms(null, "1001", "draft");
        addContact("Ann", "123");
        OneKeyActivity activity = open(true);
        BackUpToSDFragment fragment = activity.backUpToSdFragment;
        // Five groups are listed. The contacts and SMS titles show a count of 1: the message with
        // no address is left out of the SMS count.
        assertEquals(5, fragment.adapter.getData().size());
        assertEquals(activity.getString(R.string.dq_contacts) + "(1)", ((GroupItem) fragment.adapter.getData().get(0)).title);
        assertEquals(activity.getString(R.string.dq_sms) + "(1)", ((GroupItem) fragment.adapter.getData().get(1)).title);
        assertEquals(activity.getString(R.string.dq_msg_backup), fragment.tvBootom.getText().toString());
        // Tapping the choose button on the SMS row ticks that group.
        click(row(fragment.mRecyclerView, 1).findViewById(R.id.btn_choose));
        assertTrue(((GroupItem) fragment.adapter.getData().get(1)).checked);
    }

    @Test
    public void backsUpContactsAndSmsIntoAFreeFolderAndRecordsIt() throws IOException {
        addSms("5551", "1000", "hello");
        addContact("Ann", "123");
        // backFile0 is recorded; backFile1 and backFile2 exist without a record
        write(new File(backups, "backFile0/contacts.txt"), "[]");
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"selected\":true,\"items\":[]}]");
        new File(backups, "backFile1").mkdirs();
        new File(backups, "backFile2").mkdirs();
        // Contacts and SMS are ticked directly, and a picture is added as a ticked child of the
        // pictures group.
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        ((GroupItem) fragment.adapter.getData().get(0)).checked = true;
        ((GroupItem) fragment.adapter.getData().get(1)).checked = true;
        File picture = new File(internal, "DCIM/a.jpg");
        write(picture, "picture");
        select(fragment, picture);
        click(fragment.tvOnKeyBackup);

        // The new backup goes to backFile3: backFile1 and backFile2 already exist on disk, even
        // with no record, so they are passed over.
        File dir = new File(backups, "backFile3");
        assertTrue(read(new File(dir, "contacts.txt")).contains("\"givenName\":\"Ann\""));
        assertTrue(read(new File(dir, "message.txt")).contains("\"body\":\"hello\""));
        List<BackupInfo> saved = saved();
        assertEquals(2, saved.size());
        assertEquals("backFile3", saved.get(1).name);
        // The new record is appended after the existing one. Both flags are true because contacts
        // and SMS were written.
        assertTrue(saved.get(1).selected && saved.get(1).restored);
        assertEquals(picture.getPath(), saved.get(1).items.get(0).filePath);
        assertEquals("picture", read(new File(saved.get(1).items.get(0).tempPath)));
        // Files are copied under the backup folder's "backup picture" subfolder and keep their
        // names.
        assertEquals(new File(dir, "backup picture/a.jpg").getPath(), saved.get(1).items.get(0).tempPath);
        assertEquals(fragment.getString(R.string.dq_backup_finish), dialog().titleView.getText().toString());
    }

    /** Ticks a picture as the pictures group's child, as the scan would list it. */
    static void select(BackUpToSDFragment fragment, File file) {
        // The group at index 2 is the pictures group, and children is created on demand because
        // the scan may not have filled it yet.
        GroupItem pictures = (GroupItem) fragment.adapter.getData().get(2);
        if (pictures.children == null) {
            pictures.children = new ArrayList<>();
        }
        pictures.children.add(new app.model.FileItem(new app.filedialog.FileItem(file, 1001), true));
    }

    @Test
    public void smsOnlyBackupShowsTheMessageFileAndACancelledBackupRecordsNothing() throws IOException {
        addSms("5551", "1000", "hello");
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        ((GroupItem) fragment.adapter.getData().get(1)).checked = true;
        click(fragment.tvOnKeyBackup);
        // With only SMS chosen, the finish dialog shows the path of the written message file.
        assertEquals(new File(backups, "backFile0/message.txt").getPath(), dialog().contentView.getText().toString());
        assertEquals(1, saved().size());

        ((GroupItem) fragment.adapter.getData().get(1)).checked = false;
        File a = new File(internal, "a.jpg");
        File b = new File(internal, "b.jpg");
        write(a, "a");
        write(b, "b");
        select(fragment, a);
        select(fragment, b);
        // The click has no drain, so the progress dialog is up and no copy has run yet when the
        // cancel button is pressed.
        fragment.tvOnKeyBackup.performClick();
        MaterialDialog progress = fragment.progressDialog;
        progress.negativeButton.performClick();
        drain();
        assertFalse(progress.isShowing());
        // The cancelled backup copies no b.jpg and adds no record; only the earlier SMS backup is
        // recorded.
        assertFalse(new File(backups, "backFile1/backup picture/b.jpg").exists());
        assertEquals(1, saved().size());
    }

    @Test
    public void aBackupAfterACancelledOneCopiesEveryFileWhole() throws IOException {
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        File a = new File(internal, "a.jpg");
        File b = new File(internal, "b.jpg");
        write(a, "a");
        write(b, "b");
        select(fragment, a);
        select(fragment, b);
        // a copy's body runs as soon as it is started, as a free pool thread may run it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(fragment.tvOnKeyBackup);
        // A second backup is started and cancelled between the two full runs.
        fragment.tvOnKeyBackup.performClick();
        fragment.progressDialog.negativeButton.performClick();
        drain();
        click(fragment.tvOnKeyBackup);
        // Only the first and third backups are recorded, and the third holds both files with their
        // whole contents.
        assertEquals(2, saved().size());
        assertEquals(2, saved().get(1).items.size());
        assertEquals("a", read(new File(saved().get(1).items.get(0).tempPath)));
        assertEquals("b", read(new File(saved().get(1).items.get(1).tempPath)));
    }

    @Test
    public void aFinishedBackupKeepsItsFileRecordsInTheList() throws IOException {
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        File picture = new File(internal, "a.jpg");
        write(picture, "a");
        select(fragment, picture);
        click(fragment.tvOnKeyBackup);
        // After a finished backup, the shared Constant.backupList entry still lists the file it
        // copied.
        assertEquals(picture.getPath(), Constant.backupList.get(0).items.get(0).filePath);
    }

    @Test
    public void contactsAndSmsThatCouldNotBeWrittenAreNotRecordedAsBackedUp() throws IOException {
        addSms("5551", "1000", "hello");
        addContact("Ann", "123");
        // the card takes no backup folder: a file holds its name
        write(new File(sd, ".Backup"), "");
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        ((GroupItem) fragment.adapter.getData().get(0)).checked = true;
        ((GroupItem) fragment.adapter.getData().get(1)).checked = true;
        click(fragment.tvOnKeyBackup);
        // The newest record in the list belongs to the failed backup. Neither flag is set, because
        // the folder for the files could not be made.
        BackupInfo info = Constant.backupList.get(Constant.backupList.size() - 1);
        assertFalse(info.selected);
        assertFalse(info.restored);
    }

    @Test
    public void backupGuardMessages() {
        BackUpToSDFragment fragment = open(true).backUpToSdFragment;
        // Three guard toasts in turn: nothing chosen, a scan still running, and no writable card.
        click(fragment.tvOnKeyBackup);
        assertEquals(fragment.getString(R.string.dq_pls_choose_file), ShadowToast.getTextOfLatestToast());
        Constant.running = true;
        click(fragment.tvOnKeyBackup);
        assertEquals(fragment.getString(R.string.dq_scan_loading) + "...", ShadowToast.getTextOfLatestToast());
        Constant.running = false;
        Constant.backupEnabled = false;
        click(fragment.tvOnKeyBackup);
        assertEquals(fragment.getString(R.string.dq_backup_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsOnlyTheBackupsWhoseFilesAreThereAndSelectsAll() throws IOException {
        write(new File(backups, "backFile0/contacts.txt"), "[]");
        new File(backups, "backFile1").mkdirs();
        write(new File(backups, "backFile2/backup picture/a.jpg"), "x");
        new File(backups, "backFile3/backup music").mkdirs();
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"selected\":true,\"items\":[]},"
                + "{\"name\":\"backFile1\",\"time\":2,\"restored\":true,\"items\":[]},"
                + "{\"name\":\"backFile2\",\"time\":3,\"items\":[{\"filePath\":\"/x/a.jpg\",\"tempPath\":\""
                + new File(backups, "backFile2/backup picture/a.jpg") + "\"}]},"
                + "{\"name\":\"backFile3\",\"time\":4,\"items\":[{\"filePath\":\"/x/b.mp3\",\"tempPath\":\""
                + new File(backups, "backFile3/backup music/b.mp3") + "\"}]}]");
        BackUpFromSDFragment fragment = open(true).backUpFromSdFragment;
        // Only backFile0 and backFile2 are listed. The folders of the other two are deleted, and
        // their records are dropped from backUp.txt.
        assertEquals(2, fragment.adapter.getData().size());
        assertEquals("backFile0", fragment.adapter.getData().get(0).name);
        assertEquals("backFile2", fragment.adapter.getData().get(1).name);
        assertFalse(new File(backups, "backFile1").exists());
        assertFalse(new File(backups, "backFile3").exists());
        assertEquals(2, saved().size());
        assertEquals("backFile0", ((TextView) row(fragment.mRecyclerView, 0).findViewById(R.id.tv_backup_name)).getText().toString());

        // The select-all button marks every listed backup as chosen; pressing it again clears all
        // of them.
        click(fragment.getView().findViewById(R.id.tv_onekey_all));
        assertTrue(fragment.adapter.getData().get(0).uploaded && fragment.adapter.getData().get(1).uploaded);
        click(fragment.getView().findViewById(R.id.tv_onekey_all));
        assertFalse(fragment.adapter.getData().get(0).uploaded || fragment.adapter.getData().get(1).uploaded);
    }

    @Test
    public void restoresContactsSmsAndFiles() throws IOException {
        addContact("Ann", "123");
        // Ann is already a contact and Bob is not, so the restore adds only Bob: two name rows in
        // total, with Bob last by _id.
        write(new File(backups, "backFile0/contacts.txt"),
                "[{\"givenName\":\"Ann\",\"mobileNumber\":\"123\"},{\"givenName\":\"Bob\",\"mobileNumber\":\"456\"}]");
        write(new File(backups, "backFile1/message.txt"), "[{\"address\":\"5551\",\"date\":\"77\",\"type\":\"1\",\"body\":\"hi\"}]");
        File copy = new File(backups, "backFile2/backup picture/a.jpg");
        write(copy, "picture");
        File original = new File(internal, "DCIM/a.jpg");
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"selected\":true,\"items\":[]},"
                + "{\"name\":\"backFile1\",\"time\":2,\"restored\":true,\"items\":[]},"
                + "{\"name\":\"backFile2\",\"time\":3,\"items\":[{\"filePath\":\"" + original + "\",\"tempPath\":\"" + copy + "\"}]}]");
        BackUpFromSDFragment fragment = open(true).backUpFromSdFragment;
        click(fragment.getView().findViewById(R.id.tv_onekey_all));
        click(fragment.tvOneKeyBackup);

        Cursor names = contacts.query(Uri.parse("content://com.android.contacts/data"), new String[]{"data2"},
                "mimetype=?", new String[]{"vnd.android.cursor.item/name"}, "_id");
        assertEquals(2, names.getCount());
        names.moveToLast();
        assertEquals("Bob", names.getString(0));
        Cursor messages = sms.query(Uri.parse("content://sms"), new String[]{"address", "body"}, "date=?", new String[]{"77"}, null);
        assertTrue(messages.moveToFirst());
        assertEquals("hi", messages.getString(1));
        // The picture is copied back from its tempPath to its recorded filePath, whose DCIM folder
        // did not exist before.
        assertEquals("picture", read(original));
        assertEquals(fragment.getString(R.string.dq_recover_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void cancellingARestoreStopsTheCurrentCopy() throws IOException {
        File a = new File(backups, "backFile0/backup picture/a.jpg");
        File b = new File(backups, "backFile0/backup picture/b.jpg");
        write(a, "a");
        write(b, "b");
        File originalA = new File(internal, "a.jpg");
        File originalB = new File(internal, "b.jpg");
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"items\":["
                + "{\"filePath\":\"" + originalA + "\",\"tempPath\":\"" + a + "\"},"
                + "{\"filePath\":\"" + originalB + "\",\"tempPath\":\"" + b + "\"}]}]");
        BackUpFromSDFragment fragment = open(true).backUpFromSdFragment;
        click(fragment.getView().findViewById(R.id.tv_onekey_all));
        // The restore starts without a drain, so the cancel lands before any copy body runs. After
        // draining, a.jpg is not restored and b.jpg is.
        fragment.tvOneKeyBackup.performClick();
        fragment.progressDialog.negativeButton.performClick();
        drain();
        assertFalse(originalA.exists());
        assertEquals("b", read(originalB));
    }

    @Test
    public void restoresTheContactsSmsAndPicturesOfOneBackup() throws IOException {
        addContact("Ann", "123");
        addSms("5551", "77", "hi");
        OneKeyActivity activity = open(true);
        BackUpToSDFragment backup = activity.backUpToSdFragment;
        ((GroupItem) backup.adapter.getData().get(0)).checked = true;
        ((GroupItem) backup.adapter.getData().get(1)).checked = true;
        File picture = new File(internal, "DCIM/a.jpg");
        write(picture, "picture");
        select(backup, picture);
        // A full round trip: back up, clear the tables directly and delete the picture, then
        // restore from the second tab.
        click(backup.tvOnKeyBackup);
        contacts.db.delete("data", null, null);
        sms.db.delete("sms", null, null);
        picture.delete();

        // Switching to page 1 and draining lets the restore tab load the backup that was just
        // recorded.
        activity.viewpager.setCurrentItem(1);
        drain();
        BackUpFromSDFragment fragment = activity.backUpFromSdFragment;
        click(fragment.getView().findViewById(R.id.tv_onekey_all));
        click(fragment.tvOneKeyBackup);
        assertEquals(1, contacts.query(Uri.parse("content://com.android.contacts/data"), null, "data2=?",
                new String[]{"Ann"}, null).getCount());
        assertEquals(1, sms.query(Uri.parse("content://sms"), null, "body=?", new String[]{"hi"}, null).getCount());
        assertEquals("picture", read(picture));
    }

    @Test
    public void aRestoreAfterACancelledOneBringsTheContactsBack() throws IOException {
        File copy = new File(backups, "backFile0/backup picture/a.jpg");
        write(copy, "a");
        write(new File(backups, "backFile1/contacts.txt"), "[{\"givenName\":\"Bob\",\"mobileNumber\":\"456\"}]");
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"items\":[{\"filePath\":\""
                + new File(internal, "a.jpg") + "\",\"tempPath\":\"" + copy + "\"}]},"
                + "{\"name\":\"backFile1\",\"time\":2,\"selected\":true,\"items\":[]}]");
        BackUpFromSDFragment fragment = open(true).backUpFromSdFragment;
        // The first backup is chosen and its restore is cancelled. The second backup, holding only
        // contacts, is then chosen and restored, and it must still add Bob.
        click(row(fragment.mRecyclerView, 0).findViewById(R.id.btn_choose));
        fragment.tvOneKeyBackup.performClick();
        fragment.progressDialog.negativeButton.performClick();
        drain();
        click(row(fragment.mRecyclerView, 1).findViewById(R.id.btn_choose));
        click(fragment.tvOneKeyBackup);
        assertEquals(1, contacts.query(Uri.parse("content://com.android.contacts/data"), null, "data2=?",
                new String[]{"Bob"}, null).getCount());
    }

    @Test
    public void renamesAndDeletesABackupFromItsMenu() throws IOException {
        write(new File(backups, "backFile0/contacts.txt"), "[]");
        write(new File(backups, "backFile1/contacts.txt"), "[]");
        write(new File(backups, "backUp.txt"), "[{\"name\":\"backFile0\",\"time\":1,\"selected\":true,\"items\":[]},"
                + "{\"name\":\"backFile1\",\"time\":2,\"selected\":true,\"items\":[]}]");
        BackUpFromSDFragment fragment = open(true).backUpFromSdFragment;

        // A long press opens the row menu. Item 0 renames: the folder moves to "mine" and its
        // record takes the new name.
        row(fragment.mRecyclerView, 1).performLongClick();
        click(row(dialog().recyclerView, 0));
        dialog().inputEditText.setText("mine");
        click(dialog().positiveButton);
        assertTrue(new File(backups, "mine/contacts.txt").exists());
        assertFalse(new File(backups, "backFile1").exists());
        assertEquals("mine", saved().get(1).name);

        // On the first row, item 1 deletes: the folder and its record are removed, and the
        // remaining backup moves up to position 0.
        row(fragment.mRecyclerView, 0).performLongClick();
        click(row(dialog().recyclerView, 1));
        click(dialog().positiveButton);
        assertFalse(new File(backups, "backFile0").exists());
        assertEquals(1, saved().size());
        assertEquals("mine", fragment.adapter.getData().get(0).name);
        assertEquals(fragment.getString(R.string.dq_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rubbishTapStartsTheCleanerWhichScansClearsAndStops() throws InterruptedException {
        // A fake installed package reporting 4096 bytes of cache, with an icon, gives the cleaner
        // something to find.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = 4096;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new android.graphics.drawable.ColorDrawable());
        OneKeyActivity activity = open(true);
        activity.viewpager.setCurrentItem(2);
        drain();
        RubbishFragment fragment = (RubbishFragment) activity.fragments.get(2);
        // Advancing the clock five seconds lets the rubbish page's delayed work run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fragment.ivFace.performClick();
        assertEquals(View.VISIBLE, fragment.waveLoadingView.getVisibility());
        assertEquals(CleanerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The test builds its own CleanerService and runs its queued tasks. The first run totals
        // the fake cache; the second clears it, and the service then stops itself.
        ServiceController<CleanerService> service = Robolectric.buildService(CleanerService.class).create();
        runInBackground();
        assertEquals(4096, service.get().totalCacheSize);
        runInBackground();
        assertEquals(0, service.get().totalCacheSize);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** Runs the queued AsyncTask bodies on another thread, so the main looper can answer them. */
    void runInBackground() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        List<Runnable> run = new ArrayList<>(background);
        background.clear();
        for (Runnable r : run) {
            // Each body runs on its own thread while the test thread keeps idling the main looper
            // every 10 ms. A body that waits on main-thread work can then finish, which drain
            // cannot offer because it runs bodies on the test thread.
            Thread thread = new Thread(r);
            thread.start();
            while (thread.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                thread.join(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
