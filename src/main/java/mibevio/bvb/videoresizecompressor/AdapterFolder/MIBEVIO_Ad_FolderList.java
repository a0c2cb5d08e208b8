/*
 * Recycler adapter that shows one row per MIBEVIO_BucketMod. Each row shows the folder name, the
 * count in parentheses such as "(2)", and the cover path, which Glide loads into a rounded image.
 * A tap on the row passes its position and folder to the MIBEVIO_OnFolderItemselect given at
 * construction. The adapter keeps a reference to the caller's list, so later changes to it show
 * only after the owner notifies the adapter.
 */
package mibevio.bvb.videoresizecompressor.AdapterFolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnFolderItemselect;
import mibevio.bvb.videoresizecompressor.ModelFol.MIBEVIO_BucketMod;
import mibevio.bvb.videoresizecompressor.R;

/**
 * One row per video folder with its cover, name and video count; a tap reports the folder.
 */
public class MIBEVIO_Ad_FolderList extends RecyclerView.Adapter<MIBEVIO_Ad_FolderList.Holder> {
    Context cn;
    ArrayList<MIBEVIO_BucketMod> allfolder;
    MIBEVIO_OnFolderItemselect onFolderItemselect;

    public MIBEVIO_Ad_FolderList(Context cn, ArrayList<MIBEVIO_BucketMod> allfolder, MIBEVIO_OnFolderItemselect onFolderItemselect) {
        this.cn = cn;
        this.allfolder = allfolder;
        this.onFolderItemselect = onFolderItemselect;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.mibevio_ad_folderlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Rows are recycled, so every view is set again on each bind. The listener is replaced
        // too, and it looks the folder up by the bound position when tapped.
        MIBEVIO_BucketMod bucketMod = allfolder.get(position);
        holder.setfoldername.setText(bucketMod.getName());
        holder.setvideosize.setText("(" + bucketMod.getCount() + ")");
        Glide.with(cn).load(bucketMod.getPath()).into(holder.setthumb);
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFolderItemselect.onMyClick(position, allfolder.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allfolder.size();
    }

    /**
     * Finds the row's views once per inflated row, so later binds reuse them without searching.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        RoundedImageView setthumb;
        TextView setfoldername, setvideosize;

        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain = itemView.findViewById(R.id.laymain);
            setthumb = itemView.findViewById(R.id.setthumb);
            setfoldername = itemView.findViewById(R.id.setfoldername);
            setvideosize = itemView.findViewById(R.id.setvideosize);
        }
    }
}
