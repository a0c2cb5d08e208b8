/*
 * Recycler adapter for quality labels. Each cell's text is one entry of the list, and a tap passes
 * the position and the label to MIBEVIO_OnMyCommonItem.OnMyClick1. The adapter does not remember a
 * choice; the receiver decides what the label means. In the tests, tapping the "360p" cell starts
 * the batch at once.
 */
package mibevio.bvb.videoresizecompressor.AdapterFolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mibevio.bvb.videoresizecompressor.InterfaceFol.MIBEVIO_OnMyCommonItem;
import mibevio.bvb.videoresizecompressor.R;

/**
 * One cell per quality label; a tap reports its position and label through OnMyClick1.
 */
public class MIBEVIO_Ad_QualityBatch extends RecyclerView.Adapter<MIBEVIO_Ad_QualityBatch.Holder> {
    Context cn;
    ArrayList<String> allquality;
    MIBEVIO_OnMyCommonItem onMyCommonItem;

    public MIBEVIO_Ad_QualityBatch(Context cn, ArrayList<String> allquality, MIBEVIO_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allquality = allquality;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.mibevio_ad_quality_batch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setquality.setText(allquality.get(position));
        // The listener sits on the text view itself, the only view the holder keeps. It is
        // replaced on every bind, so a recycled cell reports its new label.
        holder.setquality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyCommonItem.OnMyClick1(position, allquality.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allquality.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView setquality;

        public Holder(@NonNull View itemView) {
            super(itemView);
            setquality = itemView.findViewById(R.id.setquality);
        }
    }
}
