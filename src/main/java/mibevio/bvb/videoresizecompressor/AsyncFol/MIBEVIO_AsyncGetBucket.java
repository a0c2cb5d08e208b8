/*
 * Queries the MediaStore on a background thread in one of two modes: listing the folders (buckets)
 * that hold media, or listing the files of one bucket. The static REQ picks images when it equals
 * REQ_IMAGES and videos otherwise. REQ is shared by every instance and set only by the two
 * bucket-mode constructors, so the file-mode constructor queries whatever kind was last chosen, or
 * videos if none was. doInBackground picks the mode from getbucket, and onPostExecute hands the
 * result to the callback stored by that mode's constructor.
 */
package mibevio.bvb.videoresizecompressor.AsyncFol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.videoresizecompressor.ModelFol.MIBEVIO_BucketMod;

public class MIBEVIO_AsyncGetBucket extends AsyncTask<Void, Void, ArrayList<MIBEVIO_BucketMod>> {
    private static int REQ_IMAGES = 1;
    /**
     * Because this is static, constructing a task changes the media kind for every later query,
     * including static calls to getFilesByBucket.
     */
    static int REQ = 2;
    Context cn;
    OngetAllFile ongetAllfile;
    /**
     * Filled by doInBackground in file mode and passed to the callback in onPostExecute.
     */
    ArrayList<File> allfile;
    onGetAllBucket onGetAllBucket;
    String bucketid;
    /**
     * getbucket defaults to false, so the bucketid constructor leaves the task in file mode.
     */
    Boolean getbucket = false, othermp4 = false;


    public interface onGetAllBucket {
        void bucketList(ArrayList<MIBEVIO_BucketMod> bucketMods);
    }

    public interface OngetAllFile {
        void getfileFromBucket(ArrayList<File> allfile);
    }

    public MIBEVIO_AsyncGetBucket(Context cn, int REQ, Boolean getbucket, onGetAllBucket onGetAllBucket) {
        this.cn = cn;
        this.getbucket = getbucket;
        MIBEVIO_AsyncGetBucket.REQ = REQ;
        this.onGetAllBucket = onGetAllBucket;
    }

    public MIBEVIO_AsyncGetBucket(Context cn, Boolean isOthermp4, int REQ, Boolean getbucket, onGetAllBucket onGetAllBucket) {
        this.cn = cn;
        this.getbucket = getbucket;
        MIBEVIO_AsyncGetBucket.REQ = REQ;
        this.othermp4 = isOthermp4;
        this.onGetAllBucket = onGetAllBucket;
    }

    /**
     * Without getbucket set, doInBackground fills allfile for this bucket and returns null.
     */
    public MIBEVIO_AsyncGetBucket(Context cn, String bucketid, OngetAllFile ongetAllfile) {
        this.cn = cn;
        this.bucketid = bucketid;
        this.ongetAllfile = ongetAllfile;
    }

    /**
     * Returns the files of one bucket, newest first by DATE_ADDED, keeping only paths that exist
     * on disk. No matching rows or a null cursor give an empty list.
     */
    public static ArrayList<File> getFilesByBucket(Context context, String bucketId) {
        Uri uri;
        String[] projection;
        Cursor cursor;
        if (REQ_IMAGES == REQ) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media.DATA};
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media.DATA};
        }
        ArrayList<File> fileList = new ArrayList<>();
        cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.Media.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                File file = new File(filePath);
                if (file.exists()) {
                    if (!fileList.contains(filePath)) {
                        fileList.add(file);
                    }
                }
            }
            cursor.close();
        }
        return fileList;
    }


    /**
     * Builds one entry per bucket from a single query sorted newest first, so each bucket's first
     * existing row becomes its cover. For rows A and B in bucket 7 and C in bucket 9, the result
     * is bucket 7 with A's path, then bucket 9 with C's.
     */
    public ArrayList<MIBEVIO_BucketMod> getFileBuckets(Context context) {

        ArrayList<MIBEVIO_BucketMod> buckets = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();
        Uri uri;
        String[] projection;
        Cursor cursor;
        if (REQ_IMAGES == REQ) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        }

        // othermp4 true lists only non-mp4 rows, and false lists only mp4 rows; no image is mp4, so
        // images take the first query and are all listed.
        if (othermp4 || REQ_IMAGES == REQ) {
            cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.Media.MIME_TYPE + "!=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        } else {
            cursor = context.getContentResolver().query(uri, projection, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

        if (cursor != null) {
            if (REQ_IMAGES == REQ) {
                while (cursor.moveToNext()) {
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String bucketImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    File file = new File(bucketImage);
                    if (file.exists()) {
                        if (!bucketIds.contains(bucketId)) {
                            // The count comes from a second query through getFilesByBucket, which
                            // has no MIME filter, so it counts every item of that kind in the
                            // bucket.
                            int countbucket = getFilesByBucket(context, bucketId).size();
                            // A zero count adds nothing and leaves the id out of bucketIds, so
                            // later rows of that bucket run the count query again.
                            if (countbucket == 0) {
                                //Not add album if image count 0
                            } else {
                                buckets.add(new MIBEVIO_BucketMod(bucketId, albumName, bucketImage, countbucket));
                                bucketIds.add(bucketId);
                            }
                        }
                    }
                }
            } else {
                // Same steps as the image loop, read through the Video column names.
                while (cursor.moveToNext()) {
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    String bucketImage = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    File file = new File(bucketImage);
                    if (file.exists()) {
                        if (!bucketIds.contains(bucketId)) {
                            int countbucket = getFilesByBucket(context, bucketId).size();
                            if (countbucket == 0) {
                                //Not add album if image count 0
                            } else {
                                buckets.add(new MIBEVIO_BucketMod(bucketId, albumName, bucketImage, countbucket));
                                bucketIds.add(bucketId);
                            }
                        }
                    }
                }
            }
            cursor.close();
        }
        return buckets;
    }

    @Override
    protected ArrayList<MIBEVIO_BucketMod> doInBackground(Void... voids) {
        ArrayList<MIBEVIO_BucketMod> buckets = null;
        // Runs on the worker thread, and each run produces only one of buckets or allfile.
        if (getbucket) {
            buckets = getFileBuckets(cn);
        } else {
            allfile = getFilesByBucket(cn, bucketid);
        }
        return buckets;
    }


    @Override
    protected void onPostExecute(ArrayList<MIBEVIO_BucketMod> buckets) {
        super.onPostExecute(buckets);
        // Runs on the UI thread. The flag selects the one callback the constructor set, since the
        // other stays null.
        if (getbucket) {
            onGetAllBucket.bucketList(buckets);
        } else {
            ongetAllfile.getfileFromBucket(allfile);
        }
    }
}
