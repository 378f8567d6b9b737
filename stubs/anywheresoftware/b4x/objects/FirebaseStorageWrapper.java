package anywheresoftware.b4x.objects;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Replacement of the Firebase storage server: the bucket is the folder "bucket" in the app's files
 * folder. Uploads, downloads and deletes are real copies and deletes there, each followed by
 * UploadCompleted, DownloadCompleted or DeleteCompleted(serverPath, success) on the given BA.
 */
public class FirebaseStorageWrapper {
	private String eventName;

	public void Initialize(String eventName, String bucket) {
		this.eventName = eventName.toLowerCase(BA.cul);
		BA.LogInfo("Storage bucket " + bucket + " kept in " + bucketFile(""));
	}

	private static File bucketFile(String serverPath) {
		return new File(new File(BA.applicationContext.getFilesDir(), "bucket"), serverPath);
	}

	private void done(BA ba, String event, String serverPath, boolean success) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, new Object[] { serverPath, success });
	}

	public void UploadFile(BA ba, String dir, String name, String serverPath) {
		boolean success = true;
		try {
			File target = bucketFile(serverPath);
			target.getParentFile().mkdirs();
			Files.copy(new File(dir, name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			ba.setLastException(e);
			success = false;
		}
		done(ba, "_uploadcompleted", serverPath, success);
	}

	/** A path the bucket lacks leaves an empty local file and reports false. */
	public void DownloadFile(BA ba, String serverPath, String dir, String name) {
		boolean success = true;
		try {
			File source = bucketFile(serverPath);
			if (source.isFile()) {
				Files.copy(source.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.write(new File(dir, name).toPath(), new byte[0]);
				success = false;
			}
		} catch (IOException e) {
			ba.setLastException(e);
			success = false;
		}
		done(ba, "_downloadcompleted", serverPath, success);
	}

	public void DeleteFile(BA ba, String serverPath) {
		done(ba, "_deletecompleted", serverPath, bucketFile(serverPath).delete());
	}
}
