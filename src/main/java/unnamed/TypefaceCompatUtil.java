/*
 * Helpers that turn font data into read-only memory-mapped ByteBuffers. Resource fonts are copied
 * into a uniquely named cache file by createTempFile and copyResourceToFile, then mapped, and the
 * file is deleted afterwards; provider fonts are mapped straight from their content URIs by
 * fetchFontBuffers. Checked I/O failures surface as null or false rather than as exceptions, and
 * closeQuietly ignores errors on close.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.provider.FontsContractCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TypefaceCompatUtil {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Names follow the pattern ".font" + process id + "-" + thread id + "-" + attempt, e.g.
        // ".font1234-5678-0", so concurrent threads pick different names; createNewFile returns
        // false when a name already exists and the next index is tried, with up to 100 attempts
        // before giving up with null.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    private static ByteBuffer mapFileToBuffer(File file) {
        try {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                FileChannel channel = fileInputStream.getChannel();
                // The mapping stays valid after the stream and channel are closed, as
                // FileChannel.map specifies.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null descriptor or any IOException, including a missing URI, yields null;
        // try-with-resources closes both the descriptor and the stream.
        try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyResourceToFile(File file, Resources res, int id) {
        InputStream resourceStream = null;
        try {
            resourceStream = res.openRawResource(id);
            return copyStreamToFile(file, resourceStream);
        } finally {
            closeQuietly(resourceStream);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed only for this call; the previous policy is restored in finally
        // on every exit.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    // Returning here still runs the finally block, which closes the file and
                    // restores the policy.
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static ByteBuffer createTempFontBuffer(Context context, Resources res, int id) {
        File tempFile = createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            // The temp file is deleted in finally whether copying or mapping succeeded or not.
            if (copyResourceToFile(tempFile, res, id)) {
                return mapFileToBuffer(tempFile);
            }
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public static Map<Uri, ByteBuffer> fetchFontBuffers(Context context, FontsContractCompat.FontInfo[] fonts, CancellationSignal cancellationSignal) {
        final HashMap map = new HashMap();
        for (FontsContractCompat.FontInfo fontInfo : fonts) {
            // Only fonts whose result code is 0 are mapped; a URI seen twice is mapped once, and a
            // failed mapping is stored as a null value.
            if (fontInfo.getResultCode() == 0) {
                final Uri uri = fontInfo.getUri();
                if (!map.containsKey(uri)) {
                    map.put(uri, mapUriToBuffer(context, cancellationSignal, uri));
                }
            }
        }
        // A read-only view over the local map, so callers cannot alter it.
        return Collections.unmodifiableMap(map);
    }
}
