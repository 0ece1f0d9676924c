/*
 * A content provider under the "media" authority that serves picture files by id. Code resolving a
 * picked image URI can query its DATA path or open it as a file descriptor. withPicture sets up
 * the provider and seeds it with a temp copy of one file, and insert appends further empty temp
 * files. Ids are 1-based positions in the shared images list, used alike by query, openFile and
 * insert.
 */
package com.raldetor.jainsadhuvihar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store: images kept as files, each a row whose DATA column is its path.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Position i holds the file for id i + 1. Files are only appended, so an id never moves.
     */
    private final List<File> images = new ArrayList<>();

    /**
     * Installs the store holding one picture, a copy of the given file, and returns its address.
     */
    static Uri withPicture(File picture) throws IOException {
        // setupContentProvider creates a fresh instance whose list is empty, so the copy added
        // below is id 1, matching the URI returned.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Working on a copy in the app cache means anything written through openFile lands on the
        // temp file, not the source.
        File copy = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        store.images.add(copy);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    private File file(Uri uri) throws FileNotFoundException {
        int id = (int) ContentUris.parseId(uri);
        // Ids outside 1 to size fail; with one picture held, 0 and 2 both give
        // FileNotFoundException.
        if (id < 1 || id > images.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return images.get(id - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            images.add(File.createTempFile("image", ".jpg", RuntimeEnvironment.getApplication().getCacheDir()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The new id is the list size after the add: with one picture held, the inserted file gets
        // id 2.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        try {
            // The single DATA column holds the file's path, so a caller reading it can open the
            // file directly.
            cursor.addRow(new Object[]{file(uri).getPath()});
        } catch (FileNotFoundException e) {
            // An unknown id gives an empty cursor rather than an exception.
            return cursor;
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode string such as "r" or "rw" into the flags used to open the file.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
