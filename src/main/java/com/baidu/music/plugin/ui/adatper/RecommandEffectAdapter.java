/*
 * Lists recommended effects under letter headers and highlights the effect the shared settings
 * mark as current while the recommend switch is on. Tapping any other row makes it current, turns
 * the recommend switch on if needed, saves the settings, rebinds the rows and posts an EventBus
 * message. It then applies the effect's file through HostMsgCenter when a filename exists, logs
 * the click and finishes the hosting Activity.
 */
package com.baidu.music.plugin.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.message.eventbus.MessageCode;
import com.baidu.music.plugin.message.eventbus.UIMessage;
import com.baidu.music.plugin.model.Effect;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommandEffectAdapter extends RecyclerView.Adapter<RecommandEffectAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Effect> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * The click handler writes currentSettingEffectl straight into this object and then saves it
     * through the helper.
     */
    private EffectSettingObject effectSettingObject;

    /**
     * data must be non-null, since getItemCount calls size on it.
     */
    public RecommandEffectAdapter(Context context, List<Effect> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        effectSettingObject = EffectSetingHelper.getInstence(mContext).getEffectSettingObject();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvTag = (TextView) view.findViewById(R.id.tag);
        viewHolder.tvName = (TextView) view.findViewById(R.id.name);
        viewHolder.tvLine = (TextView) view.findViewById(R.id.item_line);
        viewHolder.ivIcon = (ImageView) view.findViewById(R.id.item_icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same header rule as the brand list: the header shows only on the first row whose
        // uppercased first char equals this numeric section value.
        int section = getSectionForPosition(position);

        final Effect effect = mData.get(position);
        if (position == getPositionForSection(section)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(effect.getLetters());
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
        // Only the last row hides its separator, e.g. with 3 effects only position 2.
        if (position == getItemCount() - 1) {
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }

        //选中的效果
        if (effectSettingObject.recommendSwitch && effectSettingObject.currentSettingEffectl != null && effectSettingObject.currentSettingEffectl.getEffectId() == effect.getEffectId()) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red_d0021b));
            // the selected row must not keep a listener from a recycled row
            holder.tvName.setOnClickListener(null);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assigned before saveEffectSettingObject so the saved state already holds the
                    // new effect.
                    effectSettingObject.currentSettingEffectl = effect;
                    // openRecommendSwitch is called only when the switch is off, so an already-on
                    // switch is left untouched.
                    if (!effectSettingObject.recommendSwitch) {
                        EffectSetingHelper.getInstence(mContext).openRecommendSwitch();
                    }
                    EffectSetingHelper.getInstence(mContext).saveEffectSettingObject();
                    notifyDataSetChanged();

                    EventBus.getDefault().post(new UIMessage<>(null, MessageCode.EVENT_OPEN_RECOMMEND_EFFECT));
                    // The file is applied only when the new current effect has a non-empty
                    // getFilename value, yet the value passed on is getRecommentFilename; the
                    // click is logged either way.
                    if (!StringUtils.isEmpty(effectSettingObject.currentSettingEffectl.getFilename())) {
                        // This reads recommendSwitch after openRecommendSwitch may already have
                        // run above, so the reset depends on the state that call leaves.
                        if (!effectSettingObject.recommendSwitch) {
                            HostMsgCenter.getInstance().resetAudioEffect();
                        }
                        HostMsgCenter.getInstance().setAudioEffectCombine(effect.getRecommentFilename());
                        HostMsgCenter.getInstance().saveEffectDetailType(LogConst.RECOMMAND_ + effect.getName());
                    }
                    HostMsgCenter.pvListClicked(LogConst.RECOMMAND_ + effect.getName());
                    ((Activity) mContext).finish();
                }
            });
        }
        // Set after both branches so a recycled holder always shows this row's effect name.
        holder.tvName.setText(effect.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView tvName;
        TextView tvLine;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Same effect as updateList: the reference is replaced and every row rebinds.
     */
    public void setData(List<Effect> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void updateList(List<Effect> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the first char of letters as an int without uppercasing; letters must be non-empty
     * or charAt(0) throws.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * Scans every row on each call and returns -1 when no row's uppercased first char equals
     * section.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
