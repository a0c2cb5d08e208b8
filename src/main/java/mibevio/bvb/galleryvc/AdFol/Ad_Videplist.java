/*
 * Lists media file paths as thumbnails and shows a check image on those whose path is in the
 * shared NexonGallery.allselectedpath list. Taps go straight to an OnMyItemClick listener with the
 * position and path; the adapter does not change the selection, so the check mark only updates
 * when the row is rebound.
 */
package mibevio.bvb.galleryvc.AdFol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mibevio.bvb.galleryvc.ActivityFol.NexonGallery;
import mibevio.bvb.galleryvc.InterfaceFol.OnMyItemClick;
import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.galleryvc.R;

public class Ad_Videplist extends RecyclerView.Adapter<Ad_Videplist.Holder> {
    Context cn;
    ArrayList<String> allvideo = new ArrayList<>();
    OnMyItemClick onMyItemClick ;
    public Ad_Videplist(Context cn, ArrayList<String> allvideo,OnMyItemClick onMyItemClick) {
        this.cn=cn;
        this.allvideo = allvideo;
        this.onMyItemClick = onMyItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(cn).inflate(R.layout.ad_videolist_vc,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        resize(holder);
        String videopath=allvideo.get(position);
        Glide.with(cn).load(videopath).into(holder.setthumb);
        // Selection is matched by exact path string in a list, so each bind scans the whole
        // selection.
        if (NexonGallery.allselectedpath.contains(videopath)){
            holder.setcheckuncheck.setImageResource(R.drawable.select_image);
        }else {
            // Resource id 0 clears the image; without it a recycled row would keep the check from
            // a previously selected path.
            holder.setcheckuncheck.setImageResource(0);
        }
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyItemClick.OnMyClick(position,allvideo.get(position));
            }
        });
    }

    /**
     * Only the outer cell is passed to MyUtils.setLSquare, with 288; the thumbnail and check view
     * keep their inflated sizes.
     */
    void resize(Holder holder){
        MyUtils.setLSquare(cn,holder.laymain,288);
    }


    @Override
    public int getItemCount() {
        return allvideo.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        ImageView setthumb,setcheckuncheck;
        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain=itemView.findViewById(R.id.laymain);
            setthumb=itemView.findViewById(R.id.setthumb);
            setcheckuncheck=itemView.findViewById(R.id.setcheckuncheck);
        }
    }
}
