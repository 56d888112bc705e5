/*
 * Lists brands under letter headers, plus rows whose letters equal REC_BRAND_LETTERS and that each
 * carry one model. A header shows on the first row of each letter group, found by a linear scan in
 * getPositionForSection. REC_BRAND_LETTERS rows behave like single model rows: the current model
 * is highlighted, and a tap on another applies a car file or headphone EQ and rebinds the list. A
 * tap on a brand row stores that brand and deviceType in DataManager, starts DeviceSubPageActivity
 * for a result and logs the click under the car or headphone label.
 */
package com.baidu.music.plugin.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.message.eventbus.MessageCode;
import com.baidu.music.plugin.message.eventbus.UIMessage;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.model.ModelSort;
import com.baidu.music.plugin.plugin.DataManager;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.ui.DeviceSubPageActivity;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceSortAdapter extends RecyclerView.Adapter<DeviceSortAdapter.ViewHolder> {
    /**
     * Starts empty, so the one-argument constructor yields zero rows until setData or updateList.
     */
    private List<ModelSort> mData = new ArrayList<ModelSort>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Fetched once in either constructor; binds and click handlers read its fields each time
     * without asking the helper again.
     */
    private EffectSettingObject effectSettingObject;
    private int deviceType;
    /**
     * Letters value that marks a row holding a single model instead of a brand, matched with
     * equals in onBindViewHolder.
     */
    public static final String REC_BRAND_LETTERS = "最近";

    public DeviceSortAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        effectSettingObject = EffectSetingHelper.getInstence(mContext).getEffectSettingObject();

    }


    /**
     * data must be non-null, since getItemCount calls size on it; the reference replaces the empty
     * default list.
     */
    public DeviceSortAdapter(Context context, List<ModelSort> data) {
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
        // section is the numeric char value of the first letter, e.g. letters "B" give 66; the
        // header shows only on the first row whose uppercased first char equals it, so rows B, B,
        // C get headers at positions 0 and 2.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(mData.get(position).getLetters());
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
        // Position 0 always shows the separator. Any later row hides it only when it is itself the
        // first row whose uppercased first char is one below its own section value.
        if (position <= 0 || position != getPositionForSection(section - 1)) {
            holder.tvLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvLine.setVisibility(View.GONE);
        }
        // Made visible for every row first; the REC_BRAND_LETTERS branch may hide it again, brand
        // rows keep it with the path drawable.
        holder.ivIcon.setVisibility(View.VISIBLE);
        if (REC_BRAND_LETTERS.equals(mData.get(position).getLetters())) {
            final Model recModel = mData.get(position).getModel();
            // A REC_BRAND_LETTERS row without a model returns before its name, color and listener
            // are set.
            if (recModel == null) {
                return;
            }
            holder.tvName.setText(recModel.modelSortName + "  " + recModel.getModelName());
            // Besides a matching model id, the current row requires the device switch on and a
            // setting type other than speaker.
            if (effectSettingObject.deviceSwitch && effectSettingObject.effectSettingType != EffectSettingObject.EFFECT_SETTING_TYPE_SPEAKER && effectSettingObject.currentSettingModel != null && effectSettingObject.currentSettingModel.getModelId() == recModel.getModelId()) {
                holder.ivIcon.setImageResource(R.drawable.icon_soundlist_choose);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red_d0021b));
                holder.tvName.setOnClickListener(null);
            } else {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                final List<Integer> list = recModel.getConfigArray();
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Car or headphone is chosen by whether the config file name is non-empty,
                        // not by device type. The reset is skipped when that same category is
                        // already active, e.g. switch on with type car applies the new car file
                        // without a reset.
                        if (!StringUtils.isEmpty(recModel.getConfigFileName())) {
                            if (!effectSettingObject.deviceSwitch || effectSettingObject.effectSettingType != EffectSettingObject.EFFECT_SETTING_TYPE_CAR) {
                                HostMsgCenter.getInstance().resetAudioEffect();
                            }
                            EffectSetingHelper.getInstence(mContext).addCarModle(recModel);
                            HostMsgCenter.getInstance().setAudioEffectCombine(recModel.getCarFileName());
                            HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_CAR_ + recModel.modelSortName + "_" + recModel.getModelName());
                            EventBus.getDefault().post(new UIMessage<>(null, MessageCode.EVENT_OPEN_DEVICE_CAR));
                        } else if (list != null) {
                            if (!effectSettingObject.deviceSwitch || effectSettingObject.effectSettingType != EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE) {
                                HostMsgCenter.getInstance().resetAudioEffect();
                            }
                            HostMsgCenter.getInstance().setEQLevels(recModel.getConfigArrayInt(), EqualizerConfig.EQLEVELS_HEADPHONE);
                            EffectSetingHelper.getInstence(mContext).addHeadphoneModle(recModel);
                            EventBus.getDefault().post(new UIMessage<>(null, MessageCode.EVENT_OPEN_DEVICE_HEADPHONE));
                            HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_HEADPHONE_ + recModel.modelSortName + "_" + recModel.getModelName());
                        }
                        // The Activity stays open; every row rebinds so the highlight is
                        // re-evaluated against effectSettingObject.
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // Brand rows always use white text and the path icon, since the selection highlight
            // applies only to REC_BRAND_LETTERS rows.
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.ivIcon.setImageResource(R.drawable.icon_soundlist_path);
            holder.tvName.setText(mData.get(position).getBrandName());
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the sub page starts so DataManager already holds the chosen brand
                    // and type when it opens.
                    DataManager.getInstance().modelSort = mData.get(position);
                    // deviceType comes only from setData and stays 0 otherwise. Any value other
                    // than 2 is logged under the car label.
                    DataManager.getInstance().type = deviceType;
                    Intent intent = new Intent(mContext, DeviceSubPageActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                    if (deviceType == Model.DEVICE_TYPE_HEADPHONE) {
                        HostMsgCenter.pvListClicked(LogConst.DEVICE_HEADPHONE_ + mData.get(position).getBrandName());
                    } else {
                        HostMsgCenter.pvListClicked(LogConst.DEVICE_CAR_ + mData.get(position).getBrandName());
                    }
                }
            });
        }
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
     * The only method that sets deviceType; list and type change together, while updateList keeps
     * the earlier type.
     */
    public void setData(List<ModelSort> data, int deviceType) {
        mData = data;
        this.deviceType = deviceType;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces only the list; headers and separators are recomputed on the rebind that
     * notifyDataSetChanged triggers.
     */
    public void updateList(List<ModelSort> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Letters must be non-empty, since charAt(0) on an empty String throws
     * StringIndexOutOfBoundsException.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * Linear scan run up to twice per bind; returns the first index whose uppercased first char
     * equals section, e.g. letters A, b, B with section 66 give 1, and -1 when no row matches.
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
