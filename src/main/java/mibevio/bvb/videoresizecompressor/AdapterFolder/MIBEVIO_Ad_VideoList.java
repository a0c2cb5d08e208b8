/*
 * Binds a list of video files to RecyclerView rows, each showing a Glide thumbnail, the file name,
 * size, duration and pixel size. onBindViewHolder fills most fields on the calling thread. It
 * reads width and height on a new thread for each bind and posts the text back through the
 * Activity's UI thread. The ratio view's tag holds the bound path and is shared between the bind
 * and that thread, so only a result for the current file is shown. A row tap goes to the listener
 * given to the constructor.
 */
package mibevio.bvb.videoresizecompressor.AdapterFolder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.videoresizecompressor.MIBEVIO_MyUtils;
import mibevio.bvb.videoresizecompressor.R;

public class MIBEVIO_Ad_VideoList extends RecyclerView.Adapter<MIBEVIO_Ad_VideoList.Holder> {
    Context cn;
    /**
     * The constructor replaces this empty list with the caller's list. getItemCount and every bind
     * read that list directly, so later changes to it show once the adapter is notified.
     */
    ArrayList<File> allvideo = new ArrayList<>();
    MIBEVIO_OnMyCommonItem onMyCommonItem;

    public MIBEVIO_Ad_VideoList(Context cn, ArrayList<File> allvideo, MIBEVIO_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allvideo = allvideo;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public MIBEVIO_Ad_VideoList.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.mibevio_ad_videolist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MIBEVIO_Ad_VideoList.Holder holder, int position) {

        MyUtils.setLSquare(cn, holder.setthumb, 178);
        MyUtils.setLSquare(cn, holder.btnplay, 56);
        MyUtils.setLSquare(cn, holder.imgvideo, 90);

        String path = allvideo.get(position).getAbsolutePath();
        Glide.with(cn)
                .load(path)
                .into(holder.setthumb);
        holder.setname.setText(allvideo.get(position).getName());

        // The tag is set before the thread starts, so the check on the UI thread always compares
        // against the newest bound path.
        holder.setratio.setTag(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file is the one bound; a row recycled before this finishes keeps its
                    // own text, as its tag names another file.
                    float width = MIBEVIO_MyUtils.getVideoWidth(path);
                    float height = MIBEVIO_MyUtils.getVideoHeight(path);
                    ((Activity) cn).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(holder.setratio.getTag())) {
                                // Floats print with a decimal part, so a 1920 by 1080 video shows
                                // as 1920.0 x 1080.0.
                                holder.setratio.setText(width + " x " + height);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // The byte count is formatted by MIBEVIO_MyUtils. Files that cannot be read give
        // length 0.
        String size = MIBEVIO_MyUtils.humanReadableByteCountBin(allvideo.get(position).length());
        holder.setvideosize.setText(size);
        try {
            // If reading or formatting the duration throws, the exception is printed and
            // setduration keeps the text it already had, which for a recycled row is the earlier
            // file's.
            long duration = MIBEVIO_MyUtils.getVideoDuration(cn, allvideo.get(position));
            try {
                holder.setduration.setText(MyUtils.formatTimeUnit(duration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time, and the listener receives it together
                // with the File at that index.
                onMyCommonItem.OnMyClick1(position, allvideo.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allvideo.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so later binds reuse them.
     */
    public class Holder extends RecyclerView.ViewHolder {
        RoundedImageView setthumb;
        ImageView btnplay, imgvideo;
        LinearLayout laymain;
        TextView setduration, setvideosize, setname, setratio;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            setduration = itemView.findViewById(R.id.setduration);
            setvideosize = itemView.findViewById(R.id.setvideosize);
            setthumb = itemView.findViewById(R.id.setthumb);
            btnplay = itemView.findViewById(R.id.btnplay);
            imgvideo = itemView.findViewById(R.id.imgvideo);
            setname = itemView.findViewById(R.id.setname);
            setratio = itemView.findViewById(R.id.setratio);

        }
    }
}
