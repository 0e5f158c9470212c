/*
 * Plain-text editor. Started with ACTION_EDIT, a file:// data URI of the local copy and
 * "com.torrinor.editor.CLOUDOBJ_PATH" (the cloud file it came from), or with ACTION_INSERT_OR_EDIT
 * and "com.torrinor.editor.CLOUDOBJ_PARENT" (the cloud folder a new file goes into). The text is
 * held in pages by a DroidWriterEditText; originalLines keeps the pages as loaded so that
 * UnsavedChangesCheckTask can tell whether anything changed. Saving writes the pages to fileUri
 * with SaveTextFileTask, which then uploads the file into cloudObj, the cloud folder.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.browser.FileChooserFragment;
import com.torrinor.browser.FileChooserListener;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.files.SettingsStore;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.view.DroidWriterEditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TextEditorActivity extends CopyActivity implements FileChooserListener {

    /**
     * Characters per page of the editor; longer texts are split over several pages.
     */
    private static final int PAGE_SIZE = 16 * 1024;

    DroidWriterEditText textModel;
    /**
     * The pages as loaded, compared with the edited pages before leaving.
     */
    ArrayList<String> originalLines = new ArrayList<String>();
    /**
     * Local file the text is saved to; null for a new file until it has been named.
     */
    Uri fileUri;
    File outputFile;
    /**
     * True when the text is the local copy of a cloud file.
     */
    boolean isCloudFile;
    /**
     * Cloud folder the saved file is uploaded into: the parent of the edited cloud file, or the
     * folder a new file was created in.
     */
    CloudObj cloudObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        textModel = (DroidWriterEditText) findViewById(R.id.editor_text);

        Intent intent = getIntent();
        String cloudPath = intent.getStringExtra("com.torrinor.editor.CLOUDOBJ_PATH");
        String parentPath = intent.getStringExtra("com.torrinor.editor.CLOUDOBJ_PARENT");
        if (cloudPath != null) {
            cloudObj = CloudObjChecks.loadRootObj(CloudObjChecks.getParentPath(cloudPath));
            // Without its folder the text is saved like a local file, and the user picks where it goes.
            isCloudFile = cloudObj != null;
            setTitle(CloudObjChecks.getFileNameFromPath(cloudPath));
        } else if (parentPath != null) {
            cloudObj = CloudObjChecks.loadRootObj(parentPath);
            setTitle(R.string.new_file);
        }
        if (intent.getData() != null) {
            fileUri = intent.getData();
            if (!isCloudFile) {
                setTitle(fileUri.getLastPathSegment());
            }
        }

        ArrayList<String> pages = new ArrayList<String>();
        if (fileUri != null) {
            try {
                pages = readPages(new File(fileUri.getPath()));
            } catch (IOException e) {
                ToastUtils.showToastResource(R.string.error_has_occured);
                finish();
                return;
            }
        }
        if (pages.isEmpty()) {
            pages.add("");
        }
        originalLines = new ArrayList<String>(pages);
        textModel.setStringBuilder(pages);
    }

    private static ArrayList<String> readPages(File file) throws IOException {
        ArrayList<String> pages = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            char[] buffer = new char[PAGE_SIZE];
            StringBuilder page = new StringBuilder();
            int read;
            while ((read = reader.read(buffer, 0, PAGE_SIZE - page.length())) != -1) {
                page.append(buffer, 0, read);
                if (page.length() >= PAGE_SIZE) {
                    pages.add(page.toString());
                    page.setLength(0);
                }
            }
            if (page.length() > 0) {
                pages.add(page.toString());
            }
        } finally {
            reader.close();
        }
        return pages;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_editor_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ConfirmationDialog exit = ConfirmationDialog.create(getString(R.string.save_changes),
                        getString(R.string.would_you_like_to_save_changes));
                exit.setListener(new ExitConfirmListener(this));
                exit.show(getFragmentManager(), "exit_editor");
                return true;
            case R.id.menu_save:
                saveFile();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        ProgressHudDialog hud = ProgressHudDialog.newInstance(getString(R.string.checking_changes), R.color.accentColor);
        hud.show(getFragmentManager(), "check_changes");
        new UnsavedChangesCheckTask(this, hud, true).execute();
    }

    /**
     * Saves to the file the editor has; a new file is named first.
     */
    void saveFile() {
        saveToNewFile();
    }

    /**
     * Writes the text to fileUri in the background; without a file the name dialog comes first.
     */
    void saveToNewFile() {
        if (fileUri == null) {
            showFileNameDialog();
            return;
        }
        ProgressHudDialog hud = ProgressHudDialog.newInstance(getString(R.string.saving), R.color.accentColor);
        hud.show(getFragmentManager(), "save_progress");
        new SaveTextFileTask(this, hud).execute();
    }

    void showFileNameDialog() {
        InputDialog fileNameDialog = InputDialog.createWithHint(getString(R.string.create_file),
                getString(R.string.enter_file_name), "file.txt");
        fileNameDialog.setListener(new NewFileNameCallback(this));
        fileNameDialog.show(getFragmentManager(), "filename_chooser");
    }

    /**
     * Uploads the saved file into cloudObj; without a known folder the user picks one.
     */
    void uploadToCloud() {
        if (outputFile == null) {
            return;
        }
        if (cloudObj != null) {
            SettingsStore.getInstance().uploadFile(outputFile.getPath(), new CloudObj(cloudObj));
            ToastUtils.showToastResource(R.string.uploading);
        } else {
            FileChooserFragment chooser = FileChooserFragment.newInstance(getString(R.string.upload_files),
                    getString(R.string.upload_here), true);
            chooser.setChooserListener(this);
            chooser.show(getFragmentManager(), "file_chooser");
        }
    }

    @Override
    public void onChosen(CloudObj result) {
        cloudObj = new CloudObj(result);
        uploadToCloud();
    }
}
