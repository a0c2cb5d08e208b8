/*
 * Queries the device MediaStore on a background thread, either for the folders (buckets) that hold
 * images or videos, or for the file paths inside one folder. The bucket-mode constructor sets the
 * static REQ, which both query methods read to choose images or videos; the file-mode constructor
 * leaves REQ alone, so it uses whatever the last bucket-mode task set. doInBackground runs the
 * chosen query, and onPostExecute, on the main thread, hands the result to the matching callback.
 */
package mibevio.bvb.galleryvc.AsyncFol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.galleryvc.ModelFol.BucketMod;

public class AsyncGetBucket extends AsyncTask<Void,Void, ArrayList<BucketMod>> {
    ArrayList<String> allfile;
    /**
     * Static, so it is shared by every instance and by the static query methods, not kept per
     * task.
     */
    static  int REQ;
    Context cn;
    String bucketid;
    OngetAllFile ongetAllfile;
    onGetAllBucket onGetAllBucket;
    /**
     * True selects bucket mode; the file-mode constructor leaves this false.
     */
    Boolean getbucket=false;
    public AsyncGetBucket(Context cn, int req, Boolean getbucket, onGetAllBucket onGetAllBucket) {
        this.cn = cn;
        this.getbucket=getbucket;
        REQ = req;
        this.onGetAllBucket = onGetAllBucket;
    }

    public AsyncGetBucket(Context cn, String bucketid, OngetAllFile ongetAllfile) {
        this.cn = cn;
        this.bucketid = bucketid;
        this.ongetAllfile = ongetAllfile;
    }

    public static ArrayList<BucketMod> getFileBuckets(Context context) {
        Uri files;
        String[] projection;

        if(NexonGallery.REQ_IMAGES == REQ) {
            files = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[] {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
        }else {
            files = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[] {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATA};
        }
        ArrayList<BucketMod> result = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();

        // Newest rows come first, so the first existing file seen for each bucket becomes its
        // thumbnail path.
        Cursor cursor = context.getContentResolver().query(files, projection, null, null, "date_added DESC");


        if(cursor != null) {
            if(NexonGallery.REQ_IMAGES == REQ) {
                while (cursor.moveToNext()) {
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    File file = new File(path);

                    // Buckets are told apart by id, not name, so two folders with the same
                    // display name stay separate.
                    if (file.exists() && !bucketIds.contains(bucketId)) {
                        // Each newly seen bucket costs one more query to count its existing files.
                        // For example, rows a (bucket 1), b (bucket 2) and c (bucket 1) give
                        // buckets 1 and 2 with paths a and b, and c is skipped because bucket 1 is
                        // already recorded.
                        int itemcount = getFilesByBucket(context, bucketId).size();
                        // Buckets whose count comes back zero are left out and not recorded.
                        if(itemcount != 0) {
                            result.add(new BucketMod(bucketId, bucketName, path, itemcount));
                            bucketIds.add(bucketId);
                        }
                    }

                }
            }else {
                while (cursor.moveToNext()) {
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    File file = new File(path);
                    if (file.exists() && !bucketIds.contains(bucketId)) {
                        int itemcount = getFilesByBucket(context, bucketId).size();
                        if(itemcount != 0) {
                            result.add(new BucketMod(bucketId, bucketName, path, itemcount));
                            bucketIds.add(bucketId);

                        }
                    }

                }
            }
            cursor.close();
        }
        return result;
    }

    public static ArrayList<String> getFilesByBucket(Context context , String bucketId) {
        Uri files;
        String[] projection;


        // Picks the media table from REQ the same way getFileBuckets does, so a bucket id is
        // looked up among images or videos to match the mode.
        if(NexonGallery.REQ_IMAGES == REQ) {
            files = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Images.Media.DATA};
        }else {
            files = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.Media.DATA};

        }
        ArrayList<String> allfileuri = new ArrayList<>();

        // Filters by bucket id through a bound argument, newest first.
        Cursor cursor = context.getContentResolver().query(files, projection,
                MediaStore.Images.Media.BUCKET_ID + " =?", new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED +" DESC");

        if(cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                File file = new File(path);
                // Paths whose file no longer exists are dropped, and a path already in the list is
                // added only once.
                if (file.exists() && !allfileuri.contains(path)) {
                    allfileuri.add(path);
                }
            }
            cursor.close();
        }
        return allfileuri;
    }
    @Override
    protected ArrayList<BucketMod> doInBackground(Void... voids) {
        // In file mode this stays null; the file list travels through allfile instead.
        ArrayList<BucketMod> bucketMod=null;
        if (getbucket){
            bucketMod = getFileBuckets(cn);
        }else {
            // File mode stores its result in allfile instead of returning it, since the task's
            // result type is the bucket list.
            allfile = getFilesByBucket(cn,bucketid);
        }
        return bucketMod;
    }

    @Override
    protected void onPostExecute(ArrayList<BucketMod> buckets) {
        super.onPostExecute(buckets);
        // Runs on the main thread; exactly one callback fires, chosen by getbucket, and in file
        // mode buckets is null.
        if (getbucket){
            onGetAllBucket.bucketList(buckets);
        }else {
            ongetAllfile.getfileFromBucket(allfile);
        }

    }

    /**
     * Callback for bucket mode; OngetAllFile below serves file mode with the path list.
     */
    public interface  onGetAllBucket{
        void bucketList(ArrayList<BucketMod> allbucket);
    }
    public interface OngetAllFile{
        void getfileFromBucket(ArrayList<String> allfile);
    }
}
