/*
 * Shows chosen file paths as thumbnails, each with a close button that reports its position and
 * path to an OnMyItemClick listener. The adapter never edits the list itself; the listener decides
 * what a close does, and the list shows the result after a notify call.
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

import mibevio.bvb.galleryvc.InterfaceFol.OnMyItemClick;
import mibevio.bvb.galleryvc.MyUtils;
import mibevio.bvb.galleryvc.R;

public class Ad_Selected extends RecyclerView.Adapter<Ad_Selected.Holder> {
    Context cn;
    ArrayList<String> allselected=new ArrayList<>();
    OnMyItemClick onMyItemClick;
    public Ad_Selected(Context cn, ArrayList<String> allselected,OnMyItemClick onMyItemClick) {
        this.cn=cn;
        // Keeps the caller's list, not a copy, so any edits the listener makes to it are what the
        // adapter reads on the next bind.
        this.allselected=allselected;
        this.onMyItemClick=onMyItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(cn).inflate(R.layout.ad_selected,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Sizing runs on every bind, before the thumbnail loads, so recycled views get the same
        // dimensions each time.
        resize(holder);
        String filepath=allselected.get(position);
        Glide.with(cn).load(filepath).into(holder.setthumb);

        holder.btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyItemClick.OnMyClick(position,allselected.get(position));
            }
        });
    }

    /**
     * Applies MyUtils.setLSquare to the cell, the thumbnail and the close button with 220, 190 and
     * 50, so the button is given the smallest value of the three.
     */
    private void resize(Holder holder) {
        MyUtils.setLSquare(cn,holder.laymain,220);
        MyUtils.setLSquare(cn,holder.setthumb,190);
        MyUtils.setLSquare(cn,holder.btnclose,50);
    }

    @Override
    public int getItemCount() {
        return allselected.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        ImageView setthumb,btnclose;
        public Holder(@NonNull View itemView) {
            super(itemView);
            laymain=itemView.findViewById(R.id.laymain);
            setthumb=itemView.findViewById(R.id.setthumb);
            btnclose=itemView.findViewById(R.id.btnclose);
        }
    }
}
