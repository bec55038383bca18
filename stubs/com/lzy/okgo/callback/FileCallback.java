/** Stand-in for OkGo's FileCallback: streams the body into destFileDir/destFileName and hands back that File. */
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Null folder or name is used as given, and no download progress is reported; OkGo substitutes a
 * default folder and the response's file name, and reports progress while writing.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        File dir = destFileDir != null ? new File(destFileDir) : null;
        if (dir != null && !dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
