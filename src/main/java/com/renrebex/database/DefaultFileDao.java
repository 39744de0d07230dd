/*
 * Implements IFileDao for two storage kinds. App uses the context's private file API with the uri
 * as a bare file name, and SDCard treats the uri as a filesystem path after checking that external
 * storage is mounted. Most readers and writers open a stream per call and wrap any failure in a
 * RuntimeException, so callers get unchecked errors rather than IOExceptions. SDCard writes go
 * through createFile so the target exists before the stream opens, and App writes use
 * MODE_PRIVATE, replacing earlier content. readByte builds on readInputStream plus toByteArray,
 * and getRootPath falls back to getSDPath.
 */
package com.renrebex.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.renrebex.appliction.R;
import com.renrebex.interfaces.IFileDao;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.WriteProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class DefaultFileDao implements IFileDao {

  /**
   * Used for private app files, the external files directory and resource strings; the constructor
   * rejects null.
   */
  private Context context;

  public DefaultFileDao(Context context) {
    if (context == null) {
      throw new NullPointerException("context == null");
    }
    this.context = context;
  }

  @Override public String readString(StoreType type, String uri) {
    if (type == null || uri == null) {
      throw new NullPointerException("type == null || uri == null");
    }
    FileInputStream fileInputStream = null;
    try {
      switch (type) {
        case App:
          fileInputStream = context.openFileInput(uri);
          break;
        case SDCard:
          // Thrown inside the try, so the caller sees it wrapped in a further RuntimeException by
          // the catch below.
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          fileInputStream = new FileInputStream(uri);
          break;
      }
      // All bytes are collected first and then decoded once with the platform charset.
      byte[] b = new byte[1024];
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int len = 0;
      // The loop ends when read returns 0 or -1, where -1 marks the end of the stream.
      while ((len = fileInputStream.read(b)) > 0) {
        bos.write(b, 0, len);
      }
      return new String(bos.toByteArray());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the opened stream without reading from it, so the caller owns it and is responsible
   * for closing it.
   */
  @Override public InputStream readInputStream(StoreType type, String uri) {
    if (type == null || uri == null) {
      throw new NullPointerException("type == null || uri == null");
    }
    try {
      FileInputStream fileInputStream = null;
      switch (type) {
        case App:
          fileInputStream = context.openFileInput(uri);
          return fileInputStream;
        case SDCard:
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          fileInputStream = new FileInputStream(uri);
          return fileInputStream;
        default:
          return null;
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Copies the rest of the stream into memory 4096 bytes per read and stops only when read returns
   * -1.
   */
  private byte[] toByteArray(InputStream input) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n = 0;
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
    }
    return output.toByteArray();
  }

  @Override public void writeString(StoreType type, String uri, String content) {
    if (type == null || uri == null || content == null) {
      throw new NullPointerException("type == null || uri == null || text == null");
    }
    FileOutputStream fileOutputStream = null;
    try {
      switch (type) {
        case App:
          fileOutputStream = context.openFileOutput(uri, Context.MODE_PRIVATE);
          break;
        case SDCard:
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          fileOutputStream = new FileOutputStream(createFile(uri));
          break;
      }

      // PrintStream encodes with the platform charset, matching how readString decodes; close also
      // closes the underlying file stream.
      PrintStream out = new PrintStream(fileOutputStream);
      out.print(content);
      out.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void writeInputStream(StoreType type, String uri, InputStream is, WriteProgressBar progress) {
    if (type == null || uri == null || is == null) {
      throw new NullPointerException("type == null || uri == null || is == null");
    }

    try {
      FileOutputStream fileOutputStream = null;
      switch (type) {
        case App:
          fileOutputStream = context.openFileOutput(uri, Context.MODE_PRIVATE);
          break;
        case SDCard:
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          fileOutputStream = new FileOutputStream(createFile(uri));
          break;
      }

      if (progress != null) {
        // Only a total of 0 is replaced, using available() at the start of the copy; a total set
        // by the caller is kept.
        if (progress.getTotal() == 0) progress.setTotal(is.available());
      }
      byte[] b = new byte[1024];
      long total = 0;
      int len;
      while ((len = is.read(b)) > 0) {
        fileOutputStream.write(b, 0, len);
        fileOutputStream.flush();
        if (progress != null) {
          total += len;
          // Progress errors are swallowed so a failing progress view does not abort the copy.
          try {
            // Example: a 3000-byte source read in 1024-byte chunks passes the running totals 1024,
            // 2048 and 3000 here if each read fills the buffer.
            if (progress.isSendProgress(progress.getTotal(), total)) {
              progress.write(progress.getTotal(), total);
            }
          } catch (Exception e) {
          }
        }
      }

      fileOutputStream.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a different state
   * and yields false.
   */
  @Override public boolean isExistSDCard() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * Prefers the app-specific external files directory and falls back to the shared external
   * storage root when that directory is null or the call throws.
   */
  @Override public String getRootPath() {
    try {
      if (Build.VERSION.SDK_INT >= 8) {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
          return getSDPath();
        } else {
          return file.getAbsolutePath();
        }
      } else {
        return getSDPath();
      }
    } catch (Exception e) {
    }
    return getSDPath();
  }

  /**
   * Returns the canonical external storage path, or null after showing a tip when storage is not
   * mounted, so getRootPath can also return null.
   */
  public String getSDPath() {
    // 判断sd卡是否存在
    boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    if (sdCardExist) {
      try {
        return Environment.getExternalStorageDirectory().getCanonicalPath();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    } else {
      YetuUtils.showCustomTip(context.getString(R.string.reservoir_no_use));
      return null;
    }
  }

  /**
   * For App the file is opened only to see whether that succeeds; SDCard uses File.exists and does
   * not check the mount state.
   */
  @Override public boolean isExistFile(StoreType type, String uri) {
    if (type == null || uri == null) {
      throw new NullPointerException("type == null || uri == null");
    }
    switch (type) {
      case App:
        try {
          context.openFileInput(uri);
          return true;
        } catch (FileNotFoundException e) {
          return false;
        }
      case SDCard:
        File file = new File(uri);
        return file.exists();
    }
    return false;
  }

  @Override public void delFile(StoreType type, String uri) {
    if (type == null || uri == null) {
      throw new NullPointerException("type == null || uri == null");
    }
    boolean res = false;
    switch (type) {
      case App:
        res = context.deleteFile(uri);
        break;
      case SDCard:
        res = new File(uri).delete();
        break;
    }
    // A false result, such as for a missing file, becomes an unchecked exception, so deleting a
    // file that does not exist throws.
    if (!res) throw new RuntimeException("del exception");
  }

  /**
   * createNewFile does nothing when the file already exists; a missing parent directory makes it
   * throw, which surfaces as a RuntimeException.
   */
  private File createFile(String uri) {
    File file = new File(uri);
    try {
      file.createNewFile();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return file;
  }

  @Override public void createDir(String uri) {
    if (uri == null) {
      throw new NullPointerException("uri == null");
    }
    File file = new File(uri);
    // mkdir creates only the last path element, so the parent must already exist; createPath below
    // builds every missing level.
    file.mkdir();
  }

  @Override public void createPath(String uri) {
    if (uri == null) {
      throw new NullPointerException("uri == null");
    }
    File file = new File(uri);
    if (!file.exists()) file.mkdirs();
  }

  @Override public void writeBitmap(StoreType type, String uri, Bitmap bitmap) {
    if (type == null || uri == null || bitmap == null) {
      throw new NullPointerException("type == null || uri == null || bitmap == null");
    }
    FileOutputStream fileOutputStream = null;
    try {
      switch (type) {
        case App:
          fileOutputStream = context.openFileOutput(uri, Context.MODE_PRIVATE);
          break;
        case SDCard:
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          fileOutputStream = new FileOutputStream(createFile(uri));
          break;
      }

      // PNG is lossless, so the encoder ignores the quality argument 100.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The size is taken from available() on a fresh stream, which for a local file gives its byte
   * count as an int; 0 is returned only when the type matches neither case.
   */
  @Override public int getFileSize(StoreType type, String uri) {
    if (type == null || uri == null) {
      throw new NullPointerException("type == null || uri == null");
    }
    try {
      switch (type) {
        case App:
          FileInputStream fileInputStream = context.openFileInput(uri);
          return fileInputStream.available();
        case SDCard:
          if (!isExistSDCard()) throw new RuntimeException("SD卡不存在");
          FileInputStream fi = new FileInputStream(uri);
          return fi.available();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return 0;
  }

  @Override public byte[] readByte(StoreType type, String uri) {
    // Unlike the other readers, a failure while copying returns null instead of throwing, while a
    // failure to open still throws from readInputStream.
    InputStream is = readInputStream(type, uri);
    try {
      byte[] bytes = toByteArray(is);
      return bytes;
    } catch (Exception e) {
    }
    return null;
  }
}
