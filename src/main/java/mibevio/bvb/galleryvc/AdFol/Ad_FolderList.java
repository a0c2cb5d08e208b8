/*
 * Shows media folders as rows, each with a thumbnail, a name and an item count, and marks one row
 * as current with an overlay. A tap reports the folder to the OnFolderItemselect listener, then
 * moves the mark to that row and rebinds every row so the overlay appears only there.
 */
package mibevio.bvb.galleryvc.AdFol;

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

import java.util.ArrayList;

import mibevio.bvb.galleryvc.InterfaceFol.OnFolderItemselect;
import mibevio.bvb.galleryvc.ModelFol.BucketMod;
import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.galleryvc.R;

public class Ad_FolderList extends RecyclerView.Adapter<Ad_FolderList.Holder> {
    Context cn;
    ArrayList<BucketMod> allfolder = new ArrayList<>();
    OnFolderItemselect onFolderItemselect;
    /**
     * Index of the marked row; starting at 0 marks the first folder before any tap.
     */
    int current=0;
    public Ad_FolderList(Context cn, ArrayList<BucketMod> allfolder, OnFolderItemselect onFolderItemselect) {
        this.cn=cn;
        // The field refers to the caller's own list, not a copy, so later changes to that list
        // show up after a notify call.
        this.allfolder = allfolder;
        this.onFolderItemselect = onFolderItemselect;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(cn).inflate(R.layout.ad_folder_vc,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MyUtils.setLSquare(cn,holder.setthumb,216);
        MyUtils.setLSquare(cn,holder.imgover,216);
        BucketMod bucketMod=allfolder.get(position);
        // The count is wrapped in parentheses, so a folder of 12 items reads "(12)".
        holder.setvideosize.setText("("+bucketMod.getCount()+")");
        holder.setfoldername.setText(bucketMod.getName());
        Glide.with(cn).load(bucketMod.getPath()).into(holder.setthumb);
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFolderItemselect.onMyClick(position,allfolder.get(position));
                // The callback runs before the mark moves, and notifyDataSetChanged then rebinds
                // all rows so the previously marked row loses its overlay.
                current = position;
                notifyDataSetChanged();
            }
        });
        if (current==position){
            holder.imgover.setVisibility(View.VISIBLE);
        }else {
            holder.imgover.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return allfolder.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView setfoldername,setvideosize;
        RoundedImageView setthumb;
        LinearLayout laymain;
        ImageView imgover;
        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain=itemView.findViewById(R.id.laymain);
            setfoldername=itemView.findViewById(R.id.setfoldername);
            setvideosize=itemView.findViewById(R.id.setvideosize);
            setthumb=itemView.findViewById(R.id.setthumb);
            imgover=itemView.findViewById(R.id.imgover);
        }
    }

}
