/*
 * Downloads an image and exposes it through a FileProvider content URI for sharing. The Observable
 * runs the download and the write on the io scheduler and emits the URI. Every call overwrites the
 * same cache file, share_image.jpg.
 */
package net.alsatro.english.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.util.CrashReport;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class ImageController {

  private static final String TAG = ImageController.class.getSimpleName();

  private ImageController() {
  }

  static Observable<Uri> getLoadImage(final String image_url) {
    // Picasso's blocking get must not run on the main thread, and subscribeOn moves the whole
    // callable to Schedulers.io(). Download failures are only reported, so the URI still points to
    // the file as earlier calls left it.
    return Observable.fromCallable(() -> {
      saveImage(image_url);
      return loadImageFromStorage();
    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
  }

  private static void saveImage(final String image_url) {
    try {
      saveToInternalStorage(Picasso.get().load(image_url).get());
    } catch (final IOException e) {
      CrashReport.logException(e);
    }
  }

  private static void saveToInternalStorage(final Bitmap bitmap) {
    try (OutputStream out = new FileOutputStream(getFileImage())) {
      // Written as PNG, a lossless format for which the quality value 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      Log.d("saveInternalStorage: %s", getFileImage().getPath());
    } catch (final Exception e) {
      CrashReport.logException(e);
    }
  }

  public static File getFileImage() {
    return new File(AlJazeeraApplication.getInstance().getCacheDir(), "share_image.jpg");
  }

  private static Uri loadImageFromStorage() {
    return getContentUri(getFileImage());
  }

  private static Uri getContentUri(final File imageFile) {
    return FileProvider.getUriForFile(AlJazeeraApplication.getInstance().getApplicationContext(), "net.alsatro.balkan.fileprovider", imageFile);
  }
}
